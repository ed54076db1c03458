/*
 * Turns one comma-separated line into an update of a per-number status record in a key-value
 * table. The line must have exactly four fields: the number (field 0), a numeric state code (field
 * 1) and a yyyyMMddHHmmss action time (field 3). The state code maps to a user status, and the
 * stored record is read, merged and written back inside one class-wide lock. The record's table is
 * keyed by the number's province code and the MD5 of the number. A counter records each outcome,
 * and every error path returns early without writing.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VsopDataSourceListener implements DataSourceListener {
    private static final Logger LOG = LoggerFactory.getLogger(VsopDataSourceListener.class);
    private static final Logger VSOP_LOG = LoggerFactory.getLogger("data.vsop");

    /**
     * total counts every event, blank ones included; each other counter counts one outcome, so ok
     * plus the drop and error counters should add up to total.
     */
    private final Counters.Counter total = Counters.get().getCounter("vsop.total");

    private final Counters.Counter ok = Counters.get().getCounter("vsop.ok");

    private final Counters.Counter newOds = Counters.get().getCounter("vsop.new");

    private final Counters.Counter drop = Counters.get().getCounter("vsop.drop");

    private final Counters.Counter removeOds = Counters.get().getCounter("vsop.remove");
    
    private final Counters.Counter update = Counters.get().getCounter("vsop.update");

    private final Counters.Counter insert = Counters.get().getCounter("vsop.insert");

    private final Counters.Counter err_actiontime = Counters.get().getCounter("vsop.err.actiontime");

    private final Counters.Counter err_format = Counters.get().getCounter("vsop.err.format");

    private final Counters.Counter err_noprovince = Counters.get().getCounter("vsop.err.noprovince");
    
    private final Counters.Counter err_exception = Counters.get().getCounter("vsop.err.exception");

    private final KvStore store;

    public VsopDataSourceListener(KvStore store) {
        this.store = store;
    }

    @Override
    public void dataReceived(DataSourceEvent event) {
        total.incr();
        String line = event.getValue();
        if (StringUtils.isBlank(line)) {
            err_format.incr();
            LOG.error("INVALID_VSOP_FORMAT:[" + line + "]");
            return;
        }
        // Every non-blank raw line goes to the data log before any validation, so rejected lines
        // are kept there too.
        VSOP_LOG.info(line);

        try {
            // The limit of -1 keeps trailing empty fields, so "a,b,c," splits into four parts;
            // without it the last empty field is dropped and the length check fails.
            String[] split = line.split(",", -1);
            if (split.length != 4) {
                err_format.incr();
                LOG.error("INVALID_VSOP_FORMAT:[" + line + "]");
                return;
            }

            String mdn = split[0].trim();
            // A number whose province cannot be resolved is only counted, with no log line.
            UGeoProv province = UMdn.getProvince(mdn);
            if (null == province) {
                err_noprovince.incr();
                return;
            }

            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The ParsePosition form returns null instead of throwing on bad input, and it ignores
            // any text after a parsable prefix.
            Date actionDate = dateFormat.parse(split[3].trim(), new ParsePosition(0));
            if (null == actionDate) {
                err_format.incr();
                LOG.error("INVALID_VSOP_FORMAT:[" + line + "]");
                return;
            }
            long actionTime = actionDate.getTime();

            // A non-numeric state throws NumberFormatException, which the outer catch counts as
            // err_exception.
            Integer vsop_state = Integer.parseInt(split[1].trim());
            Integer userStatus;
            String logMessage = null;
            // 1001 maps to 100000, 1102 to 110000, and 1201/1203/1204 to 120000. 1101 maps to
            // null, which keeps the stored state. Any other code maps to -1. logMessage is only
            // used when no record exists yet.
            switch (vsop_state) {
            case 1001:
                userStatus = 100000;
                break;
            case 1101:
                userStatus = null;
                logMessage = "NO_ODS_RECORD";
                break;
            case 1102:
                userStatus = 110000;
                break;
            case 1201:
            case 1203:
            case 1204:
                userStatus = 120000;
                logMessage = "NO_ODS_RECORD";
                break;
            default:
                userStatus = -1;
                logMessage = "UNKNOWN_VSOP";
                break;
            }
            // The stored record is read, changed and written back under one lock for every instance: the
            // lines run in parallel, and two events of one number must not both read the old row.
            synchronized (VsopDataSourceListener.class) {
                KvTable table = store.getDataBase(MdnIdcardStatus.MAPPING.getDatabase()).getTable(MdnIdcardStatus.MAPPING.getTable());
                byte[] key = DigestUtils.md5(mdn);
                // The raw MD5 bytes become a String with the platform charset; the write below
                // uses the same conversion, so both must stay identical.
                MdnIdcardStatus mis = table.getObject(province.getCode(), new String(key), MdnIdcardStatus.class);
                if (null != mis) {
                    // Events older than the stored modify date are rejected; an equal time is
                    // accepted.
                    if (mis.getModify_date() != null && mis.getModify_date() > actionTime) {
                        err_actiontime.incr();
                        LOG.error("error action time: [" + line + "], kv is " + mis.getModify_date());
                        return;
                    }
                    if (null != userStatus) {
                        Integer previousMdnState = mis.getMdn_state();
                        mis.setMdn_state(userStatus);
                        // Only 110000 and 100000 touch dates; 120000 and -1 change only mdn_state.
                        switch (userStatus) {
                        case 110000:
                            mis.setLast_disable_date(actionTime);
                            removeOds.incr();
                            break;
                        case 100000:
                            // 锁定-->激活，更新激活时间
                        	if((mis.getVsop_state() != null && mis.getVsop_state().intValue() == 1102) || (previousMdnState != null && previousMdnState.intValue() == 110000)){
    	                        mis.setLast_enable_date(actionTime);
    	                        mis.setLast_disable_date(null);
    	                        newOds.incr();
                        	}
                            break;
                        }
                    }
                    update.incr();
                } else {
                    // Only 1001 creates a record; any other state for an unknown number is
                    // dropped, with a warning when a log message was set.
                    if (vsop_state.intValue() == 1001) {
                        // new record
                        mis = new MdnIdcardStatus();
                        mis.setMdn(mdn);
                        mis.setMdn_state(userStatus);
                        mis.setMdn_addr(province.getDisplayName());
                    
                        mis.setLast_disable_date(null);
                        mis.setLast_enable_date(actionTime);
                    
                        insert.incr();
                        newOds.incr();
                    } else {
                        if (logMessage != null)
                            LOG.warn(logMessage + ":[" + line + "]");
                        drop.incr();
                        return;
                    }
                }
                // Reached for updated and new records alike, so the stored vsop_state and modify
                // date always follow the latest accepted event.
                mis.setVsop_state(vsop_state);
                mis.setModify_date(actionTime);
                table.setObject(province.getCode(), new String(key), mis);
                ok.incr();
            }

        } catch (Exception e) {
            // Leaving the synchronized block through an exception releases the lock, so one bad
            // line does not block the others.
            err_exception.incr();
            LOG.error("error process line: [" + line + "]", e);
        }
    }

}
