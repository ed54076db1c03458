/*
 * Represents one named database of a Redis-backed key-value store, whose metadata is a JSON field
 * of the store's main hash. A RedisDatabaseMeta holds that record; the name-based constructor and
 * validate reload it from Redis. Tables are found by scanning the same hash for table fields under
 * this database's name, and are kept in a concurrent cache. Table access and getOptions first
 * check the exists flag. drop and create check the privilege the current store user had on this
 * name at construction or at the last validate.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabase;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvPrivilege;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisDatabase implements KvDatabase {

	private final String name;
	private final RedisStore store;
	/**
	 * Cache of table objects keyed by table name. getTable fills it lazily, getTables replaces
	 * entries with freshly parsed ones, and validate evicts tables that no longer validate.
	 */
	private final ConcurrentMap<String, KvTable> tables = new ConcurrentHashMap<String, KvTable>();
	private final RedisDatabaseMeta meta;

	/**
	 * The current store user's privilege on this database name; it is only refreshed by validate,
	 * so it can lag behind grants made since.
	 */
	private KvPrivilege privilege;

	/**
	 * Set from the Redis lookup at construction and in validate, and flipped directly by create
	 * and drop.
	 */
	private boolean exists;

	/**
	 * The name is lowercased first, so "Sales" and "sales" resolve to the same "DB:sales" record,
	 * which is then read from Redis to set the exists flag.
	 */
	public RedisDatabase(final String name, final RedisStore store) {
		this.name = name.toLowerCase();
		this.store = store;
		this.meta = RedisDatabaseMeta.initByKey(this.name, this.store.getJedisCallable());
		this.exists = this.meta.update();
		this.privilege = this.store.getCurrentUser().getPrivilege(getName());
	}

	/**
	 * Built from a scanned hash field and its JSON. The name comes from the JSON, and initByMeta
	 * throws if the field id is not the DB prefix plus that name; the record was just read, so it
	 * exists.
	 */
	public RedisDatabase(final String id, final String meta, final RedisStore store) {
		this.meta = RedisDatabaseMeta.initByMeta(id, meta, store.getJedisCallable());
		this.name = this.meta.getName();
		this.store = store;
		this.exists = true;
		this.privilege = this.store.getCurrentUser().getPrivilege(getName());
	}

	private void assertPrivilege(final KvPrivilege p) {
		if (!this.privilege.contains(p)) {
			throw new KvException(new StringBuilder().append("premission denied for privilege :")
					.append(p.toPrivilegeString()).append(" on database ").append(getName()).toString());
		}
	}

	private void assertExists() throws KvException {
		if (!exists()) {
			throw new KvException(new StringBuilder().append("database ").append(this.name).append(" not exists.")
					.toString());
		}
	}

	@Override
	public KvStore getStore() {
		return this.store;
	}

	@Override
	public Iterator<KvTable> iterator() {
		assertExists();
		return getTables().iterator();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public KvTable getTable(final String name) {
		assertExists();
		// Returns the cached table or builds one without touching Redis. putIfAbsent makes racing
		// callers share whichever instance was stored first, and the loser's object is discarded.
		KvTable table = this.tables.get(name);
		if (table != null) {
			return table;
		}
		table = new RedisTable(name, this);
		final KvTable old = this.tables.putIfAbsent(name, table);
		return old != null ? old : table;
	}

	@Override
	synchronized public Collection<KvTable> getTables() throws KvException {
		assertExists();
		// Uses HSCAN on the main hash, matching only fields "TB:<db>:*" with a batch hint of 1000,
		// and loops until Redis hands back cursor "0". Each entry becomes a new table that
		// overwrites its cache slot. The caller gets a read-only view of this call's list.
		final List<KvTable> tables = this.store.getJedisCallable().callJedis(new JedisCall<List<KvTable>>() {
			@Override
			public List<KvTable> call(Jedis jedis) {
				final List<KvTable> ret = new ArrayList<KvTable>();
				final ScanParams params = new ScanParams().match(
						new StringBuilder().append(RedisMeta.F_TABLE_PREFIX).append(RedisDatabase.this.name)
								.append(":*").toString()).count(1000);

				ScanResult<Map.Entry<String, String>> result = null;
				String cursor = "0";
				do {
					result = jedis.hscan(RedisMeta.MAIN_KEY, cursor, params);
					cursor = result.getStringCursor();
					for (final Map.Entry<String, String> entry : result.getResult()) {
						final KvTable table = new RedisTable(entry.getKey(), entry.getValue(), RedisDatabase.this);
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
		return this.exists;
	}

	private void setExists(boolean exists) {
		this.exists = exists;
	}

	/**
	 * Re-reads the record and the privilege from Redis, then has each cached table revalidate and
	 * evicts those that report false. Returns whether the database record still exists.
	 */
	public boolean validate() {
		setExists(this.meta.update());
		this.privilege = this.store.getCurrentUser().getPrivilege(getName());

		final Iterator<KvTable> i = this.tables.values().iterator();
		while (i.hasNext()) {
			if (!((RedisTable) i.next()).validate()) {
				i.remove();
			}
		}
		return exists();
	}

	@Override
	synchronized public void drop() throws KvException {
		// Privilege is checked before existence, so a caller without Drop is refused even for a
		// missing database. Tables are dropped before the database record is deleted, so an
		// exception part way through leaves the record in place.
		assertPrivilege(KvPrivilege.Drop);
		if (!exists())
			return;
		Collection<KvTable> tables = getTables();
		for (KvTable table : tables) {
			table.drop();
		}
		this.meta.delete();
		setExists(false);
	}

	@Override
	synchronized public void create(KvDatabaseOptions options) throws KvException {
		assertPrivilege(KvPrivilege.Create);
		// Does nothing for an existing database, so its stored options are not overwritten. A null
		// options argument keeps the meta's default options.
		if (!exists()) {
			if (null != options)
				this.meta.setOptions(options);
			this.meta.setDateCreated(new Date());
			this.meta.save();
			setExists(true);
		}
	}

	@Override
	public KvDatabaseOptions getOptions() throws KvException {
		assertExists();
		try {
			// Hands out a clone rather than the meta's own options object.
			return this.meta.getOptions().clone();
		} catch (CloneNotSupportedException e) {
			throw new KvException(e);
		}
	}
}
