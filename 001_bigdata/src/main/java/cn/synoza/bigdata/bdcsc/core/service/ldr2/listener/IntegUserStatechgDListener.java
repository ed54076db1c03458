/*
 * Applies daily user state-change rows to users already stored in integ_user_info_m. Each accepted
 * row updates the user record and writes a matching record to integ_user_statechg_d. dataReceived
 * parses the row with populate, which turns date fields into millisecond times through
 * vaildateTime and appendZore. Then, under a class-wide lock, it reads the user record and copies
 * across the state code and only the dates later than the stored open date. setData2KvObj applies
 * the same date rule to the stop and pre-uninstall dates, which go to the state-change record
 * only. Both tables use the number's province code and the String form of its MD5 digest as keys.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserInfoM;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserStatechgD;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.EnumerationCache;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegUserStatechgDListener implements DataSourceListener {
    private static final Logger LOG = LoggerFactory.getLogger(IntegUserStatechgDListener.class);
    /**
     * Failures go to the logger named dataError; successes go only to the debug log.
     */
    private static final Logger dataError = LoggerFactory.getLogger("dataError");

    /**
     * Counts total once per row. It counts ok after both records are written, and err when
     * populate rejects the row or anything throws.
     */
    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("integUserStatechg.total");
        Counters.Counter ok = counters.getCounter("integUserStatechg.ok");
        Counters.Counter err = counters.getCounter("integUserStatechg.err.exception");
        // Holds the fields parsed from the incoming row. A second object, built below, carries
        // only what is actually stored.
        IntegUserStatechgD integUserStatechgD_hdfs = new IntegUserStatechgD();
        String value = event.getValue();
        String lineNumber = "";
        String tableName = "";
        String lineKeys = event.getKey();
        if (!StringUtils.isEmpty(lineKeys)) {
            String[] lineKeyArray = lineKeys.split("\\|");
            if (lineKeyArray.length > 1) {
                tableName = lineKeyArray[0];
                lineNumber = lineKeyArray[1];
            }
        }
        total.incr();
        try {
            // populate returns false for a null row or one with fewer than 21 fields. Such a row
            // is logged with its table name and counted as err.
            if (populate(value, integUserStatechgD_hdfs)) {

                String key = integUserStatechgD_hdfs.getACCS_NBR();
                KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_info_m");
                KvTable userStatechgTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_statechg_d");
                IntegUserStatechgD integUserStatechgD_kv = new IntegUserStatechgD();
                // The stored state-change record carries the number only as a lowercase hex MD5 of
                // its UTF-8 bytes. The table key instead uses the digest bytes decoded as a String
                // with the default charset.
                integUserStatechgD_kv.setACCS_NBR(Hex.encodeHexString(DigestUtils.md5(key.getBytes("UTF-8"))));
                integUserStatechgD_kv.setDAY_ID(integUserStatechgD_hdfs.getDAY_ID());
                IntegUserInfoM integUserInfoM_kv = null;
                UGeoProv province = null;
                // No null check follows. If UMdn cannot place the number, getCode throws on the
                // null province and the row counts as err.
                province = UMdn.getProvince(integUserStatechgD_hdfs.getACCS_NBR());
                // Rows apply only to users already in integ_user_info_m. When no user record
                // exists, nothing is written and neither ok nor err is incremented.
                // The user record is read, changed and written back under one lock for every instance: the
                // loaders run lines in parallel, and two lines of one number must not both read the old row.
                synchronized (IntegUserStatechgDListener.class) {
                    integUserInfoM_kv = table.getObject(province.getCode(), new String(org.apache.commons.codec.digest.DigestUtils.md5(key)), IntegUserInfoM.class);
                    if (integUserInfoM_kv != null) {
                        String pdInstStateName = integUserStatechgD_hdfs.getPD_INST_STATE_NAME();
                        // Every date comparison uses the open date of the stored user record, not
                        // the open date parsed from the row.
                        Long openDate = integUserInfoM_kv.getOPEN_DATE();
                        Long uninstallDate = integUserStatechgD_hdfs.getUNINSTALL_DATE();
                        Long lastChgcardDate = integUserStatechgD_hdfs.getLAST_CHGCARD_DATE();

                        if (pdInstStateName != null ) {
                            // The state name is replaced by its code from the d_vsop_inst_state
                            // enumeration. The user record keeps its old state when no code is
                            // found, but the state-change record takes the lookup result as it is,
                            // even when empty.
                            String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_vsop_inst_state", pdInstStateName);
                            if (!StringUtils.isEmpty(enumerationCode)) {
                                integUserInfoM_kv.setPD_INST_STATE_NAME(enumerationCode);
                            }
                            integUserStatechgD_kv.setPD_INST_STATE_NAME(enumerationCode);
                        }
                        // A date is copied only when it is strictly later than the open date. An
                        // equal or earlier date leaves the user record unchanged and the
                        // state-change field unset.
                        if ( uninstallDate != null && laterThanOpenDate( uninstallDate , openDate)) {
                            integUserInfoM_kv.setUNINSTALL_DATE(uninstallDate);
                            integUserStatechgD_kv.setUNINSTALL_DATE(uninstallDate);
                        }
                        if (  lastChgcardDate != null && laterThanOpenDate(lastChgcardDate, openDate)) {
                            integUserInfoM_kv.setLAST_CHGCARD_DATE(lastChgcardDate);
                            integUserStatechgD_kv.setLAST_CHGCARD_DATE(lastChgcardDate);
                        }
                        // The eight stop and pre-uninstall dates go only to the state-change
                        // record, never to the user record.
                        setData2KvObj(openDate, integUserStatechgD_hdfs, integUserStatechgD_kv);

                        // Both writes happen inside the lock, so the user record read above is
                        // written back before another line for the same number can read it.
                        table.setObject(province.getCode(), new String(org.apache.commons.codec.digest.DigestUtils.md5(key)), integUserInfoM_kv);
                        userStatechgTable.setObject(province.getCode(), new String(org.apache.commons.codec.digest.DigestUtils.md5(key)), integUserStatechgD_kv);
                        ok.incr();
                        LOG.debug("success data:[" + value + "]");
                    }
                }
            } else {
                dataError.error("kvTable=" + tableName + " | data=" + value + "| errorMessage:k,v数据加载失败");
                err.incr();
            }
        } catch (Exception e) {
            err.incr();
            dataError.error("kvTable=" + tableName + " | data=" + value + "| errorMessage:", e);
        }
    }
    /**
     * Copies each of the eight dates from the parsed row to the stored record only when it is
     * non-null and later than openDate. A date that fails stays unset on the stored record.
     */
    private boolean setData2KvObj(Long openDate, IntegUserStatechgD integUserStatechgD, IntegUserStatechgD integUserStatechgD_kv) {
        Long lastPreuninstallDate = integUserStatechgD.getLAST_PREUNINSTALL_DATE();
        Long lastNPreuninstallDate = integUserStatechgD.getLAST_N_PREUNINSTALL_DATE();
        Long lastInitstopDate = integUserStatechgD.getLAST_INITSTOP_DATE();
        Long lastNInitstopDate = integUserStatechgD.getLAST_N_INITSTOP_DATE();
        Long lastPassstop1Date = integUserStatechgD.getLAST_PASSSTOP1_DATE();
        Long lastNPassstop1Date = integUserStatechgD.getLAST_N_PASSSTOP1_DATE();
        Long lastPassstop2Date = integUserStatechgD.getLAST_PASSSTOP2_DATE();
        Long lastNPassstop2Date = integUserStatechgD.getLAST_N_PASSSTOP2_DATE();

        if ( lastPreuninstallDate != null && laterThanOpenDate(lastPreuninstallDate, openDate)) {
            integUserStatechgD_kv.setLAST_PREUNINSTALL_DATE(lastPreuninstallDate);
        }
        if ( lastNPreuninstallDate != null && laterThanOpenDate( lastNPreuninstallDate, openDate)) {
            integUserStatechgD_kv.setLAST_N_PREUNINSTALL_DATE(lastNPreuninstallDate);
        }
        if ( lastInitstopDate != null  && laterThanOpenDate( lastInitstopDate, openDate) ){
            integUserStatechgD_kv.setLAST_INITSTOP_DATE(lastInitstopDate);
        }
        if ( lastNInitstopDate != null  && laterThanOpenDate( lastNInitstopDate, openDate)){
            integUserStatechgD_kv.setLAST_N_INITSTOP_DATE(lastNInitstopDate);
        }
        if ( lastPassstop1Date != null && laterThanOpenDate( lastPassstop1Date, openDate)) {
            integUserStatechgD_kv.setLAST_PASSSTOP1_DATE(lastPassstop1Date);
        }
        if ( lastNPassstop1Date != null  && laterThanOpenDate( lastNPassstop1Date, openDate)){
            integUserStatechgD_kv.setLAST_N_PASSSTOP1_DATE(lastNPassstop1Date);
        }
        if ( lastPassstop2Date != null && laterThanOpenDate( lastPassstop2Date, openDate)) {
            integUserStatechgD_kv.setLAST_PASSSTOP2_DATE(lastPassstop2Date);
        }
        if ( lastNPassstop2Date != null && laterThanOpenDate( lastNPassstop2Date, openDate) ){
            integUserStatechgD_kv.setLAST_N_PASSSTOP2_DATE(lastNPassstop2Date);
        }
        return false;
    }
    /**
     * Strict comparison of millisecond times. Both arguments are unboxed, so a null openDate
     * throws NullPointerException once any compared date is set, and dataReceived counts the row
     * as err.
     */
    private boolean laterThanOpenDate(Long lastDate, Long openDate) {
        return lastDate > openDate;
    }

    /**
     * Fills obj from a row of at least 21 separator-delimited fields and returns true. It returns
     * false and leaves obj untouched when data or obj is null or the row is short. Fields past
     * index 20 are ignored.
     */
    private boolean populate(String data, IntegUserStatechgD obj) {
        String[] splits = new String[0];
        int num = 21;
        boolean flag = false;
        String dateFormatStr = "yyyyMMddHHmmss";
        if (data != null) {
            // The separator is a regular expression, and split keeps trailing empty fields.
            splits = data.split(Config.getString("file.separator"), -1);
        }
        if (obj != null && splits.length >= num) {
            obj.setDAY_ID(splits[0]);
            obj.setACCS_NBR(splits[1]);
            obj.setPD_INST_STATE_NAME(splits[2]);
            if (!StringUtils.isEmpty(splits[3])) {
                // Date fields go through vaildateTime, so a non-numeric date gets its fixed
                // default value instead of failing the row.
                Long timeLong = vaildateTime(splits[3], dateFormatStr);
                obj.setOPEN_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[4])) {
                Long timeLong = vaildateTime(splits[4], dateFormatStr);
                obj.setLAST_CHGCARD_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[5])) {
                // Count fields use Integer.valueOf. A non-numeric value throws
                // NumberFormatException, which dataReceived catches and counts as err.
                obj.setCHGCARD_TIMES(splits[5] != null ? Integer.valueOf(splits[5]) : null);
            }
            if (!StringUtils.isEmpty(splits[6])) {
                Long timeLong = vaildateTime(splits[6], dateFormatStr);
                obj.setUNINSTALL_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[7])) {
                Long timeLong = vaildateTime(splits[7], dateFormatStr);
                obj.setLAST_PREUNINSTALL_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[8])) {
                Long timeLong = vaildateTime(splits[8], dateFormatStr);
                obj.setLAST_N_PREUNINSTALL_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[9])) {
                obj.setPREUNINSTALL_TIMES(splits[9] != null ? Integer.valueOf(splits[9]) : null);
            }
            if (!StringUtils.isEmpty(splits[10])) {
                Long timeLong = vaildateTime(splits[10], dateFormatStr);
                obj.setLAST_INITSTOP_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[11])) {
                Long timeLong = vaildateTime(splits[11], dateFormatStr);
                obj.setLAST_N_INITSTOP_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[12])) {
                obj.setINITSTOP_TIMES(splits[12] != null ? Integer.valueOf(splits[12]) : null);
            }
            if (!StringUtils.isEmpty(splits[13])) {
                Long timeLong = vaildateTime(splits[13], dateFormatStr);
                obj.setLAST_PASSSTOP1_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[14])) {
                Long timeLong = vaildateTime(splits[14], dateFormatStr);
                obj.setLAST_N_PASSSTOP1_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[15])) {
                obj.setPASSSTOP1_TIMES(splits[15] != null ? Integer.valueOf(splits[15]) : null);
            }
            if (!StringUtils.isEmpty(splits[16])) {
                Long timeLong = vaildateTime(splits[16], dateFormatStr);
                obj.setLAST_PASSSTOP2_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[17])) {
                Long timeLong = vaildateTime(splits[17], dateFormatStr);
                obj.setLAST_N_PASSSTOP2_DATE(timeLong);
            }
            if (!StringUtils.isEmpty(splits[18])) {
                obj.setPASSSTOP2_TIMES(splits[18] != null ? Integer.valueOf(splits[18]) : null);
            }
            if (!StringUtils.isEmpty(splits[19])) {
                obj.setPASSSTOP_TIMES(splits[19] != null ? Integer.valueOf(splits[19]) : null);
            }
            if (!StringUtils.isEmpty(splits[20])) {
                obj.setLAST_PASSSTOP_DAYS(splits[20] != null ? Integer.valueOf(splits[20]) : null);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Normalises an all-digit string to the pattern's length before CommonUtil parses it. Longer
     * input is cut to its first 14 characters, and shorter input is padded with trailing zeros.
     * Example: an 8-digit value gets six zeros, so its hour, minute and second read as zero. A
     * value containing any non-digit skips parsing and returns the default initialised below.
     */
    private Long vaildateTime(String dateStr, String formatStr) {
        int formatStrLength = formatStr.length();
        int dateStrLength = dateStr.length();
        Long timeLong = Long.parseLong("1000000000000");
        if (StringUtils.isNumeric(dateStr)) {
            if (dateStrLength > formatStrLength) {
                dateStr = dateStr.substring(0, formatStrLength);

            } else if (dateStrLength < formatStrLength) {
                dateStr = appendZore(dateStr, formatStrLength - dateStrLength);
            }
            timeLong = CommonUtil.getCurrentMillions(dateStr, formatStr);
        }
        return timeLong;
    }
    /**
     * Appends size zeros for sizes 0 to 14; any other size returns fourteen zeros in place of s.
     * With the 14-character pattern used by vaildateTime, size is always between 1 and 13.
     */
    private String appendZore(String s, Integer size) {

        switch (size.toString()) {
            case "0":
                break;
            case "1":
                s = s + "0";
                break;
            case "2":
                s = s + "00";
                break;
            case "3":
                s = s + "000";
                break;
            case "4":
                s = s + "0000";
                break;
            case "5":
                s = s + "00000";
                break;
            case "6":
                s = s + "000000";
                break;
            case "7":
                s = s + "0000000";
                break;
            case "8":
                s = s + "00000000";
                break;
            case "9":
                s = s + "000000000";
                break;
            case "10":
                s = s + "0000000000";
                break;
            case "11":
                s = s + "00000000000";
                break;
            case "12":
                s = s + "000000000000";
                break;
            case "13":
                s = s + "0000000000000";
                break;
            case "14":
                s = s + "00000000000000";
                break;
            default:
                s = "00000000000000";
                break;
        }
        return s;
    }
}
