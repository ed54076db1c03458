package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

/**
 * Supplies a Jedis connection to a JedisCall and returns the call's result.
 */
interface JedisCallable {
    <T> T callJedis(JedisCall<T> call) throws KvException;
}
