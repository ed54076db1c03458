/*
 * Loads daily user state-change records from JSON events into the ct_user_statechg_d table of
 * synoza_bdcsc_sys. Each record is stored whole as the value of a row keyed by province code and
 * the MD5 of its access number. Parsing and storing run in two separate try blocks. A parse
 * failure leaves the record null, and vaildate then rejects it, so the write is attempted only for
 * a parsed record that has an access number.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserStatechgD;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class CtUserStatechgDListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserStatechgDListener.class);
	
	private static final Logger LOG_DATAERROR = LoggerFactory
			.getLogger("dataError");

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// Counter names use the model class name, e.g. "CtUserStatechgD.total", not the listener's
		// name.
		Counters.Counter total = counters.getCounter(CtUserStatechgD.class
				.getSimpleName() + ".total");
		Counters.Counter ok = counters.getCounter(CtUserStatechgD.class
				.getSimpleName() + ".ok");
		Counters.Counter err = counters.getCounter(CtUserStatechgD.class
				.getSimpleName() + ".err.exception");
		CtUserStatechgD ctUserStatechgD = null;
		String datas = event.getValue();
		total.incr();
		try {
			ctUserStatechgD = ModelJsonUtil.accessObj(CtUserStatechgD.class,
					datas);
		} catch (JsonParseException e) {
			err.incr();
			LOG_DATAERROR.error("Json数据解析异常。datas = " + datas);
		} catch (JsonMappingException e) {
			err.incr();
			LOG_DATAERROR.error("数据转换为对象时异常。datas = " + datas);
		} catch (IOException e) {
			err.incr();
			LOG_DATAERROR.error("数据转换为对象时异常。datas = " + datas);
		}
		// After a parse failure the record is null and ends in the else branch too, so one bad
		// line gives both a parse log entry and a validation log entry.
		if (vaildate(ctUserStatechgD)) {
			// 1。获取表
			KvTable userInfoTable = event
					.getStore()
					.getDataBase("synoza_bdcsc_sys")
					.getTable("ct_user_statechg_d");

			String key = ctUserStatechgD.getAccsNbr();
			try {
				UGeoProv province = UMdn.getProvince(key);

				// The record itself is the stored value, with no month map around it; the row key
				// is the MD5 bytes of the number decoded with the platform default charset.
				userInfoTable.setObject(province.getCode(),
						new String(DigestUtils.md5(key)), ctUserStatechgD);
				ok.incr();
				LOG.debug("success data:[" + datas + "]");
			} catch (Exception e) {
				err.incr();
				LOG_DATAERROR.error("获取省份信息时异常。电话号码 = " + key);
			}
		} else {
			LOG_DATAERROR.error("数据校验失败。ctUserStatechgD= "
					+ ctUserStatechgD);
		}
	}

	/**
	 * Rejects a null record, which a failed parse leaves behind, and a record with no access
	 * number; an empty number passes.
	 */
	private boolean vaildate(CtUserStatechgD ctUserStatechgD) {
		if (ctUserStatechgD == null) {
			return false;
		}
		if (ctUserStatechgD.getAccsNbr() == null) {
			return false;
		}
		return true;
	}
}
