/*
 * Turns one ODS record into an MdnIdcardStatus and writes it to the key-value store. The event key
 * is the mdn and the value holds 11 comma-separated fields. After blank checks the raw record is
 * logged, the fields are parsed into the object, a province is resolved and the object is stored
 * under that province. Every event adds to the total and then to exactly one outcome counter: no
 * mdn, bad format, no province, exception or ok.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.text.SimpleDateFormat;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Import ODS data to Key-Value module.
 */
@SuppressWarnings("unused")
public class OdsDataSourceListener implements DataSourceListener {
    private static final Logger LOG = LoggerFactory.getLogger(OdsDataSourceListener.class);
    private static final Logger ODS_LOG = LoggerFactory.getLogger("data.ods");

    private final Counters.Counter total = Counters.get().getCounter("ods.total");
    private final Counters.Counter ok = Counters.get().getCounter("ods.ok");
    private final Counters.Counter err_nomdn = Counters.get().getCounter("ods.err.nomdn");
    private final Counters.Counter err_format = Counters.get().getCounter("ods.err.format");
    private final Counters.Counter err_exception = Counters.get().getCounter("ods.err.exception");
    private final Counters.Counter err_noprovince = Counters.get().getCounter("ods.err.noprovince");


    private final KvStore store;

    public OdsDataSourceListener(KvStore store) {
        this.store = store;
    }

    public void dataReceived(DataSourceEvent event) {
        total.incr();

        String mdn = event.getKey();
        if (StringUtils.isBlank(mdn)) {
            err_nomdn.incr();
            return;
        }

        String line = event.getValue();
        if (StringUtils.isBlank(line)) {
            err_format.incr();
            LOG.error("INVALID_ODS_FORMAT:[" + line + "]");
            return;
        }

        // Logged before the field-count check, so records later rejected for format still reach
        // the data.ods log.
        ODS_LOG.info(mdn + "\t" + line);

        // The -1 limit keeps trailing empty fields, so "a,b," splits into three fields, not two,
        // and records whose last fields are empty still count 11.
        String[] split = line.split(",", -1);
        if (split.length != 11) {
            err_format.incr();
            LOG.error("INVALID_ODS_FORMAT:[" + line + "]");
            return;
        }

        // Built for each event, so concurrent worker threads never share a formatter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        MdnIdcardStatus mis = new MdnIdcardStatus();
        try {
            mis.setMdn(mdn.trim());
            mis.setTranstype(split[0].trim());
            // A blank or non-numeric numeric field throws NumberFormatException, which the catch
            // below counts as an exception.
            mis.setIs_real(Byte.parseByte(split[1].trim()));
            mis.setId_type(Byte.parseByte(split[2].trim()));
            mis.setId_nohash(split[3].trim());
            mis.setId_name(split[4].trim());
            mis.setMdn_state(Integer.parseInt(split[5]));

            // 日期可能是空字符串
            if (split[6].length() == 14) mis.setLast_enable_date(dateFormat.parse(split[6].trim()).getTime());
            if (split[7].length() == 14) mis.setLast_disable_date(dateFormat.parse(split[7].trim()).getTime());
            if (split[8].length() == 14) mis.setModify_date(dateFormat.parse(split[8].trim()).getTime());

            mis.setMdn_addr(split[9].trim());
            mis.setIdcard_addr(split[10].trim());

            UGeoProv province = UMdn.getProvince(mdn);
            if (null == province) {
                // fall back to the province named in the mdn address
                province = UGeoProv.valueOfKeyword(mis.getMdn_addr());
            }
            // If neither lookup finds a province, the record is counted and skipped without a
            // write.
            if (null == province) {
                err_noprovince.incr();
                return;
            }

            KvTable table = this.store.getDataBase(MdnIdcardStatus.MAPPING.getDatabase())
                    .getTable(MdnIdcardStatus.MAPPING.getTable());

            // partitioned by province code, keyed by md5 of the mdn
            table.setObject(province.getCode(), new String(DigestUtils.md5(mis.getMdn())), mis);
            ok.incr();
        } catch (Exception e) {
            // Any failure in parsing, lookup or the store write ends here; the record is counted
            // as an exception and logged with its full line.
            err_exception.incr();
            LOG.error("error process line: [" + line + "]", e);
            return;
        }
    }
}
