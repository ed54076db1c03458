/*
 * Loads the console configuration and reads a node list file. It opens one JedisPool per listed
 * node, keeping node details and pools in two maps keyed host-port. A failed connection is stored
 * as a pool-less entry carrying its exception, which callers such as ClusterChecker test for.
 * exeClusterCommand runs count, list and detail commands over these pools.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class ClusterTool {

    /**
     * Both maps use keys such as h1-6379 for the line h1:6379. A later line for the same host and
     * port replaces the earlier entries.
     */
    private Map<String, KvNodeInfo> infoMap = new HashMap<>();
    public Map<String, MyJedisPool> connMap = new HashMap<>();

    public KvStore kvStore;

    public ClusterTool(String[] args) throws Exception {

        // Arguments load first so that -c, -is and later lookups see them. The classpath
        // properties load before any -c file.
        Config.loadArgs(args);
        Config.loadClasspathConfig("kvconsole.cluster.properties");
        if (Config.hasArg("-c"))
           Config.loadConfig(Config.getArg("-c"));

        Config.dump();

        String nodeListFile = Config.getString("kv.node.list.file");

        if (Config.hasArg("-is"))
            initStore();

        loadKvNode(nodeListFile);

        dump();
    }

    /**
     * Runs only when -is is given, so kvStore stays null otherwise.
     */
    public void initStore() {
        String host = Config.getString("kv.host");
        int port = Config.getInt("kv.port");
        System.out.println("Connect to: " + host + ":" + port);
        kvStore = RedisStoreFactory.create(host, port,
                Config.getInt("kv.pool.timeout"),
                Config.getInt("kv.pool.maxtotal"),
                Config.getInt("kv.pool.maxidle")).getKvStore(
                Config.getString("kv.usr"),
                Config.getString("kv.pwd"));
    }

    public void loadKvNode(String nodeListFile) throws Exception {
        File f = new File(nodeListFile);
        List<String> nodes = new ArrayList<>();
        // All lines are read before any connection is tried.
        BufferedReader reader = new BufferedReader(new FileReader(f));
        String line = null;
        while (null != (line = reader.readLine())) {
            nodes.add(line);
        }
        reader.close();

        for (String info : nodes) {
            info = info.trim();
            if(info.startsWith("#") || "".equals(info)){
                continue;
            }
            // Accepted forms are host:port and host:port:group. A missing port throws
            // ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException,
            // either of which stops the remaining nodes.
            String[] sec = info.split(":");
            String host = sec[0];
            int p = Integer.valueOf(sec[1]);
            String k = host + "-" + p;
            // A line without a group is marked CONNECTED once its node answers a PING.
            if(2 == sec.length){
                KvNodeInfo kni = new KvNodeInfo(host, p);
                infoMap.put(k, kni);
            }else if(3 == sec.length){
                infoMap.put(k, new KvNodeInfo(host, p, sec[2]));
            }else{
                throw new RuntimeException("Wrong format: " + info);
            }
            System.out.print(".");
            JedisPool pool = null;
            Jedis jd = null;
            try {
                GenericObjectPoolConfig gc = new GenericObjectPoolConfig();
                // Each node gets its own pool, with default pool settings and the configured
                // timeout.
                pool = new JedisPool(gc, host, p, Config.getInt("kv.pool.timeout"));
                jd = pool.getResource();
                // A PING confirms the node answers, whatever slots it owns, before its pool is kept.
                jd.ping();
                if(2 == sec.length)
                    infoMap.get(k).connStatus = ConnStatus.CONNECTED;
                connMap.put(k, new MyJedisPool(pool, info));
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
                // On failure the connection and pool are closed. The stored entry has a null pool
                // and the exception.
                if (null != jd) {
                    jd.close();
                    jd = null;
                }
                if (null != pool)
                    pool.close();
                MyJedisPool mjp = new MyJedisPool(info);
                mjp.exception = e;
                connMap.put(k, mjp);
            }finally {
                // Only the success path reaches here with jd still set, and it returns the PING
                // connection to the kept pool.
                if(null != jd && null != pool)
                    pool.returnResource(jd);
            }
        }
    }

    /**
     * Returns a sorted copy, so the order is stable and callers cannot change infoMap through it.
     */
    public Set<String> getNodes() {
        Set<String> set = infoMap.keySet();
        return new TreeSet<String>(set);
    }

    public MyJedisPool getPool(String name) {
        return connMap.get(name);
    }

    public KvNodeInfo getInfo(String name) {
        return infoMap.get(name);
    }

    public Set<String> getKeys() {
        return new TreeSet<>(infoMap.keySet());
    }

    private void log(String s) {
        System.out.println(s);
    }

    public void dump() {
        Set<String> names = new TreeSet<>(infoMap.keySet());
        for (String name : names) {
            KvNodeInfo kni = infoMap.get(name);
            log("  Node: " + kni.group + " - " + kni.host + ":" + kni.port);
        }
    }

    /**
     * Returns false only when there is no command word. Unknown commands and list with an
     * unrecognised target return true with no output.
     */
    public boolean exeClusterCommand(StringTokenizer tokenizer,
                                     PrintWriter writer) {
        if (!tokenizer.hasMoreTokens()) {
            return false;
        }
        Set<String> keys = getNodes();
        switch (tokenizer.nextToken()) {
            case "count":
                String c = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
                // count table returns at once without output.
                if ("table".equalsIgnoreCase(c)) {
                    return true;
                }
                String pattern = null != c ? c : "*";
                writer.format("%s \n", "COUNT NODES:" + pattern);
                int cnt = 0;
                for (String key : keys) {
                    System.out.println("Count " + key + "|" + (cnt++));
                    // Every node key has a connMap entry, so a failed node prints its stored error
                    // here.
                    JedisPool jp = getPool(key).pool;
                    if (null == jp) {
                        writer.format("%s\tERROR,%s\n", key, getPool(key).exception.getMessage());
                        continue;
                    }
                    int size;
                    try (Jedis jc = jp.getResource()) {
                        size = jc.keys(pattern).size();
                    }
                    writer.format("%s\t%s\n", key, size);
                }
                return true;
            case "list":
                String content = tokenizer.hasMoreTokens() ? tokenizer
                        .nextToken() : null;
                if (null == content) {
                    writer.format("%s\n", "Need specify list content");
                    return true;
                }
                if ("nodes".equalsIgnoreCase(content)) {
                    for (String key : keys) {
                        KvNodeInfo kni = getInfo(key);
                        writer.format("  %s %s:%s (%s)\n", key, kni.host, kni.port, kni.group);
                    }
                    return true;
                }
                break;
            case "detail":
                String instance = tokenizer.hasMoreTokens() ? tokenizer
                        .nextToken() : null;
                if (null == instance) {
                    writer.format("Need instace name");
                    return true;
                }
                // The instance is a host-port key. An unknown key and a node that failed to
                // connect both end here.
                JedisPool pool = null == getPool(instance) ? null : getPool(instance).pool;
                if (null == pool) {
                    writer.format("Unkown instace name");
                    return true;
                }
                String keyPattern = tokenizer.hasMoreTokens() ? tokenizer.nextToken()
                        : "*";
                Set<String> matchedKeys;
                long total = 0;
                try (Jedis jedis = pool.getResource()) {
                    matchedKeys = new TreeSet<String>(jedis.keys(keyPattern));
                    for (String key : matchedKeys) {
                        System.out.print(".");
                        // The total line shows summed fields over matched keys. For example,
                        // hashes with 2, 4 and 5 fields print Total: 11 / 3.
                        long fieldCount = jedis.hlen(key);
                        writer.format("%s\t%s\n", key, fieldCount);
                        total += fieldCount;
                    }
                }
                writer.format(" Total: %s / %s \n", total, matchedKeys.size());

        }
        return true;
    }
}
