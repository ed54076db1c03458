/*
 * Holds a database's metadata record: name, creation date and options, stored as JSON under the
 * field "DB:<name>" of the store hash. initByKey only sets the id and name and leaves loading to
 * update. initByMeta parses JSON that was already fetched and checks it against the field id.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;

import java.util.Date;

/**
 * RedisDatabase元数据操作类
 */
final class RedisDatabaseMeta extends RedisMeta {

	private String name;

	private Date dateCreated;

	/**
	 * Starts as a fresh options object, so a database created without options still saves one.
	 */
	private KvDatabaseOptions options = new KvDatabaseOptions();

	private RedisDatabaseMeta(final String id, final JedisCallable jedisCallable) {
		super(id, jedisCallable);
	}

	public static RedisDatabaseMeta initByKey(final String name, final JedisCallable jedisCallable) {
		RedisDatabaseMeta meta = new RedisDatabaseMeta(new StringBuilder().append(RedisMeta.F_DB_PREFIX).append(name)
				.toString(), jedisCallable);
		meta.name = name;
		return meta;
	}

	public static RedisDatabaseMeta initByMeta(final String id, final String meta, final JedisCallable jedisCallable)
			throws KvException {
		RedisDatabaseMeta m = new RedisDatabaseMeta(id, jedisCallable);
		m.fromJson(meta);
		final String myId = new StringBuilder().append(RedisMeta.F_DB_PREFIX).append(m.name).toString();
		// Rejects a record filed under the wrong field. For example, id "DB:sales" whose JSON name
		// is "orders" gives "DB:orders" and throws.
		if (!id.equals(myId)) {
			throw new KvException(new StringBuilder().append("diffrent id detected: ").append(id).append(" vs ")
					.append(myId).toString());
		}
		return m;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Date getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(final Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Override
	protected void validate() throws KvException {
		if (!isValidNameToken(this.name))
			throw new KvException(new StringBuilder().append("invalid database name: ").append(this.name).toString());
	}

	public KvDatabaseOptions getOptions() {
		return this.options;
	}

	public void setOptions(KvDatabaseOptions options) {
		this.options = options;
	}

}
