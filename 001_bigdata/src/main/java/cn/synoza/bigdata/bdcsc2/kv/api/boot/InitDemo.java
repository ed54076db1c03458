package cn.synoza.bigdata.bdcsc2.kv.api.boot;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;

/**
 * 启动初始化
 *
 */
public class InitDemo {
    protected static Set<HostAndPort> clusterNodes;
    protected static RedisClusterStoreFactory storeFactory;
    protected static final String ROOT_USERNAME = "admin";
    protected static final String ROOT_PASSWORD = "admin";

    protected KvStore store;

    /**
     * Connects to the cluster, initializes the root user and drops all
     * existing databases.
     */
    private void setUp() throws Exception {
        // Runs the raw Jedis smoke test first, so a cluster that cannot be reached fails here
        // before any store setup.
        JedisClusterDemo.test();
        clusterNodes = new HashSet<HostAndPort>();
        clusterNodes.add(new HostAndPort("10.34.0.17", 6381));
        clusterNodes.add(new HostAndPort("10.34.0.18", 6381));
        storeFactory = new RedisClusterStoreFactory(clusterNodes);
        // The root user must exist before getKvStore can log in with the same credentials.
        storeFactory.initRootUser(ROOT_USERNAME, ROOT_PASSWORD);
        store = storeFactory.getKvStore(ROOT_USERNAME, ROOT_PASSWORD);
        // Drops every database the root store lists, tables included, so the cluster is left with
        // no databases.
        for (KvDatabase db : store.getDatabases())
            db.drop();
    }

    public static void main(String[] args) throws Exception {
        JedisClusterDemo.test();
        InitDemo initDemo = new InitDemo();
        initDemo.setUp();
        System.out.println("运行结束！");
    }
}
