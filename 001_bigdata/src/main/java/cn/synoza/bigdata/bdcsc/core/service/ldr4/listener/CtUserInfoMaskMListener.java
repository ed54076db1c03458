/*
 * Parses each line as a CtUserInfoMaskM and stores it under the decoded dealAccsNbrMd5 in the
 * ct_user_info_mask_m table, with the province as the partition. Every failure, including a parse
 * error, reaches the single catch. That catch increments the exception counter and logs the line
 * with only the exception message, not the stack trace.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoMaskM;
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

public class CtUserInfoMaskMListener implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoMaskMListener.class);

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
		Counters.Counter total = counters.getCounter("CtUserInfoMaskMListener.total");
		Counters.Counter ok = counters.getCounter("CtUserInfoMaskMListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserInfoMaskMListener.err.exception");
		// total is counted before parsing, so lines that fail at any later step are still included
		// in it.
		total.incr();
		try {
			CtUserInfoMaskM userInfo = ModelJsonUtil.accessObj(CtUserInfoMaskM.class, data);
			// The pinyin field is preferred here and the province code is only a fallback, the
			// reverse of the extended listener. The name the lookup returns is used without a
			// further blankness check.
			String province = userInfo.getProvPinYin();
			if (StringUtils.isBlank(province) && !StringUtils.isBlank(userInfo.getProvCode())) {
				province = UProv.getProvince(userInfo.getProvCode());
			} else if (StringUtils.isBlank(province)) {
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			// A null dealAccsNbrMd5 fails on toCharArray, and an odd-length or non-hex value fails
			// in decodeHex. Both reach the catch below.
			String md5Key = new String( Hex.decodeHex(userInfo.getDealAccsNbrMd5().toCharArray()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys",
					"ct_user_info_mask_m", province);
			dao.insertEntityOverride(md5Key, userInfo, options);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data["+ data + "] "+e.getMessage()); 
		}
	}
}
