/*
 * Drives the loader listeners one line at a time on the test thread, against a Redis node of this
 * class's own from LoaderKv, then reads the stored models back and checks the process-wide
 * Counters. The class setup starts the node, then loads the shipped file-loader settings and the
 * enumeration cache before any test runs. stopKv tears the node down after the last test. Counters
 * keep counting across tests, so each test reads a counter before sending and asserts on the
 * difference, never on an absolute value.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserInfoM;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserStatechgD;
import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalSelfRegister;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.LoaderKv;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.ds.FileDataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.EnumerationCacheBuilder;

import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ListenersTest {
    /**
     * One node serves every test of the class, so records written by one test stay visible to the
     * next; each test therefore uses numbers of its own.
     */
    private static LoaderKv kv;

    @BeforeClass
    public static void startKv() throws Exception {
        kv = new LoaderKv();
        // The path is relative, so the tests must run from the directory that holds 001_bigdata.
        Config.loadConfig("001_bigdata/src/main/resources/ldr/dataload-file.properties");
        // The cache location is read from the settings loaded on the line above, so this call must
        // come after loadConfig.
        EnumerationCacheBuilder.loadEnumerationCache(Config.getString("dataload.enumeration.cacheLocation"));
    }

    @AfterClass
    public static void stopKv() {
        kv.stop();
    }

    /** One line through the listener, on this thread. */
    private static void send(DataSourceListener listener, String line) {
        // Each event gets a FileDataSource named "test" and the fixed key "test|1", and carries
        // the node's store, from which every result is read back.
        DataSourceEvent event = new DataSourceEvent(new FileDataSource("test"), line);
        event.setStore(kv.store());
        event.setKey("test|1");
        // dataReceived runs synchronously, so the listener's writes and counter updates are
        // visible as soon as send returns.
        listener.dataReceived(event, Counters.get());
    }

    private static long count(String counter) {
        return Counters.get().getCounter(counter).get();
    }

    private static long time(String yyyyMMddHHmmss) {
        // Turns a yyyyMMddHHmmss stamp into epoch milliseconds, the form in which the models hold
        // their dates.
        return CommonUtil.getCurrentMillions(yyyyMMddHHmmss, "yyyyMMddHHmmss");
    }

    private static MdnIdcardStatus status(String mdn) throws Exception {
        // Looks the record up by the clear number with no province; a number without a record
        // gives null, as the VSOP test checks.
        return MdnIdcardStatus.getObject(kv.store(), mdn, "clear", null);
    }

    @Test
    public void selfRegisterMainStoresItsSample() throws Exception {
        // The arguments are the sample file, then the node's host, port, user and password, so
        // main loads the sample into this node.
        TerminalSelfRegisterListener.main(new String[] {"001_bigdata/src/main/resources/ldr/terminal_self_register_sample.txt",
                "127.0.0.1", String.valueOf(kv.port), LoaderKv.USER, LoaderKv.PASSWORD});
        TerminalSelfRegister stored = kv.store().getDataBase("synoza_bdcsc_sys").getTable("terminal_self_register")
                .getObject("BJ", "13301000001", TerminalSelfRegister.class);
        assertEquals("北京", stored.getCity());
        assertEquals(2, stored.getDm().size());
        assertEquals("DC02", stored.getDm().get(1).getDevcode());
        assertEquals("105", stored.getConsumeAmount().get("2018").get("01"));
        assertEquals("24", stored.getFrequencyAmount().get("2017"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void monthMapKeepsOneProductInstance() throws Exception {
        CtUserAcctMListener listener = new CtUserAcctMListener();
        // Each entry is month^instance, and expected[i] is the sorted month set after that line.
        // P1 adds 201802, then 201803; P2 at 201804 drops both; P1 at 201801 is older than the
        // stored month and leaves [201804]; P2 at 201805 is added.
        String[] months = {"201802^P1", "201803^P1", "201804^P2", "201801^P1", "201805^P2"};
        String expected[] = {"[201802]", "[201802, 201803]", "[201804]", "[201804]", "[201804, 201805]"};
        long ok = count("CtUserAcctM.ok"), errors = count("CtUserAcctM.err.exception");
        for (int i = 0; i < months.length; i++) {
            send(listener, "811^" + months[i].split("\\^")[0] + "^13301000601^" + months[i].split("\\^")[1] + "^a^c^1^1^1^1^1^1^90");
            // The record is keyed by the raw 16-byte MD5 digest of the number turned into a
            // String, not by its hex form, under province BJ.
            Map<String, Object> stored = kv.store().getDataBase("synoza_bdcsc_sys").getTable("ct_user_acct_m")
                    .getObject("BJ", new String(DigestUtils.md5("13301000601")), Map.class);
            // The TreeSet sorts the month keys so the string comparison does not depend on map
            // order; the input entry serves as the failure message.
            assertEquals(months[i], expected[i], new TreeSet<>(stored.keySet()).toString());
        }
        // the older month of another product instance is rejected as an error
        assertEquals(ok + 4, count("CtUserAcctM.ok"));
        assertEquals(errors + 1, count("CtUserAcctM.err.exception"));
    }

    private static String userInfo(String mdn, String openDate) {
        // Builds a pipe-separated user row in which the number is the third field and openDate the
        // twelfth.
        return String.join("|", "811", "201803", mdn, "P1", "A1", "C1", "8110100", "010", "addr", "100000", "20150101", openDate, "",
                "20180301", "1", "0", "460030000000001", "", "1", "20150101", "张三", "", "1", "110105198805120012", "03", "3", "2", "2",
                "M", "1", "19880512", "0", "0", "100.5", "10", "0", "50", "1", "2", "36", "30", "100", "90", "2048", "1024", "1024",
                "0", "0", "5");
    }

    @Test
    public void userInfoReloadKeepsTheStateChangesOfTheDay() throws Exception {
        IntegUserInfoMListener info = new IntegUserInfoMListener();
        send(info, userInfo("13301000701", "20150102120000"));
        // A state-change line for the same number, dated 20180315, with 20180310 as its fifth
        // field.
        send(new IntegUserStatechgDListener(), String.join("|", "20180315", "13301000701", "正常/在用", "", "20180310", "1", "", "", "",
                "", "", "", "", "20180201", "", "1", "", "", "", "1", "3"));
        IntegUserStatechgD day = IntegUserStatechgD.getObject(kv.store(), "13301000701", "clear", null);
        assertEquals(Long.valueOf(time("20180310000000")), day.getLAST_CHGCARD_DATE());
        // The stored state name is "1001", not the text that the line carries.
        assertEquals("1001", day.getPD_INST_STATE_NAME());

        // the monthly file loaded again keeps the card change that came after the opening
        send(info, userInfo("13301000701", "20150102120000"));
        IntegUserInfoM user = IntegUserInfoM.getObject(kv.store(), "13301000701", "clear", null);
        assertEquals(Long.valueOf(time("20180310000000")), user.getLAST_CHGCARD_DATE());
        assertEquals("1", user.getCERT_TYPE());
        // The stored number is the MD5 hex of the clear number.
        assertEquals(DigestUtils.md5Hex("13301000701"), user.getACCS_NBR());

        long errors = count("integUserInfo.err.exception");
        // Emptying the 张三 field makes the row fail with an exception, which is counted, not
        // thrown.
        send(info, userInfo("13301000702", "20150102120000").replace("|张三|", "||"));
        assertEquals(errors + 1, count("integUserInfo.err.exception"));

        // a row whose last columns are empty is still a whole row
        send(info, userInfo("13301000703", "20150102120000").replaceAll("\\|5$", "|"));
        assertNotNull(IntegUserInfoM.getObject(kv.store(), "13301000703", "clear", null));
    }

    @Test
    public void vsopStatesMoveTheNumberInAndOutOfTheNetwork() throws Exception {
        OdsListener ods = new OdsListener();
        VsopListener vsop = new VsopListener();
        // The ODS line seeds the number's record: the number, then '#', then the comma-separated
        // fields.
        send(ods, "13301000801#x,1,1,1,110105198805120012,zhang,110000,20150102120000,20180201000000,20180301000000,北京市,东城区");

        // In VSOP lines the third field is the number, the fourth the state code and the sixth the
        // action time.
        send(vsop, "a,b,13301000801,1001,x,20180401100000");
        MdnIdcardStatus s = status("13301000801");
        assertEquals(Integer.valueOf(100000), s.getMdn_state());
        assertEquals(Long.valueOf(time("20180401100000")), s.getLast_enable_date());
        assertNull(s.getLast_disable_date());

        // 1101 changes vsop_state but leaves mdn_state at 100000.
        send(vsop, "a,b,13301000801,1101,x,20180402100000");
        assertEquals(Integer.valueOf(100000), status("13301000801").getMdn_state());
        assertEquals(Integer.valueOf(1101), status("13301000801").getVsop_state());

        send(vsop, "a,b,13301000801,1102,x,20180403100000");
        assertEquals(Integer.valueOf(110000), status("13301000801").getMdn_state());
        assertEquals(Long.valueOf(time("20180403100000")), status("13301000801").getLast_disable_date());

        long late = count("vsop.err.actiontime");
        // The action time 20180402100000 is earlier than the stored 20180403100000, so the line is
        // counted as late and the state stays 110000.
        send(vsop, "a,b,13301000801,1001,x,20180402100000");
        assertEquals(late + 1, count("vsop.err.actiontime"));
        assertEquals(Integer.valueOf(110000), status("13301000801").getMdn_state());

        // An unlisted code such as 1999 sets mdn_state to -1.
        send(vsop, "a,b,13301000801,1999,x,20180404100000");
        assertEquals(Integer.valueOf(-1), status("13301000801").getMdn_state());

        send(vsop, "a,b,13309000802,1102,x,20180401100000");
        // A number with no stored record stays absent; the VSOP line creates none.
        assertNull(status("13309000802"));
    }

    @Test
    public void odsLinesNeedAnMdnElevenFieldsAndAProvince() throws Exception {
        OdsListener ods = new OdsListener();
        long ok = count("ods.ok"), noMdn = count("ods.err.nomdn"), format = count("ods.err.format"),
                exception = count("ods.err.exception"), noProvince = count("ods.err.noprovince");
        // The first line has no number, the second lacks the last field, the third has a space
        // before 100000, and the fourth has an unknown prefix and an address that names no
        // province, so each feeds its own error counter.
        send(ods, "#x,1,1,1,id,name,100000,,,,北京市,东城区");
        send(ods, "13301000901#x,1,1,1,id,name,100000,,,,北京市");
        send(ods, "13301000902#x,1,1,1,id,name, 100000,,,,北京市,东城区");
        send(ods, "19999990903#x,1,1,1,id,name,100000,,,,某地,某区");
        // a number of no known prefix takes the province named in its address
        send(ods, "19999990904#x,1,1,1,ID,Name,100000,2015010212,,20180301000000,广东省广州市,天河区");
        assertEquals(noMdn + 1, count("ods.err.nomdn"));
        assertEquals(format + 1, count("ods.err.format"));
        assertEquals(exception + 1, count("ods.err.exception"));
        assertEquals(noProvince + 1, count("ods.err.noprovince"));
        assertEquals(ok + 1, count("ods.ok"));
        // The record is stored under province GD, found by the MD5 hex of the number.
        MdnIdcardStatus s = MdnIdcardStatus.getObject(kv.store(), DigestUtils.md5Hex("19999990904"), "hex", "GD");
        assertNotNull(s);
        // The name is hashed in lower case: the line holds "Name", yet the stored value is the MD5
        // hex of "name".
        assertEquals(DigestUtils.md5Hex("name"), s.getId_name());
        // With only ten digits in the eighth field, last_enable_date stays null, while the
        // fourteen-digit tenth field sets modify_date.
        assertNull(s.getLast_enable_date());
        assertEquals(Long.valueOf(time("20180301000000")), s.getModify_date());
    }
}
