/*
 * Turns each JSON event into a monthly user record and stores it in the ct_user_stat_biz_exd_m
 * table of synoza_bdcsc_sys, with one row per access number under that number's province code.
 * dataReceived counts the event and parses it with ModelJsonUtil. vaildate then checks the two
 * fields that form the key, and the record is written as a one-entry map from month id to record.
 * Every failure goes to the data-error logger and the err.exception counter.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserStatBizExdM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserStatBizExdMListener implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory
			.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserStatBizExdMListener.class);

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {

		String datas = event.getValue();
		// Counter names derive from the listener's simple class name, e.g.
		// "CtUserStatBizExdMListener.ok".
		Counters.Counter total = counters.getCounter(
				CtUserStatBizExdMListener.class.getSimpleName() + ".total");
		Counters.Counter ok = counters.getCounter(
				CtUserStatBizExdMListener.class.getSimpleName() + ".ok");
		Counters.Counter errException = counters.getCounter(
				CtUserStatBizExdMListener.class.getSimpleName()
						+ ".err.exception");
		// Counted before parsing, so events that fail to parse still count toward total.
		total.incr();
		try {
			CtUserStatBizExdM ctUserStatBizExdM = ModelJsonUtil.accessObj(
					CtUserStatBizExdM.class, datas);
			if (vaildate(ctUserStatBizExdM)) {
				// 1。获取table
				KvTable ctUserStatBizExdMTable = event
						.getStore()
						.getDataBase("synoza_bdcsc_sys")
						.getTable("ct_user_stat_biz_exd_m");

				// 2。获取rowkey省份
				String key = ctUserStatBizExdM.getAccsNbr();
				UGeoProv province = UMdn.getProvince(key);

				// 3。获取column
				Map<String, CtUserStatBizExdM> map = new HashMap<String, CtUserStatBizExdM>();
				// The column is the month id, so the value written for a row is keyed by month,
				// e.g. {"201803": record}.
				map.put(ctUserStatBizExdM.getMonthId(), ctUserStatBizExdM);

				// 4。保存
				ctUserStatBizExdMTable.setObject(province.getCode(), new String(
						DigestUtils.md5(key)), map);
				ok.incr();
				LOG.debug("success data:[" + datas + "]");
			} else {
				// A record missing either key field is counted under the same err.exception
				// counter as a parse error.
				errException.incr();
				LOG_DATAERROR
						.error("数据校验失败。accsNbr= "
								+ ctUserStatBizExdM.getAccsNbr()
								+ "monthId="
								+ ctUserStatBizExdM.getMonthId());
			}

		} catch (IOException e) {
			errException.incr();
			LOG_DATAERROR
					.error("CtUserStatBizExdMListener数据未能成功转为对象，data=[" + datas
							+ "]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR
					.error("CtUserStatBizExdMListener获取省份信息出错，data=[" + datas
							+ "]");
		}
	}

	/**
	 * Accepts a record only when both accsNbr and monthId are non-null; empty strings pass.
	 */
	private boolean vaildate(CtUserStatBizExdM ctUserStatBizExdM) {
		if (ctUserStatBizExdM.getAccsNbr() == null) {
			return false;
		}
		if (ctUserStatBizExdM.getMonthId() == null) {
			return false;
		}
		return true;
	}

}
