/*
 * Holds a table's metadata (name, database, creation date and options) under the id
 * "TB:<database>:<name>" and persists it through the RedisMeta base. initByKey builds a record
 * from names for a later load or save. initByMeta parses stored JSON and rejects it if the id
 * rebuilt from its fields differs from the id it was stored under.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;

import java.util.Date;

final class RedisTableMeta extends RedisMeta {

	private String name;
	private String database;
	private Date dateCreated;
	private KvTableOptions options;

	private RedisTableMeta(String id, JedisCallable jedisCallable) {
		super(id, jedisCallable);
	}

	public static RedisTableMeta initByKey(String db, String name, JedisCallable jedisCallable) throws KvException {
		RedisTableMeta meta = new RedisTableMeta("TB:" + db + ":" + name, jedisCallable);
		meta.database = db;
		meta.name = name;
		return meta;
	}

	public static RedisTableMeta initByMeta(String id, String json, JedisCallable jedisCallable) throws KvException {
		RedisTableMeta meta = new RedisTableMeta(id, jedisCallable);
		meta.fromJson(json);
		String myId = "TB:" + meta.database + ":" + meta.name;
		if (!id.equals(myId))
			throw new KvException("diffrent id detected: " + id + " vs " + myId);
		return meta;
	}

	@Override
	protected void validate() throws KvException {
		// The table name and every partition name must pass isValidNameToken, since both become
		// parts of the Redis key names that RedisTable builds.
		if (!isValidNameToken(name))
			throw new KvException("invalid table name: " + this.name);
		for (String p : options.getPartitions())
			if (!isValidNameToken(p))
				throw new KvException("invalid partition name: " + p);
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public KvTableOptions getOptions() {
		return options;
	}

	public void setOptions(KvTableOptions options) {
		this.options = options;
	}

}
