package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStoreFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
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

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * implements of {@link KvStoreFactory}.
 * <p>
 * 
 * <pre>
 *    all meta data is kept as fields of the redis hash named 'STORE'
 * </pre>
 *
 */
public class RedisClusterStoreFactory implements KvStoreFactory {
  private static final Logger LOG = LoggerFactory.getLogger(RedisClusterStoreFactory.class);

  /** default redis port */
  public static final int DEFAULT_PORT = 6379;

  /** default redis timeout ms */
  public static final int DEFAULT_TIMEOUT = 60000;

  /** seconds between runs of the store validation task */
  private static final int TASK_DELAY = 5;

  /**
   * runs the periodic task that validates the cached stores
   * and evicts those no longer valid
   */
  private final ScheduledExecutorService executor;

  private final ConcurrentMap<String, KvStore> storeCache = new ConcurrentHashMap<String, KvStore>();
  private final JedisClusterCallable jedisCallable;
  private final RedisStoreMeta meta;

  /**
   * @param clusterNodes {@link HostAndPort} to reach the redis
   */
  public RedisClusterStoreFactory(Set<HostAndPort> clusterNodes) {
    this(new GenericObjectPoolConfig(), clusterNodes, DEFAULT_TIMEOUT);
  }

  /**
   * @param poolConfig the {@link GenericObjectPoolConfig}
   * @param clusterNodes {@link HostAndPort} to reach the redis
   */
  public RedisClusterStoreFactory(GenericObjectPoolConfig poolConfig,
      Set<HostAndPort> clusterNodes) {
    this(poolConfig, clusterNodes, DEFAULT_TIMEOUT);
  }

  /**
   * @param poolConfig the {@link GenericObjectPoolConfig}
   * @param connectionTimeout connection timeout ms
   * @param clusterNodes {@link HostAndPort} to reach the redis
   */
  public RedisClusterStoreFactory(GenericObjectPoolConfig poolConfig,
      Set<HostAndPort> clusterNodes, int connectionTimeout) {
    final JedisCluster jedisCluster =
        new JedisCluster(clusterNodes, connectionTimeout, poolConfig);
    this.jedisCallable = new JedisClusterCallable() {

      @Override
      public <T> T callJedis(JedisClusterCall<T> call) throws KvException {
        try {
          return call.call(jedisCluster);
        } catch (Exception e) {
          throw new KvException(e);
        }
      }
    };
    meta = new RedisStoreMeta(jedisCallable);
    if (!meta.update()) {
      meta.setDateCreated(new Date());
      meta.setVersion("0.0.2");
      meta.save();
    }

    this.executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "RedisStoreUpdater");
        thread.setDaemon(true);
        return thread;
      }
    });
    this.executor.scheduleWithFixedDelay(new Runnable() {

      @Override
      public void run() {
        try {
          Iterator<KvStore> i = storeCache.values().iterator();
          while (i.hasNext()) {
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

  /**
   * @param timeout the redis timeout ms
   * @param maxTotal maximum number of the connection in pool
   * @param maxIdle maximum number of the idle connection in pool
   * @param clusterNodes {@link HostAndPort} to reach the redis
   * @return a new instance
   */
  public static RedisClusterStoreFactory create(Set<HostAndPort> clusterNodes, int timeout, 
      int maxTotal, int maxIdle) {
    GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
    poolConfig.setTestOnBorrow(true);
    poolConfig.setMaxTotal(maxTotal);
    poolConfig.setMaxIdle(maxIdle);
    return new RedisClusterStoreFactory(poolConfig, clusterNodes, timeout);
  }

  /**
   * <p>
   * init the root user if has not
   * </p>
   * 
   * @param username root username
   * @param password root password
   * @return succeed or not
   * @throws KvException error admin user exits
   */
  public boolean initRootUser(final String username, final String password) throws KvException {
    if (StringUtils.isBlank(username)) {
      throw new IllegalArgumentException("invalid username: " + username);
    }

    return jedisCallable.callJedis(new JedisClusterCall<Boolean>() {
      @Override
      public Boolean call(JedisCluster jedisCluster) throws KvException {
        ScanParams params = new ScanParams().match("USER:*");
        ScanResult<Map.Entry<String, String>> result = jedisCluster.hscan(RedisMeta.MAIN_KEY, "0", params);
        // a page may come back empty while later pages still hold users
        while (result.getResult().isEmpty() && !"0".equals(result.getStringCursor()))
          result = jedisCluster.hscan(RedisMeta.MAIN_KEY, result.getStringCursor(), params);
        if (result.getResult().isEmpty()) {
          // no any user, so safe to set the first one as admin
          RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
          if (!userMeta.update()) { // not yet set root
            userMeta.setUsername(username);
            userMeta.setPassword(DigestUtils.sha1Hex(password));
            userMeta.setDateCreated(new Date());
            userMeta.getPrivileges().put("*", 
                KvRole.Root.getPrivilege().getValue());
            userMeta.save();
            return true;
          }
        }
        return false;
      }
    });
  }

  @Override
  public KvStore getKvStore(String username, String password) throws KvException {
    if (StringUtils.isBlank(username)) {
      throw new IllegalArgumentException("invalid username: " + username);
    }
    String cacheKey = username + ":" + DigestUtils.sha1Hex(password);
    KvStore store = storeCache.get(cacheKey);
    KvStore old = null;
    if (null == store) {
      store = new RedisStore(username, password, jedisCallable, meta);
      old = storeCache.putIfAbsent(cacheKey, store);
    }

    return null == old ? store : old;
  }
}
