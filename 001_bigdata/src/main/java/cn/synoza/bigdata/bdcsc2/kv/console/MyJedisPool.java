/*
 * Holds a Jedis pool, a descriptive string and an exception slot, all public fields.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import redis.clients.jedis.JedisPool;

class MyJedisPool{
	public JedisPool pool;
	public Exception exception;
	public String info;
	public MyJedisPool(String info){
		this.info = info;
	}
	public MyJedisPool(JedisPool pool,String info){
		this.pool = pool;
		this.info = info;
	}
}
