/*
 * Metadata of one database, serialized as JSON into the field DB:<name> of the STORE hash.
 * initByKey prepares a record for lookup or creation by name. initByMeta parses json from a scan
 * and checks it against its field id. The name rule is enforced on save and on every successful
 * load.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

import java.util.Date;

final class RedisDatabaseMeta extends RedisMeta {
	private String name;
	private Date dateCreated;
	private KvDatabaseOptions options = new KvDatabaseOptions();
	
	private RedisDatabaseMeta(String id, JedisClusterCallable jedisCallable) {
		super(id,jedisCallable);
	}
	
	public static RedisDatabaseMeta initByKey(String name, JedisClusterCallable jedisCallable) {
		RedisDatabaseMeta meta = new RedisDatabaseMeta(RedisDatabaseMeta.F_DB_PREFIX + name, jedisCallable);
		meta.name = name;
		return meta;
	}
	
	public static RedisDatabaseMeta initByMeta(String id, String json, JedisClusterCallable jedisCallable) 
			throws KvException {
		RedisDatabaseMeta meta = new RedisDatabaseMeta(id, jedisCallable);
		meta.fromJson(json);
		String myId = RedisDatabaseMeta.F_DB_PREFIX + meta.name;
		// For example, id "DB:sales" with json name "orders" yields myId "DB:orders" and throws.
		if (!id.equals(myId)) {
			throw new KvException("diffrent id detected: " + id + " vs " + myId);
		}
		return meta;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Override
	protected void validate() throws KvException {
		// For example, "sales_2" passes, while "Sales", "2sales" and a null name are rejected.
		if (!RedisMeta.isValidNameToken(this.name)) {
			throw new KvException("invalid database name: " + this.name);
		}
	}

	public KvDatabaseOptions getOptions() {
		return options;
	}

	public void setOptions(KvDatabaseOptions options) {
		this.options = options;
	}
}
