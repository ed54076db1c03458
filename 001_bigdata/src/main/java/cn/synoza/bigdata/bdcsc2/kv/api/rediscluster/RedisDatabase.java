/*
 * A database handle whose metadata is a JSON record in the field DB:<name> of the STORE hash.
 * Tables are cached in a concurrent map, filled one at a time by getTable or in bulk by getTables,
 * which scans the TB:<name>:* fields. The current user's privilege on the database is read at
 * construction and read again by validate. validate also re-reads the record and prunes cached
 * tables. drop, create and getTables are synchronized on the instance.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisDatabase implements KvDatabase {
	private final String name;
	private final RedisStore store;
	/**
	 * Cache keyed by table name. getTable and getTables add entries, and validate removes a table
	 * whose own validate returns false.
	 */
	private final ConcurrentMap<String, KvTable> tables = new ConcurrentHashMap<String, KvTable>();
	private final RedisDatabaseMeta meta;
	/**
	 * Not final, because validate replaces it so that changed grants take effect on the next
	 * assertPrivilege.
	 */
	private KvPrivilege privilege;
	/**
	 * Tracks whether the meta record was found. It is set by the constructors, validate, create
	 * and drop, and assertExists depends on it.
	 */
	private boolean exists;
	
	public RedisDatabase(String name, RedisStore store) {
		// Lowercasing before the key is built makes "Sales" and "sales" address the same DB:sales
		// field.
		this.name = name.toLowerCase();
		this.store = store;
		this.meta = RedisDatabaseMeta.initByKey(this.name, store.getJedisCallable());
		// Stays false when update loads nothing, so iterator, getTable, getTables and getOptions
		// throw until create succeeds.
		this.exists = meta.update();
		this.privilege = store.getCurrentUser().getPrivilege(this.getName());
	}

	/**
	 * Builds the handle from an id/json pair already read from the hash. initByMeta throws if the
	 * id is not DB: plus the name inside the json, and exists is true because the record was just
	 * read.
	 */
	public RedisDatabase(String id, String meta, RedisStore store) {
		this.meta = RedisDatabaseMeta.initByMeta(id, meta, store.getJedisCallable());
		this.name = this.meta.getName();
		this.store = store;
		this.exists = true;
		this.privilege = store.getCurrentUser().getPrivilege(this.getName());
	}

	
	private void assertPrivilege(KvPrivilege p) {
		if (!this.privilege.contains(p)) {
			throw new KvException("premission denied for privilege :" 
					+ p.toPrivilegeString() + " on database " + this.getName());
		}
	}
	
	private void assertExists() throws KvException {
		if (!this.exists()) {
			throw new KvException("database " + this.name + " not exists.");
		}
	}

	@Override
	public KvStore getStore() {
		return store;
	}

	@Override
	public Iterator<KvTable> iterator() {
		this.assertExists();
		return this.getTables().iterator();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public KvTable getTable(String name) {
		this.assertExists();
		KvTable table = tables.get(name);
		if (null != table) {
			return table;
		}
		table = new RedisTable(name, this);
		// putIfAbsent makes concurrent callers share one instance; a thread that loses the race
		// returns the winner's table and drops its own.
		KvTable old = tables.putIfAbsent(name, table);

		return old != null ? old : table;
	}

	@Override
	public synchronized Collection<KvTable> getTables() throws KvException {
		this.assertExists();
		List<KvTable> tables = store.getJedisCallable().callJedis(
				new JedisClusterCall<List<KvTable>>() {

					@Override
					public List<KvTable> call(JedisCluster jedisCluster) {
						List<KvTable> ret = new ArrayList<KvTable>();
						// COUNT 1000 is only a per-page hint to HSCAN, so a page may hold more or
						// fewer matches.
						ScanParams params = new ScanParams().match(RedisMeta.F_TABLE_PREFIX + getName() + ":*").count(1000);
                        ScanResult<Map.Entry<String, String>> result = null;
                        String cursor = "0";
                        // Loops until the cursor comes back as "0", the end marker of SCAN. A page
                        // in the middle can be empty, so an empty page does not stop the loop.
                        do {
                            result = jedisCluster.hscan(RedisMeta.MAIN_KEY, cursor, params);
                            cursor = result.getStringCursor();
                            for (Map.Entry<String, String> entry: result.getResult()) {
                                KvTable table = new RedisTable(entry.getKey(), entry.getValue(), RedisDatabase.this);
                                // put overwrites any cached table of the same name, so the cache
                                // holds the instances built from the latest scan.
                                RedisDatabase.this.tables.put(table.getName(), table);
                                ret.add(table);
                            }
                        } while (!cursor.equals("0"));
						return ret;
					}
				});

		return Collections.unmodifiableCollection(tables);
	}

	@Override
	public boolean exists() {
		return exists;
	}

	private void setExists(boolean exists) {
		this.exists = exists;
	}

	/**
	 * Returns the refreshed exists flag so the caller can evict this handle once the record is
	 * gone.
	 */
	public boolean validate() {
		setExists(meta.update());
		this.privilege = store.getCurrentUser().getPrivilege(this.getName());
		Iterator<KvTable> i = tables.values().iterator();
		while (i.hasNext()) {
			if (!((RedisTable) i.next()).validate()) {
				i.remove();
			}
		}
		return this.exists();
	}

	@Override
	public synchronized void drop() throws KvException {
		// The privilege is checked before existence, so a user without Drop is refused even on a
		// missing database. With the privilege, a missing database is a no-op.
		this.assertPrivilege(KvPrivilege.Drop);
		if (this.exists()) {
			// Each table is dropped before the database record is deleted. getTables cannot throw
			// here because exists was just checked.
			Collection<KvTable> tables = this.getTables();
			for (KvTable table : tables) {
				table.drop();
			}
			this.meta.delete();
			this.setExists(false);
		}
	}

	@Override
	public synchronized void create(KvDatabaseOptions options)
			throws KvException {
		this.assertPrivilege(KvPrivilege.Create);
		if (!this.exists()) {
			// With null options the defaults from the meta's initializer are kept.
			if (null != options)
				this.meta.setOptions(options);
			this.meta.setDateCreated(new Date());
			// save validates the name first, so an invalid name throws before setExists and exists
			// stays false.
			this.meta.save();
			this.setExists(true);
		}

	}
	
	@Override
	public KvDatabaseOptions getOptions() throws KvException {
		this.assertExists();
		try {
			// Returns a clone so callers cannot change the cached options.
			return this.meta.getOptions().clone();
		} catch (CloneNotSupportedException e) {
			throw new KvException(e);
		}
	}
}
