/*
 * Implements a console over a key-value store. main parses connection options, builds the factory,
 * optionally initialises the root user, obtains a store and hands this callback to a
 * CommandLineTool. Each statement is split on spaces and tabs, and its first word is matched
 * case-insensitively to a handler. A handler returns false to get a syntax-error message and true
 * to get the elapsed time. Handlers share currentDb, and every table command needs it set
 * beforehand.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabase;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTable;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTableOptions;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.RedisStoreFactory;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

public class RedisStoreTool implements CommandLineCallback
{
	/**
	 * Assigned only in main, and the exit command closes it before the process ends.
	 */
	private static RedisStoreFactory redisStorefactory;
	private final KvStore store;
	/**
	 * Set by use, by the two-argument constructor, or by creating a table from a mapping class;
	 * null until one of these happens.
	 */
	private KvDatabase currentDb;

	public RedisStoreTool(KvStore store)
	{
		this.store = store;
	}


	public RedisStoreTool(KvStore store,String database)
	{
		this.store = store;
		// Selects a database up front, so table commands can run without a prior use.
		this.currentDb=store.getDataBase(database);
	}

	public String getCurrentDatabase()
	{
		if (currentDb != null)
			return currentDb.getName();
		return null;
	}


	public static void main(String[] args) throws Exception
	{
		UCmdLine getopt = new UCmdLine(args);

		String host = "localhost";
		int port = RedisStoreFactory.DEFAULT_PORT;
		String username = null;
		String password = null;
		boolean initRootUser = false; //启动时先初始化root用户

		// Each option may be given in short or long form, for example -p or --port.
		while (getopt.next() != -1)
		{
			switch (getopt.getName())
			{
			case "h":
			case "host":
				host = getopt.getValue();
				break;
			case "p":
			case "port":
				// A non-numeric port throws NumberFormatException out of main before any
				// connection is made.
				port = Integer.parseInt(getopt.getValue());
				break;
			case "u":
			case "user":
				username = getopt.getValue();
				break;
			case "P":
			case "password":
				password = getopt.getValue();
				break;
			case "initroot":
				initRootUser = true;
				break;
			default:
				// An unknown option prints the raw argument at the current index and returns
				// without connecting.
				System.out.println("unknown option :" + args[getopt.getIndex()]);
				return;
			}
		}

		redisStorefactory = new RedisStoreFactory(host, port);
		// The root user is initialised with the same credentials that are then used to obtain the
		// store.
		if (initRootUser)
			redisStorefactory.initRootUser(username, password);

		final KvStore store = redisStorefactory.getKvStore(username, password);
		RedisStoreTool tool = new RedisStoreTool(store);
		// start blocks until standard input ends.
		new CommandLineTool("kv", tool).start();
	}

	@Override
	public void execute(String commandLine, PrintWriter writer) throws Exception
	{
		boolean ok = false;
		// Handlers keep reading from this same tokenizer, so their arguments are the tokens that
		// follow the command word.
		StringTokenizer tokenizer = new StringTokenizer(commandLine, " \t");
		if (tokenizer.hasMoreTokens())
		{
			// The time covers the whole handler and is printed with two decimals, e.g. 1234 ms
			// gives "[1.23 secs]".
			long start = System.currentTimeMillis();
			String command = tokenizer.nextToken();
			switch (command.toLowerCase())
			{
			case "show":
				ok = exeShowCommand(tokenizer, writer);
				break;
			case "create":
				ok = exeCreateCommand(tokenizer, writer);
				break;
			case "help":
				ok = exeHelpCommand(tokenizer, writer);
				break;
			case "drop":
				ok = exeDropCommand(tokenizer, writer);
				break;
			case "use":
				ok = exeUseCommand(tokenizer, writer);
				break;
			case "count":
				ok = exeCountCommand(tokenizer, writer);
				break;
			case "get":
				ok = exeGetCommand(tokenizer, writer);
				break;
			case "set":
				ok = exeSetCommand(tokenizer, writer);
				break;
			case "remove":
				ok = exeRemoveCommand(tokenizer, writer);
				break;
			case "truncate":
				ok = exeTruncateCommand(tokenizer, writer);
				break;
			case "exit":
				writer.println("Goodbyte!");
				writer.flush();
				redisStorefactory.close();
				System.exit(0);
				break;
			// An unrecognised command leaves ok false, so it is reported as a syntax error.
			default:
			}
			if (!ok)
				writer.format("syntanx error: %s\n", commandLine);
			else
				writer.format("[%.2f secs]\n", (System.currentTimeMillis() - start) / 1000.0);
		} else
		{
			writer.println("error.");
		}

	}

	private boolean exeSetCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (!checkCurrentDatabase(writer))
			return false;

		String tableName = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		// Arguments are positional single tokens, so a value cannot contain spaces, and any tokens
		// past the fourth are ignored.
		String p0 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p1 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p2 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;

		String partition = null, key = null, value = null;
		// With three arguments the partition is null: "set t k v" uses key k and value v, while
		// "set t p k v" also uses partition p.
		if (p2 == null)
		{
			key = p0;
			value = p1;
		} else
		{
			partition = p0;
			key = p1;
			value = p2;
		}

		// A missing table, key or value returns false, which produces the syntax-error message.
		if (key == null || tableName == null || value == null)
			return false;

		KvTable table = currentDb.getTable(tableName);

		// A table that does not exist prints its own notice, and the method still returns true so
		// no syntax error follows.
		if (checkTable(table, writer))
			table.set(partition, key, value);

		return true;

	}

	private boolean exeRemoveCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (!checkCurrentDatabase(writer))
			return false;

		String tableName = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p0 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p1 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String partition = null, key = null;

		// Same positional rule as set: "remove t k" has no partition, while "remove t p k" uses
		// partition p.
		if (p1 == null)
		{
			key = p0;
		} else
		{
			partition = p0;
			key = p1;
		}

		if (key == null || tableName == null)
			return false;

		KvTable table = currentDb.getTable(tableName);

		if (checkTable(table, writer))
			table.remove(partition, key);

		return true;
	}

	private boolean exeTruncateCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (!checkCurrentDatabase(writer))
			return false;

		String tableName = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		// The partition is optional; without one the whole table is truncated.
		String partition = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;

		if (tableName == null)
			return false;

		KvTable table = currentDb.getTable(tableName);

		if (checkTable(table, writer))
		{
			if (partition != null)
				table.truncate(partition);
			else
				table.truncate();
		}
		return true;
	}

	private boolean exeCountCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (!checkCurrentDatabase(writer))
			return false;

		String tableName = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		// Counts one partition when a second argument is given, otherwise the whole table.
		String partition = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		if (tableName == null)
			return false;

		KvTable table = currentDb.getTable(tableName);

		if (checkTable(table, writer))
		{
			if (partition != null)
				// 按分区统计行数
				writer.format("%s\n", table.count(partition));
			else
				// 按表统计行数
				writer.format("%s\n", table.count());
		}

		return true;
	}

	private boolean exeGetCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (!checkCurrentDatabase(writer))
			return false;

		String tableName = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p0 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String p1 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
		String partition = null, key = null;

		// "get t k" reads with a null partition, while "get t p k" reads from partition p.
		if (p1 == null)
		{
			key = p0;
		} else
		{
			partition = p0;
			key = p1;
		}

		if (key == null || tableName == null)
			return false;

		KvTable table = currentDb.getTable(tableName);
		if (checkTable(table, writer))
			writer.println(table.get(partition, key));
		return true;
	}

	/**
	 * Prints a fixed syntax summary and always succeeds.
	 */
	private boolean exeHelpCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		writer.println("show databases;");
		writer.println("show tables;");
		writer.println("create database $database {json_meta};");
		writer.println("create table $table {json_meta};");
		writer.println("drop table $table;");
		writer.println("drop database $database;");
		writer.println("use $database;");
		writer.println("get $table $partition $key;");
		writer.println("set $table $partition $key $value;");
		writer.println("remove $table $partition $key;");
		writer.println("truncate $table;");
		return true;
	}

	private boolean exeShowCommand(StringTokenizer tokenizer, PrintWriter writer)
	{

		if (tokenizer.hasMoreTokens())
		{
			String object = tokenizer.nextToken();
			switch (object.toLowerCase())
			{
			case "databases":
			case "dbs":
				// Listing databases needs no current database.
				for (KvDatabase db : store)
					writer.println(db.getName());
				return true;
			case "tables":
				if (checkCurrentDatabase(writer))
				{
					for (KvTable table : currentDb)
						writer.println(table.getName());
				} else
				{
					writer.println("[use a database first.]");
				}
				return true;
			default:
				return true;
			}

		}
		// "show" with no object word is a syntax error.
		return false;
	}

	private boolean exeUseCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (tokenizer.hasMoreTokens())
		{
			// Only an existing database becomes current; otherwise the previous selection stays.
			KvDatabase database = store.getDataBase(tokenizer.nextToken());
			if (database.exists())
			{
				currentDb = database;
				writer.format("switched to database %s\n", database.getName());
			} else
			{
				writer.format("database %s not exist.\n", database.getName());
			}
			return true;
		}
		return false;

	}

	/**
	 * Callers that return false after this check print both the notice and the syntax-error
	 * message.
	 */
	private boolean checkCurrentDatabase(PrintWriter writer)
	{
		if (currentDb == null)
		{
			writer.println("[use a database first.]");
			return false;
		}
		return true;
	}

	private boolean checkTable(KvTable table, PrintWriter writer)
	{
		if (!table.exists())
		{
			writer.format("table %s not exist.\n", table.getName());
			return false;
		}
		return true;
	}

	private boolean exeDropCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (tokenizer.hasMoreTokens())
		{
			String obj = tokenizer.nextToken().toLowerCase();
			KvTable table;
			KvDatabase db;

			switch (obj)
			{
			// Dropping a database does not require a current database.
			case "database":
			case "db":
				if (!tokenizer.hasMoreTokens())
					return false;
				db = store.getDataBase(tokenizer.nextToken());
				if (db.exists())
				{
					db.drop();
					writer.format("database %s dropped.\n", db.getName());
				} else
				{
					writer.format("database %s not exist.\n", db.getName());
				}
				return true;

			case "table":
				// Returning true here means only the "use a database first" notice is shown,
				// without a syntax error.
				if (!checkCurrentDatabase(writer))
					return true;

				if (tokenizer.hasMoreTokens())
				{
					table = currentDb.getTable(tokenizer.nextToken());
					if (checkTable(table, writer))
					{
						table.drop();
						writer.format("table %s dropped.\n", table.getName());
					}
					return true;
				}
				return false;
			default:
				return true;
			}

		}
		return false;
	}

	private boolean exeCreateCommand(StringTokenizer tokenizer, PrintWriter writer)
	{
		if (tokenizer.hasMoreTokens())
		{
			String obj = tokenizer.nextToken().toLowerCase();
			String classname;
			KvDatabase db;
			KvTable table;
			RedisObjectMapping mapping;
			switch (obj)
			{
			case "database":
			case "db":

				if (!tokenizer.hasMoreTokens())
					return false;

				db = store.getDataBase(tokenizer.nextToken());

				if (db.exists())
				{
					writer.format("database %s already exists.\n", db.getName());
				} else
				{
					if (!tokenizer.hasMoreTokens())
						return false;

					KvDatabaseOptions options = new KvDatabaseOptions();
					// Passing an empty delimiter set returns the rest of the line, spaces
					// included, so "create db d1 {a: 1}" yields " {a: 1}" as the JSON.
					String json = tokenizer.nextToken("");
					try
					{

						// Database options use the strict JsonMapper, while table options below
						// use this class's lenient mapper. A false result, for example from a
						// literal "null", still creates the database with default options.
						JsonMapper.populate(json, options);
					} catch (Exception e)
					{
						// Malformed JSON comes through populate as a RuntimeException and is
						// reported as a syntax error.
						return false;
					}
					db.create(options);
					writer.format("database %s created.\n", db.getName());
				}
				return true;

			case "table":

				if (!checkCurrentDatabase(writer))
					return true;

				if (tokenizer.hasMoreTokens())
				{
					classname = tokenizer.nextToken();
					table = currentDb.getTable(classname);
					// Existence is checked in the current database using the typed name, before
					// any mapping class is consulted.
					if (table.exists())
					{
						writer.format("table %s already exists.\n", table.getName());
						return true;
					}

					if (tokenizer.hasMoreTokens())
					{
						KvTableOptions options = new KvTableOptions();
						String json = tokenizer.nextToken("");
						try
						{
							populate(json, options);
						} catch (Exception e)
						{
							return false;
						}
						table.create(options);
						writer.format("table %s created.\n", table.getName());
						return true;

					} else
					{
						// no options given: treat the name as a class holding a static MAPPING
						try
						{
							// With no options, the name must be a fully qualified class with a
							// static RedisObjectMapping field named MAPPING. Any reflection
							// failure, such as a missing class or field or an inaccessible field,
							// lands in the catch and becomes a syntax error.
							Class clzz = Class.forName(classname);
							Field field = clzz.getDeclaredField("MAPPING");

							mapping = (RedisObjectMapping) field.get(null);
							// If the mapping belongs to another database (compared
							// case-insensitively), currentDb switches to it, and that switch
							// outlasts this command.
							if (!mapping.getDatabase().equalsIgnoreCase(currentDb.getName()))
							{
								db = store.getDataBase(mapping.getDatabase());
								if (db.exists())
								{
									currentDb = db;
									writer.format("switched to database %s\n", db.getName());
								} else
								{
									writer.format("database %s not exist.\n", db.getName());
									return false;
								}

							}
							// The mapping creates the table through the store itself, and the name
							// printed is the mapping's table name, not the typed one.
							mapping.createTable(store);
							writer.format("table %s created.\n", mapping.getTable());
							return true;
						} catch (Exception e)
						{
							return false;
						}

					}

				}
				return false;
			default:
				return true;
			}

		}
		return false;

	}

	/**
	 * Used only for table options; it is more permissive than JsonMapper.
	 */
	private static final ObjectMapper JSON = createMapper();

	private static ObjectMapper createMapper()
	{
		ObjectMapper mapper = new ObjectMapper();
		// Set the null for bean attribute, return string with no that attribute.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// Ignore properties in the Json that the target bean does not have.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		// These two features let options be typed as {name:'x'} instead of strict JSON with double
		// quotes.
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

		return mapper;
	}

	/**
	 * json数据填充到bean。
	 * 
	 * @param jsonString
	 *            json 字符串
	 * @param object
	 *            待填充对象
	 * @return 如果成功填充，返回true, 否则false
	 */
	public static boolean populate(String jsonString, Object object)
	{
		// Null, blank or "null" in any letter case returns false and leaves the object untouched.
		if (jsonString == null || jsonString.trim().length() == 0 || "null".equals(jsonString.toLowerCase()))
			return false;

		try
		{
			// readerForUpdating sets only the properties present in the JSON and leaves the
			// object's other fields as they were.
			JSON.readerForUpdating(object).readValue(jsonString);
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		return true;
	}

}
