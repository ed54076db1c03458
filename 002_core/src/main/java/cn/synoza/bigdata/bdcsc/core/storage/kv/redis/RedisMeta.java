/*
 * Base for metadata records kept as JSON values in a single Redis hash, "STORE", each under a
 * field id with a type prefix such as "DB:" or "TB:". Subclasses add their fields and a validate
 * rule. update reads and parses the field, save validates and then writes it, and delete removes
 * it, each through the shared JedisCallable. Static token checks for names, passwords and
 * privilege targets also live here.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util.JsonMapper;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import redis.clients.jedis.Jedis;

/**
 * Redis元数据操作类
 */
abstract class RedisMeta {
	public static final String MAIN_KEY = "STORE";
	public static final String F_STORE_META = "META";
	public static final String F_DB_PREFIX = "DB:";
	public static final String F_TABLE_PREFIX = "TB:";
	public static final String F_USER_PREFIX = "USER:";

	/**
	 * A lowercase letter followed by lowercase letters, digits or underscores. "sales_2" passes;
	 * "2sales" and "Sales" fail.
	 */
	private static final Pattern NAME_TOKEN = Pattern.compile("^[a-z][a-z_0-9]*$");
	/**
	 * Letters, digits and underscores on either side of at most one dot, as in "db1.t1", "db1." or
	 * ".t1".
	 */
	private static final Pattern PRIVILEGE_TARGET_TOKEN = Pattern.compile("^[a-z_0-9]*\\.?[a-z_0-9]*$");

	// values
	@JsonIgnore
	private final String id;
	/**
	 * The id and this callable stay out of the JSON; the id is the hash field name instead.
	 */
	@JsonIgnore
	private final JedisCallable jedisCallable;

	public RedisMeta(final String id, final JedisCallable jedisCallable) {
		this.id = id;
		this.jedisCallable = jedisCallable;
	}

	protected abstract void validate() throws KvException;

	private static boolean matches(final Pattern pattern, final String token) {
		if (token != null && pattern.matcher(token).matches())
			return true;
		return false;
	}

	public static boolean isValidNameToken(final String name) {
		return matches(NAME_TOKEN, name);
	}

	public static boolean isValidPassword(final String password) {
		// TODO: maybe do more check on passwords
		if (password != null && password.length() >= 6)
			return true;
		return false;
	}

	/**
	 * Blank targets fail and a lone "*" passes. Otherwise one leading star, or else one trailing
	 * star, is stripped and the rest must match PRIVILEGE_TARGET_TOKEN. So "db1.*" passes as
	 * "db1.", while "a*b" and "*a*" fail because a star remains.
	 */
	public static boolean isValidPrivilegeTargetToken(final String target) {
		if (StringUtils.isBlank(target))
			return false;
		if ("*".equals(target))
			return true;
		String body;
		if (target.startsWith("*")) {
			body = target.substring(1);
		} else if (target.endsWith("*")) {
			body = target.substring(0, target.length() - 1);
		} else {
			body = target;
		}
		return matches(PRIVILEGE_TARGET_TOKEN, body);
	}

	// return true if exists in redis
	public boolean update() throws KvException {
		// Returns what fromJson reports for the fetched field. A true result means the subclass's
		// validate has also run, and it may have thrown.
		return this.jedisCallable.callJedis(new JedisCall<Boolean>() {

			@Override
			public Boolean call(Jedis jedis) {
				final String json = jedis.hget(RedisMeta.MAIN_KEY, RedisMeta.this.id);
				return fromJson(json);
			}
		});
	}

	public void save() throws KvException {
		// Validation comes before the write, so save never stores a record that fails validate.
		validate();
		this.jedisCallable.callJedis(new JedisCall<Void>() {

			@Override
			public Void call(Jedis jedis) {
				jedis.hset(RedisMeta.MAIN_KEY, RedisMeta.this.id, toJson());
				return null;
			}
		});
	}

	public void delete() {
		this.jedisCallable.callJedis(new JedisCall<Void>() {

			@Override
			public Void call(Jedis jedis) {
				jedis.hdel(RedisMeta.MAIN_KEY, RedisMeta.this.id);
				return null;
			}
		});
	}

	protected boolean fromJson(final String json) throws KvException {
		final boolean b = JsonMapper.populate(json, this);
		if (b)
			validate();
		return b;
	}

	public String toJson() {
		return JsonMapper.toJson(this);
	}

	@Override
	public String toString() {
		return toJson();
	}

}
