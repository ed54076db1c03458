/*
 * Starts redis-server processes on free loopback ports, joins them so that every hash slot is
 * served, and stops them again. The constructor launches each node with cluster mode on and no
 * persistence and waits for it to answer. It then either gives a lone node all the slots or runs
 * redis-cli to create a cluster, and waits until each node reports the cluster as ok. close()
 * shares the lists of ports and processes and the temporary directory of configs and logs, and a
 * failed start calls it before rethrowing.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

import redis.clients.jedis.Jedis;

/**
 * Test helper: starts cluster-enabled redis-server nodes on free loopback ports that together own
 * all 16384 slots (one node serves the single-node and the cluster API alike), and stops them.
 */
public final class RedisNodes implements AutoCloseable {
    /**
     * Filled in start order; close() and the shutdown hook act on every process started so far.
     */
    private final List<Process> processes = new ArrayList<>();
    /**
     * port(i) and nodes() follow the same order as processes.
     */
    private final List<Integer> ports = new ArrayList<>();
    private final File dir;

    private RedisNodes(int count) throws Exception {
        dir = Files.createTempDirectory("redis-nodes").toFile();
        // a test that times out never reaches close(): the nodes still end with the JVM
        Runtime.getRuntime().addShutdownHook(new Thread(() -> processes.forEach(Process::destroyForcibly)));
        try {
            for (int i = 0; i < count; i++) {
                int port;
                // Binding port 0 lets the OS pick a free port; the socket is then closed so that
                // redis-server can bind it.
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                File log = new File(dir, port + ".log");
                // Each node's cluster config file and log go into the temporary directory under
                // its own port, so two nodes never share a file. An empty save and appendonly no
                // keep nothing on disk.
                processes.add(new ProcessBuilder("redis-server", "--port", "" + port, "--bind", "127.0.0.1",
                        "--cluster-enabled", "yes", "--cluster-config-file", port + ".conf", "--dir", dir.getPath(),
                        "--save", "", "--appendonly", "no").redirectErrorStream(true).redirectOutput(log).start());
                ports.add(port);
                waitFor(port, "PONG", "ping");
            }
            // A lone node claims every slot itself with CLUSTER ADDSLOTS. Two or more nodes are
            // joined by redis-cli with no replicas, and --cluster-yes answers its prompt.
            if (count == 1) {
                try (Jedis jedis = new Jedis("127.0.0.1", ports.get(0))) {
                    jedis.clusterAddSlots(slots());
                }
            } else {
                List<String> cmd = new ArrayList<>(List.of("redis-cli", "--cluster", "create"));
                for (int port : ports)
                    cmd.add("127.0.0.1:" + port);
                cmd.addAll(List.of("--cluster-replicas", "0", "--cluster-yes"));
                Process cli = new ProcessBuilder(cmd).redirectErrorStream(true)
                        .redirectOutput(new File(dir, "create.log")).start();
                // A nonzero exit of redis-cli ends the startup; create.log in dir holds its
                // output.
                if (cli.waitFor() != 0)
                    throw new IllegalStateException("redis-cli --cluster create failed, see " + dir);
            }
            // Slots are served only once CLUSTER INFO reports cluster_state:ok, and that is
            // awaited on each node.
            for (int port : ports)
                waitFor(port, "cluster_state:ok", "cluster");
        } catch (Exception e) {
            // Stops whatever was started before the failure, then rethrows the same exception.
            close();
            throw e;
        }
    }

    /** Starts count nodes; one node owns all slots itself, more are joined into one cluster. */
    public static RedisNodes start(int count) throws Exception {
        return new RedisNodes(count);
    }

    public int port(int i) {
        return ports.get(i);
    }

    /** The nodes as "127.0.0.1:port,..." (the form of kv.cluster.nodes). */
    public String nodes() {
        StringBuilder sb = new StringBuilder();
        for (int port : ports)
            sb.append(sb.length() == 0 ? "" : ",").append("127.0.0.1:").append(port);
        return sb.toString();
    }

    /**
     * Every slot number from 0 to 16383, used in the single-node case.
     */
    private static int[] slots() {
        int[] slots = new int[16384];
        for (int i = 0; i < slots.length; i++)
            slots[i] = i;
        return slots;
    }

    /**
     * Polls up to 200 times, 50 ms apart, so for about 10 seconds plus connection time. what picks
     * PING or CLUSTER INFO, and the answer must contain expected. Connection errors come up as
     * runtime exceptions and only lead to another try.
     */
    private static void waitFor(int port, String expected, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try (Jedis jedis = new Jedis("127.0.0.1", port)) {
                String answer = "ping".equals(what) ? jedis.ping() : jedis.clusterInfo();
                if (answer.contains(expected))
                    return;
            } catch (RuntimeException e) {
                // not up yet
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("redis node " + port + " not ready: " + expected);
    }

    @Override
    public void close() {
        // Every process is signalled before any is waited on, so the nodes shut down together,
        // each wait lasting at most 10 seconds.
        for (Process p : processes)
            p.destroy();
        for (Process p : processes) {
            try {
                p.waitFor(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then goes on to the next process and the removal of
                // the directory.
                Thread.currentThread().interrupt();
            }
        }
        FileUtils.deleteQuietly(dir);
    }
}
