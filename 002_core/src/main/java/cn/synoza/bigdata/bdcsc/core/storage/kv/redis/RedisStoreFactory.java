/*
 * Provides Redis-backed key-value stores through one shared JedisPool. Every Redis command from
 * the stores built here runs through a single callback wrapper that borrows a connection, runs the
 * call and returns the connection to the pool. The constructor loads or first writes the store
 * metadata. It then starts a daemon thread that re-validates cached stores every few seconds and
 * evicts those that fail. getKvStore caches one store per username and password digest, and close
 * stops the validator and closes the pool.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvRole;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStoreFactory;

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
import org.apache.commons.lang.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisDataException;

/**
 * Redis KV存储工厂
 */
public class RedisStoreFactory implements KvStoreFactory {
	private static final Logger LOG = LoggerFactory.getLogger(RedisStoreFactory.class);
	public static final int DEFAULT_PORT = 6379;
	/**
	 * In milliseconds; passed to the JedisPool constructor together with host and port.
	 */
	public static final int DEFAULT_TIMEOUT = 60000;

	/**
	 * In seconds, used both as the initial delay and as the gap between the end of one validation
	 * pass and the start of the next.
	 */
	private static final int TASK_DELAY = 5;

	private final JedisPool pool;
	private final JedisCallable jedisCallable;
	/**
	 * 存储原信息
	 */
	private final RedisStoreMeta meta;
	/**
	 * 用于后台更新缓存的{@link RedisStore 对象}
	 */
	private final ScheduledExecutorService executor;
	/**
	 * 已经创建的所有{@link RedisStore 对象}
	 */
	private final ConcurrentMap<String, KvStore> storeCache = new ConcurrentHashMap<String, KvStore>();

	/**
	 * 创建RedisStoreFactory，默认端口6379，超时60秒
	 * @param host 地址
	 */
	public RedisStoreFactory(String host) {
		this(new GenericObjectPoolConfig(), host, DEFAULT_PORT, DEFAULT_TIMEOUT);
	}

	/**
	 * 创建RedisStoreFactory，默认超时60秒
	 * @param host 地址
	 * @param port 端口
	 */
	public RedisStoreFactory(String host, int port) {
		this(new GenericObjectPoolConfig(), host, port, DEFAULT_TIMEOUT);
	}

	/**
	 * 创建RedisStoreFactory
	 * @param host 地址
	 * @param port 端口
	 * @param timeout 超时时间(毫秒)
	 */
	public RedisStoreFactory(String host, int port, int timeout) {
		this(new GenericObjectPoolConfig(), host, port, timeout);
	}

	/**
	 * 创建RedisStoreFactory，默认端口6379，超时60秒
	 * @param poolConfig Jedis连接池设置
	 * @param host 地址
	 */
	public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host) {
		this(poolConfig, host, DEFAULT_PORT, DEFAULT_TIMEOUT);
	}

	/**
	 * 创建RedisStoreFactory，默认超时60秒
	 * @param poolConfig Jedis连接池设置
	 * @param host 地址
	 * @param port 端口
	 */
	public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host, int port) {
		this(poolConfig, host, port, DEFAULT_TIMEOUT);
	}

	/**
	 * 创建RedisStoreFactory
	 * @param poolConfig Jedis连接池设置
	 * @param host 地址
	 * @param port 端口
	 * @param timeout 超时时间(毫秒)
	 */
	public RedisStoreFactory(GenericObjectPoolConfig poolConfig, String host, int port, int timeout) {
		pool = new JedisPool(poolConfig, host, port, timeout);

		// Every Redis access by the stores and tables goes through this wrapper, so connection
		// borrowing and returning is handled in one place and callers only supply the command
		// logic.
		jedisCallable = new JedisCallable() {
			@Override
			public <T> T callJedis(JedisCall<T> call) throws KvException {
				Jedis jedis = pool.getResource();
				boolean ok = false;

				try {
					T ret = call.call(jedis);
					ok = true;

					return ret;
				} catch (KvException e) {
					// A KvException or a Redis error reply (JedisDataException) means the server
					// answered, so the connection is still usable and goes back to the pool; the
					// latter is rethrown as a KvException carrying the server message.
					ok = true;
					throw e;
				} catch (JedisDataException e) {
					ok = true;
					throw new KvException(e.getMessage());
				} finally {
					if (ok) {
						pool.returnResource(jedis);
					} else {
						// Any other exception, such as a connection failure, leaves ok false and
						// the connection is discarded as broken instead of being reused.
						pool.returnBrokenResource(jedis);
					}
				}
			}
		};

		// 检查存储有效性，初始化元数据
		meta = new RedisStoreMeta(jedisCallable);

		// update() returning false means no metadata exists yet in Redis, so this is a fresh store
		// and its creation date and version are written once.
		if (!meta.update()) {
			meta.setDateCreated(new Date());
			meta.setVersion("0.0.1");
			meta.save();
		}

		// Daemon thread so the periodic validator never keeps the JVM alive on its own; close()
		// still stops it explicitly.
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
				// The catch keeps one failed pass from ending the schedule, since
				// scheduleWithFixedDelay stops future runs once a task throws.
				try {
					Iterator<KvStore> i = storeCache.values().iterator();

					while (i.hasNext()) {
						// Each cached store is expected to be a RedisStore; one whose validate()
						// returns false is dropped, so the next getKvStore call for it builds a
						// fresh instance.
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
	 * Convenience builder that only sets the pool's total and idle connection limits and keeps the
	 * other pool settings at their defaults.
	 */
	public static RedisStoreFactory create(String host, int port, int timeout, int maxTotal, int maxIdle) {
		GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
		poolConfig.setMaxTotal(maxTotal);
		poolConfig.setMaxIdle(maxIdle);

		return new RedisStoreFactory(poolConfig, host, port, timeout);
	}

	public boolean initRootUser(final String username, final String password) throws KvException {
		if (StringUtils.isBlank(username)) throw new IllegalArgumentException("invalid username: " + username);

		return jedisCallable.callJedis(new JedisCall<Boolean>() {
			@Override
			public Boolean call(Jedis jedis) throws KvException {
				// Looks for any field named USER:* in the STORE hash, which tells whether any user
				// has been registered yet.
				ScanParams params = new ScanParams().match("USER:*");
				ScanResult<Map.Entry<String, String>> rs = jedis.hscan("STORE", ScanParams.SCAN_POINTER_START, params);
				// a page may come back empty while later pages still hold users
				while (rs.getResult().isEmpty() && !ScanParams.SCAN_POINTER_START.equals(rs.getStringCursor()))
					rs = jedis.hscan("STORE", rs.getStringCursor(), params);

				// A root user is created only when the scan found no users at all; otherwise the
				// method returns false and leaves data unchanged.
				if (rs.getResult().isEmpty()) {
					RedisUserMeta meta = RedisUserMeta.initByKey(username, jedisCallable);

					// Also refuses when metadata for this exact username is already present.
					if (!meta.update()) {
						meta.setUsername(username);
						meta.setPassword(DigestUtils.sha1Hex(password));
						meta.setDateCreated(new Date());
						// Grants the root privilege on the wildcard name "*", and the password is
						// kept only as its SHA-1 hex digest.
						meta.getPrivileges().put("*", KvRole.Root.getPrivilege().getValue());
						meta.save();

						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public KvStore getKvStore(String username, String password) throws KvException {
		if (StringUtils.isBlank(username)) throw new IllegalArgumentException("invalid username: " + username);

		// The key combines username with the password digest, so the same user with a different
		// password gets a separate store rather than reusing an authenticated one.
		String cacheKey = username + ":" + DigestUtils.sha1Hex(password);
		KvStore store = storeCache.get(cacheKey);
		KvStore old = null;

		if (store == null) {
			store = new RedisStore(username, password, jedisCallable, meta);
			// putIfAbsent settles a race between two threads missing the cache at once: if another
			// thread inserted first, its store is returned and the one built here is discarded.
			old = storeCache.putIfAbsent(cacheKey, store);
		}

		return old == null ? store : old;
	}

	/**
	 * 释放所有资源
	 */
	public void close() {
		// The validator is interrupted first so it cannot borrow from the pool after the pool is
		// closed.
		executor.shutdownNow();
		pool.close();
	}
}
