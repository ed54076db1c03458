/*
 * Parses a comma-separated list of host:port pairs into a set of Jedis HostAndPort values, and any
 * malformed entry aborts the whole parse with a RuntimeException quoting the input.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.utility;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;

public class UClusterNodes {

    public static Set<HostAndPort> getHostAndPorts(String nodesConfig){
        Set<HostAndPort> clusterNodes = new HashSet<>();
        String[] nodes = nodesConfig.split(",");
        try {
            for (String node : nodes) {
                String host = node.split(":")[0];
                // For example, h1:6379,h2:6380 gives two entries. An entry without a colon fails
                // on index 1, and a non-numeric port fails while parsing.
                int port = Integer.valueOf(node.split(":")[1]);
                clusterNodes.add(new HostAndPort(host, port));
            }
            return clusterNodes;
        }
        catch (Exception e){
            throw new RuntimeException("[ERROR]Config : kv.cluster.nodes " + nodesConfig +" is error" + e);
        }
    }
}
