/*
 * Defines one Redis operation that runs on a supplied Jedis connection and returns a typed result.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;

import redis.clients.jedis.Jedis;

/**
 * 在给定Jedis连接上执行的一次Redis操作
 */
interface JedisCall<T> {
	public T call(Jedis jedis) throws KvException;
}
