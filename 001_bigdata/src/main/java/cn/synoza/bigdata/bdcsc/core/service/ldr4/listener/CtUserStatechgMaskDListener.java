/*
 * Parses each line as a CtUserStatechgMaskD and stores it under the decoded accsNbrMd5 in the
 * ct_user_statechg_mask_d table. The record's own pinyin field is the partition, with no code
 * lookup, so a blank pinyin rejects the record. A parse error is counted and logged. The null
 * record then falls through to vaildate, which logs it again without counting it a second time.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserStatechgMaskD;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ModelJsonUtil;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "<KV_PASSWORD>")
public class CtUserStatechgMaskDListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(CtUserStatechgMaskDListener.class);
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger("dataError");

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
		Counters.Counter total = counters.getCounter("CtUserStatechgMaskD.total");
		Counters.Counter ok = counters.getCounter("CtUserStatechgMaskD.ok");
		Counters.Counter err = counters.getCounter("CtUserStatechgMaskD.err.exception");


		CtUserStatechgMaskD ctUserStatechg = null;
		String datas = event.getValue().getBody().getData();
		LOG.debug("data:[" + datas + "]");
		total.incr();
		// JsonParseException and JsonMappingException are both subclasses of IOException, so the
		// three catches differ only in their message. Other runtime exceptions from parsing are
		// not caught here.
		try {
		ctUserStatechg = ModelJsonUtil.accessObj(CtUserStatechgMaskD.class, datas);
		} catch (JsonParseException e) {
			err.incr();
			LOG_DATAERROR.error("Json数据解析异常。datas = "+ datas);
		} catch (JsonMappingException e) {
			err.incr();
			LOG_DATAERROR.error("数据转换为对象时异常。datas = "+ datas);
		} catch (IOException e) {
			err.incr();
			LOG_DATAERROR.error("数据转换为对象时异常。datas = "+ datas);
		}

		// A blank but non-null accsNbrMd5 passes vaildate here, unlike the check in the extended
		// user listener.
		if (vaildate(ctUserStatechg)) {
			String key = ctUserStatechg.getAccsNbrMd5();
			try {
				String province = ctUserStatechg.getProvPinYin();
				LOG.debug("province :["+province+"]");
				if(!StringUtils.isBlank(province)){
					String md5Key = new String( Hex.decodeHex(ctUserStatechg.getAccsNbrMd5().toCharArray()));
					KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_statechg_mask_d",
							province);
					dao.insertEntityOverride(md5Key, ctUserStatechg, options);
					ok.incr();
					LOG.debug("success data:[" + datas + "]");
				}else{
					LOG_DATAERROR.error("data[" + datas + "] 无法识别省份!");
					err.incr();
				}
			} catch (Exception e) {
				err.incr();
				e.printStackTrace();
				LOG_DATAERROR.error("获取省份信息时异常。电话号码 = " + key);
			}
		} else {
			LOG_DATAERROR.error("数据校验失败。ctUserStatechgD= " + ctUserStatechg);
		}

	}

	private boolean vaildate(CtUserStatechgMaskD ctUserStatechgD) {
		if (ctUserStatechgD == null) {
			return false;
		}
		if (ctUserStatechgD.getAccsNbrMd5() == null) {
			return false;
		}
		return true;
	}

}
