/*
 * Starts three local Redis nodes and builds a KV store over them with a root user. It then runs
 * one table with a single partition, BJ, and compression on through writes, reads, a count,
 * iteration, removal, a counter and truncation. Each node is read directly with Jedis to check
 * that it holds some of the table's keys. The cluster reports are called repeatedly, and a wrong
 * password must be refused. The nodes are closed by try-with-resources, so they stop even when an
 * assertion fails.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.synoza.bigdata.bdcsc2.kv.api.KeyValue;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/** The KV API on a three-node cluster. */
public class RedisClusterStoreTest {

    @Test(timeout = 60000)
    public void routesSlicesOverTheNodesAndReportsTheCluster() throws Exception {
        try (RedisNodes redis = RedisNodes.start(3)) {
            RedisClusterStoreFactory factory = new RedisClusterStoreFactory(UClusterNodes.getHostAndPorts(redis.nodes()));
            // The root user must exist before getKvStore can log in with the same password.
            factory.initRootUser("root", "rootpw1");
            KvStore store = factory.getKvStore("root", "rootpw1");
            // The database is created before getTable, since the table lives inside it.
            store.getDataBase("cluster").create(new KvDatabaseOptions());
            KvTable t = store.getDataBase("cluster").getTable("t");
            // The partition is given as "BJ", while later calls use "Bj" and "bj" and the raw keys
            // match "bj", so the assertions below rely on partition names matching without regard
            // to case.
            KvTableOptions options = new KvTableOptions(true).setPartitions(new HashSet<>(Arrays.asList("BJ")));
            options.setEnableCompress(true);
            t.create(options);
            // Sixty distinct keys give each of the three nodes some share, which the direct key
            // check below requires.
            for (int i = 0; i < 60; i++)
                t.set("BJ", "key" + i, "value" + i);

            for (int i = 0; i < 3; i++)
                try (Jedis node = new Jedis("127.0.0.1", redis.port(i))) {
                    // Keys are stored under database:table:partition, with the partition in lower
                    // case; at least one per node is required.
                    assertTrue("node " + i + " holds slices", node.keys("cluster:t:bj:*").size() > 0);
                }
            assertEquals(60, t.count());
            int seen = 0;
            // The loop update increments seen, so it counts exactly the values read, which must
            // all be 60.
            for (java.util.Iterator<KeyValue> it = t.iterator("Bj"); it.hasNext(); seen++)
                assertTrue(new String(it.next().getValue()).startsWith("value"));
            assertEquals(60, seen);
            // getAndRemove returns the value held before the removal.
            assertEquals("value7", t.getAndRemove("bj", "key7"));
            // a counter is kept as a plain number and read back as one
            assertEquals(5, t.incrAndGet("BJ", "n", 5));
            assertEquals("5", t.get("BJ", "n"));
            // Truncating the only partition leaves the whole table empty.
            t.truncate("Bj");
            assertEquals(0, t.count());

            // each call borrows node connections; more calls than a pool holds must still answer
            for (int i = 0; i < 10; i++) {
                // Each report has one entry per node, three here, and each slot range is served by
                // one of the three nodes.
                assertEquals(3, store.infoMemory().size());
                assertTrue(store.clusterInfo().contains("cluster_state:ok"));
                assertEquals(3, store.clusterSlots().size());
            }

            // another password for a user who logged in before is still refused
            try {
                // Having logged in earlier with rootpw1 does not let a different password through.
                factory.getKvStore("root", "wrongpw");
                fail("a wrong password must be refused");
            } catch (KvException expected) {
            }
        }
    }
}
