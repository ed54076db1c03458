/*
 * Keeps, per MSISDN, a month-by-month map of the latest record for each other party in
 * oth_cdr_mon, keyed by province code and MSISDN. Each call parses the string value into an
 * OthCdrMon with RefAssign. It then reads the stored map, adds the record under its MON_ID and
 * OTHER_PARTY, and writes the whole map back, all inside a lock on the class object.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthCdrMon;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OthCdrMonListener implements DataSourceListener{

    private static final Logger LOG = LoggerFactory.getLogger(OthCdrMonListener.class);
    private static final Logger OTH_CDR_MON_LOG = LoggerFactory.getLogger("OthCdrMon");

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("OthCdrMon.total");
        Counters.Counter ok = counters.getCounter("OthCdrMon.ok");
        counters.getCounter("OthCdrMon.err.format");
        Counters.Counter err_exception = counters.getCounter("OthCdrMon.err.exception");

        String datas = event.getValue();
        total.incr();

        // This empty bean remains only if RefAssign fails, so the error log then shows no parsed
        // fields.
        OthCdrMon othCdrMonOM = new OthCdrMon();
        String tableName = "";
        String lineNumber = "";
        try {
            String lineKeys = event.getKey();
            if (!StringUtils.isEmpty(lineKeys)) {
                String[] lineKeyArray = lineKeys.split("\\|");
                if (lineKeyArray.length > 1) {
                    tableName = lineKeyArray[0];
                    lineNumber = lineKeyArray[1];
                }
            }

            othCdrMonOM = new RefAssign().getBean(datas, OthCdrMon.class);

            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_cdr_mon");
            // A null province makes getCode throw. When the exception leaves the synchronized
            // block below, the lock is released.
            UGeoProv province = UMdn.getProvince(othCdrMonOM.getMSISDN());


            // 解决并发时造成的问题
            synchronized (OthCdrMonListener.class) {
                // Fresh per call, and written only in the branch where nothing is stored for the
                // MSISDN.
                Map<String, Map<String, Object>> mapsSet = new HashMap<>();
                // One lock for every instance (each file gets its own): without it, two records
                // for one MSISDN could both read the old map and one addition would be lost.
                Map<String, Map<String, Object>> maps = table.getObject(province.getCode(), othCdrMonOM.getMSISDN(), Map.class);
                // 判断地市表中是否存在该用户，不存在则创建
                if (maps == null || maps.size() == 0) {
                    // An empty map read back is treated like none, e.g. month M1 and party A yield
                    // {M1: {A: r1}}.
                    Map<String, Object> mapObj = new HashMap<>();
                    mapObj.put(othCdrMonOM.getOTHER_PARTY(), othCdrMonOM);
                    mapsSet.put(othCdrMonOM.getMON_ID(), mapObj);

                    table.setObject(province.getCode(), othCdrMonOM.getMSISDN(), mapsSet);
                } else {
                    // An existing month gets the record added to its inner map in place, while a
                    // new month gets its own one-entry map. Either way the full map is rewritten,
                    // so the stored value grows with months and parties.
                    if (maps.containsKey(othCdrMonOM.getMON_ID())) {
                        Map<String, Object> stringObjectMap = maps.get(othCdrMonOM.getMON_ID());
                        stringObjectMap.put(othCdrMonOM.getOTHER_PARTY(), othCdrMonOM);
                    } else {
                        Map<String, Object> mapObj = new HashMap<>();
                        mapObj.put(othCdrMonOM.getOTHER_PARTY(), othCdrMonOM);
                        maps.put(othCdrMonOM.getMON_ID(), mapObj);
                    }
                    table.setObject(province.getCode(), othCdrMonOM.getMSISDN(), maps);
                }

                // Counted inside the lock, after the write has returned.
                ok.incr();
            }
        } catch (Exception e) {
            e.printStackTrace();
            err_exception.incr();
            LOG.error("error process line: [" + othCdrMonOM + "]", e);
            OTH_CDR_MON_LOG.error(
                    "error process line: [" + othCdrMonOM + "]", e);
        }
    }
}
