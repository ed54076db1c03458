/*
 * Drives RedisStoreTool's console through one script on a fresh single node, with --initroot
 * creating the root user that the login uses. Input comes from System.in, and the output is caught
 * as UTF-8 text. That text is then checked for each command's reply and for the absence of any
 * exception or syntax error.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util;

import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The single-node console over 002's KV API, typed into as a user would. */
public class RedisStoreToolTest {

    @Test
    public void everyCommandOfTheShell() throws Exception {
        // Counts in the script: k1 in BJ, k2 in GD and k3 with no partition give 3. Removing k1
        // and truncating GD leave k3, so 1, and truncating the whole table gives 0. get asks for
        // bj in lower case, for a partition created as BJ.
        String in = "create database hs {};\nuse hs;\ncreate table t1 {partitions:['BJ','GD'], enableSlice:true};\n"
                + "create table t2 {};\nshow tables;\nset t1 BJ k1 v1;\nset t1 GD k2 v2;\nset t1 k3 v3;\n"
                + "get t1 bj k1;\ncount t1;\nremove t1 BJ k1;\ntruncate t1 GD;\ncount t1;\ntruncate t1;\ncount t1;\n"
                + "drop table t2;\nshow tables;\ncreate database synoza_bigdata_hs {};\n"
                + "create table cn.synoza.bigdata.bdcsc.core.model.wide.MdnIdcardStatus;\n"
                + "drop database hs;\nshow databases;\nuse nosuch;\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        // The node closes when the try block ends, before the finally restores the real streams.
        try (RedisNodes redis = RedisNodes.start(1)) {
            System.setIn(new ByteArrayInputStream(in.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(out, true, "UTF-8"));
            RedisStoreTool.main(new String[] {"-h", "127.0.0.1", "-p", "" + redis.port(0),
                    "--user", "root", "--password", "rootpw1", "--initroot"});
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        String text = out.toString("UTF-8");
        // Creating a table by class name first prints a switch to the model's database, then
        // creates mdn_idcard_status in it. A use of a missing database gets a reply instead of an
        // exception.
        for (String expected : new String[] {"kv> database hs created.", "kv> switched to database hs",
                "kv> table t1 created.", "kv> v1\n", "kv> 3\n", "kv> 1\n", "kv> 0\n",
                "kv> table t2 dropped.", "kv> t1\n[", "switched to database synoza_bigdata_hs\ntable mdn_idcard_status created.",
                "kv> database hs dropped.", "kv> synoza_bigdata_hs\n[", "kv> database nosuch not exist."})
            assertTrue(text, text.contains(expected));
        assertTrue(text, !text.contains("Exception") && !text.contains("syntanx error"));
    }
}
