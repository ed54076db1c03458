/*
 * Turns each received JSON line into a CtUserInfoExtMaskM record and writes it to the
 * ct_user_info_ext_mask_m table of synoza_bdcsc_sys, with the province as the partition.
 * dataReceived parses the line, checks it with vaildate, resolves the province and stores the
 * record through the supplied dao. Every line is counted in total, and each outcome is counted in
 * ok or err. Rejected or failing lines go to the dataError logger with their raw text.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMaskM;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.UProv;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserInfoExtMaskMUpgradeListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoExtMaskMUpgradeListener.class);
	private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");
	
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters, KVDataPersistDao dao) {
		// Counters are looked up by name on every call, so all instances add to the same three
		// counts.
		Counters.Counter total = counters.getCounter("CtUserInfoExtMaskMUpgradeListener.total");
		Counters.Counter ok = counters.getCounter("CtUserInfoExtMaskMUpgradeListener.ok");
		Counters.Counter err = counters.getCounter("CtUserInfoExtMaskMUpgradeListener.err.exception");
		
		CtUserInfoExtMaskM ctUserInfoExtMaskM = null;
		String datas = event.getValue().getBody().getData();
		total.incr();
		try {
			ctUserInfoExtMaskM = ModelJsonUtil.accessObj(CtUserInfoExtMaskM.class, datas);
		} catch (Exception e) {
			err.incr();
			DATA_ERROR.error("数据转换为对象时异常。datas = "+ datas, e);
			return;
		}
		// A parse failure is counted once and returns above. A null record falls through to the
		// validation-failure branch.
		if (vaildate(ctUserInfoExtMaskM)) {
			try {
				// The province code is looked up first. The pinyin field is used only when that
				// lookup gives a blank name, and the pinyin itself is not checked for blankness.
				String province = UProv.getProvince(ctUserInfoExtMaskM.getProvCode());
				if (StringUtils.isBlank(province)) {
					province = ctUserInfoExtMaskM.getProvPinYin();
				}
				// The key is the MD5 hex text decoded to raw bytes and read back as a String in
				// the platform charset, so "6162" becomes "ab". An odd-length or non-hex value
				// makes decodeHex throw, and the catch below counts it as an error.
				String md5Key = new String(Hex.decodeHex(ctUserInfoExtMaskM.getAccsNbrMd5().toCharArray()));
				KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_info_ext_mask_m", province);
				dao.insertEntityOverride(md5Key, ctUserInfoExtMaskM, options);
				ok.incr();
				LOG.debug("success data:[" + datas + "]");
			} catch (Exception e) {
				err.incr();
				DATA_ERROR.error(datas, e);
			}
		} else {
			err.incr();
			DATA_ERROR.error("数据校验失败:[" + datas + "]");
		}

	}

	/**
	 * Only a null record or a blank accsNbrMd5 is refused; no other field is checked.
	 */
	private boolean vaildate(CtUserInfoExtMaskM ctUserInfoExtMaskM) {
		if (ctUserInfoExtMaskM == null) {
			return false;
		}
		if (StringUtils.isBlank(ctUserInfoExtMaskM.getAccsNbrMd5())) {
			return false;
		}
		return true;
	}

}
