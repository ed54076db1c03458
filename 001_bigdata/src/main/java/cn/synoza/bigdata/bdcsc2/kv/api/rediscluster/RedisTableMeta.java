/*
 * Holds a table's stored description on top of RedisMeta: database, name, creation date and
 * options, under the Redis id "TB:<db>:<name>". initByKey prepares meta for lookup by name, while
 * initByMeta rebuilds it from stored JSON and throws unless the JSON's database and name rebuild
 * the given id. validate checks the table name and each partition name with the base class's token
 * rule and reads options, so options must be set before it runs.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;

import java.util.Date;

final class RedisTableMeta extends RedisMeta {
	private String name;
	private String database;
	private Date dateCreated;
	private KvTableOptions options;
	private RedisTableMeta(String id, JedisClusterCallable jedisCallable) {
		super(id, jedisCallable);
	}
	/**
	 * Sets only id, database and name; options stay null until setOptions or a load fills them.
	 */
	public static RedisTableMeta initByKey(String db, String name, JedisClusterCallable jedisCallable) throws KvException {
		RedisTableMeta meta = new RedisTableMeta("TB:" + db + ":" + name, jedisCallable);
		meta.database = db;
		meta.name = name;
		return meta;
	}
	public static RedisTableMeta initByMeta(String id, String json, JedisClusterCallable jedisCallable) throws KvException {
		RedisTableMeta meta = new RedisTableMeta(id, jedisCallable);
		meta.fromJson(json);
		// For id "TB:sales:orders" the JSON must hold database "sales" and name "orders".
		String myId = "TB:" + meta.database + ":" + meta.name;
		if (!id.equals(myId)) {
			throw new KvException("diffrent id detected: " + id + " vs " + myId);
		}
		return meta;
	}
	@Override
	protected void validate() throws KvException {
		if (!isValidNameToken(name)) {
			throw new KvException("invalid table name: " + name);
		}
		for (String p : options.getPartitions()) {
			if (!isValidNameToken(p)) {
				throw new KvException("invalid partition name: " + p);
			}
		}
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
