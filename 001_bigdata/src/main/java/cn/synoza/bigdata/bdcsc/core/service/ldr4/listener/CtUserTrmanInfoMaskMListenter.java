/*
 * Parses each line as a CtUserTrmnlInfoMaskM and stores it under the decoded accsNbrMd5 in the
 * ct_user_trmnl_info_mask_m table, with the province as the partition. Every failure ends in one
 * catch. That catch counts it and logs the line with only the exception message.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserTrmnlInfoMaskM;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.UProv;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserTrmanInfoMaskMListenter implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserTrmanInfoMaskMListenter.class);

	/**
	 *
	 * @param event
	 *            receive event
	 * @param counters
	 *            counter manager
	 * @param dao
	 *            key-value storage persistence manager
	 */
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters, KVDataPersistDao dao) {
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters.getCounter("CtUserTrmanInfoMaskMListenter.total");
		Counters.Counter ok = counters.getCounter("CtUserTrmanInfoMaskMListenter.ok");
		Counters.Counter errException = counters.getCounter("CtUserTrmanInfoMaskMListenter.err.exception");
		// total is counted before parsing, so each line is in total whether it later ends in ok or
		// errException.
		total.incr();
		try {
			CtUserTrmnlInfoMaskM trmanInfoM = ModelJsonUtil.accessObj(CtUserTrmnlInfoMaskM.class, data);
			// The partition comes only from the prov field through UProv.getProvince, with no
			// pinyin fallback. Any code for which the lookup returns a blank name rejects the
			// line.
			String province = UProv.getProvince(trmanInfoM.getProv());
			if (StringUtils.isBlank(province)) {
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			// A null accsNbrMd5 throws on toCharArray, and a malformed hex value makes decodeHex
			// throw. The catch below counts both.
			String md5Key = new String( Hex.decodeHex(trmanInfoM.getAccsNbrMd5().toCharArray()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys",
					"ct_user_trmnl_info_mask_m", province);
			dao.insertEntityOverride(md5Key, trmanInfoM, options);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data["+ data + "] "+e.getMessage()); 
		}
	}
}
