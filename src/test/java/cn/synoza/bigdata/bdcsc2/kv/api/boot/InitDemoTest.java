/*
 * Runs InitDemo against one node named in a temporary properties file. Before that, the cluster
 * store factory creates a root user and a leftover database on the node. Afterwards no database
 * may remain, and the node must hold foo=bar and field abc=123 in the hash root.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** InitDemo and JedisClusterDemo on the nodes of kv.cluster.nodes. */
public class InitDemoTest {

    @Test
    public void runsOnTheConfiguredNodesAndDropsEveryDatabase() throws Exception {
        File props = File.createTempFile("initdemo", ".properties");
        try (RedisNodes redis = RedisNodes.start(1)) {
            // The file carries the same node list that the factory below is built from.
            FileUtils.write(props, "kv.cluster.nodes=" + redis.nodes() + "\n", StandardCharsets.UTF_8);
            RedisClusterStoreFactory factory = new RedisClusterStoreFactory(UClusterNodes.getHostAndPorts(redis.nodes()));
            factory.initRootUser("admin", "admin");
            KvStore store = factory.getKvStore("admin", "admin");
            store.getDataBase("leftover").create(new KvDatabaseOptions());

            InitDemo.main(new String[] {"-c", props.getPath()});

            // The store opened before main is asked again, so leftover must have been dropped by
            // main.
            assertTrue(store.getDatabases().isEmpty());
            try (Jedis jedis = new Jedis("127.0.0.1", redis.port(0))) {
                assertEquals("bar", jedis.get("foo"));
                assertEquals("123", jedis.hget("root", "abc"));
            }
        } finally {
            // The properties file is removed even when the node fails to start.
            props.delete();
        }
    }
}
