/*
 * Runs a JedisCall on a Jedis connection and passes back its result or its KvException.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;

interface JedisCallable {
	public <T> T callJedis(JedisCall<T> call) throws KvException;
}
