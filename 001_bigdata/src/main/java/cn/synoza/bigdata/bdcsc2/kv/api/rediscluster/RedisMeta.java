/*
 * Base for metadata records, each stored as one field (id) of the single STORE hash with a JSON
 * value produced by JsonMapper. update reads the field with hget and populates this object. save
 * validates and then writes with hset, and delete removes the field with hdel. Every Redis call
 * goes through the JedisClusterCallable, so a failure in a callback surfaces as KvException.
 * Subclasses supply validate, which runs before each save and after each successful load.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util.JsonMapper;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.JedisCluster;

abstract class RedisMeta {
    /** the redis main key */
    public static final String MAIN_KEY = "STORE";
    
    /** name of the store meta field */
    public static final String F_STORE_META = "META";

    /** prefix of the database field */
    public static final String F_DB_PREFIX = "DB:";

    /** prefix of the table field */
    public static final String F_TABLE_PREFIX = "TB:";

    /** prefix of the user field */
    public static final String F_USER_PREFIX = "USER:";

    /**
     * A name starts with a lowercase letter followed by lowercase letters, digits or underscores,
     * e.g. "db_1".
     */
    private static final Pattern NAME_TOKEN = Pattern.compile("^[a-z][a-z_0-9]*$");
    /**
     * An optional database part, at most one dot, then an optional table part, e.g.
     * "sales.orders", "sales." or ".orders".
     */
    private static final Pattern PRIVILEGE_TARGET_TOKEN = Pattern.compile("^[a-z_0-9]*\\.?[a-z_0-9]*$");

    /**
     * id and the callable are JsonIgnore so they are left out of the stored JSON; the id is the
     * hash field name.
     */
    @JsonIgnore
    private final String id;
    @JsonIgnore
    private final JedisClusterCallable jedisCallable;

    public RedisMeta(String id, JedisClusterCallable jedisCallable) {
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

    public static boolean isValidPassword(String password) {
        return null != password && password.length() >= 6;
    }

    /**
     * Only "*" alone is accepted whole. Otherwise one star is stripped, the leading one checked
     * first. "sales.*" becomes "sales." and matches, while "*a*" becomes "a*" and fails.
     */
    public static boolean isValidPrivilegeTargetToken(String target) {
        if (StringUtils.isBlank(target)) {
            return false;
        } else if ("*".equals(target)) {
            return true;
        }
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

    /**
     * 
     * @return succeed or not
     * @throws KvException redis exceptions
     */
    public boolean update() throws KvException {
        return this.jedisCallable.callJedis(new JedisClusterCall<Boolean>() {
            @Override
            public Boolean call(JedisCluster jedisCluster) {
                String json = jedisCluster.hget(MAIN_KEY, id);
                // The boolean returned by populate becomes update's result, which reports whether
                // a record was loaded.
                return fromJson(json);
            }
        });
    }
    
    public void save() throws KvException {
        // Validation runs before the write, so an invalid record never reaches Redis.
        this.validate();
        this.jedisCallable.callJedis(new JedisClusterCall<Void>() {
            @Override
            public Void call(JedisCluster jedisCluster) {
                jedisCluster.hset(MAIN_KEY, id, toJson());
                return null;
            }

        });
    }
    
    public void delete() {
        this.jedisCallable.callJedis(new JedisClusterCall<Void>() {

            @Override
            public Void call(JedisCluster jedisCluster) {
                jedisCluster.hdel(MAIN_KEY, id);
                return null;
            }
        });
    }

    protected boolean fromJson(String json) throws KvException {
        boolean b = JsonMapper.populate(json, this);
        // A populated record that fails validate throws KvException instead of returning false.
        if (b) {
            this.validate();
        }
        return b;
    }

    public String toJson() {
        return JsonMapper.toJson(this);
    }

    @Override
    public String toString() {
        return this.toJson();
    }

}
