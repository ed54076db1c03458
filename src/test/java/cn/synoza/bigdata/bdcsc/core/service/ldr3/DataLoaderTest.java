/*
 * Runs DataLoader in-process over temporary files made by LoaderHosts, writing to the shared Redis
 * node and, in the last test, to an in-memory MongoDB server. Each test then reads the stored
 * month maps back. Lines are caret-separated: the second field is the month, the third the number,
 * the fourth the product instance. The node lives as long as the JVM, so each test uses numbers of
 * its own.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctM;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.KVTool;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.codec.digest.DigestUtils;
import org.bson.Document;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class DataLoaderTest {

    private static final String LISTENER = "dataload.listener.instance=cn.synoza.bigdata.bdcsc.core.service.ldr3.listener.";

    /**
     * Builds a stored month record that holds only f1, the month, and f3, the product instance.
     */
    private static Map<String, Object> month(String monthId, String prodInstId) {
        Map<String, Object> record = new HashMap<>();
        record.put("f1", monthId);
        record.put("f3", prodInstId);
        return record;
    }

    private static TreeSet<String> months(String mdn) throws Exception {
        // Reads by the MD5 hex of the number in "md5" mode under BJ; the map's keys are the
        // months.
        Map<String, CtUserAcctM> stored = CtUserAcctM.getObject(LoaderHosts.kv(), DigestUtils.md5Hex(mdn), "md5", "BJ");
        return new TreeSet<>(stored.keySet());
    }

    /** The lines of one number, loaded in parallel, each add their month. */
    @Test
    public void everyMonthOfOneNumberInAFileIsKept() throws Exception {
        String[] lines = new String[6];
        for (int i = 0; i < lines.length; i++) {
            // i from 0 to 5 gives months 202401 through 202406 for the same number.
            lines[i] = "811^20240" + (i + 1) + "^00000000005^P1^A1";
        }
        DataLoader.main(LoaderHosts.args("ldr3-kv.properties", LISTENER + "CtUserAcctMListener",
                "dataload.source.type=FILE", "dataload.common.file.name=" + LoaderHosts.file(lines)));

        assertEquals(new TreeSet<>(Arrays.asList("202401", "202402", "202403", "202404", "202405", "202406")),
                months("00000000005"));
    }

    /** A file loaded into the KV cluster; the month map of each number follows its rules; ldr3's KVTool reads a record back. */
    @Test
    public void fileLoadMergesEachNumbersMonthsIntoTheKvStore() throws Exception {
        KvTable table = LoaderHosts.kv().getDataBase("synoza_bdcsc_sys").getTable("ct_user_acct_m_v2");
        Map<String, Object> history = new HashMap<>();
        for (String m : new String[] {"202310", "202311", "202312"}) {
            history.put(m, month(m, "P1"));
        }
        // Seeded under the raw digest string; months() finds the same entry by the hex form, so
        // both keys address one record.
        table.setObject("BJ", new String(DigestUtils.md5("00000000001")), history);
        table.setObject("BJ", new String(DigestUtils.md5("00000000002")),
                Collections.singletonMap("202312", month("202312", "P9")));
        table.setObject("BJ", new String(DigestUtils.md5("00000000003")),
                Collections.singletonMap("202402", month("202402", "P3")));

        // dataload.max.month=2 keeps only the newest two stored months before the new one is
        // added.
        String[] args = LoaderHosts.args("ldr3-kv.properties", LISTENER + "CtUserAcctMListener",
                "dataload.max.month=2", "dataload.source.type=FILE", "dataload.common.file.name=" + LoaderHosts.file(
                        "811^202401^00000000001^P1^A1", "811^202401^00000000002^P2^A1",
                        "811^202401^00000000003^P4^A1", "811^202401^00000000004^P5^A1", "not a record",
                        "811^202401^13301000031^P1^A1"));
        DataLoader.main(args);

        // history trimmed to the newest two months, then this month added
        assertEquals(new TreeSet<>(Arrays.asList("202311", "202312", "202401")), months("00000000001"));
        // a new product instance starts the history again
        assertEquals(new TreeSet<>(Arrays.asList("202401")), months("00000000002"));
        // an older month of another instance is refused
        assertEquals(new TreeSet<>(Arrays.asList("202402")), months("00000000003"));
        // A number without history gets just this month; the "not a record" line does not stop the
        // line after it from loading.
        assertEquals(new TreeSet<>(Arrays.asList("202401")), months("00000000004"));

        // args[1] is the generated settings list, so KVTool reads through the same node and prints
        // the record of the clear number last.
        String line = LoaderHosts.lastLinePrinted(KVTool.class, args[1],
                "cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctM", "13301000031");
        assertTrue(line, line.startsWith(
                "{\"202401\":{\"f0\":\"811\",\"f1\":\"202401\",\"f2\":\"13301000031\",\"f3\":\"P1\""));
    }

    /** Storage mongo: every record of a load is stored, though the last ones never fill the buffer. */
    @Test
    public void mongoLoadStoresEveryRecordAndMergesMonths() throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        InetSocketAddress address = server.bind();
        MongoClient client = new MongoClient(address.getHostString(), address.getPort());
        try {
            // A buffer size of 2 means the third record is left in a partly filled buffer at the
            // end of the first load; the count of 3 shows that it is still written.
            String[] settings = {LISTENER + "CtUserBizStatMUpgradeMongoListener", "dataload.source.type=FILE",
                    "dataload.mongo.address=" + address.getHostString() + ":" + address.getPort(),
                    "dataload.mongo.min.conn=1", "dataload.mongo.max.conn=10", "dataload.mongo.buffer.size=2"};
            // The copy adds one slot for the file name, which differs between the two runs.
            String[] first = Arrays.copyOf(settings, settings.length + 1);
            first[settings.length] = "dataload.common.file.name=" + LoaderHosts.file("811^202401^00000000011^P1",
                    "811^202401^00000000012^P2", "811^202401^00000000013^P3", "not a record");
            DataLoader.main(LoaderHosts.args("ldr3-kv.properties,ldr3-mongo.properties", first));
            String[] second = Arrays.copyOf(settings, settings.length + 1);
            second[settings.length] = "dataload.common.file.name=" + LoaderHosts.file("811^202402^00000000011^P1");
            DataLoader.main(LoaderHosts.args("ldr3-kv.properties,ldr3-mongo.properties", second));

            MongoCollection<Document> stored = client.getDatabase("synoza_bdcsc_sys").getCollection("CT_USER_BIZ_STAT_UPGRADE_M");
            assertEquals(3, stored.countDocuments());
            // The document id is the raw MD5 digest as a String; the second run merges 202402 into
            // the document from the first.
            Document merged = stored.find(Filters.eq("_id", new String(DigestUtils.md5("00000000011")))).first();
            assertEquals(new TreeSet<>(Arrays.asList("_id", "202401", "202402")), new TreeSet<>(merged.keySet()));
            assertEquals("P1", merged.get("202402", Document.class).getString("f3"));
        } finally {
            // The client is closed before the server shuts down, even when an assertion fails.
            client.close();
            server.shutdownNow();
        }
    }
}
