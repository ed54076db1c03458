/*
 * Builds an OthCdrDay from the event's string value and merges it into the oth_cdr_day entry for
 * its MSISDN under the province code. The stored value is a two-level map from day id to a map of
 * other party to record. Each MSISDN therefore keeps at most one record per day and other party,
 * the latest one. The read, merge and write run under a lock on the class object, and ok is bumped
 * only after the write.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthCdrDay;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "<KV_PASSWORD>")
public class OthCdrDayListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(OthCdrDayListener.class);
    private static final Logger OTH_CDR_DAY_LOG = LoggerFactory.getLogger("OthCdrDay");

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("OthCdrDay.total");
        Counters.Counter ok = counters.getCounter("OthCdrDay.ok");
        counters.getCounter("OthCdrDay.err.format");
        Counters.Counter err_exception = counters.getCounter("OthCdrDay.err.exception");

        // Read as the raw string, not as the object value that the map-based listeners use.
        String datas = event.getValue();
        total.incr();

        // Created up front so the catch block has something to log. If getBean throws, this empty
        // bean is what gets logged.
        OthCdrDay othCdrDayM = new OthCdrDay();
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

            othCdrDayM = new RefAssign().getBean(datas, OthCdrDay.class);

            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_cdr_day");
            UGeoProv province = UMdn.getProvince(othCdrDayM.getMSISDN());

            // Used only when nothing is stored yet for this MSISDN.
            Map<String, Map<String, Object>> mapsSet = new HashMap<>();

            // 解决并发时造成的问题
            synchronized (OthCdrDayListener.class) {
                // One lock for every instance (each file gets its own): without it, two records
                // for one MSISDN could both read the old map and one addition would be lost.
                Map<String, Map<String, Object>> maps = table.getObject(province.getCode(), othCdrDayM.getMSISDN(), Map.class);
                // 判断地市表中是否存在该用户，不存在则创建
                if (maps == null || maps.size() == 0) {
                    // An empty stored map is handled like a missing one: the new value is one day
                    // holding one other party, e.g. {D1: {A: r1}}.
                    Map<String, Object> mapObj = new HashMap<>();
                    mapObj.put(othCdrDayM.getOTHER_PARTY(), othCdrDayM);
                    mapsSet.put(othCdrDayM.getDAY_ID(), mapObj);

                    table.setObject(province.getCode(), othCdrDayM.getMSISDN(), mapsSet);
                } else {
                    // Adding to an existing day edits the inner map in place, and the write below
                    // sends the whole outer map back. For example, {D1:{A:r1}} plus day D1 party B
                    // gives {D1:{A:r1,B:r2}}, while day D2 adds {D2:{A:r3}} beside it.
                    if (maps.containsKey(othCdrDayM.getDAY_ID())) {
                        Map<String, Object> stringObjectMap = maps.get(othCdrDayM.getDAY_ID());
                        // A repeated other party replaces the earlier record.
                        stringObjectMap.put(othCdrDayM.getOTHER_PARTY(), othCdrDayM);
                    } else {
                        Map<String, Object> mapObj = new HashMap<>();
                        mapObj.put(othCdrDayM.getOTHER_PARTY(), othCdrDayM);
                        maps.put(othCdrDayM.getDAY_ID(), mapObj);
                    }
                    table.setObject(province.getCode(), othCdrDayM.getMSISDN(), maps);
                }

                ok.incr();
            }
        } catch (Exception e) {
            e.printStackTrace();
            err_exception.incr();
            LOG.error("error process line: [" + othCdrDayM + "]", e);
            OTH_CDR_DAY_LOG.error("error process line: [" + othCdrDayM + "]", e);
        }
    }
}
