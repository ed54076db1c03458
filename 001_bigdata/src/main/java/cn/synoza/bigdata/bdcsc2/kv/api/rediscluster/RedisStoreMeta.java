/*
 * Holds a store's creation date and version as plain fields, for the cluster client. The
 * constructor hands the RedisMeta base the store-meta field key and the cluster callable.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

import java.util.Date;

/**
 * The store's own metadata, stored as JSON under field "META" of STORE.
 */
final class RedisStoreMeta extends RedisMeta {
	private Date dateCreated;
	private String version;

	public RedisStoreMeta(JedisClusterCallable jedisCallable) {
		super(F_STORE_META, jedisCallable);
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Nothing is checked here, so every state passes, a null date or version included.
	 */
	@Override
	protected void validate() throws KvException {
	}
}
