/*
 * Applies a line-based init file to the key-value store. It connects with admin credentials from
 * Config, reads the file line by line, and for each kv.* key creates a database, creates a table
 * or grants a user role. Blank lines, lines starting with # and keys whose first segment is not kv
 * are skipped. Databases and tables are only created when missing, while grants are sent every
 * time. Processing stops at the first malformed line, and the lines before it stay applied.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class KvInitTool {
	public static void initKv(String initFile) throws Exception{
		File f = new File(initFile);
		if(!f.exists()){
			throw new Exception("Kv INIT-FILE not exist: "+initFile);
		}
		// Cluster nodes come from the kv.cluster.nodes setting, and the store is opened with the
		// admin user and password from kv.admin.usr and kv.admin.pwd.
		RedisClusterStoreFactory kvStoreFactory = RedisClusterStoreFactory.create(
				UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")),30000,50,10);

		KvStore kvStore = kvStoreFactory.getKvStore(Config.getString("kv.admin.usr"),Config.getString("kv.admin.pwd"));
		BufferedReader br = new BufferedReader(new FileReader(f));
		try {
			String line = null;
			int row = 0;
			while(null!=(line = br.readLine())){
				row ++;
				line = line.trim();
				if("".equals(line)) continue;
				if(line.startsWith("#")) continue;
				int p = line.indexOf('=');
				if(-1 == p){
					throw new Exception("Expect \"=\" in line : "+row+" "+line);
				}
				String key = line.substring(0,p).trim();
				// The value is taken as-is after '='. An '=' at the end of the line gives an empty
				// value, which splits into a single empty option.
				String value = (p==line.length()-1)?"":line.substring(p+1, line.length());
				// Key segments are split on dots and options on '|'. For example, kv.table.db1.t1
				// = true|com.example.E gives keys [kv, table, db1, t1] and vals [true,
				// com.example.E].
				String[] keys = key.split("\\.");
				String[] vals = value.split("\\|");
				// A key such as "." splits into no segments, and a bare "kv" key has no section
				// name. Both are rejected before the non-kv skip below.
				if(0==keys.length || ("kv".equals(keys[0]) && 2>keys.length)){
					throw new Exception("Error Format: "+row+" "+line);
				}
				// kv.database.[database]
				// kv.table.[database].[tablename]  = [boolean option][|enum class name]
				// kv.user.[user].[password]  = [target]|[KvRole]
				if(!"kv".equals(keys[0])) continue;

				switch(keys[1]){
				case "database":
					initKvDatabase(kvStore,keys,vals,row);
					break;
				case "table":
					initKvTable(kvStore, keys, vals,row);
					break;
				case "user":
					initKvUser(kvStore,keys,vals,row);
					break;
				default:
					throw new Exception("Unkown config: "+row+" "+line);
				}
			}
		} finally {
			br.close();
		}

	}

	/**
	 * Handles kv.database.[database], which needs exactly three key segments; options are ignored.
	 * An existing database only prints a notice; otherwise it is created with default options.
	 */
	public static void initKvDatabase(
			KvStore kvStore,
			String[] keys, 
			String[] vals,int row) throws Exception{
		if(3!=keys.length) {
			throw new Exception("Error Format in line "+row);
		}
		String dbName = keys[2];
		KvDatabase db = kvStore.getDataBase(dbName);
		if(db.exists()){
			System.out.println(String.format("[NOTICE] KV DATABASE [%s] already exist.", dbName));
		}else{
			System.out.println(String.format("[  INFO] KV CREATE DATABASE [%s]",dbName));
			db.create(new KvDatabaseOptions());
		}
		
	}

	/**
	 * Handles kv.table.[database].[table]. The option count picks the constructor: one option sets
	 * a boolean flag, and two also pass an enum class loaded by name. Boolean.valueOf is true only
	 * for "true" in any case, so an empty value gives false. An existing table is left untouched.
	 */
	@SuppressWarnings("unchecked")
	public static void initKvTable(
			KvStore kvStore,
			String[] keys ,
			String[] vals,
			int row) throws Exception{
		Class<? extends Enum<?>> cls ;
		if(4!=keys.length) {
			throw new Exception("Error Format in line "+row);
		}
		String dbName = keys[2];
		String tbName = keys[3];
		String[] opt = vals;
		KvTable tb = kvStore.getDataBase(dbName).getTable(tbName);
		if(tb.exists()){
			System.out.println(String.format("[NOTICE] KV TABLE [%s.%s] already exist.",dbName,tbName));
		}else{
			System.out.println(String.format("[  INFO] KV CREATE TABLE [%s.%s].",dbName,tbName));
			switch(opt.length){
				case 0:
					tb.create(new KvTableOptions());
					break;
				case 1:
					tb.create(new KvTableOptions(Boolean.valueOf(opt[0].trim())));
					break;
				case 2:
					cls = (Class<? extends Enum<?>>) Class.forName(opt[1]);
					tb.create(new KvTableOptions(Boolean.valueOf(opt[0].trim()),cls));
					break;
				default:
					throw new Exception("More params.");
			}
		}
	}

	/**
	 * Handles kv.user.[user].[password] = [target]|[role]. Because the key is split on dots, a
	 * password containing a dot fails the four-segment check. The role must match a KvRole
	 * constant name exactly, or valueOf throws, and no existence check is made before granting.
	 */
	public static void initKvUser(
			KvStore kvStore, 
			String[] keys, 
			String[] vals,
			int row) throws Exception{
		if(4!=keys.length) {
			throw new Exception("Error Format in line "+row);
		}
		String usr = keys[2];
		String pwd = keys[3];
		String[] opt = vals;
		
		if(2>opt.length || "".equals(opt[1].trim())) {
			throw new Exception("Error Format in line "+row);
		}
		KvRole role = KvRole.valueOf(opt[1].trim());
		System.out.println(String.format("[  INFO] KV GRANT [%s] to [%s] as [%s].",usr,opt[0],role.name()));
		kvStore.grant(usr, pwd, opt[0].trim(),role);
	}
}
