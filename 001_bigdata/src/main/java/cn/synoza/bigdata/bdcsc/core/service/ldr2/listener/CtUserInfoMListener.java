/*
 * Writes each parsed CT_USER_INFO_M record to the KV table of that name under the province code
 * and MD5 digest of its access number, replacing any earlier value. There is no separate check.
 * Every failure, including a missing number, falls into one catch that counts err.exception and
 * logs only the exception message.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KV Table
 * CT_USER_INFO_M
 *
 * 用户,最新受理单信息主表
 */
public class CtUserInfoMListener implements DataSourceListener {
	
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoMListener.class);

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		String data = event.getValue();
		
		Counters.Counter total = counters.getCounter("CtUserInfoMListener.total");
		Counters.Counter ok = counters.getCounter("CtUserInfoMListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserInfoMListener.err.exception");

		total.incr();
		try {
			// Parsing, the table lookup, the province lookup and the write share one try, so an
			// error at any step leaves ok unchanged.
			CtUserInfoM userInfo = ModelJsonUtil.accessObj(CtUserInfoM.class, data);

			KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("CT_USER_INFO_M");
			
			UGeoProv province = UMdn.getProvince(userInfo.getAccsNbr());
			
			// Same key scheme as the other user listeners: the province code, then the MD5 digest
			// of the number turned into a String.
			userInfoTable.setObject(province.getCode(),new String(DigestUtils.md5(userInfo.getAccsNbr())), userInfo);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
			
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data[" + data + "] " + e.getMessage());
		}
	}

}
