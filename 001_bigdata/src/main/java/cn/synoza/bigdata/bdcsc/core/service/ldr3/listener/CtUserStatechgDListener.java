/*
 * Parses one JSON event body into a CtUserStatechgD and writes it to Redis, keyed by an MD5 of its
 * access number. dataReceived parses, validates and writes, in that order. Each event adds to the
 * total counter and then usually to ok or err. The province derived from the access number picks
 * the partition within database synoza_bdcsc_sys, table ct_user_statechg_d.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserStatechgD;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "<password>")
public class CtUserStatechgDListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory.getLogger(CtUserStatechgDListener.class);
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger("dataError");

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters, KVDataPersistDao dao) {

		final Counters.Counter total = counters.getCounter("CtUserStatechgD.total");
		final Counters.Counter ok = counters.getCounter("CtUserStatechgD.ok");
		final Counters.Counter err = counters.getCounter("CtUserStatechgD.err.exception");
		CtUserStatechgD ctUserStatechgD = null;
		String datas = event.getValue().getBody().getData();
		total.incr();

		// 1. parse json into object
		try {
			// On any of the three parse failures the object stays null, so vaildate rejects it and
			// the record is logged a second time as a validation failure.
			ctUserStatechgD = ModelJsonUtil.accessObj(CtUserStatechgD.class, datas);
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
		// 2. validate data
		if (vaildate(ctUserStatechgD)) {
			// 3. write redis
			String key = ctUserStatechgD.getAccsNbr();
			// One handler covers the province lookup, digest, options and insert. A null province
			// makes getCode throw and also lands here, so the logged message blames the province
			// even when the insert failed.
			try {
				UGeoProv province = UMdn.getProvince(key);
				// The 16 raw digest bytes are decoded with the platform default charset rather
				// than hex-encoded, so the key text depends on that charset.
				String md5Key = new String(DigestUtils.md5(ctUserStatechgD.getAccsNbr()));
				KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_statechg_d", province.getCode());
				dao.insertEntityOverride(md5Key, ctUserStatechgD, options);
				ok.incr();
				LOG.debug("success data:[" + datas + "]");
			} catch (Exception e) {
				err.incr();
				LOG_DATAERROR.error("获取省份信息时异常。电话号码 = " + key);
			}
		} else {
			// A validation failure is logged but does not increment err, so total can exceed ok
			// plus err.
			LOG_DATAERROR.error("数据校验失败。ctUserStatechgD= " + String.valueOf(ctUserStatechgD));
		}
	}

	/**
	 * Passes only a non-null record with a non-null access number; an empty access number still
	 * passes.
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
