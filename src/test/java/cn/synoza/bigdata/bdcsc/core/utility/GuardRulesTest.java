/*
 * Covers the guard's auth, ACL and access-area stores directly, without any server call. Signs are
 * built here as the hex hash of a password followed by a yyyyMMdd day. refused runs one step and
 * checks the text of the exception it throws. The tests cover a stale day seed, duplicate and
 * unknown entries, export and import replacing a store's whole content, and address checks for the
 * LAN, TIL and WAN areas.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

/**
 * The rules of the server's guard that its calls do not reach: yesterday's sign, duplicate and
 * unknown entries, the stores' export and import, the access area check.
 */
public class GuardRulesTest {

    /**
     * Formats today moved by whole days, in the default time zone, as yyyyMMdd. 86400000 is the
     * number of milliseconds in a day, so -1 gives yesterday's date.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    /**
     * Passes only when the step throws an Exception whose message contains expected. fail throws
     * an AssertionError, which is not an Exception, so a step that is accepted escapes the catch
     * and fails the test.
     */
    private static void refused(String expected, ThrowingRunnable r) {
        try {
            r.run();
            fail("accepted, expected: " + expected);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void yesterdaysSignAndDuplicateOrUnknownEntriesAreRefused() throws Exception {
        SAuthRss rss = new SAuthRss(true);
        rss.addAuth("app", UEncrypt.HASH_TYPE.SHA1, "pw", SAuthRss.SEED_TYPE.CURRENTDAY);
        // The sign is the SHA-1 of the password plus yesterday's date, so an auth seeded with
        // CURRENTDAY must reject it.
        refused("Invalid sign", () -> rss.verifyAuth("app", DigestUtils.sha1Hex("pw" + day(-1))));
        // Adding the same app again is refused even with another hash type and password.
        refused("Auth exists", () -> rss.addAuth("app", UEncrypt.HASH_TYPE.MD5, "x", SAuthRss.SEED_TYPE.CURRENTDAY));
        refused("No such auth", () -> rss.deleteAuth("other"));
        SAclRms rms = new SAclRms();
        rms.addAcl("app", "/system/echoEnv", SAclRms.STATUS.NORMAL);
        // Each pair of app and method can be added once, whatever its status.
        refused("Acl exists", () -> rms.addAcl("app", "/system/echoEnv", SAclRms.STATUS.FAKED));
        refused("No such acl", () -> rms.updateAcl("app", "/system/aclAdd", SAclRms.STATUS.NORMAL));
    }

    @Test
    public void storesExportAndImportTheirWholeContent() throws Exception {
        SAclRms rms = new SAclRms();
        SAuthRss rss = new SAuthRss(true);
        // An empty store exports as the empty string.
        assertEquals("", rms.exportStore());
        assertEquals("", rss.exportStore());
        rms.addAcl("a", "/m1", SAclRms.STATUS.NORMAL);
        rms.addAcl("b", "/m2", SAclRms.STATUS.FAKED);
        rss.addAuth("a", UEncrypt.HASH_TYPE.SHA2, "pa", SAuthRss.SEED_TYPE.CURRENTDAY);

        SAclRms rmsCopy = new SAclRms();
        rmsCopy.addAcl("gone", "/m", SAclRms.STATUS.NORMAL);
        // Import replaces the copy's content: gone, added before the import, is denied afterwards,
        // while b keeps its FAKED status.
        rmsCopy.importStore(rms.exportStore());
        assertEquals(SAclRms.STATUS.FAKED, rmsCopy.verifyAcl("b", "/m2").status);
        rmsCopy.verifyAcl("a", "/m1");
        refused("Access denied", () -> rmsCopy.verifyAcl("gone", "/m"));

        SAuthRss rssCopy = new SAuthRss(true);
        rssCopy.addAuth("gone", UEncrypt.HASH_TYPE.MD5, "p", SAuthRss.SEED_TYPE.CURRENTDAY);
        rssCopy.importStore(rss.exportStore());
        // An auth added with SHA2 verifies against a SHA-256 hex sign of the password plus today's
        // date.
        rssCopy.verifyAuth("a", DigestUtils.sha256Hex("pa" + day(0)));
        refused("No such auth", () -> rssCopy.verifyAuth("gone", DigestUtils.md5Hex("p" + day(0))));
    }

    @Test
    public void accessAreaChecksTheCallersAddress() throws Exception {
        SAclTiz tiz = new SAclTiz();
        tiz.addAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.0.10", "127.0.1.20");
        tiz.verifyAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.0.10");
        tiz.verifyAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.0.200");
        tiz.verifyAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.1.20");
        refused("No matched area", () -> tiz.verifyAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.1.21"));
        refused("No matched area", () -> tiz.verifyAccess(SAclTiz.ACCESS_AREA.LAN, "127.0.0.9"));
        // For TIL, the first address must be among the addresses after it.
        tiz.verifyAccess(SAclTiz.ACCESS_AREA.TIL, "127.0.0.7", "127.0.0.6", "127.0.0.7");
        refused("No matched address", () -> tiz.verifyAccess(SAclTiz.ACCESS_AREA.TIL, "127.0.0.8", "127.0.0.7"));
        // WAN accepts an address without any entry added, and refuses any range that is added to
        // it.
        tiz.verifyAccess(SAclTiz.ACCESS_AREA.WAN, "127.0.0.8");
        refused("Invalid ACCESS_AREA", () -> tiz.addAccess(SAclTiz.ACCESS_AREA.WAN, "127.0.0.1", "127.0.0.2"));
    }
}
