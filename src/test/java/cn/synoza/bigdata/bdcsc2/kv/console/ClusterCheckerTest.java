/*
 * Writes a node list with one address where nothing listens, followed by the three live nodes, and
 * a properties file that points at it. Three reports then run over that configuration:
 * ClusterChecker's active report, ClusterTool's count command and ClusterChecker's memory report.
 * Each report must show an ERROR entry for the dead node and still report every live node after
 * it. The temporary folder is deleted in finally, after the nodes have stopped.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** ClusterChecker and kc count: the reports of the listed nodes of a three-node cluster, one more node down. */
public class ClusterCheckerTest {

    @Test
    public void reportsEveryListedNodeAndGoesOnPastOneThatIsDown() throws Exception {
        // The folder is created outside the try so that finally can always delete it.
        File dir = Files.createTempDirectory("clustercheck").toFile();
        try (RedisNodes redis = RedisNodes.start(3)) {
            int port = redis.port(0);
            // nothing listens on port 1; its node sorts ahead of the live ones, each of which owns a third of the slots
            File nodes = new File(dir, "nodes.txt");
            // The comment line at the top is skipped; each entry is host:port:group, with groups
            // KV00 to KV03.
            FileUtils.write(nodes, "# test nodes\n127.0.0.1:1:KV00\n127.0.0.1:" + port + ":KV01\n127.0.0.1:"
                    + redis.port(1) + ":KV02\n127.0.0.1:" + redis.port(2) + ":KV03\n", StandardCharsets.UTF_8);
            File props = new File(dir, "check.properties");
            // The properties name the node list file and set kv.pool.timeout to 2000.
            FileUtils.write(props, "kv.node.list.file=" + nodes.getPath() + "\nkv.pool.timeout=2000\n", StandardCharsets.UTF_8);

            File active = new File(dir, "active.csv");
            // For the active report, -out is the exact output file name.
            ClusterChecker.main(new String[] {"-c", props.getPath(), "-rt", "active", "-out", active.getPath()});
            String status = FileUtils.readFileToString(active, StandardCharsets.UTF_8);
            // The CSV starts with its header, and the dead node's ERROR row comes first.
            assertTrue(status, status.startsWith("#host,port,group,status,message\n127.0.0.1,1,KV00,ERROR,"));
            for (int i = 0; i < 3; i++)
                assertTrue(status, status.contains("127.0.0.1," + redis.port(i) + ",KV0" + (i + 1) + ",OK,Service\n127.0.0.1,"
                        + redis.port(i) + ",KV0" + (i + 1) + ",OK,Mem used "));

            StringWriter count = new StringWriter();
            // The PrintWriter autoflushes, so the StringWriter holds every line once the single
            // count command returns.
            new ClusterTool(new String[] {"-c", props.getPath()}).exeClusterCommand(new StringTokenizer("count"), new PrintWriter(count, true));
            assertTrue(count.toString(), count.toString().contains("\n127.0.0.1-1\tERROR,"));
            for (int i = 0; i < 3; i++)
                assertTrue(count.toString(), count.toString().contains("\n127.0.0.1-" + redis.port(i) + "\t0\n"));

            // For the memory report, -out is only a prefix, so the file is found by its rep. start
            // and .memory.csv end; the report type is given as "Memory".
            ClusterChecker.main(new String[] {"-c", props.getPath(), "-rt", "Memory", "-out", new File(dir, "rep").getPath()});
            File[] reports = dir.listFiles((d, name) -> name.startsWith("rep.") && name.endsWith(".memory.csv"));
            assertEquals(1, reports.length);
            String memory = FileUtils.readFileToString(reports[0], StandardCharsets.UTF_8);
            assertTrue(memory, memory.startsWith("127.0.0.1-1,ERROR,"));
            // The memory header follows the dead node's error row, and the first live node has a
            // row of its own.
            assertTrue(memory, memory.contains("\n#memory,used_memory,"));
            assertTrue(memory, memory.contains("\n127.0.0.1-" + port + ","));
        } finally {
            FileUtils.deleteQuietly(dir);
        }
    }
}
