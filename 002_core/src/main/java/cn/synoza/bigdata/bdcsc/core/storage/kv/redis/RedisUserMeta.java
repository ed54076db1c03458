/*
 * Holds the metadata of one user, stored under the id "USER:<username>": the password, creation
 * date and a map from privilege target to a long privilege value. As with table metadata, it is
 * built from a key or from stored JSON through the inherited fromJson. validate checks the
 * username and every privilege target. toKvUser turns the record into the KvUser the store hands
 * out.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvPrivilege;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvUser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class RedisUserMeta extends RedisMeta {

    /**
     * 用户名
     */
    private String username;

    private String password;

    /**
     * 创建时间
     */
    private Date dateCreated;

    /**
     * 权限
     * key: 对象
     * value: long类型权限值
     */
    private Map<String, Long> privileges = new HashMap<String, Long>();

    private RedisUserMeta(String username, JedisCallable jedisCallable) {
        super(username, jedisCallable);
    }

    /**
     * 根据用户名构造meta对象
     *
     * @param username
     */
    public static RedisUserMeta initByKey(String username, JedisCallable jedisCallable) throws KvException {
        // For username "alice" the id is "USER:alice"; the password, date and privileges stay
        // unset until their setters run.
        RedisUserMeta meta = new RedisUserMeta("USER:" + username, jedisCallable);
        meta.username = username;

        return meta;
    }

    /**
     * 根据json meta反序列化出对象
     */
    public static RedisUserMeta initByMeta(String id, String json, JedisCallable jedisCallable) throws KvException {
        // The given id is used as-is for the object, and the check below compares it with the id
        // rebuilt from the parsed username.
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
        if (!isValidNameToken(this.username)) {
            throw new KvException("invalid username: " + this.username);
        }

        // Only the keys are checked; any long value is accepted, and an empty map passes.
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

    public Map<String, Long> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(Map<String, Long> privileges) {
        this.privileges = privileges;
    }

    /**
     * Each stored long is wrapped in a new KvPrivilege under the same target key. Only the
     * username and privileges are carried over, not the password or creation date.
     */
    public KvUser toKvUser() {
        Map<String, KvPrivilege> ps = new HashMap<String, KvPrivilege>();
        for (Map.Entry<String, Long> entry : this.privileges.entrySet()) {
            ps.put(entry.getKey(), new KvPrivilege(entry.getValue()));
        }

        return new KvUser(this.username, ps);
    }

}
