/*
 * Authenticates one user against user records kept in Redis and exposes that user's view of
 * databases, users and privileges. The constructor hashes the password with SHA-1 and compares it
 * with the stored hash, and every other public operation except getVersion and the three info
 * methods needs that check to have succeeded. Database and user listings page through the fields
 * of the STORE hash with HSCAN, and database handles are cached in a concurrent map that
 * validate() prunes. Grant and revoke read a user's privilege map, merge or subtract bit values
 * per lower-cased target, and save the record back.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisStore implements KvStore {

    private final JedisCallable jedisCallable;

    /**
     * Database handles by name, filled by getDataBase and getDatabases and pruned by validate();
     * getDatabases overwrites entries with freshly built instances.
     */
    private final ConcurrentMap<String, KvDatabase> dbs = new ConcurrentHashMap<String, KvDatabase>();

    /**
     * Set by authenticate(); null after a failed re-authentication, which makes later guarded
     * operations throw.
     */
    private KvUser user;

    private final String username;
    /**
     * Holds the SHA-1 hex digest of the given password, not the plain text, so authenticate() can
     * be re-run later from validate().
     */
    private final String password;

    private final RedisStoreMeta meta;

    private static Logger LOGGER = LoggerFactory
            .getLogger(RedisStore.class);

    public RedisStore(String username, String password,
            JedisCallable jedisCallable, RedisStoreMeta meta) throws KvException {
        this.jedisCallable = jedisCallable;

        this.meta = meta;

        this.username = username;
        this.password = DigestUtils.sha1Hex(password);

        // Throws KvException when the user record is missing or the hash differs, so no instance
        // is returned for bad credentials.
        authenticate();
    }

    KvUser getCurrentUser() {
        return user;
    }

    private void assertAutentication() {
        if (null == user) {
            throw new KvException("invalid authentication.");
        }
    }

    /**
     * Passes only when the user's privilege for this target contains p; a null privilege or one
     * lacking p throws.
     */
    private void assertPrivilege(String target, KvPrivilege p)
            throws KvException {
        assertAutentication();
        KvPrivilege privilege = user.getPrivilege(target);
        if (null != privilege) {
            if (privilege.contains(p)) {
                return;
            }
        }
        throw new KvException("permission denied for privilege: " + p);
    }

    JedisCallable getJedisCallable() {
        return jedisCallable;
    }

    private void authenticate() throws KvException {
        RedisUserMeta userMeta = RedisUserMeta.initByKey(username,
                jedisCallable);
        // equalsIgnoreCase lets a stored hash in upper-case hex match the lower-case output of
        // sha1Hex.
        if (userMeta.update()
                && this.password.equalsIgnoreCase(userMeta.getPassword())) {
            user = userMeta.toKvUser();
            return;
        }
        // Clearing user before throwing means a store that fails re-validation refuses all later
        // guarded calls.
        user = null;
        throw new KvException("invalid username or password.");
    }

    @Override
    public Iterator<KvDatabase> iterator() {
        return this.getDatabases().iterator();
    }

    @Override
    public KvDatabase getDataBase(String name) throws KvException {
        assertAutentication();

        KvDatabase db = dbs.get(name);
        if (null != db) {
            return db;
        }
        db = new RedisDatabase(name, this);
        // Callers racing on the same name end up sharing one instance; the loser's freshly built
        // database is discarded.
        KvDatabase old = dbs.putIfAbsent(name, db);
        return old != null ? old : db;
    }

    @Override
    public synchronized Collection<KvDatabase> getDatabases() throws KvException {
        assertAutentication();

        List<KvDatabase> databases = jedisCallable
                .callJedis(new JedisCall<List<KvDatabase>>() {

                    @Override
                    public List<KvDatabase> call(Jedis jedis) {
                        List<KvDatabase> ret = new ArrayList<KvDatabase>();
                        // Database entries are fields of the STORE hash whose names start with
                        // "DB:"; count(1000) is only a page-size hint to the server.
                        ScanParams params = new ScanParams().match("DB:*")
                                .count(1000);
                        ScanResult<Map.Entry<String, String>> result = null;
                        String cursor = "0";
                        // HSCAN starts at cursor "0" and the iteration ends when the server
                        // returns "0" again; pages in between may be empty, so the loop tests the
                        // cursor rather than the page.
                        do {
                            result = jedis.hscan("STORE", cursor, params);
                            cursor = result.getStringCursor();
                            for (Map.Entry<String, String> entry : result
                                    .getResult()) {
                                KvDatabase db = new RedisDatabase(
                                        entry.getKey(), entry.getValue(),
                                        RedisStore.this);
                                // Replaces any cached handle with the one built from the current
                                // field value.
                                dbs.put(db.getName(), db);
                                ret.add(db);
                            }
                        } while (!cursor.equals("0"));
                        return ret;
                    }
                });
        return Collections.unmodifiableCollection(databases);
    }

    /**
     * Re-checks the stored credentials and drops cached databases whose own validate() fails;
     * returns false when authentication no longer holds, which makes the factory's background task
     * evict this store.
     */
    public boolean validate() {
        try {
            this.authenticate();
        } catch (KvException e) {
            LOGGER.error("权限校验失败", e);
            return false;
        }
        Iterator<KvDatabase> i = dbs.values().iterator();
        while (i.hasNext()) {
            if (!((RedisDatabase) i.next()).validate()) {
                i.remove();
            }
        }
        return true;
    }

    @Override
    public String getVersion() {
        return meta.getVersion();
    }

    @Override
    public Collection<KvUser> getUsers() throws KvException {
        assertAutentication();

        List<KvUser> users = jedisCallable
                .callJedis(new JedisCall<List<KvUser>>() {

                    @Override
                    public List<KvUser> call(Jedis jedis) {
                        List<KvUser> ret = new ArrayList<KvUser>();
                        ScanParams params = new ScanParams().match("USER:*")
                                .count(1000);
                        ScanResult<Map.Entry<String, String>> result = null;
                        String cursor = "0";
                        do {
                            result = jedis.hscan("STORE", cursor, params);
                            cursor = result.getStringCursor();
                            for (Map.Entry<String, String> entry : result
                                    .getResult()) {
                                // Builds the user from the scanned field name and value, with no
                                // further lookup per user.
                                RedisUserMeta userMeta = RedisUserMeta
                                        .initByMeta(entry.getKey(),
                                                entry.getValue(), jedisCallable);
                                ret.add(userMeta.toKvUser());
                            }
                        } while (!cursor.equals("0"));
                        return ret;
                    }
                });
        return Collections.unmodifiableCollection(users);
    }

    @Override
    public KvUser getUser(String username) throws KvException {
        assertAutentication();

        RedisUserMeta userMeta = RedisUserMeta.initByKey(username,
                jedisCallable);
        // Returns null when no record exists for the name.
        return userMeta.update() ? userMeta.toKvUser() : null;
    }

    @Override
    public void grant(String username, String password, String target,
            KvRole role) throws KvException {
        grant(username, password, target, role.getPrivilege());
    }

    /**
     * Merges privilege into the user's bits for the lower-cased target, creating the user when no
     * record exists; the caller must hold Grant on that target. Example: a stored entry holding
     * Grant, given Revoke, is saved as the union of both.
     */
    @Override
    public void grant(String username, String password, String target,
            KvPrivilege privilege) throws KvException {
        if (!RedisMeta.isValidNameToken(username)) {
            throw new IllegalArgumentException("invalid username: " + username);
        }
        if (StringUtils.isBlank(target)) {
            throw new IllegalArgumentException("invalid target:" + target);
        }
        // Lower-casing before validation and lookup makes "DB1" and "db1" one target, matching how
        // revoke looks entries up.
        String sTarget = target.toLowerCase();
        if (!RedisMeta.isValidPrivilegeTargetToken(sTarget)) {
            throw new IllegalArgumentException("invalid target:" + target);
        }

        assertPrivilege(sTarget, KvPrivilege.Grant);

        RedisUserMeta userMeta = RedisUserMeta.initByKey(username,
                jedisCallable);
        // update() returns false when no record exists, which marks a new user.
        boolean isNewUser = !userMeta.update();
        if (isNewUser) {// not exists, create one.
            // The password rule applies only to new users; for an existing user a blank password
            // leaves the stored hash unchanged.
            if (!RedisMeta.isValidPassword(password)) {
                throw new IllegalArgumentException("invalid password.");
            }
            userMeta.setDateCreated(new Date());
        }
        // An existing user's password is changed only by that user or by a holder of Grant on all
        // targets.
        if (StringUtils.isNoneBlank(password) && (isNewUser || username.equals(this.username)
                || user.getPrivilege("*").contains(KvPrivilege.Grant))) {
            userMeta.setPassword(DigestUtils.sha1Hex(password));
        }

        // Privileges are stored per target as Long bit values and rebuilt into KvPrivilege for set
        // operations.
        Long pValue = userMeta.getPrivileges().get(sTarget);
        KvPrivilege p;
        if (null != pValue) {
            p = new KvPrivilege(pValue);
            p = KvPrivilege.union(p, privilege);
        } else {
            p = privilege;
        }
        userMeta.getPrivileges().put(sTarget, p.getValue());
        // Writes the whole record back, including any new password and creation date.
        userMeta.save();
    }

    @Override
    public void revoke(String username, String target, KvRole role)
            throws KvException {
        revoke(username, target, role.getPrivilege());
    }

    /**
     * Removes bits from the user's entry for the lower-cased target; an unknown user throws, while
     * a target with no entry is left alone and nothing is saved.
     */
    @Override
    public void revoke(String username, String target, KvPrivilege privilege)
            throws KvException {
        if (StringUtils.isBlank(username)) {
            throw new IllegalArgumentException("invalid username: " + username);
        }
        if (StringUtils.isBlank(target)) {
            throw new IllegalArgumentException("invalid target:" + target);
        }
        String sTarget = target.toLowerCase();

        assertPrivilege(sTarget, KvPrivilege.Revoke);

        RedisUserMeta userMeta = RedisUserMeta.initByKey(username,
                jedisCallable);
        if (!userMeta.update()) {
            throw new KvException("user " + username + " not found.");
        }

        Long pValue = userMeta.getPrivileges().get(sTarget);
        if (null != pValue) {
            KvPrivilege p = new KvPrivilege(pValue);
            p = p.substract(privilege);
            // Dropping empty entries keeps targets with no remaining bits out of the stored map.
            if (p.isEmpty()) {
                userMeta.getPrivileges().remove(sTarget);
            } else {
                userMeta.getPrivileges().put(sTarget, p.getValue());
            }
            userMeta.save();
        }
    }

    @Override
    public Map<String, String> infoMemory() throws KvException {
        return null;
    }

    @Override
    public String clusterInfo() throws KvException {
        return null;
    }

    @Override
    public List<Object> clusterSlots() throws KvException {
        return null;
    }
}
