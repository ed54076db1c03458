/*
 * Callback that runs one operation on a JedisCluster and returns its typed result.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

import redis.clients.jedis.JedisCluster;

interface JedisClusterCall<T> {
    T call(JedisCluster jedisCluster) throws KvException;
}
