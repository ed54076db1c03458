package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvException;

interface JedisClusterCallable {
    /**
     * callback ，use the jedis client
     * 
     * @param <T> the return type
     * @param call the callback
     * @throws KvException error if it was
     * @return value return by callback
     */
    <T> T callJedis(JedisClusterCall<T> call) throws KvException;
}
