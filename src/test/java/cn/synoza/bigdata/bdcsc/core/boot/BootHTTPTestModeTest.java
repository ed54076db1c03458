/*
 * Runs BootHTTP in a child JVM with a temporary properties file and the -t flag, then reads
 * everything it prints. The test checks that the child exits with code 0. It also checks that each
 * setting from the file and a default base path appear as [CONFIG] lines, that the test-mode
 * marker is printed, and that no exception text appears.
 */
package cn.synoza.bigdata.bdcsc.core.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * {@code BootHTTP -c <file> -t} in its own process, since test mode ends it with System.exit.
 */
public class BootHTTPTestModeTest {

    @Test
    public void testModeDumpsTheMergedSettingsAndStartsNothing() throws Exception {
        // BootHTTP takes its settings from the -c path, so they go through a real file;
        // deleteOnExit removes the file when the test JVM ends.
        File props = File.createTempFile("boothttp-t", ".properties");
        props.deleteOnExit();
        // no ZooKeeper or Redis listens there: a start would fail
        Files.write(props.toPath(), "rx.base.port=18081\nzk.conn.str=127.0.0.1:1\n".getBytes(StandardCharsets.UTF_8));

        // Surefire puts the test class path in surefire.test.class.path; outside Surefire, the
        // JVM's own class path is handed to the child.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process boot = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", cp, BootHTTP.class.getName(), "-c", props.getPath(), "-t").redirectErrorStream(true).start();
        // The stream is read to its end before waitFor so the child never blocks on a full pipe.
        // Stderr is merged in, so stack traces land in the same text.
        String out = IOUtils.toString(boot.getInputStream(), StandardCharsets.UTF_8);
        assertTrue("BootHTTP -t did not end", boot.waitFor(60, TimeUnit.SECONDS));

        // Each assertion uses the captured output as its message, so a failure shows what the
        // child printed.
        assertEquals(out, 0, boot.exitValue());
        assertTrue(out, out.contains("[CONFIG] rx.base.port=18081"));
        assertTrue(out, out.contains("[CONFIG] zk.conn.str=127.0.0.1:1"));
        assertTrue(out, out.contains("[CONFIG] rx.base.path=/restful"));
        assertTrue(out, out.contains("[EXIT] TEST MODE"));
        assertFalse(out, out.contains("Exception"));
    }
}
