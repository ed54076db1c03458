/*
 * Opens one JedisCluster over the nodes in kv.cluster.nodes when the class is first used. test
 * writes the string key foo and the hash field abc of the key root, reads each back and prints the
 * value. Both checks share the static connection.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

/**
 * 连接redis集群脚本
 *
 */
public class JedisClusterDemo {

    static final Set<HostAndPort> jedisClusterNodes = new HashSet<>();
    static final JedisCluster jc;

    static {

        // the nodes come from the setting kv.cluster.nodes, which must be loaded before this class is used
        jedisClusterNodes.addAll(UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));
        // Built once per class load, so every instance and call shares this connection.
        jc = new JedisCluster(jedisClusterNodes);
    }

    public static void test(){
        JedisClusterDemo jdc = new JedisClusterDemo();
        jdc.setTest();
        // Runs after setTest on the same connection and overwrites the hash field abc of root on
        // every call.
        jdc.hsetTest();
    }

    public void setTest() {
        jc.set("foo", "bar");
        String value = jc.get("foo");
        System.out.println("get success value>>>" + value);
    }

    public void hsetTest(){
        jc.hset("root", "abc", "123");
        String value = jc.hget("root", "abc");
        System.out.println("hhget success value >>>" + value);
    }
}
