package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

import redis.clients.jedis.Jedis;

/**
 * Represents a redis action, run on a Jedis connection supplied by a
 * JedisCallable.
 *
 */
interface JedisCall<T> {
    /**
     * Runs on the connection the JedisCallable passes in; its result goes back to the caller of
     * callJedis.
     */
    T call(Jedis jedis) throws KvException;
}
