/*
 * Loads delimited monthly order rows into the integ_user_order_m key-value table. For each access
 * number it keeps a map from month id to that month's order record. dataReceived runs all work
 * under the class lock and hands each row to merge. merge parses the row, has vaildate check that
 * the number is present and maps to a province, then reads, updates and writes back the stored
 * month map. The table key is the province code plus the access number's MD5 digest turned into a
 * String. Counters track totals, successes, format rejects and exceptions, and rejected or failed
 * rows also go to the data-error logger.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserOrderM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys",user = "admin",password = "CHANGE_ME")
public class IntegUserOrderMListener implements DataSourceListener {
    private static final Logger LOG = LoggerFactory.getLogger(IntegUserOrderMListener.class);
    /**
     * Rejected and failed rows go to the shared data-error logger named in ConfigUtil, apart from
     * this class's own log.
     */
    private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        // The stored record is read, merged and written back under one lock for every instance: the
        // loaders run lines and files in parallel, with a new instance for each file.
        synchronized (IntegUserOrderMListener.class) {
            merge(event, counters);
        }
    }

    /**
     * Increments total once per row. It then increments ok after a write, err.format when vaildate
     * rejects the row, or err.exception when anything throws. Every exception is caught at the
     * end, so a bad row never reaches the loader.
     */
    private void merge(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("integUserOrder.total");
        Counters.Counter ok = counters.getCounter("integUserOrder.ok");
        Counters.Counter err_format = counters.getCounter("integUserOrder.err.format");
        Counters.Counter err_exception = counters.getCounter("integUserOrder.err.exception");

        String datas = event.getValue();
        total.incr();
        String[] arrayStr;
        IntegUserOrderM  integUserOrderM = new IntegUserOrderM();

        // Table name and line number come from an event key shaped table|line and are used only in
        // log messages. They stay empty when the key is blank or has no bar.
        String tableName = "";
        String lineNumber = "";
        try {
            String lineKeys =   event.getKey();
            if (!StringUtils.isEmpty(lineKeys)) {
                String[] lineKeyArray = lineKeys.split("\\|");
                if (lineKeyArray.length > 1) {
                    tableName = lineKeyArray[0];
                    lineNumber = lineKeyArray[1];
                }
            }
            // The separator is used as a regular expression. A row needs at least 31 fields
            // (indexes 0 to 30), and split keeps trailing empty fields. A short row throws on
            // indexing and counts as err.exception.
            arrayStr = datas.split(Config.getString("file.separator"), -1);
            integUserOrderM.setPROV_NAME(arrayStr[0]);
            integUserOrderM.setMONTH_ID(arrayStr[1]);
            integUserOrderM.setACCS_NBR(arrayStr[2]);
            integUserOrderM.setPROD_INST_ID(arrayStr[3]);
            integUserOrderM.setACCT_ID(arrayStr[4]);
            integUserOrderM.setOWN_CUST_ID(arrayStr[5]);
            integUserOrderM.setLH_OFFER_NAME(arrayStr[6]);
            integUserOrderM.setLH_OFFER_SPEC_NAME(arrayStr[7]);
            integUserOrderM.setLH_OFFER_DESC(arrayStr[8]);
            integUserOrderM.setE_OFFER_NAME(arrayStr[9]);
            integUserOrderM.setE_OFFER_SPEC_NAME(arrayStr[10]);
            integUserOrderM.setE_OFFER_DESC(arrayStr[11]);
            // Numeric fields are optional: an empty field leaves the property unset. A non-empty,
            // non-numeric value throws NumberFormatException, and the row counts as err.exception.
            if(!StringUtils.isEmpty(arrayStr[12])){
                integUserOrderM.setE_MEMBER_DUR(Integer.parseInt(arrayStr[12]));
            }
            if(!StringUtils.isEmpty(arrayStr[13])){
                integUserOrderM.setE_VOICE_DUR(Integer.parseInt(arrayStr[13]));
            }
            if(!StringUtils.isEmpty(arrayStr[14])){
                integUserOrderM.setE_BRD_DUR(Integer.parseInt(arrayStr[14]));
            }
            integUserOrderM.setTY_OFFER_NAME(arrayStr[15]);
            integUserOrderM.setTY_OFFER_SPEC_NAME(arrayStr[16]);
            integUserOrderM.setTY_OFFER_DESC(arrayStr[17]);
            if(!StringUtils.isEmpty(arrayStr[18])){
                integUserOrderM.setTY_VOICE_DUR(Integer.parseInt(arrayStr[18]));
            }
            if(!StringUtils.isEmpty(arrayStr[19])){
                // Data flux is the only field here parsed as a long; the other numeric fields are
                // ints.
                integUserOrderM.setTY_DATA_FLUX(Long.parseLong(arrayStr[19]));
            }
            if(!StringUtils.isEmpty(arrayStr[20])){
                integUserOrderM.setTY_WLAN_DUR(Integer.parseInt(arrayStr[20]));
            }
            if(!StringUtils.isEmpty(arrayStr[21])){
                integUserOrderM.setTY_SMS_CNT(Integer.parseInt(arrayStr[21]));
            }
            if(!StringUtils.isEmpty(arrayStr[22])){
                integUserOrderM.setTY_MMS_CNT(Integer.parseInt(arrayStr[22]));
            }
            integUserOrderM.setAL_TYPE_NAME(arrayStr[23]);
            integUserOrderM.setAL_OFFER_NAME(arrayStr[24]);
            integUserOrderM.setAL_OFFER_SPEC_NAME(arrayStr[25]);
            integUserOrderM.setAL_OFFER_DESC(arrayStr[26]);
            if(!StringUtils.isEmpty(arrayStr[27])){
                integUserOrderM.setAL_AGRMNT_INET_TIME(Integer.parseInt(arrayStr[27]));
            }
            integUserOrderM.setAL_YEAR_FLAG(arrayStr[28]);
            if(!StringUtils.isEmpty(arrayStr[29])){
                integUserOrderM.setAL_LIMIT_MON_CHRG(Integer.parseInt(arrayStr[29]));
            }
            if(!StringUtils.isEmpty(arrayStr[30])){
                integUserOrderM.setAL_CHRG(Integer.parseInt(arrayStr[30]));
            }
            
            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("integ_user_order_m");
            // Only rows whose access number is present and maps to a province go on. vaildate
            // counts and logs the rest, and they are never written.
            if(vaildate(integUserOrderM, err_format, tableName, lineNumber,datas)){
                // province is non-null here because vaildate has just resolved the same number.
                UGeoProv province = UMdn.getProvince(integUserOrderM.getACCS_NBR());
                String key = integUserOrderM.getACCS_NBR();
                // The stored value is read as a Map from month id to order record. The second key
                // part is the raw MD5 digest of the access number, decoded as a String with the
                // platform default charset. Every read and write in this method builds that key
                // the same way, so they all address one entry.
                Map<String, Object> maps = table.getObject(province.getCode(),new String(org.apache.commons.codec.digest.DigestUtils.md5(key)), Map.class);
                // With nothing stored yet, a new map holding only this month is written.
                if (maps == null || maps.size() == 0) {
                    maps = new HashMap();
                    maps.put(integUserOrderM.getMONTH_ID(),integUserOrderM);
                    table.setObject(province.getCode(),new String(org.apache.commons.codec.digest.DigestUtils.md5(key)),maps);
                    ok.incr();
                } else {
                    List<Map.Entry<String,Object>> mappingList = null; 
                    //通过ArrayList构造函数把map.entrySet()转换成list 
                    mappingList = new ArrayList<Map.Entry<String,Object>>(maps.entrySet()); 
                    //通过比较器实现比较排序 
                    Collections.sort(mappingList, new Comparator<Map.Entry<String,Object>>(){ 
                        // Month ids compare as plain strings, so the order is chronological only
                        // while every id has the same fixed-width numeric form.
                        public int compare(Map.Entry<String,Object> mapping1,Map.Entry<String,Object> mapping2){ 
                        return mapping1.getKey().compareTo(mapping2.getKey()); 
                        } 
                    }); 
                    //取最后，实现取最大月份
                    String  monIDMax = mappingList.get(mappingList.size()-1).getKey();
                    // The latest month's value is treated as a map of field names, and its product
                    // instance id is looked up under the key prod_INST_ID.
                    Map<String,String> mapStrS = (Map<String,String>) mappingList.get(mappingList.size()-1).getValue();
                    // Example with stored months M1 and M2 for product P. A row for M3, or M2
                    // again, with product P is added or replaces M2, and M1 stays. The same row
                    // with product Q clears the map, leaving only M3. A row for an earlier month
                    // M0 is added only when its product is P. Otherwise it is dropped, but the map
                    // is still written back and ok counted.
                    if(integUserOrderM.getMONTH_ID().compareTo(monIDMax)>= 0)    //大于或等于都是插入新数据；
                    {
                        // A stored latest record without prod_INST_ID makes this comparison throw,
                        // and the row counts as err.exception.
                        if(!mapStrS.get("prod_INST_ID").equals(integUserOrderM.getPROD_INST_ID())){
                            maps.clear();
                            maps.put(integUserOrderM.getMONTH_ID(),integUserOrderM);
                        }else{
                            maps.put(integUserOrderM.getMONTH_ID(),integUserOrderM);
                        }
                    }else{  //小于只有产品实例id一样的数据，才覆盖；
                        if(mapStrS.get("prod_INST_ID").equals(integUserOrderM.getPROD_INST_ID())){
                            maps.put(integUserOrderM.getMONTH_ID(),integUserOrderM);
                        }
                    }
                    table.setObject(province.getCode(),new String(org.apache.commons.codec.digest.DigestUtils.md5(key)),maps);
                    ok.incr();
                    LOG.debug("success data:[" + datas + "]");
                }

            }
        } catch (Exception e) {
            err_exception.incr();
            LOG.error("error process line: [" + integUserOrderM + "]", e);
            LOG_DATAERROR.error("KVATABLE=INTEG_USER_ORDER_M|TABLE:" + tableName + " [" + lineNumber + "]|OBJ=[" + integUserOrderM + "]|DATAS=" + datas
                    + "|INSERT INTO TABLE EXCEPTION", e);
        }
    }

    /**
     * Returns true only when the access number is non-empty and UMdn resolves it to a province.
     * Otherwise it increments err.format, logs the raw row with the reason and returns false.
     */
    private boolean vaildate(IntegUserOrderM integUserOrder, Counters.Counter err_format,
            String tableName, String lineNumber,String datas) throws Exception {
        if(integUserOrder.getACCS_NBR() == null || "".equals(integUserOrder.getACCS_NBR())){
            err_format.incr();
            LOG_DATAERROR.error("KVATABLE=INTEG_USER_ORDER_M|TABLE:" + tableName + " [" + lineNumber + "]|OBJ=[" + integUserOrder + "]|DATAS=" + datas +"|" + "FORMAT ERROR:MDN IS BLANK");
            return false;
        }else{
            UGeoProv province = UMdn.getProvince(integUserOrder.getACCS_NBR());
            if(province == null){
                err_format.incr();
                LOG_DATAERROR.error("KVATABLE=INTEG_USER_ORDER_M|TABLE:" + tableName + " [" + lineNumber + "]|OBJ=[" + integUserOrder + "]|DATAS=" + datas +"|" + "FORMAT ERROR:CAN NOT TRANSFER MDN TO A PROVINCE");
                return false;
            }
        }
        return true;
    }
}
