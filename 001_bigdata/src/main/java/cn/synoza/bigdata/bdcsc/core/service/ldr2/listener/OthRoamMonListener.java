/*
 * Copies each event's field map into an OthRoamMon bean and stores it in oth_roam_mon of
 * synoza_bdcsc_sys, partitioned by the UMdn province code of the bean's MSISDN and keyed by that
 * MSISDN. OthRoamMon.total rises for every counted event and OthRoamMon.ok only after the write
 * returns. A failure anywhere in the try raises OthRoamMon.err.exception and is printed, then
 * logged to the class logger and the OthRoamMon logger.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthRoamMon;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters.Counter;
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

public class OthRoamMonListener implements DataSourceListener{
	private static final Logger LOG = LoggerFactory.getLogger(OthRoamMonListener.class);
	private static final Logger OTH_ROAM_MON_LOG = LoggerFactory.getLogger("OthRoamMon");

	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		Counter total = counters.getCounter("OthRoamMon.total");
		Counter ok = counters.getCounter("OthRoamMon.ok");
		Counter err_format = counters.getCounter("OthRoamMon.err.format");
		Counter err_exception = counters.getCounter("OthRoamMon.err.exception");
		
		Map<String, String> datas = (Map<String, String>) event.getObjVal();
		// Raised after the Map cast, so a non-Map value escapes uncounted.
		total.incr();
		OthRoamMon othRoamMonOM = new OthRoamMon();

		String tableName = "";
		String lineNumber = "";
		try {
			// The key is split on the pipe, so "f.txt|3" gives file "f.txt" and line "3". With
			// fewer than two parts both stay empty.
			String lineKeys = event.getKey();
			if (!StringUtils.isEmpty(lineKeys)) {
				String[] lineKeyArray = lineKeys.split("\\|");
				if (lineKeyArray.length > 1) {
					tableName = lineKeyArray[0];
					lineNumber = lineKeyArray[1];
				}
			}
			BeanUtils.populate(othRoamMonOM, datas);
			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_roam_mon");
			UGeoProv province = UMdn.getProvince(othRoamMonOM.getMSISDN());
			// The province code picks the partition and the MSISDN is the key within it, so
			// another record with the same MSISDN in that partition is written under the same key.
			// A null province from the line above throws here and is counted as err.exception.
			table.setObject(province.getCode(), othRoamMonOM.getMSISDN(), othRoamMonOM);
			ok.incr();
		} catch (Exception e) {
			e.printStackTrace();
			err_exception.incr();
			LOG.error("error process line: [" + othRoamMonOM + "]", e);
			OTH_ROAM_MON_LOG.error("error process line: [" + othRoamMonOM + "]", e);
		}
	}

}
