/*
 * Base for metadata records, each stored as one JSON string in the Redis hash STORE under its id
 * field. The prefixes build ids such as "DB:sales". update reads the field and fills the object,
 * save validates and then writes it, and delete removes it. Every Redis access goes through the
 * JedisCallable. The id and the callable are excluded from the JSON.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util.JsonMapper;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;

abstract class RedisMeta {
    public static final String MAIN_KEY = "STORE";
    public static final String F_STORE_META = "META";
    public static final String F_DB_PREFIX = "DB:";
    public static final String F_TABLE_PREFIX = "TB:";
    public static final String F_USER_PREFIX = "USER:";

    /**
     * A name is a lowercase letter followed by lowercase letters, digits or underscores.
     */
    private static final Pattern NAME_TOKEN = Pattern.compile("^[a-z][a-z_0-9]*$");
    /**
     * Allows at most one dot between two runs of name characters, and either run may be empty.
     */
    private static final Pattern PRIVILEGE_TARGET_TOKEN = Pattern.compile("^[a-z_0-9]*\\.?[a-z_0-9]*$");
    @JsonIgnore
    private final String id;

    @JsonIgnore
    private final JedisCallable jedisCallable;

    public RedisMeta(String id, JedisCallable jedisCallable) {
        this.id = id;
        this.jedisCallable = jedisCallable;
    }

    protected abstract void validate() throws KvException;

    private static boolean matches(Pattern pattern, String token) {
        return null != token && pattern.matcher(token).matches();
    }

    public static boolean isValidNameToken(String name) {
        return matches(NAME_TOKEN, name);
    }

    /**
     * Null or shorter than six characters is rejected, so "abc123" passes.
     */
    public static boolean isValidPassword(String password) {
        return null != password && password.length() >= 6;
    }

    /**
     * Only one star is stripped, a leading one before a trailing one. "db.*" gives body "db.",
     * which passes, and "*.tb" gives ".tb", which passes. "*db*" gives "db*", which fails, as do
     * "a.b.c" and a blank target.
     */
    public static boolean isValidPrivilegeTargetToken(String target) {
        if (StringUtils.isBlank(target)) return false;
        if ("*".equals(target)) return true;

        String body;
        if (target.startsWith("*"))
            body = target.substring(1);
        else if (target.endsWith("*"))
            body = target.substring(0, target.length() - 1);
        else
            body = target;
        return matches(PRIVILEGE_TARGET_TOKEN, body);
    }

    /**
     * Returns whatever fromJson reports for the stored string, and the caller uses it as the
     * existence flag.
     */
    public boolean update() throws KvException {
        return jedisCallable.callJedis(new JedisCall<Boolean>() {
            @Override
            public Boolean call(Jedis jedis) {
                String json = jedis.hget(MAIN_KEY, id);
                return fromJson(json);
            }
        }).booleanValue();
    }

    public void save() throws KvException {
        // Validation comes first, so an invalid record is never written.
        validate();
        jedisCallable.callJedis(new JedisCall<Void>() {
            @Override
            public Void call(Jedis jedis) {
                jedis.hset(MAIN_KEY, id, toJson());
                return null;
            }
        });
    }

    public void delete() {
        jedisCallable.callJedis(new JedisCall<Void>() {
            @Override
            public Void call(Jedis jedis) {
                jedis.hdel(MAIN_KEY, id);
                return null;
            }
        });
    }

    protected boolean fromJson(String json) throws KvException {
        boolean b = JsonMapper.populate(json, this);
        // Validation runs only when populating reports success.
        if (b) validate();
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
