/*
 * Runs RedisStoreTool in its own JVM against one Redis node. A whole session of shell and kc
 * commands is fed from a file, and the combined stdout and stderr are captured to another file.
 * The script creates and uses a database and a table, sets, gets, counts, removes and truncates,
 * creates a table from a class name, lists nodes and asks for an unknown instance. It then repeats
 * kc count and kc detail nine times, drops what it made and exits. Once the process has ended, the
 * exit code and each expected reply are checked in the output.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** The cluster console, typed into as a user would, in its own JVM. */
public class RedisStoreToolTest {

    @Test(timeout = 120000)
    public void everyCommandOfTheShellAndKc() throws Exception {
        File dir = Files.createTempDirectory("kvconsole").toFile();
        try (RedisNodes redis = RedisNodes.start(1)) {
            // the tool reads kvconsole.cluster.properties from the class path: a folder ahead of the build's
            File nodes = new File(dir, "nodes.txt");
            // The node list holds only the single live node, in group KV01.
            FileUtils.write(nodes, "127.0.0.1:" + redis.port(0) + ":KV01\n", StandardCharsets.UTF_8);
            // The properties file sits in the folder that goes first on the child's class path, so
            // it is found ahead of any copy in the build.
            FileUtils.write(new File(dir, "kvconsole.cluster.properties"),
                    "kv.node.list.file=" + nodes.getPath() + "\nkv.pool.timeout=5000\n", StandardCharsets.UTF_8);
            // The second set gives no partition; the following count orders returns 2, so both
            // rows landed.
            StringBuilder in = new StringBuilder("create database shop {};\nuse shop;\n"
                    + "create table orders {partitions:['BJ'], enableSlice:false};\nshow tables;\n"
                    + "set orders BJ o1 first;\nset orders o2 second;\nget orders bj o1;\ncount orders;\n"
                    + "remove orders BJ o1;\ncount orders BJ;\ntruncate orders;\ncount orders;\n"
                    + "create database synoza_bdcsc_sys {};\n"
                    + "create table cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;\n"
                    + "show databases;\nkc list nodes;\nkc detail nosuch-1;\n");
            // Nine rounds, which the count of " Total: " occurrences checks below.
            for (int i = 0; i < 9; i++)
                in.append("kc count;\nkc detail 127.0.0.1-" + redis.port(0) + ";\n");
            in.append("drop table orders;\ndrop database shop;\nshow databases;\nexit;\n");
            File input = new File(dir, "in.txt");
            File output = new File(dir, "out.txt");
            FileUtils.write(input, in, StandardCharsets.UTF_8);

            // The child uses the same java binary and the test's class path, with the temporary
            // folder prepended.
            Process tool = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    dir.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
                    RedisStoreTool.class.getName(), "--host", "127.0.0.1", "--port", "" + redis.port(0),
                    "-u", "root", "-P", "rootpw1", "--initroot", "--cluster")
                    .redirectInput(input).redirectErrorStream(true).redirectOutput(output).start();
            // The wait is capped at 90 seconds, under the test's 120-second timeout;
            // destroyForcibly then stops a process that never reached exit.
            boolean ended = tool.waitFor(90, TimeUnit.SECONDS);
            tool.destroyForcibly();
            assertTrue("the tool ends at exit", ended);
            String out = FileUtils.readFileToString(output, StandardCharsets.UTF_8);
            // The whole output is passed as the message so that a failure shows the session.
            assertEquals(out, 0, tool.exitValue());

            assertTrue(out, out.contains("kv> database shop created."));
            assertTrue(out, out.contains("kv> switched to database shop"));
            assertTrue(out, out.contains("kv> table orders created."));
            assertTrue(out, out.contains("kv> first\n"));
            // 2 is the first count of orders, and 0 is the count after truncate.
            assertTrue(out, out.contains("kv> 2\n"));
            assertTrue(out, out.contains("kv> 0\n"));
            // Creating the system database switches to it, and the class name becomes the table
            // mdn_idcard_status.
            assertTrue(out, out.contains("switched to database synoza_bdcsc_sys\ntable mdn_idcard_status created."));
            assertTrue(out, out.contains("  127.0.0.1-" + redis.port(0) + " 127.0.0.1:" + redis.port(0) + " (KV01)"));
            // This is the tool's reply to kc detail on an instance name that is not in the list.
            assertTrue(out, out.contains("Unkown instace name"));
            // Splitting on the marker yields one more piece than there are occurrences, so
            // subtracting one gives nine.
            assertEquals(out, 9, out.split(" Total: ").length - 1);
            assertTrue(out, out.contains("kv> database shop dropped."));
            // After shop is dropped, show databases lists the system database last, and the
            // session ends with the tool's goodbye line.
            assertTrue(out, out.contains("kv> synoza_bdcsc_sys\n[") && out.endsWith("kv> Goodbyte!\n"));
            // No stack trace text may appear anywhere in the output.
            assertTrue(out, !out.contains("Exception"));
        } finally {
            FileUtils.deleteQuietly(dir);
        }
    }
}
