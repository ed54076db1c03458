/*
 * Checks how Config reads command lines and absent settings. Options are looked up by their dashed
 * name, and a second loadArgs replaces the first. An absent key reads as null or false, while a
 * number throws NumberFormatException.
 */
package cn.synoza.bigdata.bdcsc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void valueOptionsTakeTheNextArgumentAndFlagsStandAlone() {
        Config.loadArgs(new String[] {"-t", "-c", "my.properties", "-is", "-rt", "active"});
        assertTrue(Config.hasArg("-t"));
        // -t is followed by another option, so it is a bare flag with a null value.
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
    public void absentKeysAreTold() {
        assertNull(Config.getString("config.test.absent"));
        assertFalse(Config.getBoolean("config.test.absent"));
        try {
            // The exception message must name the missing key.
            Config.getInt("config.test.absent");
            fail("an absent number must not pass as a value");
        } catch (NumberFormatException e) {
            assertTrue(e.getMessage().contains("config.test.absent"));
        }
    }
}
