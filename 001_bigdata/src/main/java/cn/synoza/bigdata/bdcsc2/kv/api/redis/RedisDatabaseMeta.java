/*
 * Holds one database's metadata (name, creation date, options) stored as JSON under id
 * "DB:<name>". initByKey builds it from a name for later update or save. initByMeta parses stored
 * JSON and insists that the id match the name it contains.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

import java.util.Date;

final class RedisDatabaseMeta extends RedisMeta{
	private String name;
	private Date dateCreated;
	private KvDatabaseOptions options = new KvDatabaseOptions();
	
	private RedisDatabaseMeta(String id, JedisCallable jedisCallable) {
		super(id, jedisCallable);
	}
	
	public static RedisDatabaseMeta initByKey(String name, JedisCallable jedisCallable){
		// Only sets the id and name, and Redis is not read until update is called.
		RedisDatabaseMeta meta = new RedisDatabaseMeta(F_DB_PREFIX + name, jedisCallable);
		meta.name = name;
		return meta;
	}
	
	public static RedisDatabaseMeta initByMeta(String id, String json, JedisCallable jedisCallable)
	throws KvException{
		RedisDatabaseMeta meta = new RedisDatabaseMeta(id, jedisCallable);
		meta.fromJson(json);
		String myId = F_DB_PREFIX + meta.name;
		// For example, id "DB:sales" holding JSON whose name is "orders" gives "DB:orders" and
		// throws.
		if(!id.equals(myId)){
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
		// Runs before every save and after each successful parse. "sales_1" passes, while "Sales"
		// and "1sales" fail.
		if (!isValidNameToken(name)) {
            throw new KvException("invalid database name: " + name);
		}
	}
	
	public KvDatabaseOptions getOptions(){
		return options;
	}
	
	public void setOptions(KvDatabaseOptions options){
		this.options = options;
	}
}
