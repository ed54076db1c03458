/*
 * Handles one map-shaped record per call: it counts the record under OthDDrMon.total, populates
 * the bean, writes it and bumps OthDDrMon.ok. Any exception from population, province lookup or
 * the write is counted under OthDDrMon.err.exception. It is also logged with the bean's current
 * state to the class logger and to the logger named OthDDrMon.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthDDrMon;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies the map's entries onto an OthDDrMon by property name and stores it in the oth_ddr_mon
 * table under province code and MSISDN. A later record for the same MSISDN replaces the earlier
 * one.
 */
public class OthDdrMonListener implements DataSourceListener {
    private final static Logger LOG = LoggerFactory.getLogger(OthDdrMonListener.class);
    private final static Logger OTH_DDR_MON_LOG = LoggerFactory.getLogger("OthDDrMon");

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("OthDDrMon.total");
        Counters.Counter ok = counters.getCounter("OthDDrMon.ok");
        counters.getCounter("OthDDrMon.err.format");
        Counters.Counter err_exception = counters.getCounter("OthDDrMon.err.exception");

        // This unchecked cast comes before the try, so a non-map value fails here and reaches the
        // caller without being counted.
        Map<String, String> datas = (Map<String, String>) event.getObjVal();
        total.incr();

        OthDDrMon othDdrMonOM = new OthDDrMon();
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

            // Property conversion errors from BeanUtils.populate throw into the catch, leaving the
            // bean partly filled in the log.
            BeanUtils.populate(othDdrMonOM, datas);

            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_ddr_mon");
            // There is no address fallback here: a null province makes getCode throw and counts as
            // an exception.
            UGeoProv province = UMdn.getProvince(othDdrMonOM.getMSISDN());
            table.setObject(province.getCode(), othDdrMonOM.getMSISDN(), othDdrMonOM);

            ok.incr();
        } catch (Exception e) {
            e.printStackTrace();
            err_exception.incr();
            LOG.error("error process line: [" + othDdrMonOM + "]", e);
            OTH_DDR_MON_LOG.error(
                    "error process line: [" + othDdrMonOM + "]", e);
        }
    }
}
