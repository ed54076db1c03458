/*
 * Holds a user's account record (username, password, creation date and privileges per target)
 * under the id "USER:<username>" and persists it through the RedisMeta base. initByKey starts a
 * record from a username. initByMeta parses stored JSON and checks that the id rebuilt from the
 * parsed username matches the stored id. toKvUser turns the record into the KvUser from which
 * tables read their privileges.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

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
	 * Maps each privilege target to the numeric value a KvPrivilege is built from; it starts
	 * empty, so a new record grants nothing.
	 */
	private Map<String, Long> privileges = new HashMap<String, Long>();

	private RedisUserMeta(String username, JedisCallable jedisCallable) {
		super(username, jedisCallable);
	}

	public static RedisUserMeta initByKey(String username, JedisCallable jedisCallable) throws KvException {
		RedisUserMeta meta = new RedisUserMeta("USER:" + username, jedisCallable);
		meta.username = username;
		return meta;
	}

	public static RedisUserMeta initByMeta(String id, String json, JedisCallable jedisCallable) throws KvException {
		RedisUserMeta meta = new RedisUserMeta(id, jedisCallable);
		meta.fromJson(json);
		String myId = "USER:" + meta.username;
		if (!id.equals(myId))
			throw new KvException("diffrent id detected: " + id + " vs " + myId);
		return meta;
	}

	@Override
	protected void validate() throws KvException {
		if (!isValidNameToken(username))
			throw new KvException("invalid username: " + this.username);
		// Every privilege target key must pass isValidPrivilegeTargetToken; validation stops at
		// the first one that fails.
		for (Map.Entry<String, Long> ety : this.getPrivileges().entrySet())
			if (!isValidPrivilegeTargetToken(ety.getKey()))
				throw new KvException("invalid privilege target: " + ety.getKey());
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

	public Map<String, Long> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(Map<String, Long> privileges) {
		this.privileges = privileges;
	}

	public KvUser toKvUser() {
		Map<String, KvPrivilege> ps = new HashMap<String, KvPrivilege>();
		for (Map.Entry<String, Long> entry : privileges.entrySet())
			ps.put(entry.getKey(), new KvPrivilege(entry.getValue()));
		return new KvUser(username, ps);
	}
}
