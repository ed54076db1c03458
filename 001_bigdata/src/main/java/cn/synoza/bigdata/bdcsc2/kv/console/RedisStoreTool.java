/*
 * Runs an interactive console over a KvStore. main reads connection options, builds a cluster
 * store factory from one seed host and port, and passes this object as the callback to
 * CommandLineTool. Each entered line reaches execute, which treats the first whitespace-separated
 * word as the command and calls a handler; a handler returns false when the arguments don't fit,
 * which prints a syntax error, and otherwise the elapsed time is shown. Handlers share currentDb,
 * which is set by use or by creating a table from a mapped class, and most table commands refuse
 * to run until it is set.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util.JsonMapper;
import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import redis.clients.jedis.HostAndPort;

public class RedisStoreTool implements CommandLineCallback {

	private static RedisClusterStoreFactory redisClusterStorefactory;
	/**
	 * Static and null unless main sees the cluster option; execute checks it before forwarding kc
	 * commands.
	 */
	private static ClusterTool clusterTool =null;
	private final KvStore store;
	/**
	 * The database that table commands act on. It stays null until use succeeds or a mapped-class
	 * create switches to another database.
	 */
	private KvDatabase currentDb;

	public RedisStoreTool(KvStore store){
		this.store = store;
	}
	public RedisStoreTool(KvStore store,String database) {
		this.store = store;
		this.currentDb = store.getDataBase(database);
	}

	public String getCurrentDatabase(){
		if(null != currentDb){
			return currentDb.getName();
		}
		return null;
	}

	/**
	 * Each option has a long and a short form (host/h, port/p, user/u, password/P), and host and
	 * port default to localhost and the factory's default port. An unrecognised option prints a
	 * message and returns without connecting. With initroot, the root user is created from the
	 * given credentials before the store is opened with them.
	 */
	public static void main(String[] args) throws Exception {
		UCmdLine getopt = new UCmdLine(args);
		String host = "localhost";
		int port = RedisClusterStoreFactory.DEFAULT_PORT;
		String username = null;
		String password = null;
		boolean initRootUser = false;
		while(getopt.next()!= -1) {
			switch(getopt.getName()) {
			case "host":
			case "h":
				host = getopt.getValue();
				break;
			case "port":
			case "p":
				port =  Integer.parseInt(getopt.getValue());
				break;
			case "user":
			case "u":
				username = getopt.getValue();
				break;
			case "password":
			case "P":
				password = getopt.getValue();
				break;
			case "initroot":
				initRootUser = true;
				break;
			case "cluster":
				// ClusterTool receives the full argument array and parses it itself.
				clusterTool = new ClusterTool(args);
				break;
			default:
				System.out.println("unknown option :"+args[getopt.getIndex()]);
				return;
			}
		}	
		// Only this one host and port are given as seed nodes.
		Set<HostAndPort> clusterNodes = new HashSet<>();
		HostAndPort hostAndPort = new HostAndPort(host,port);
		clusterNodes.add(hostAndPort);
		redisClusterStorefactory = new RedisClusterStoreFactory(clusterNodes);
		if(initRootUser) {
			redisClusterStorefactory.initRootUser(username, password);
		}
		KvStore store = redisClusterStorefactory.getKvStore(username,password);
		RedisStoreTool tool = new RedisStoreTool(store);
		new CommandLineTool("kv",tool).start();
	}

	/**
	 * Tokens are split on spaces and tabs, so values cannot contain them, except in the JSON tail
	 * of create. Commands are matched case-insensitively, and an unknown command leaves ok false,
	 * which prints the syntax error message.
	 */
	@Override
	public void execute(String commandLine,PrintWriter writer) throws Exception {
		StringTokenizer st = new StringTokenizer(commandLine, " \t");
		if(st.hasMoreTokens()){
			long start = System.currentTimeMillis();
			boolean ok = false;
			String command = st.nextToken();
			switch(command.toLowerCase()){
			case "show":
				ok = exeShowCommand(st,writer);
				break;
			case "use":
				ok = exeUseCommand(st,writer);
				break;
			case "drop":
				ok = exeDropCommand(st,writer);
				break;	
			case "create":
				ok = exeCreateCommand(st,writer);
				break;
			case "get":
				ok = exeGetCommand(st,writer);
				break;	
			case "set":
				ok = exeSetCommand(st,writer);
				break;
			case "remove":
				ok = exeRemoveCommand(st,writer);
				break;		
			case "truncate":
				ok = exeTruncateCommand(st,writer);
				break;	
			case "help":
				ok = exeHelpCommand(st,writer);
				break;
			case "count":
				ok = exeCountCommand(st,writer);
				break;
			case "kc":
				if(null == clusterTool){
					writer.println("[start with the cluster option first.]");
					ok = true;
					break;
				}
				ok = clusterTool.exeClusterCommand(st,writer);
				break;	
			// exit ends the whole JVM after flushing the writer.
			case "exit":
				writer.println("Goodbyte!");
				writer.flush();
				System.exit(0);
			default:
			}
			if(!ok){
				writer.format("syntanx error: %s\n", commandLine);
			}else{
				writer.format("[%.2f secs]\n", (double)(System.currentTimeMillis() - start)/1000);
			}
		}else{
			writer.println("error.");
		}
	}

	/**
	 * Accepts set table [partition] key value. With three arguments the tokens shift: set t k v
	 * first reads partition=k, key=v, value=null, then becomes key=k, value=v, partition=null. A
	 * missing table prints a message but still returns true, so no syntax error follows.
	 */
	private boolean exeSetCommand(StringTokenizer st,
			PrintWriter writer) {
		if(!checkCurrentDatabase(writer)) return false;
		String tableName = st.hasMoreTokens()?st.nextToken():null;
		String partition = st.hasMoreTokens()?st.nextToken():null;
		String key = st.hasMoreTokens()?st.nextToken():null;
		String value = st.hasMoreTokens()?st.nextToken():null;
		// the partition argument is optional
		if (value == null) {
			value = key;
			key = partition;
			partition = null;
		}
		if(null==key || null ==tableName || null == value) return false;
		KvTable table = currentDb.getTable(tableName);
		if(checkTable(table, writer)){
			table.set(partition,key, value);
		}
		return true;
	}

	/**
	 * Shifts the same way as set: remove t k gives key k with a null partition, while remove t p k
	 * uses partition p.
	 */
	private boolean exeRemoveCommand(StringTokenizer st,
			PrintWriter writer) {
		if(!checkCurrentDatabase(writer)) return false;
		String tableName = st.hasMoreTokens()?st.nextToken():null;
		String partition = st.hasMoreTokens()?st.nextToken():null;
		String key = st.hasMoreTokens()?st.nextToken():null;
		if (key == null) {
			key = partition;
			partition = null;
		}
		if(null==key || null ==tableName) return false;
		KvTable table = currentDb.getTable(tableName);
		if(checkTable(table, writer)){
			table.remove(partition,key);
		}
		return true;
	}

	/**
	 * Without a partition the whole table is truncated; with one, only that partition is.
	 */
	private boolean exeTruncateCommand(StringTokenizer st,
			PrintWriter writer) {
		if(!checkCurrentDatabase(writer)) return false;
		String tableName = st.hasMoreTokens()?st.nextToken():null;
		String partition = st.hasMoreTokens()?st.nextToken():null;
		if(null==tableName) return false;
		KvTable table = currentDb.getTable(tableName);
		if(checkTable(table, writer)){
			if(null!=partition){
				table.truncate(partition);
			}else{
				table.truncate();
			}
		}
		return true;
	}

	/**
	 * Prints the count for one partition when given, otherwise for the whole table.
	 */
	private boolean exeCountCommand(StringTokenizer st,
			PrintWriter writer) {
		if(!checkCurrentDatabase(writer)) return false;
		String tableName = st.hasMoreTokens()?st.nextToken():null;
		String partition = st.hasMoreTokens()?st.nextToken():null;
		if(null==tableName) return false;
		KvTable table = currentDb.getTable(tableName);
		if(checkTable(table, writer)){
			if(null!=partition){
				writer.format("%s\n",table.count(partition));
			}else{
				writer.format("%s\n",table.count());
			}
		}
		return true;
	}

	/**
	 * Accepts get table [partition] key [class]. The shift happens only when the third token is
	 * absent, so a class name needs the partition: get t k C is read as partition k and key C.
	 * With a class, the value is read through getObject and printed through String.valueOf.
	 */
	private boolean exeGetCommand(StringTokenizer st, PrintWriter writer) throws KvException, ClassNotFoundException {
		if(!checkCurrentDatabase(writer)) return false;
		String tableName = st.hasMoreTokens() ? st.nextToken() : null;
		String partition = st.hasMoreTokens() ? st.nextToken() : null;
		String key = st.hasMoreTokens() ? st.nextToken() : null;
		String valueClass = st.hasMoreTokens() ? st.nextToken() : null;
		if (key == null) {
			key = partition;
			partition = null;
		}
		if(null==key || null ==tableName) return false;
		KvTable table = currentDb.getTable(tableName);
		if(checkTable(table, writer)){
			if(valueClass==null){
				writer.println(table.get(partition, key));
			}else {
				writer.println((Object) table.getObject(partition, key,Class.forName(valueClass)));
			}	
		}
		return true;
	}

	private boolean exeHelpCommand(StringTokenizer st, PrintWriter writer) {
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

	/**
	 * show databases (or dbs) iterates the store itself, and show tables iterates the current
	 * database. Only a bare show is a syntax error.
	 */
	private boolean exeShowCommand(StringTokenizer st, PrintWriter writer) {
		if(st.hasMoreTokens()){
			switch(st.nextToken().toLowerCase()){
			case "databases":
			case "dbs":
				for(KvDatabase db:store){
					writer.println(db.getName());
				}
				break;
			case "tables":
				if(checkCurrentDatabase(writer)){
					for(KvTable table:currentDb){
						writer.println(table.getName());
					}
					break;
				}
				writer.println("[use a database first.]");
				break;
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The database must already exist; otherwise currentDb stays as it was.
	 */
	private boolean exeUseCommand(StringTokenizer st, PrintWriter writer) {
		if(st.hasMoreTokens()){
			KvDatabase db = store.getDataBase(st.nextToken());
			if(db.exists()){
				currentDb = db;
				writer.format("switched to database %s\n",db.getName());
			}else{
				writer.format("database %s not exist.\n",db.getName());
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Prints a notice and returns false. Callers pass that false on, so the syntax error line
	 * follows the notice.
	 */
	private boolean checkCurrentDatabase(PrintWriter writer){
		if(null==currentDb){
			writer.println("[use a database first.]");
			return false;
		}
		return true;
	}

	private boolean checkTable(KvTable table,PrintWriter writer){
		if(!table.exists()){
			writer.format("table %s not exist.\n",table.getName());
			return false;
		}
		return true;
	}
	
	/**
	 * drop database works without a current database. drop table needs one and drops only an
	 * existing table in it.
	 */
	private boolean exeDropCommand(StringTokenizer st, PrintWriter writer) {
		if(st.hasMoreTokens()){
			switch(st.nextToken().toLowerCase()){
			case "database":
			case "db":
				if(st.hasMoreTokens()){
					KvDatabase db = store.getDataBase(st.nextToken());
					if(db.exists()){
						db.drop();
						writer.format("database %s dropped.\n", db.getName());
					}else{
						writer.format("database %s not exist.\n",db.getName());
					}
				}else{
					return false;
				}
				break;
			case "table":	
				if(checkCurrentDatabase(writer)){
					if(st.hasMoreTokens()){
						KvTable table = currentDb.getTable(st.nextToken());
						if(checkTable(table, writer)){
							table.drop();
							writer.format("table %s dropped.\n", table.getName());
						}
					}else{
						return false;
					}
					break;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * create database needs a JSON options tail. create table takes either a JSON tail or, with
	 * nothing after the name, treats the name as a class name. JSON that fails to parse makes the
	 * handler return false.
	 */
	private boolean exeCreateCommand(StringTokenizer st, PrintWriter writer) {
		if(st.hasMoreTokens()){
			switch(st.nextToken().toLowerCase()){
			case "database":
			case "db":
				if(st.hasMoreTokens()){
					KvDatabase db = store.getDataBase(st.nextToken());
					if(db.exists()){
						writer.format("database %s already exists.\n",db.getName());
					}else{
						if(st.hasMoreTokens()){
							KvDatabaseOptions options = new KvDatabaseOptions();
							// nextToken with an empty delimiter set returns the rest of the line,
							// spaces included, so the whole JSON object stays one token.
							String json = st.nextToken("");
							try {
								JsonMapper.populate(json, options);
							} catch (Exception e) {
								return false;
							} 
							db.create(options);
							writer.format("database %s created.\n", db.getName());
						}else{
							return false;
						}
					}
				}else{
					return false;
				}
				break;
			case "table":
				if(checkCurrentDatabase(writer)){
					if(st.hasMoreTokens()){
						String token = st.nextToken();
						KvTable table = currentDb.getTable(token);
						if(table.exists()){
							writer.format("table %s already exists.\n",table.getName());
						}else{
							if(st.hasMoreTokens()){
								KvTableOptions options = new KvTableOptions();
								String json = st.nextToken("");
								try {
									// Uses this class's lenient mapper, unlike the database
									// branch.
									populate(json, options);
								} catch (Exception e) {
									return false;
								} 
								table.create(options);
								writer.format("table %s created.\n",table.getName());
							}else{
								// no options given: treat the token as an entity class with a static MAPPING field
								try {
									// The static MAPPING field is read with a null receiver. Any
									// failure here, such as an unknown class, a missing field or a
									// wrong type, returns false.
									Class<?> clzz = Class.forName(token);
									RedisObjectMapping mapping =  (RedisObjectMapping) clzz.getDeclaredField("MAPPING").get(null);
									
									// When the mapping names another database (compared ignoring
									// case), that database must exist, and it becomes current
									// before the table is created.
									if(!mapping.getDatabase().equalsIgnoreCase(currentDb.getName())){
										KvDatabase db = store.getDataBase(mapping.getDatabase());
										if(!db.exists()){
											writer.format("database %s not exist.\n",db.getName());
											return false;
										}
										currentDb = db;
										writer.format("switched to database %s\n",db.getName());
									}
									mapping.createTable(store);
									writer.format("table %s created.\n",mapping.getTable());
								} catch (Exception e) {
									return false;
								}
							}
						}
					}else{
						return false;
					}
					break;
				}		
			}
			return true;
			
		}
		return false;
	}

	/**
	 * A shared lenient mapper: unknown properties are ignored, field names may be unquoted and
	 * strings may be single-quoted, so {x:'y'} is accepted at the console.
	 */
	private static final ObjectMapper JSON = createMapper();
	private static ObjectMapper createMapper(){
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		
		return mapper;
	}

	/**
	 * Updates the given object in place from JSON. Null, blank or the word null in any case
	 * returns false and leaves the object unchanged. A parse failure is rethrown unchecked, and
	 * the create handler turns it into false.
	 */
	public static boolean populate(String jsonString,Object object) {
		if (jsonString == null || jsonString.trim().length() == 0 || "null".equals(jsonString.toLowerCase()))
			return false;
		try {
			JSON.readerForUpdating(object).readValue(jsonString);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return true;
	}
}
