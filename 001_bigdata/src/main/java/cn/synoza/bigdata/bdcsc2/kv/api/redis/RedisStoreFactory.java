/*
 * Creates and caches authenticated Redis-backed stores that share one Jedis connection pool. Every
 * Redis access goes through a JedisCallable that borrows a connection, runs the call, and returns
 * the connection as healthy or broken depending on how the call ended. Construction makes sure a
 * store metadata record exists, then starts a daemon thread that every five seconds re-validates
 * cached stores and evicts those whose credentials fail. initRootUser bootstraps the first account
 * only while no user fields exist, and close() stops the thread and the pool.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStoreFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisDataException;

public class RedisStoreFactory implements KvStoreFactory {

    private static final Logger LOG = LoggerFactory.getLogger(RedisStoreFactory.class);

    public static final int DEFAULT_PORT = 6379;

    /**
     * Passed to JedisPool as the timeout in milliseconds, so 60000 is one minute.
     */
    public static final int DEFAULT_TIMEOUT = 60000;

    /**
     * Seconds both before the first validation run and between runs.
     */
    private static final int TASK_DELAY = 5;

    private final JedisPool pool;

    private final JedisCallable jedisCallable;

    private final RedisStoreMeta meta;

    private final ScheduledExecutorService executor;

    /**
     * Keyed by username, ":" and password hash, so the same user with another password gets a
     * separate entry.
     */
    private final ConcurrentMap<String, KvStore> storeCache =
            new ConcurrentHashMap<String, KvStore>();

    public RedisStoreFactory(String host) {
        this(new GenericObjectPoolConfig(), host, DEFAULT_PORT, DEFAULT_TIMEOUT);
    }

    public RedisStoreFactory(String host, int port) {
        this(new GenericObjectPoolConfig(), host, port, DEFAULT_TIMEOUT);
    }

    public RedisStoreFactory(String host, int port, int timeout) {
        this(new GenericObjectPoolConfig(), host, port, timeout);
    }

    public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host) {
        this(poolConfig, host, DEFAULT_PORT, DEFAULT_TIMEOUT);
    }


    public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host,
            int port) {
        this(poolConfig, host, port, DEFAULT_TIMEOUT);
    }


    public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host,
            int port, int timeout) {
        this.pool = new JedisPool(poolConfig, host, port, timeout);
        jedisCallable = new JedisCallable() {
            @Override
            public <T> T callJedis(JedisCall<T> call) throws KvException {
                Jedis jedis = pool.getResource();
                // A normal return, a KvException or a Redis error reply leave the connection
                // usable; any other exception, such as a dropped connection, leaves ok false so
                // the pool discards the connection.
                boolean ok = false;
                try {
                    T ret = call.call(jedis);
                    ok = true;
                    return ret;
                } catch (KvException e) {
                    ok = true;
                    throw e;
                } catch (JedisDataException e) {
                    ok = true;
                    throw new KvException(e);
                } finally {
                    if (ok) {
                        pool.returnResource(jedis);
                    } else {
                        pool.returnBrokenResource(jedis);
                        LOG.debug("Jedis pool action: " + pool.getNumActive());
                    }
                }
            }
        };

        meta = new RedisStoreMeta(jedisCallable);
        // update() returns false when no metadata record exists; the first factory on an empty
        // Redis writes the creation date and version "0.0.1".
        if (!meta.update()) {
            meta.setDateCreated(new Date());
            meta.setVersion("0.0.1");
            meta.save();
        }

        // A daemon thread so the validator does not keep the JVM alive.
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "RedisStoreUpdater");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Catching here matters because scheduleWithFixedDelay cancels all later runs once
                // one run throws.
                try {
                    Iterator<KvStore> i = storeCache.values().iterator();
                    while (i.hasNext()) {
                        // ConcurrentHashMap iterators allow removal while getKvStore adds entries
                        // on other threads.
                        if (!((RedisStore) i.next()).validate()) {
                            i.remove();
                        }
                    }
                } catch (Exception e) {
                    LOG.error("error validate redis store: ", e);
                }
            }
        }, TASK_DELAY, TASK_DELAY, TimeUnit.SECONDS);
    }

    public static RedisStoreFactory create(String host, int port, int timeout,
            int maxTotal, int maxIdle) {
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        // Each borrowed connection is checked first, so stale ones are replaced before use.
        poolConfig.setTestOnBorrow(true);
        poolConfig.setMaxTotal(maxTotal);
        poolConfig.setMaxIdle(maxIdle);
        return new RedisStoreFactory(poolConfig, host, port, timeout);
    }

    /**
     * Returns true only when STORE holds no "USER:" field and no record exists for username; the
     * new user then gets the Root role's privilege on "*".
     */
    public boolean initRootUser(final String username, final String password)
            throws KvException {
        if (StringUtils.isBlank(username)) {
            throw new IllegalArgumentException("invalid username: " + username);
        }
        return jedisCallable.callJedis(new JedisCall<Boolean>() {
            @Override
            public Boolean call(Jedis jedis) throws KvException {
                ScanParams params = new ScanParams().match("USER:*");
                ScanResult<Map.Entry<String, String>> result = jedis.hscan("STORE", "0", params);
                // a page may come back empty while later pages still hold users
                while (result.getResult().isEmpty() && !"0".equals(result.getStringCursor()))
                    result = jedis.hscan("STORE", result.getStringCursor(), params);
                // Still empty after the loop means the scan finished without any user field.
                if (result.getResult().isEmpty()) {
                    RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
                    if (!userMeta.update()) {
                        userMeta.setUsername(username);
                        userMeta.setPassword(DigestUtils.sha1Hex(password));
                        userMeta.setDateCreated(new Date());
                        //add root privilge;
                        userMeta.getPrivileges().put(
                                "*", KvRole.Root.getPrivilege().getValue()
                        );
                        userMeta.save();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public KvStore getKvStore(String username, String password)
            throws KvException {
        if (StringUtils.isBlank(username)) {
            throw new IllegalArgumentException("invalid username: " + username);
        }
        // Construction throws on bad credentials, so failed logins never enter the cache; racing
        // callers may each authenticate, and putIfAbsent keeps the first store.
        String cacheKey = username + ":" + DigestUtils.sha1Hex(password);
        KvStore store = storeCache.get(cacheKey);
        KvStore old = null;
        if (null == store) {
            store = new RedisStore(username, password, jedisCallable, meta);
            old = storeCache.putIfAbsent(cacheKey, store);
        }
        return null == old ? store : old;
    }

    public void close() {
        // shutdown() stops future validation runs but does not wait for one already running.
        executor.shutdown();
        pool.close();
    }
}
