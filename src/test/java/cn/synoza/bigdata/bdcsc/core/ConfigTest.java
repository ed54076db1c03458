package cn.synoza.bigdata.bdcsc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void valueOptionsTakeTheNextArgumentAndFlagsStandAlone() {
        Config.loadArgs(new String[] {"-t", "-c", "my.properties", "-is", "-rt", "active"});
        assertTrue(Config.hasArg("-t"));
        assertNull(Config.getArg("-t"));
        assertEquals("my.properties", Config.getArg("-c"));
        assertTrue(Config.hasArg("-is"));
        assertEquals("active", Config.getArg("-rt"));
        assertFalse(Config.hasArg("-initKV"));

        // a new command line replaces the old one
        Config.loadArgs(new String[] {"-initKV", "kv.txt"});
        assertFalse(Config.hasArg("-t"));
        assertEquals("kv.txt", Config.getArg("-initKV"));
    }

    @Test
    public void filesLoadOverTheDefaultsAndAbsentKeysAreTold() throws Exception {
        Config.loadClasspathConfig("default.properties");
        File a = File.createTempFile("config-a", ".properties");
        File b = File.createTempFile("config-b", ".properties");
        a.deleteOnExit();
        b.deleteOnExit();
        Files.write(a.toPath(), "rx.base.port=9001\nconfig.test.flag=TRUE\n".getBytes("UTF-8"));
        Files.write(b.toPath(), "rx.base.port= 9002 \n".getBytes("UTF-8"));
        Config.loadConfig(a.getPath() + "," + b.getPath());

        assertEquals(9002, Config.getInt("rx.base.port"));
        assertEquals("127.0.0.1:2181", Config.getString("zk.conn.str"));
        assertTrue(Config.getBoolean("config.test.flag"));

        assertNull(Config.getString("config.test.absent"));
        assertFalse(Config.getBoolean("config.test.absent"));
        try {
            Config.getInt("config.test.absent");
            fail("an absent number must not pass as a value");
        } catch (NumberFormatException e) {
            assertTrue(e.getMessage().contains("config.test.absent"));
        }
    }
}
