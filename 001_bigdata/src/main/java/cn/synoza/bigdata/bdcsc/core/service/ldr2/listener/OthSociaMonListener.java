/*
 * Splits the event key into a file name and a line number, fills the bean from the event's map and
 * writes it. A null province lookup, a populate failure or a failed write ends in the catch. The
 * catch prints the stack trace and logs the bean to the class logger and to the OthSocialMon
 * logger. Every event that reaches the counters raises total, and only a completed write raises
 * ok.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthSocialMon;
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

/**
 * Loads one map-shaped record per event into oth_social_mon as an OthSocialMon bean, keyed by the
 * province code derived from the MSISDN and then by the MSISDN.
 */
public class OthSociaMonListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(OthSociaMonListener.class);
	private static final Logger OTH_SOCIA_MON_LOG = LoggerFactory.getLogger("OthSocialMon");

	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// These counters carry the OthCdrDay prefix rather than an OthSocialMon one, so this
		// listener's totals appear under those names.
		Counter total = counters.getCounter("OthCdrDay.total");
		Counter ok = counters.getCounter("OthCdrDay.ok");
		Counter err_format = counters.getCounter("OthCdrDay.err.format");
		Counter err_exception = counters.getCounter("OthCdrDay.err.exception");

		Map<String, String> datas = (Map<String, String>) event.getObjVal();
		total.incr();
		OthSocialMon othSocialMonM = new OthSocialMon();

		String tableName = "";
		String lineNumber = "";
		try {
			String lineKeys = event.getKey();
			if (!StringUtils.isEmpty(lineKeys)) {
				// "f.txt|9" yields "f.txt" and "9". An empty key, or one without a pipe, leaves
				// both empty.
				String[] lineKeyArray = lineKeys.split("\\|");
				if (lineKeyArray.length > 1) {
					tableName = lineKeyArray[0];
					lineNumber = lineKeyArray[1];
				}
			}
			// Map keys are matched to bean property names here. This must run before getMSISDN
			// below, which reads the populated value.
			BeanUtils.populate(othSocialMonM, datas);
			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("oth_social_mon");
			// A null province makes the next line throw NullPointerException, which is counted as
			// err.exception, and no record is stored.
			UGeoProv province = UMdn.getProvince(othSocialMonM.getMSISDN());
			table.setObject(province.getCode(), othSocialMonM.getMSISDN(), othSocialMonM);
			ok.incr();
		} catch (Exception e) {
			e.printStackTrace();
			err_exception.incr();
			LOG.error("error process line: [" + othSocialMonM + "]", e);
			OTH_SOCIA_MON_LOG.error("error process line: [" + othSocialMonM + "]", e);
		}
	}
}
