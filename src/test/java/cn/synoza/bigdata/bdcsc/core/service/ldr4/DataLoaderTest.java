/*
 * Runs ldr4's DataLoader end to end with a chosen listener and a data file built through
 * LoaderHosts, then reads the stored result back from the KV store. One test loads masked user
 * orders and looks them up by md5 and province. The other loads decoded numbers and reads them
 * back through the output of ldr4's KVTool.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserOrderMaskM;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.LoaderHosts;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.KVTool;


import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class DataLoaderTest {

    /**
     * A listener is chosen by appending its simple class name to this property prefix.
     */
    private static final String LISTENER = "dataload.listener.instance=cn.synoza.bigdata.bdcsc.core.service.ldr4.listener.";

    /**
     * Builds a 50-field line joined by '^' in which only fields 0, 1, 2, 4 and 44 are filled.
     * Field 1 is 202401, the key under which the lookups below find each record.
     */
    private static String order(String md5, String provCode, String pinyin) {
        String[] f = new String[50];
        java.util.Arrays.fill(f, "");
        f[0] = provCode;
        f[1] = "202401";
        f[2] = md5;
        f[4] = "P1";
        f[44] = pinyin;
        return String.join("^", f);
    }

    /** Masked orders go to their province: a known pinyin first, else the province code. */
    @Test
    public void maskedOrdersAreStoredUnderTheirProvince() throws Exception {
        String a = DigestUtils.md5Hex("00000000031");
        String b = DigestUtils.md5Hex("00000000032");
        // The third line is not an order; the load must still complete and store both orders.
        DataLoader.main(LoaderHosts.args("ldr4.properties", LISTENER + "CtUserOrderMaskMListener",
                "dataload.common.file.name=" + LoaderHosts.file(order(a, "831", "BJ"), order(b, "831", "QQ"), "not a record")));

        assertNotNull(CtUserOrderMaskM.getObject(LoaderHosts.kv(), a, "md5", "BJ").get("202401"));
        // QQ is not a known pinyin, so b falls back to province code 831, which the test expects
        // to find under SH.
        assertNotNull(CtUserOrderMaskM.getObject(LoaderHosts.kv(), b, "md5", "SH").get("202401"));
    }

    /** What the decode listener stores, ldr4's KVTool reads back through DecodeMdnImsiMeid. */
    @Test
    public void decodedNumbersAreReadBackByKvTool() throws Exception {
        String value = "{\"mdn\":{\"f0\":\"k41\",\"f1\":\"00000000041\",\"f3\":\"460030000000041\"}}";
        String[] args = LoaderHosts.args("ldr4.properties", LISTENER + "DecodeMdnImsiMeidListener",
                "dataload.common.file.name=" + LoaderHosts.file("k41^" + value + "^x", "k42^only two"));
        // The second line carries only two fields, and the load must not fail on it.
        DataLoader.main(args);

        String line = LoaderHosts.lastLinePrinted(KVTool.class, args[1],
                "cn.synoza.bigdata.bdcsc.core.model.sys.DecodeMdnImsiMeid", "k41");
        // Fields missing from the stored JSON (f2 and f4 to f6) come back as explicit nulls, in
        // field order.
        assertEquals("{\"mdn\":{\"f0\":\"k41\",\"f1\":\"00000000041\",\"f2\":null,\"f3\":\"460030000000041\","
                + "\"f4\":null,\"f5\":null,\"f6\":null}}", line);
    }
}
