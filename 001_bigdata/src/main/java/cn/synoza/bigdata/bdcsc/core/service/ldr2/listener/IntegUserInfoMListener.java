/*
 * Loads monthly user-info lines into the key-value store, one event per line. dataReceived parses
 * the line into an IntegUserInfoM through populate and checks it with vaildate. It then replaces
 * the number, customer name and certificate number with hex MD5 digests. Under a class-wide lock
 * it reads, merges and writes the stored row, keyed by the number's province and the MD5 of the
 * plain number. Counters record totals, successes and rejections, and rejected or failing lines go
 * to the "dataError" logger. The other private helpers read user rows and MDN lists from the same
 * store and prune or extend those lists.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserInfoM;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserMdnM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.Algorithm;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.EnumerationCache;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "<password>")
public class IntegUserInfoMListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(IntegUserInfoMListener.class);
    /**
     * A separate named logger, so rejected and failing lines can be routed apart from this class's
     * own debug output.
     */
    private static final Logger dataError = LoggerFactory.getLogger("dataError");

    /**
     * One mapper per listener instance, used only by getUserMdn_kv for its JSON round trip.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * Because of type erasure this is simply ArrayList.class; getUserMdn_kv restores the element
     * type afterwards.
     */
    private static final Class<?> mdnListClass = new ArrayList<IntegUserMdnM>().getClass();

    /**
     * Handles one line from start to end and throws nothing, because the catch at the end counts
     * and logs every exception. A line whose stored row has a later open date is dropped without
     * touching the ok counter or the error counter.
     */
    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {

        Counters.Counter total_integUserInfo = counters.getCounter("integUserInfo.total");
        Counters.Counter total_integUserMdn = counters.getCounter("integUserMdn.total");
        Counters.Counter ok_integUserInfo = counters.getCounter("integUserInfo.ok");
        Counters.Counter ok_integUserMdn = counters.getCounter("integUserMdn.ok");

        Counters.Counter err_exception_integUserInfo = counters.getCounter("integUserInfo.err.exception");
        Counters.Counter err_exception_integUserMdn = counters.getCounter("integUserMdn.err.exception");

        IntegUserInfoM integUserInfoM_hdfs = new IntegUserInfoM();
        String tableName = "";
        String lineNumber = "";
        // The event key is expected as "table|line". For example, "integ_user_info_m|42" gives
        // tableName "integ_user_info_m" and lineNumber "42". A key without a pipe leaves both
        // empty, and tableName then appears blank in the log messages.
        String lineKeys = event.getKey();
        if (!StringUtils.isEmpty(lineKeys)) {

            String[] lineKeyArray = lineKeys.split("\\|");
            if (lineKeyArray.length > 1) {
                tableName = lineKeyArray[0];
                lineNumber = lineKeyArray[1];
            }
        }

        String data = event.getValue();
        try {
            // This counts before any parsing, so the total includes lines that later fail or are
            // rejected.
            total_integUserInfo.incr();

            KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_info_m");

            // populate must run first because vaildate checks the fields it fills. If populate
            // returns false (too few fields or no separator), the line is skipped and only the
            // total counter moves. vaildate's rejections increment the counter it receives as
            // err_format, so format rejections and thrown exceptions share
            // "integUserInfo.err.exception".
            if (populate(data, integUserInfoM_hdfs) && vaildate(data, integUserInfoM_hdfs, err_exception_integUserInfo, tableName, lineNumber)) {

                // The province and the lookup key come from the plain number before it is replaced
                // by its digest. vaildate has already rejected numbers without a province, so
                // province is non-null here.
                UGeoProv province = UMdn.getProvince(integUserInfoM_hdfs.getACCS_NBR());
                String key = integUserInfoM_hdfs.getACCS_NBR();

                // Each value becomes the 32-character lowercase hex MD5 of its UTF-8 bytes.
                // vaildate guarantees that the number and the name are non-empty. getBytes with a
                // charset name declares a checked exception, which the surrounding catch handles.
                integUserInfoM_hdfs.setACCS_NBR(Hex.encodeHexString(DigestUtils.md5(integUserInfoM_hdfs.getACCS_NBR().getBytes("UTF-8"))));
                integUserInfoM_hdfs.setCUST_NAME(Hex.encodeHexString(DigestUtils.md5(integUserInfoM_hdfs.getCUST_NAME().getBytes("UTF-8"))));
                // An empty certificate number is stored unchanged. For cert type "1", which is the
                // code populate obtained through d_cert_type, the number passes through
                // Algorithm.convertTo18 before hashing.
                if (!StringUtils.isEmpty(integUserInfoM_hdfs.getCERT_NBR())) {
                    if ("1".equals(integUserInfoM_hdfs.getCERT_TYPE())) {
                        integUserInfoM_hdfs.setCERT_NBR(Hex.encodeHexString(DigestUtils.md5(Algorithm.convertTo18(integUserInfoM_hdfs.getCERT_NBR()).getBytes("UTF-8"))));
                    } else {
                        integUserInfoM_hdfs.setCERT_NBR(Hex.encodeHexString(DigestUtils.md5(integUserInfoM_hdfs.getCERT_NBR().getBytes("UTF-8"))));
                    }
                }

                // The stored record is read, compared and written back under one lock for every instance:
                // the loaders run lines in parallel, and two lines of one number must not both read the old row.
                synchronized (IntegUserInfoMListener.class) {
                    // The table is partitioned by province code. The row key is the raw MD5 bytes
                    // of the plain number, turned into a String with the platform default charset.
                    // Both writes below build the key the same way, so reads and writes meet on
                    // the same row.
                    IntegUserInfoM integUserInfoM_kv = userInfoTable.getObject(province.getCode(), new String(DigestUtils.md5(key)), IntegUserInfoM.class);

                    // The incoming row is written outright when nothing is stored or when either
                    // side lacks an open date. This means an undated incoming row can replace a
                    // dated stored row.
                    if (integUserInfoM_kv == null || integUserInfoM_kv.getOPEN_DATE() == null || integUserInfoM_hdfs.getOPEN_DATE() == null) {
                        userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), integUserInfoM_hdfs);
                        ok_integUserInfo.incr();
                        LOG.debug("success data:[" + data + "]");
                    } else {
                        if (integUserInfoM_kv.getOPEN_DATE() != null && integUserInfoM_hdfs.getOPEN_DATE() != null) {
                            // An incoming row with an equal or later open date wins, and an older
                            // one is discarded. Example: the stored row has open date 100 and last
                            // card change 300, and the incoming row has open date 200. Since 300
                            // is later than 200, the stored change date is copied onto the
                            // incoming row before the write. With a stored change date of 150, the
                            // incoming row keeps its own.
                            if (integUserInfoM_kv.getOPEN_DATE() <= integUserInfoM_hdfs.getOPEN_DATE()) {

                                if ((integUserInfoM_kv.getLAST_CHGCARD_DATE() != null && integUserInfoM_kv.getLAST_CHGCARD_DATE() > integUserInfoM_hdfs.getOPEN_DATE())) {
                                    integUserInfoM_hdfs.setLAST_CHGCARD_DATE(integUserInfoM_kv.getLAST_CHGCARD_DATE());
                                }

                                userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), integUserInfoM_hdfs);
                                ok_integUserInfo.incr();
                                LOG.debug("success data:[" + data + "]");
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Every failure lands here, including number-format errors from populate and store
            // errors. The whole line and the stack trace go to dataError.
            err_exception_integUserInfo.incr();
            dataError.error("kvTable=" + tableName + " | data=" + data + "| errorMessage", e);
        }
    }

    /**
     * Rejects the record when the number, month, certificate type or customer name is null or
     * empty, or when the number maps to no province. It stops at the first failure, increments
     * err_format once and logs the raw line. populate sets the certificate type only from a
     * non-empty field, so an empty field there fails here.
     */
    private boolean vaildate(String data, IntegUserInfoM integUserInfoM, Counters.Counter err_format, String tableName, String lineNumber) throws Exception {
        if (integUserInfoM.getACCS_NBR() == null || "".equals(integUserInfoM.getACCS_NBR())) {
            err_format.incr();
            dataError.error("kvTable=" + tableName + "| |" + data + "| errorMessage:mdn is blank");
            return false;
        }
        if (integUserInfoM.getMONTH_ID() == null || "".equals(integUserInfoM.getMONTH_ID())) {
            err_format.incr();
            dataError.error("kvTable=" + tableName + "| |" + data + "| errorMessage:month_id is blank");
            return false;
        }
        if (integUserInfoM.getCERT_TYPE() == null || "".equals(integUserInfoM.getCERT_TYPE())) {
            err_format.incr();
            dataError.error("kvTable=" + tableName + "| |" + data + "| errorMessage:cert_type is blank");
            return false;
        }
        if (integUserInfoM.getCUST_NAME() == null || "".equals(integUserInfoM.getCUST_NAME())) {
            err_format.incr();
            dataError.error("kvTable=" + tableName + "| |" + data + "| errorMessage:cust_name is blank");
            return false;
        }
        UGeoProv province = UMdn.getProvince(integUserInfoM.getACCS_NBR());
        if (province == null) {
            err_format.incr();
            dataError.error("kvTable=" + tableName + "| |" + data + "| errorMessage:can not transfer mdn_addr to a province");
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as any element has the same MONTH_ID as the given record. An empty list
     * gives false.
     */
    private boolean contains(List<IntegUserInfoM> integUserInfoMs, IntegUserInfoM integUserInfoM) {
        boolean contains = false;

        for (IntegUserInfoM terminalDaily : integUserInfoMs) {
            if (terminalDaily.getMONTH_ID().equals(integUserInfoM.getMONTH_ID())) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    /**
     * Reads the row stored under acctNbr, exactly as given, in the province's partition. It
     * returns null when the table is missing, the key is empty or nothing is stored. province must
     * be non-null.
     */
    private IntegUserInfoM getUserInfo(DataSourceEvent event, String acctNbr, UGeoProv province) throws Exception {
        KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_info_m");
        IntegUserInfoM userInfo = null;
        if (userInfoTable != null && !StringUtils.isEmpty(acctNbr)) {
            userInfo = userInfoTable.getObject(province.getCode(), acctNbr, IntegUserInfoM.class);
        }
        return userInfo;
    }

    /**
     * Removes each entry that isMdnValid rejects, modifying the list in place. After a removal the
     * index steps back, so the element shifted into that slot is still checked. Null input and a
     * list emptied this way both return null rather than an empty list.
     */
    private List<IntegUserMdnM> rmInvalidMdn(DataSourceEvent event, List<IntegUserMdnM> mdns, IntegUserInfoM integUserInfoM_kv) throws Exception {
        if (mdns != null) {
            for (int i = 0; i < mdns.size(); i++) {
                IntegUserMdnM mdnM = mdns.get(i);
                String mdn = mdnM.getMdn();
                if (!isMdnValid(event, mdn, integUserInfoM_kv)) {
                    mdns.remove(i);
                    i--;
                }
            }
        }
        return mdns != null && mdns.size() > 0 ? mdns : null;
    }

    /**
     * Adds an IntegUserMdnM wrapping mdn unless the list's contains check matches, and returns the
     * same list instance, modified in place.
     */
    private List<IntegUserMdnM> addMdn(List<IntegUserMdnM> mdns, String mdn) {
        if (!mdns.contains(mdn)) {
            IntegUserMdnM mdnM = new IntegUserMdnM();
            mdnM.setMdn(mdn);
            mdns.add(mdnM);
        }
        return mdns;
    }

    /**
     * The result depends on whether a row exists for the given record's ACCS_NBR in that number's
     * province partition. It is false when the table or the record is null.
     */
    private boolean isMdnValid(DataSourceEvent event, String mdn, IntegUserInfoM integUserInfoM_kv) throws Exception {
        KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_info_m");
        IntegUserInfoM obj = null;
        if (userInfoTable != null && integUserInfoM_kv != null) {
            //先取kv库的mdn_addr对应的省份的kv分表中的行数据；
            UGeoProv province = UMdn.getProvince(integUserInfoM_kv.getACCS_NBR());
            obj = userInfoTable.getObject(province.getCode(), integUserInfoM_kv.getACCS_NBR(), IntegUserInfoM.class);
        }

        return obj != null;
    }

    /**
     * Fetches the list stored under certTypeCertNBR and round-trips it through JSON with a
     * TypeReference. This binds the elements as IntegUserMdnM, whatever form the raw-class read
     * produced. A missing entry serializes to "null" and comes back as null.
     */
    private List<IntegUserMdnM> getUserMdn_kv(KvTable kvTable, String certTypeCertNBR) throws Exception {
        List<IntegUserMdnM> mdns = null;
        mdns = (List<IntegUserMdnM>) kvTable.getObject(certTypeCertNBR, mdnListClass);

        List<IntegUserMdnM> myObjects = mapper.readValue(mapper.writeValueAsString(mdns),
                new TypeReference<List<IntegUserMdnM>>() {
                });

        return myObjects;
    }

    /**
     * Maps a delimited line onto obj by fixed field positions. It returns true only when obj is
     * non-null and the line has at least 49 fields, and extra fields are ignored.
     */
    private boolean populate(String data, IntegUserInfoM obj) {
        boolean result = false;
        String[] splits = new String[0];
        int num = 49;
        String dataSeparator = Config.getString("file.separator");
        // A null line or a blank separator leaves splits empty, so the length check below fails
        // and populate returns false.
        if (data != null && !StringUtils.isEmpty(dataSeparator.trim())) {
            // The trimmed separator is treated as a regular expression by String.split. The limit
            // -1 keeps trailing empty fields: with "," the line "a,b,," gives four fields rather
            // than two, so lines with empty final columns still reach 49.
            splits = data.split(dataSeparator.trim(), -1);
        }
        if (obj != null && splits.length >= 49) {
            // Code fields are translated through the EnumerationCache table named in each lookup.
            // An empty field leaves that property untouched.
            if (!StringUtils.isEmpty(splits[0])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_latn_province", splits[0]);
                obj.setPROV_NAME(enumerationCode);
            }
            obj.setMONTH_ID(splits[1]);
            obj.setACCS_NBR(splits[2]);
            obj.setPROD_INST_ID(splits[3]);
            obj.setACCT_ID(splits[4]);
            obj.setOWN_CUST_ID(splits[5]);
            if (!StringUtils.isEmpty(splits[6])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_latn_city", splits[6]);
                obj.setLATN_NAME(enumerationCode);
            }
            obj.setAREA_CODE(splits[7]);
            obj.setINSTALL_ADDR_DESC(splits[8]);
            if (!StringUtils.isEmpty(splits[9])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_pd_inst_state", splits[9]);
                obj.setPD_INST_STATE_NAME(enumerationCode);
            }
            // An 8-character date is treated as a day and padded to midnight, so "20170305"
            // becomes "20170305000000". Any other length is parsed as-is with yyyyMMddHHmmss. The
            // stored value is whatever CommonUtil.getCurrentMillions returns.
            if (!StringUtils.isEmpty(splits[10].trim())) {
                if (splits[10].trim().length() == 8) {
                    String dateStr = splits[10].trim() + "000000";
                    obj.setFINISH_DATE(CommonUtil.getCurrentMillions(dateStr, "yyyyMMddHHmmss"));
                } else
                    obj.setFINISH_DATE(CommonUtil.getCurrentMillions(splits[10].trim(), "yyyyMMddHHmmss"));
            }
            if (!StringUtils.isEmpty(splits[11].trim())) {
                if (splits[11].trim().length() == 8) {
                    String dateStr = splits[11].trim() + "000000";
                    obj.setOPEN_DATE(CommonUtil.getCurrentMillions(dateStr, "yyyyMMddHHmmss"));
                } else
                    obj.setOPEN_DATE(CommonUtil.getCurrentMillions(splits[11].trim(), "yyyyMMddHHmmss"));
            }
            if (!StringUtils.isEmpty(splits[12].trim())) {
                if (splits[12].trim().length() == 8) {
                    String dateStr = splits[12].trim() + "000000";
                    obj.setUNINSTALL_DATE(CommonUtil.getCurrentMillions(dateStr, "yyyyMMddHHmmss"));
                } else
                    obj.setUNINSTALL_DATE(CommonUtil.getCurrentMillions(splits[12].trim(), "yyyyMMddHHmmss"));
            }
            if (!StringUtils.isEmpty(splits[13].trim())) {
                if (splits[13].trim().length() == 8) {
                    String dateStr = splits[13].trim() + "000000";
                    obj.setMODIFY_DATE(CommonUtil.getCurrentMillions(dateStr, "yyyyMMddHHmmss"));
                } else
                    obj.setMODIFY_DATE(CommonUtil.getCurrentMillions(splits[13].trim(), "yyyyMMddHHmmss"));
            }
            if (!StringUtils.isEmpty(splits[14])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_payment_mode", splits[14]);
                obj.setPAYMENT_MODE_NAME(enumerationCode);
            }
            if (!StringUtils.isEmpty(splits[15])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_free_flag", splits[15]);
                obj.setFREE_FLAG(enumerationCode);
            }
            obj.setIMSI(splits[16]);
            obj.setPRMRY_CARD_PROD_INST_ID(splits[17]);
            if (!StringUtils.isEmpty(splits[18])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_card_type", splits[18]);
                obj.setCARD_TYPE(enumerationCode);
            }
            if (!StringUtils.isEmpty(splits[19].trim())) {
                if (splits[19].trim().length() == 8) {
                    String dateStr = splits[19].trim() + "000000";
                    obj.setCUST_CREATE_DATE(CommonUtil.getCurrentMillions(dateStr, "yyyyMMddHHmmss"));
                } else
                    obj.setCUST_CREATE_DATE(CommonUtil.getCurrentMillions(splits[19].trim(), "yyyyMMddHHmmss"));
            }
            // The name is kept plain here; dataReceived hashes it only after vaildate has checked
            // that it is non-empty.
            obj.setCUST_NAME(splits[20]);
            obj.setPRNT_CUST_ID(splits[21]);
            if (!StringUtils.isEmpty(splits[22])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_cert_type", splits[22]);
                obj.setCERT_TYPE(enumerationCode);
            }
            obj.setCERT_NBR(splits[23]);
            if (!StringUtils.isEmpty(splits[24])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_industy_cd", splits[24]);
                obj.setINDUSTRY_NAME(enumerationCode);
            }
            if (!StringUtils.isEmpty(splits[25])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_credit_level", splits[25]);
                obj.setCREDIT_LEVEL(enumerationCode);
            }
            if (!StringUtils.isEmpty(splits[26])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_cust_service_level", splits[26]);
                obj.setCUST_SERVICE_LEVEL(enumerationCode);
            }
            if (!StringUtils.isEmpty(splits[27])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_membership_level", splits[27]);
                obj.setMEMBERSHIP_LEVEL(enumerationCode);
            }
            obj.setGENDER(splits[28]);
            if (!StringUtils.isEmpty(splits[29])) {
                String enumerationCode = EnumerationCache.getInstance().getEnumerationCode("d_cust_state", splits[29]);
                obj.setCUST_STATE_NAME(enumerationCode);
            }
            obj.setBIRTH_DATE(splits[30]);
            obj.setCLUB_FLAG(splits[31]);
            obj.setTAXPAYER_FLAG(splits[32]);
            // Numeric fields are skipped when blank after trimming. A non-numeric value throws
            // NumberFormatException out of populate, so dataReceived counts the line as an
            // exception rather than a format rejection.
            if (!StringUtils.isEmpty(splits[33].trim()))
                obj.setCUST_POINT(Double.valueOf(splits[33]));
            if (!StringUtils.isEmpty(splits[34].trim()))
                obj.setADD_POINT(Double.valueOf(splits[34]));
            obj.setCHNG_POINT_FLAG(splits[35]);
            if (!StringUtils.isEmpty(splits[36].trim()))
                obj.setEXCHGABL_POINT(Double.valueOf(splits[36]));
            if (!StringUtils.isEmpty(splits[37].trim()))
                obj.setPASSSTOP_TIMES(Integer.valueOf(splits[37]));
            if (!StringUtils.isEmpty(splits[38].trim()))
                obj.setLAST_PASSSTOP_DAYS(Integer.valueOf(splits[38]));
            if (!StringUtils.isEmpty(splits[39].trim()))
                obj.setONLINE_DUR(Integer.valueOf(splits[39]));
            if (!StringUtils.isEmpty(splits[40].trim()))
                obj.setAGE(Integer.valueOf(splits[40]));
            if (!StringUtils.isEmpty(splits[41].trim()))
                obj.setMBL_INNET_DUR(Long.valueOf(splits[41]));
            if (!StringUtils.isEmpty(splits[42].trim()))
                obj.setMBL_INNET_BILLING_DUR(Long.valueOf(splits[42]));
            if (!StringUtils.isEmpty(splits[43].trim()))
                obj.setMBL_INNET_FLUX(Long.valueOf(splits[43]));
            if (!StringUtils.isEmpty(splits[44].trim()))
                obj.setMBL_INNET_RECV_FLUX(Long.valueOf(splits[44]));
            if (!StringUtils.isEmpty(splits[45].trim()))
                obj.setMBL_INNET_SEND_FLUX(Long.valueOf(splits[45]));
            if (!StringUtils.isEmpty(splits[46].trim()))
                obj.setMBL_INNET_1X_FLUX(Long.valueOf(splits[46]));
            if (!StringUtils.isEmpty(splits[47].trim()))
                obj.setMBL_INNET_3G_FLUX(Long.valueOf(splits[47]));
            if (!StringUtils.isEmpty(splits[48].trim()))
                obj.setMBL_INNET_TDD_FLUX(Long.valueOf(splits[48]));
            // Reached only after all 49 positions have been read without an exception.
            result = true;
        }
        return result;
    }

}
