/*
 * Turns each event's map of column values into an OthMDrMon bean with BeanUtils.populate and
 * writes it to oth_mdr_mon in synoza_bdcsc_sys. The partition is the province code UMdn gives for
 * the bean's MSISDN, and the key is that MSISDN. A stored record raises OthMDrMon.ok. Any
 * exception inside the try raises OthMDrMon.err.exception instead, prints its stack trace and is
 * logged to both the class logger and the OthMDrMon logger.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthMDrMon;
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

public class OthMdrMonListener implements DataSourceListener{
	private static final Logger LOG = LoggerFactory.getLogger(OthMdrMonListener.class);
	private static final Logger OTH_MDR_MON_LOG = LoggerFactory.getLogger("OthMDrMon");

	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		Counter total = counters.getCounter("OthMDrMon.total");
		Counter ok = counters.getCounter("OthMDrMon.ok");
		Counter err_format = counters.getCounter("OthMDrMon.err.format");
		Counter err_exception = counters.getCounter("OthMDrMon.err.exception");
		
		Map<String, String> datas = (Map<String, String>) event.getObjVal();
		// Counted after the cast, so an event whose value is not a Map throws out of this method
		// without being counted.
		total.incr();
		OthMDrMon othMdrMonOM = new OthMDrMon();

		String tableName = "";
		String lineNumber = "";
		try {
			// A key such as "a.csv|17" yields name "a.csv" and line "17". A null or empty key, or
			// one with no pipe, leaves both as empty strings.
			String lineKeys = event.getKey();
			if (!StringUtils.isEmpty(lineKeys)) {
				String[] lineKeyArray = lineKeys.split("\\|");
				if (lineKeyArray.length > 1) {
					tableName = lineKeyArray[0];
					lineNumber = lineKeyArray[1];
				}
			}
			BeanUtils.populate(othMdrMonOM, datas);
			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_mdr_mon");
			// A null result makes the next line throw NullPointerException, so the record is
			// counted as err.exception and nothing is stored.
			UGeoProv province = UMdn.getProvince(othMdrMonOM.getMSISDN());
			table.setObject(province.getCode(), othMdrMonOM.getMSISDN(), othMdrMonOM);
			ok.incr();
		} catch (Exception e) {
			e.printStackTrace();
			err_exception.incr();
			LOG.error("error process line: [" + othMdrMonOM + "]", e);
			OTH_MDR_MON_LOG.error("error process line: [" + othMdrMonOM + "]", e);
		}
	}

}
