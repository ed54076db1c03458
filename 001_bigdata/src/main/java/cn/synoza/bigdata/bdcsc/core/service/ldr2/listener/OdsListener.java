/*
 * Turns one text line per call into an MdnIdcardStatus and stores it in mdn_idcard_status of
 * synoza_bdcsc_sys, keyed by province and a digest of the MDN. The MDN sits before '#', and eleven
 * comma-separated fields follow the first ','. Identity number and name are kept only as MD5 hex.
 * Each outcome bumps one ods.* counter, and rejected lines go to the dataDds logger with the file
 * and line taken from the event key.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.text.SimpleDateFormat;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "<KV_PASSWORD>")
public class OdsListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(OdsListener.class);
    private static final Logger ODS_LOG = LoggerFactory.getLogger("dataDds");

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("ods.total");
        Counters.Counter ok = counters.getCounter("ods.ok");
        Counters.Counter err_nomdn = counters.getCounter("ods.err.nomdn");
        Counters.Counter err_format = counters.getCounter("ods.err.format");
        Counters.Counter err_exception = counters.getCounter("ods.err.exception");
        Counters.Counter err_noprovince = counters.getCounter("ods.err.noprovince");

        // Counted before any check, so the total includes lines rejected below.
        total.incr();
        String lineKeys = event.getKey();
        String fileName = "";
        String lineNumber = "";
        if (!StringUtils.isEmpty(lineKeys)) {
            // The key is the file name and line number joined by '|', e.g. "a.txt|17". With fewer
            // than two parts both stay empty and appear blank in the log messages.
            String[] lineKeyArray = lineKeys.split("\\|");
            if (lineKeyArray.length > 1) {
                fileName = lineKeyArray[0];
                lineNumber = lineKeyArray[1];
            }
        }
        String line = event.getValue();

        String mdn = "";
        // Both positions must be above zero: "123#x,A,1" gives mdn "123" and line "A,1", dropping
        // the text between '#' and the first ','. A missing '#' or ',', or a leading '#', leaves
        // mdn empty.
        int i = line.indexOf('#');
        int j = line.indexOf(',');
        if (i > 0 && j > 0) {
            mdn = line.substring(0, i);
            line = line.substring(j + 1);
        }
        if (StringUtils.isBlank(mdn)) {
            ODS_LOG.error("FORMAT ERROR:mdn is blank,line[" + lineNumber + "],file:" + fileName + " [" + event.getValue() + "]");
            err_nomdn.incr();
            return;
        }
        if (StringUtils.isBlank(line)) {
            ODS_LOG.error("FORMAT ERROR:line data is blank,line[" + lineNumber + "],file:" + fileName + " [" + event.getValue() + "]");
            err_format.incr();
            LOG.error("INVALID_ODS_FORMAT:[" + event.getValue() + "]");
            return;
        }
        LOG.debug(mdn + "\t" + line);
        // A limit of -1 keeps trailing empty fields, so exactly ten commas are needed even when
        // the last fields are empty.
        String[] split = line.split(",", -1);
        if (split.length != 11) {
            ODS_LOG.error("FORMAT ERROR:size of elements in line is not correct,line[" + lineNumber + "],file:" + fileName + " [" + event.getValue() + "]");
            err_format.incr();
            LOG.error("INVALID_ODS_FORMAT:[" + event.getValue() + "]");
            return;
        }

        // Created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        MdnIdcardStatus mis = new MdnIdcardStatus();
        try {
            mis.setMdn(mdn.trim());
            mis.setTranstype(split[0].trim());
            mis.setIs_real(Byte.parseByte(split[1].trim()));
            mis.setId_type(Byte.parseByte(split[2].trim()));
            mis.setId_nohash(Hex.encodeHexString(DigestUtils.md5(split[3].trim().toLowerCase().getBytes("UTF-8"))));
            mis.setId_name(Hex.encodeHexString(DigestUtils.md5(split[4].trim().toLowerCase().getBytes("UTF-8"))));
            // Not trimmed, so surrounding spaces make parseInt throw. Non-numbers in the two byte
            // fields above throw as well, and the line is counted under err.exception.
            mis.setMdn_state(Integer.parseInt(split[5]));
            // A date is parsed only when its raw text is exactly 14 characters, checked before
            // trimming. Other lengths, empty included, leave the date unset.
            if (split[6].length() == 14) {
                mis.setLast_enable_date(dateFormat.parse(split[6].trim()).getTime());
            }
            if (split[7].length() == 14) {
                mis.setLast_disable_date(dateFormat.parse(split[7].trim()).getTime());
            }
            if (split[8].length() == 14) {
                mis.setModify_date(dateFormat.parse(split[8].trim()).getTime());
            }
            mis.setMdn_addr(split[9].trim());
            mis.setIdcard_addr(split[10].trim());

            // The keyword match on mdn_addr is tried only when the MDN lookup yields null.
            UGeoProv province = UMdn.getProvince(mdn);
            if (null == province) {
                province = UGeoProv.valueOfKeyword(mis.getMdn_addr());
            }
            if (null == province) {
                ODS_LOG.error("FORMAT ERROR:can not transfer mdn_addr to a province,line " + lineNumber + ",file:" + fileName + " [" + event.getValue() + "]");
                err_noprovince.incr();
                return;
            }
            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("mdn_idcard_status");
            // The column key is the raw 16-byte MD5 of the MDN turned into a String with the
            // platform charset, not hex like the identity digests.
            table.setObject(province.getCode(), new String(DigestUtils.md5(mis.getMdn())), mis);
            ok.incr();
        } catch (Exception e) {
            err_exception.incr();
            LOG.error("error process line: [" + event.getValue() + "]", e);
            ODS_LOG.error("EXCEPTION:line[" + lineNumber + "],file:" + fileName + " [" + event.getValue() + "]", e);
        }

    }
}
