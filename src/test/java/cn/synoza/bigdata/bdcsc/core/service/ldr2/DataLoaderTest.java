/*
 * Runs ldr2.DataLoader over local files against one LoaderKv store shared by the class. Each
 * listener is fed lines built in the test, and the stored records are read back through KV tables,
 * model getters and KVTool. The load helper merges a shipped settings file from the ldr resources
 * folder with a per-run override file that always ends with the store port. The common helper
 * writes one listener's input lines and runs the file source over them. The tests cover the file,
 * ODS, VSOP and HDFS sources, the done markers written once a file is read, and parallel updates
 * to one number.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoM;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserInfoM;
import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalDevCodeManufacBrand;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalParameter;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalSelfRegister;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalWide;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.KVTool;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataLoaderTest {
    /**
     * A relative path, so the tests need the working directory to be the folder that holds
     * 001_bigdata.
     */
    private static final String SETTINGS = "001_bigdata/src/main/resources/ldr/";
    private static final String LISTENER = "cn.synoza.bigdata.bdcsc.core.service.ldr2.listener.";
    private static LoaderKv kv;
    /**
     * Holds inputs, override files, the log4j settings and done markers. It is created once, so
     * files from one test are still present in later ones.
     */
    private static File dir;

    @BeforeClass
    public static void startKv() throws Exception {
        kv = new LoaderKv();
        dir = Files.createTempDirectory("ldr2").toFile();
        // Console logging at WARN keeps the loader's output short.
        write("log4j.properties", "log4j.rootLogger=WARN, out", "log4j.appender.out=org.apache.log4j.ConsoleAppender",
                "log4j.appender.out.layout=org.apache.log4j.SimpleLayout");
    }

    @AfterClass
    public static void stopKv() {
        kv.stop();
    }

    private static File write(String name, String... lines) throws Exception {
        File f = new File(dir, name);
        // mkdirs creates subfolders for names such as in/x.txt or work/ods/20180331_ods/ods_1.txt.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes("UTF-8"));
        return f;
    }

    /** Runs the loader with a shipped settings file and these settings over it. */
    private static String load(String shipped, String... settings) throws Exception {
        // The store port is appended after the caller's settings.
        String[] all = Arrays.copyOf(settings, settings.length + 1);
        all[settings.length] = "dataload.kv.port=" + kv.port;
        // A comma-separated list with the shipped file first and the override file second. It is
        // returned so KVTool can be pointed at the same settings.
        String config = SETTINGS + shipped + "," + write("my-" + shipped, all).getPath();
        DataLoader.main(new String[] {"--dataload.configfile", config, "--log4j.location", new File(dir, "log4j.properties").getPath()});
        return config;
    }

    /** n columns joined by sep, "1" but for the given (index, value) pairs. */
    private static String line(String sep, int n, Object... set) {
        // For example, line("^", 4, 1, "a") gives 1^a^1^1. The set argument must alternate Integer
        // indexes and String values.
        String[] cols = new String[n];
        Arrays.fill(cols, "1");
        for (int i = 0; i < set.length; i += 2) {
            cols[(Integer) set[i]] = (String) set[i + 1];
        }
        return String.join(sep, cols);
    }

    private static String common(String listener, String... lines) throws Exception {
        // The listener class name is LISTENER + listener + "Listener", the input is
        // in/<listener>.txt, and done markers go under dir/done.
        File in = write("in/" + listener + ".txt", lines);
        return load("dataload-file.properties", "dataload.listener.instance=" + LISTENER + listener + "Listener",
                "dataload.common.file.name=" + in.getPath(), "dataload.done.parentpath=" + dir + "/done");
    }

    private static KvTable table(String db, String table) {
        return kv.store().getDataBase(db).getTable(table);
    }

    private static String md5(String mdn) {
        // Raw MD5 bytes turned into a String with the platform charset, the form the tables are
        // keyed by.
        return new String(DigestUtils.md5(mdn));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fileSourceStoresEachListenersRecords() throws Exception {
        // Columns 2, 20 and 33 are set; column 20 is expected back as the customer name under BJ.
        common("CtUserInfoM", line("^", 49, 2, "13301000301", 20, "zhang", 33, "10.5"), line("^", 49, 2, "19999990000"));
        assertEquals("zhang", table("synoza_bdcsc_sys", "ct_user_info_m").getObject("BJ", md5("13301000301"), CtUserInfoM.class).getCustName());

        common("CtUserAcctM", line("^", 19, 1, "201803", 2, "13301000301", 3, "P1", 12, "90"));
        Map<String, Map<String, Object>> acct = table("synoza_bdcsc_sys", "ct_user_acct_m").getObject("BJ", md5("13301000301"), Map.class);
        // Maps month to that month's fields; column 12's "90" is expected back as the integer 90
        // under f12.
        assertEquals(90, acct.get("201803").get("f12"));

        String config = common("IntegUserInfoM", String.join("|", "811", "201803", "13301000302", "P2", "A1", "C1", "8110100", "010", "addr",
                "100000", "20150101", "20150102120000", "", "20180301", "1", "0", "460030000000001", "", "1", "20150101", "张三", "", "身份证",
                "110105880512001", "03", "3", "2", "2", "M", "1", "19880512", "0", "0", "100.5", "10", "0", "50", "1", "2", "36", "30",
                "100", "90", "2048", "1024", "1024", "0", "0", "5"));
        // KVTool prints the record to System.out, so output goes to a buffer and is restored in
        // finally even if KVTool throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            KVTool.main(new String[] {config, "cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserInfoM", "13301000302"});
        } finally {
            System.setOut(stdout);
        }
        String json = out.toString("UTF-8");
        assertTrue(json, json.contains("\"cert_TYPE\":\"1\"") && json.contains("\"open_DATE\":") && json.contains("\"mbl_INNET_TDD_FLUX\":5"));

        // Two lines for one number and a third line with eight fields instead of nine. The first
        // two are expected as a two-entry list under BJ with provinceid 17; the short line should
        // leave nothing under SH.
        common("TerminalDaily", "A01|13301000303|460030000000001|北京|北京|HW|DC01|V1|20180315",
                "A02|13301000303|460030000000001|北京|北京|ZTE|DC02|V2|20180316", "A03|13309000304|460030000000003|上海|上海|HW|DC01|V1");
        List<Map<String, String>> daily = table("synoza_bdcsc_sys", "terminal_daily").getObject("BJ", "13301000303", List.class);
        assertEquals(2, daily.size());
        assertEquals("17", daily.get(0).get("provinceid"));
        assertNull(table("synoza_bdcsc_sys", "terminal_daily").getObject("SH", "13309000304", List.class));

        common("TerminalDailyN", "{\"mdn\":\"13301000305\",\"province\":\"北京\",\"imsi\":[\"460030000000001\"],\"dm\":[{\"A01\":[\"DC01\",\"20180315\"]}]}");
        assertEquals("北京", TerminalWide.getObject(kv.store(), "13301000305", "clear", "BJ").getProvince());

        // one JSON object a line: the sample's members inside braces; a number of no known prefix is not stored
        List<String> sample = Files.readAllLines(new File(SETTINGS + "terminal_self_register_sample.txt").toPath());
        String self = "{" + String.join("", sample.subList(1, sample.size())) + "}";
        long noProvince = Counters.get().getCounter("terminalSelfRegister.err.noprovince").get();
        // One copy keeps a number that is stored under BJ; the other must add exactly one to
        // terminalSelfRegister.err.noprovince.
        common("TerminalSelfRegister", self.replace("13301000001", "13301000306"), self.replace("13301000001", "19999990307"));
        TerminalSelfRegister self306 = table("synoza_bdcsc_sys", "terminal_self_register").getObject("BJ", "13301000306", TerminalSelfRegister.class);
        assertEquals("DC02", self306.getDm().get(1).getDevcode());
        assertEquals("105", self306.getConsumeAmount().get("2018").get("01"));
        assertEquals(noProvince + 1, Counters.get().getCounter("terminalSelfRegister.err.noprovince").get());

        // A 91-column line with HW in column 1 and "DC 01" in column 3. The row key is expected to
        // be HWDC01, with the space dropped, while the stored devCode keeps the space.
        String[] param = line(",", 91).split(",");
        param[1] = "HW";
        param[3] = "DC 01";
        common("TerminalParameter", String.join(",", param), "p0,X,p2,DC03");
        assertEquals("DC 01", table("synoza_bdcsc_sys", "terminal_parameter").getObject(null, "HWDC01", TerminalParameter.class).getDevCode());

        long formatErrors = Counters.get().getCounter("param.err.format").get();
        // The key DC01 again drops the space from "DC 01"; the two-field line is expected to add
        // one to param.err.format.
        common("TerminalDevCodeManufacBrand", "1,HW,Huawei,DC 01", "2,ZTE");
        assertEquals("Huawei", table("synoza_bdcsc_sys", "terminal_devcode_manufac_brand").getObject(null, "DC01", TerminalDevCodeManufacBrand.class).getManufac());
        assertEquals(formatErrors + 1, Counters.get().getCounter("param.err.format").get());

        // a file read whole gets its done marker, one that cannot be read gets none
        assertTrue(new File(dir, "done/in/CtUserInfoM.txt.done_" + CommonUtil.getSysDay()).exists());
        // Points the file source at a file that does not exist, so no marker should follow.
        load("dataload-file.properties", "dataload.common.file.name=" + dir + "/in/missing.txt", "dataload.done.parentpath=" + dir + "/done");
        assertFalse(new File(dir, "done/in/missing.txt.done_" + CommonUtil.getSysDay()).exists());
    }

    @Test
    public void odsProcessLoadsTheOdsFolderThenTheVsopDays() throws Exception {
        // The folder name 20180331_ods matches dataload.ods.start below. The VSOP day file
        // 20180401 matches both vsop start and end.
        write("work/ods/20180331_ods/ods_1.txt", "13301000401#x,1,1,1,110105198805120012,zhang,110000,20150102120000,20180201000000,20180301000000,北京市,东城区",
                "13309000402#x,1,1,1,310105198805120012,li,100000,20160102120000,,20180301000000,上海市,黄浦区", "13301000403#x,1,1");
        write("work/vsop/20180401", "a,b,13301000401,1001,x,20180401100000", "a,b,18919000404,1001,x,20180401110000");
        load("dataload-ods.properties", "dataload.work.path=" + dir + "/work", "dataload.done.parentpath=" + dir + "/done",
                "dataload.ods.start=20180331", "dataload.ods.vsop.start=20180401", "dataload.ods.vsop.end=20180401");

        assertEquals("黄浦区", MdnIdcardStatus.getObject(kv.store(), "13309000402", "clear", null).getIdcard_addr());
        MdnIdcardStatus reopened = MdnIdcardStatus.getObject(kv.store(), "13301000401", "clear", null);
        assertEquals(Integer.valueOf(100000), reopened.getMdn_state());
        // The later VSOP line for this number is expected to set last_enable_date to that line's
        // time in milliseconds and to clear the disable date.
        assertEquals(Long.valueOf(CommonUtil.getCurrentMillions("20180401100000", "yyyyMMddHHmmss")), reopened.getLast_enable_date());
        assertNull(reopened.getLast_disable_date());
        MdnIdcardStatus opened = MdnIdcardStatus.getObject(kv.store(), "18919000404", "clear", null);
        assertEquals("18919000404", opened.getMdn());
        assertEquals(Integer.valueOf(100000), opened.getMdn_state());
        assertNull(MdnIdcardStatus.getObject(kv.store(), "13301000403", "clear", null));
        // The marker path repeats the input's folder name under the done folder.
        assertTrue(new File(dir, "done/20180331_ods/ods_1.txt.done_" + CommonUtil.getSysDay()).exists());
    }

    @Test
    public void linesOfOneNumberRunInParallelKeepEveryChange() throws Exception {
        List<String> opened = new ArrayList<>(), changed = new ArrayList<>(), users = new ArrayList<>(), states = new ArrayList<>();
        // For numbers 13301002000 to 13301002199: one opening on 20180401, two changes on
        // 20180402, two user lines and two state lines.
        for (int i = 0; i < 200; i++) {
            String mdn = String.format("1330100%04d", 2000 + i);
            opened.add("a,b," + mdn + ",1001,x,20180401100000");
            changed.addAll(Arrays.asList("a,b," + mdn + ",1001,x,20180402110000", "a,b," + mdn + ",1102,x,20180402120000"));
            for (String open : new String[] {"20160102120000", "20150102120000"}) {
                // The 2016 opening is written before the 2015 one, so an expected 2016 result
                // shows the later date wins over the later line.
                users.add(line("|", 49, 1, "201803", 2, mdn, 10, "", 11, open, 12, "", 13, "", 19, "", 20, "张三", 22, "身份证"));
            }
            states.add(line("|", 21, 0, "20180315", 1, mdn, 2, "", 3, "", 4, "20180310", 6, ""));
            // One state line carries a date only in column 4 and the other only in column 6; both
            // dates are expected to be kept.
            states.add(line("|", 21, 0, "20180315", 1, mdn, 2, "", 3, "", 4, "", 6, "20180311"));
        }
        write("vsop/vsop/20180401", opened.toArray(new String[0]));
        write("vsop/vsop/20180402", changed.toArray(new String[0]));
        load("dataload-vsop.properties", "dataload.work.path=" + dir + "/vsop", "dataload.done.parentpath=" + dir + "/done",
                "dataload.vsop.start=20180401", "dataload.vsop.end=20180402");
        common("IntegUserInfoM", users.toArray(new String[0]));
        common("IntegUserStatechgD", states.toArray(new String[0]));
        // whatever order the threads take, the later event, the later opening and both dates of the day stand
        for (int i = 0; i < 200; i++) {
            String mdn = String.format("1330100%04d", 2000 + i);
            // The 1102 change comes after the 1001 one on the same day, so 110000 is expected.
            assertEquals(mdn, Integer.valueOf(110000), MdnIdcardStatus.getObject(kv.store(), mdn, "clear", null).getMdn_state());
            IntegUserInfoM user = IntegUserInfoM.getObject(kv.store(), mdn, "clear", null);
            assertEquals(mdn, Long.valueOf(CommonUtil.getCurrentMillions("20160102120000", "yyyyMMddHHmmss")), user.getOPEN_DATE());
            assertEquals(mdn, Long.valueOf(CommonUtil.getCurrentMillions("20180310000000", "yyyyMMddHHmmss")), user.getLAST_CHGCARD_DATE());
            assertEquals(mdn, Long.valueOf(CommonUtil.getCurrentMillions("20180311000000", "yyyyMMddHHmmss")), user.getUNINSTALL_DATE());
        }
    }

    @Test
    public void hdfsSourceLoadsItsFilesAndMarksThemDone() throws Exception {
        File in = write("hdfs/ct_user_info_m/000000_0", line("^", 49, 2, "13309000501", 20, "wang"), line("^", 49, 2, "13309000502", 20, "zhao"));
        File done = new File(dir, "hdfs-done");
        // Gives the folder rather than the file, so every file in it is loaded.
        load("dataload-hdfs.properties", "dataload.hdfs.file.name=" + in.getParent(), "dataload.hdfs.donedir=" + done);

        KvTable infos = table("synoza_bdcsc_sys", "ct_user_info_m");
        assertEquals("wang", infos.getObject("SH", md5("13309000501"), CtUserInfoM.class).getCustName());
        assertEquals("zhao", infos.getObject("SH", md5("13309000502"), CtUserInfoM.class).getCustName());
        // Files.walk finds the marker at any depth under the done folder, and exactly one must
        // match; try-with-resources closes the stream.
        try (java.util.stream.Stream<java.nio.file.Path> marks = Files.walk(done.toPath())) {
            assertEquals(1, marks.filter(p -> p.toString().endsWith("000000_0.done_" + CommonUtil.getSysDay())).count());
        }
    }
}
