/*
 * Stores terminal-info records (CtUserTrmnlInfoM) from JSON event bodies in Redis table
 * ct_user_trmnl_info_m, keyed by the MD5 of the access number. The province from the access number
 * picks the partition. If no province can be derived from the number, the record's own prov field
 * is used instead. Any failure is counted in err.exception and logged with the raw data.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserTrmnlInfoM;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserTrmanInfoMListenter implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserTrmanInfoMListenter.class);

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters, KVDataPersistDao dao) {
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters.getCounter("CtUserTrmanInfoMListenter.total");
		Counters.Counter ok = counters.getCounter("CtUserTrmanInfoMListenter.ok");
		Counters.Counter errException = counters.getCounter("CtUserTrmanInfoMListenter.err.exception");
		total.incr();
		try {
			CtUserTrmnlInfoM trmanInfoM = ModelJsonUtil.accessObj(CtUserTrmnlInfoM.class, data);
			System.out.println(data);

			// First source of the province is the access number itself; the prov field is only a
			// fallback when this yields null.
			UGeoProv province = UMdn.getProvince(trmanInfoM.getAccsNbr());
			if (province == null && !StringUtils.isEmpty(trmanInfoM.getProv())) {
				// prov is read as a numeric province id. A non-numeric value throws
				// NumberFormatException, which the outer catch counts as an error.
				province = UGeoProv.valueOfId(Integer.parseInt(trmanInfoM.getProv()));
			} else if (province == null) {
				// Neither the number nor a non-empty prov gave a province, so the record is
				// dropped before any write.
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}

			// Digest bytes are decoded with the default charset to form the key, matching how the
			// other listeners build theirs.
			String md5Key = new String(DigestUtils.md5(trmanInfoM.getAccsNbr()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_trmnl_info_m", province.getCode());
			System.out.println("==========================="+md5Key );
			dao.insertEntityOverride(md5Key, trmanInfoM, options);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			errException.incr();
			// Only the exception message is logged, not the stack trace.
			LOG_DATAERROR.error("data[" + data + "] " + e.getMessage());
		}
	}
}
