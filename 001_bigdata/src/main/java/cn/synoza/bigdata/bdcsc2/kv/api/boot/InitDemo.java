/*
 * Loads settings, runs JedisClusterDemo's set and hash checks against the cluster, then builds a
 * RedisClusterStoreFactory over the configured nodes. It sets up the root user, opens a store as
 * that user, and drops each database the store lists. main must load the settings before anything
 * touches JedisClusterDemo, because that class reads kv.cluster.nodes when it is first used.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;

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
        JedisClusterDemo.test();
        // The node list comes from the same kv.cluster.nodes setting that JedisClusterDemo reads.
        clusterNodes = UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes"));
        storeFactory = new RedisClusterStoreFactory(clusterNodes);
        // Sets up the root user before getKvStore, which opens the store with that user's name and
        // password.
        storeFactory.initRootUser(ROOT_USERNAME, ROOT_PASSWORD);
        store = storeFactory.getKvStore(ROOT_USERNAME, ROOT_PASSWORD);
        // Dropping needs the Drop privilege, which the root user's store is expected to hold.
        for (KvDatabase db : store.getDatabases())
            db.drop();
    }

    /**
     * Settings: default.properties from the class path, then the file given with -c over it.
     */
    public static void main(String[] args) throws Exception {
        Config.loadArgs(args);
        Config.loadClasspathConfig("default.properties");
        // Loaded after the class-path file, so keys in the -c file replace the defaults.
        if (Config.hasArg("-c"))
            Config.loadConfig(Config.getArg("-c"));
        JedisClusterDemo.test();
        InitDemo initDemo = new InitDemo();
        initDemo.setUp();
        System.out.println("运行结束！");
    }
}
