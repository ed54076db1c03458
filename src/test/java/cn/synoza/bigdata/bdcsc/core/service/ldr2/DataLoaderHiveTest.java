/*
 * Runs ldr2.DataLoader three times against one HiveTestBed, once per listener. Each run reads a
 * table that the bed creates and fills through SQL, with rows in both part 1 and part 2. After
 * each load, the test reads the written records back from the bed's store under BJ and checks how
 * far the loader's counters grew. The load helper builds a settings file through bed.settings
 * naming the listener, the source table and the column list, and passes it to main with the bed's
 * log4j file.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import static cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed.MDN_BJ;
import static cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed.MDN_BJ2;
import static cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed.MDN_NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthDDrMon;
import cn.synoza.bigdata.bdcsc.core.model.sys.OthSocialMon;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

/** ldr2 DataLoader with source HIVE over the stand-in, two conditions in parallel. */
public class DataLoaderHiveTest {

    @Test
    public void rowsOfEachConditionReachLineAndMapListeners() throws Exception {
        try (HiveTestBed bed = new HiveTestBed("hiveload")) {
            // The number goes in through %s. Filling it with an empty string gives the row that is
            // expected to count once under integUserAcct.err.format.
            String acct = "BJ|201901|%s|p1|a1|c1|100|1|1|cash|100|0|5|0|0|0|0|-|-";
            bed.sql("create table integ_user_acct_m_src(part int, line varchar)",
                    "create table social(part int, MSISDN varchar, OTHER_PARTY varchar, CALL_CON int, MIN_CALL_TIME varchar, M_CON int)",
                    "create table ddr(part int, MON_ID varchar, MSISDN varchar, FLOW bigint)");
            bed.insert("integ_user_acct_m_src", new Object[] {1, String.format(acct, MDN_BJ)}, new Object[] {2, String.format(acct, MDN_BJ2)},
                    new Object[] {2, String.format(acct, "")});
            // The MDN_NONE row is expected to be rejected, count once under
            // OthCdrDay.err.exception, and leave no record.
            bed.insert("social", new Object[] {1, MDN_BJ, "x", 3, "0800", 2}, new Object[] {2, MDN_BJ2, "y", 5, "0900", 4},
                    new Object[] {2, MDN_NONE, "z", 7, "1000", 6});
            bed.insert("ddr", new Object[] {1, "201901", MDN_BJ, 10}, new Object[] {2, "201901", MDN_BJ2, 20});

            // Counters are read before loading so the checks compare only this test's increase.
            long acctOk = count("integUserAcct.ok"), acctFormat = count("integUserAcct.err.format");
            long socialRejected = count("OthCdrDay.err.exception"), ddrOk = count("OthDDrMon.ok");
            load(bed, "IntegUserAcctMListener", "integ_user_acct_m_src", "line");
            // Names only the source columns, so part is not selected; the ddr load below uses *
            // and selects part as well.
            load(bed, "OthSociaMonListener", "social", "MSISDN, OTHER_PARTY, CALL_CON, MIN_CALL_TIME, M_CON");
            load(bed, "OthDdrMonListener", "ddr", "*");

            KvDatabase db = bed.store.getDataBase("synoza_bdcsc_sys");
            // The row key is the MD5 of the number turned into a String with the default charset.
            // The stored map's keys are months, here only 201901.
            Map<?, ?> acctMonths = db.getTable("integ_user_acct_m").getObject("BJ", new String(DigestUtils.md5(MDN_BJ2)), Map.class);
            assertEquals("[201901]", acctMonths.keySet().toString());
            assertEquals(2, count("integUserAcct.ok") - acctOk);
            assertEquals(1, count("integUserAcct.err.format") - acctFormat);

            assertEquals(Integer.valueOf(5), db.getTable("oth_social_mon").getObject("BJ", MDN_BJ2, OthSocialMon.class).getCALL_CON());
            assertEquals(Integer.valueOf(4), db.getTable("oth_social_mon").getObject("BJ", MDN_BJ2, OthSocialMon.class).getM_CON());
            assertEquals("x", db.getTable("oth_social_mon").getObject("BJ", MDN_BJ, OthSocialMon.class).getOTHER_PARTY());
            assertEquals(1, count("OthCdrDay.err.exception") - socialRejected);
            assertNull(db.getTable("oth_social_mon").getObject("BJ", MDN_NONE, OthSocialMon.class));

            assertEquals(Long.valueOf(20), db.getTable("oth_ddr_mon").getObject("BJ", MDN_BJ2, OthDDrMon.class).getFLOW());
            assertEquals(2, count("OthDDrMon.ok") - ddrOk);
        }
    }

    private static long count(String name) {
        return Counters.get().getCounter(name).get();
    }

    /**
     * Each call writes fresh settings for one listener and table, so the three loads share only
     * the bed's store and counters.
     */
    private static void load(HiveTestBed bed, String listener, String table, String columns) throws Exception {
        DataLoader.main(new String[] {"--dataload.configfile", bed.settings("ldr2-hive.properties",
                "dataload.listener.instance=cn.synoza.bigdata.bdcsc.core.service.ldr2.listener." + listener,
                "dataload.hive.table=" + table, "hive.tableColumns=" + columns),
                "--log4j.location", HiveTestBed.log4j()});
    }
}
