/*
 * Holds a user's stored record on top of RedisMeta: username, password, creation date and a
 * privilege number per target, under the Redis id "USER:<username>". initByKey prepares a record
 * for lookup by name; initByMeta fills one from JSON and throws unless the JSON's username
 * rebuilds the given id. validate checks the username and every privilege target with the base
 * class's token rules, and toKvUser turns the stored numbers into KvPrivilege objects for a
 * KvUser.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class RedisUserMeta extends RedisMeta {
	private String username;
	private String password;
	private Date dateCreated;
	/**
	 * Maps each privilege target to the number toKvUser wraps in a KvPrivilege; starting empty
	 * lets validate and toKvUser run on a record with no privileges.
	 */
	private Map<String, Long> privileges	= new HashMap<String, Long>();
	private RedisUserMeta(String username, JedisClusterCallable jedisCallable) {
		super(username, jedisCallable);
	}
	public static RedisUserMeta initByKey(String username, JedisClusterCallable jedisCallable) throws KvException {
		RedisUserMeta meta = new RedisUserMeta("USER:" + username, jedisCallable);
		meta.username = username;
		return meta;
	}
	public static RedisUserMeta initByMeta(String id, String json, JedisClusterCallable jedisCallable) throws KvException {
		RedisUserMeta meta = new RedisUserMeta(id, jedisCallable);
		meta.fromJson(json);
		String myId = "USER:" + meta.username;
		if (!id.equals(myId)) {
			throw new KvException("diffrent id detected: " + id + " vs " + myId);
		}
		return meta;
	}
	@Override
	protected void validate() throws KvException {
		if (!isValidNameToken(username)) {
			throw new KvException("invalid username: " + username);
		}
		// Only the target keys are checked; the privilege numbers are not.
		for (Map.Entry<String, Long> ety : this.getPrivileges().entrySet()) {
			if (!isValidPrivilegeTargetToken(ety.getKey())) {
				throw new KvException("invalid privilege target: " + ety.getKey());
			}
		}
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Date getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
	/**
	 * Returns the stored map itself, so a caller's changes alter this record.
	 */
	public Map<String, Long> getPrivileges() {
		return privileges;
	}
	public void setPrivileges(Map<String, Long> privileges) {
		this.privileges = privileges;
	}
	/**
	 * Fills a new map with one KvPrivilege per entry, so the returned user does not share this
	 * record's map.
	 */
	public KvUser toKvUser() {
		Map<String, KvPrivilege> ps = new HashMap<String, KvPrivilege>();
		for (Map.Entry<String, Long> entry : privileges.entrySet()) {
			ps.put(entry.getKey(), new KvPrivilege(entry.getValue()));
		}
		return new KvUser(username, ps); 
	}
}
