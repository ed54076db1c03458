/*
 * Merges monthly account records, arriving as JSON, into one stored map per access number in a
 * key-value store split by province, with month ids as the map keys. dataReceived serialises calls
 * across all instances and delegates to merge. merge parses and validates the record and resolves
 * the province. It reads the stored map under the MD5 of the access number, optionally trims it to
 * the configured number of months, applies the month and product-instance rule, and writes the
 * whole map back. Every record raises the total counter, then either ok or the single error
 * counter.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctM;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class CtUserAcctMListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserAcctMListener.class);
	private static final Logger DATA_ERROR = LoggerFactory
			.getLogger("dataError");

	/**
	 * Turns the newest stored month, read back as a generic map, into a CtUserAcctM by writing it
	 * to JSON and parsing it again.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserAcctMListener.class) {
			merge(event, counters, dao);
		}
	}

	private void merge(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {

		Counters.Counter total = counters.getCounter("CtUserAcctM.total");
		Counters.Counter ok = counters.getCounter("CtUserAcctM.ok");
		Counters.Counter err = counters
				.getCounter("CtUserAcctM.err.exception");
		CtUserAcctM ctUserAcctM = null;
		String datas = event.getValue().getBody().getData();

		// Counted before parsing, so total includes records that are rejected later.
		total.incr();

		// A parse failure counts, logs and ends the handling of the record here.
		try {
			ctUserAcctM = ModelJsonUtil.accessObj(CtUserAcctM.class, datas);
		} catch (JsonParseException e) {
			err.incr();
			DATA_ERROR.error("Json数据解析异常。datas = " + datas);
			return;
		} catch (JsonMappingException e) {
			err.incr();
			DATA_ERROR.error("数据转换为对象时异常。datas = " + datas);
			return;
		} catch (IOException e) {
			err.incr();
			DATA_ERROR.error("数据转换为对象时异常。datas = " + datas);
			return;
		}

		// Records lacking an access number or a month id are rejected, because both serve as keys
		// below.
		if (!vaildate(ctUserAcctM)) {
			DATA_ERROR.error("数据校验失败。ctUserAcctM= " + ctUserAcctM);
			err.incr();
			return;
		}

		String key = ctUserAcctM.getAccsNbr();

		try {
			int maxSize = 0;
			// The province comes first from the access number itself, and the record's provCode is
			// the fallback. A non-numeric provCode throws NumberFormatException, which the outer
			// catch counts as an error.
			UGeoProv province = UMdn.getProvince(key);
			if (province == null
					&& !StringUtils.isEmpty(ctUserAcctM.getProvCode())) {
				province = UGeoProv.valueOfId(Integer.parseInt(ctUserAcctM
						.getProvCode()));
			} else if (province == null) {
				DATA_ERROR.error("data[" + datas + "] 无法识别省份!");
				err.incr();
				return;
			}
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys",
					"ct_user_acct_m_v2", province.getCode());

			// The store key is the raw 16-byte MD5 digest of the access number, turned into a
			// String with the platform default charset.
			String md5Key = new String(DigestUtils.md5(ctUserAcctM
					.getAccsNbr()));
			Map<String, Object> maps = dao.queryEntityById(md5Key, Map.class,
					options);

			// A missing or empty dataload.max.month leaves maxSize at 0, which skips trimming.
			if (!StringUtils.isEmpty(Config.getString("dataload.max.month"))) {
				maxSize = Config.getInt("dataload.max.month");
			}

			// 判断是否要删除，当需要保留的账期大于0时启用。
			if (maxSize > 0) {
				CommonUtil.removeMapElements(maps, maxSize);
			}

			// A first record, or a map trimmed down to nothing, starts a new map holding only this
			// month.
			if (maps == null || maps.size() == 0) {
				maps = new HashMap<String, Object>();
				maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
			} else {
				// 借助list转换map拿到最大的key值
				List<Map.Entry<String, Object>> mappingList = null;
				mappingList = new ArrayList<Map.Entry<String, Object>>(
						maps.entrySet());

				// 通过比较器实现排序
				Collections.sort(mappingList,
						new Comparator<Map.Entry<String, Object>>() {
							@Override
							public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
								return mapping1.getKey().compareTo(
										mapping2.getKey());
							}
						});

				// Month ids are compared as strings, so the newest month is the last key after
				// sorting. This orders months correctly when the ids have equal width, e.g.
				// "201803" after "201712".
				String monIDMax = mappingList.get(mappingList.size() - 1)
						.getKey();
				Map<String, String> mapStrS = (Map<String, String>) mappingList
						.get(mappingList.size() - 1).getValue();
				CtUserAcctM maxAcct = null;
				maxAcct = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS),
						CtUserAcctM.class);

				// 新数据账期大于等于旧数据的账期
				if (ctUserAcctM.getMonthId().compareTo(monIDMax) >= 0) {
					// 判断是不是同一个prodinstid
					if (!maxAcct.getProdInstId().equals(
							ctUserAcctM.getProdInstId())) {
						// Trace with stored months "201801" and "201803" of product X: a new
						// "201805" of X is added beside them, while "201805" of product Y clears
						// the map and keeps only itself. "201802" of X is added, and "201802" of Y
						// is rejected below.
						maps.clear();
						maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
					} else {
						maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
					}
				}
				// 新数据的账期小于旧数据的账期
				else {
					// 判断是不是同一个prodinstid
					if (maxAcct.getProdInstId().equals(
							ctUserAcctM.getProdInstId())) {
						maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
					} else {
						DATA_ERROR.error("账期小于最大账期且产品实例不同。datas = " + datas);
						err.incr();
						return;
					}
				}
			}

			// The whole map, not only the new month, is written back and replaces what was stored.
			dao.insertEntityOverride(md5Key, maps, options);
			ok.incr();
			LOG.debug("success data:[" + datas + "]");

		} catch (Exception e) {
			// Any other failure, including a failed store read or write, counts as an error and is
			// logged with its stack trace.
			err.incr();
			DATA_ERROR.error("更新ct_user_acct_m异常", e);
		}
	}

	/**
	 * Checks only that the object and its two key fields are present; empty strings pass.
	 */
	private boolean vaildate(CtUserAcctM ctUserAcctM) {
		if (ctUserAcctM == null) {
			return false;
		}
		if (ctUserAcctM.getAccsNbr() == null) {
			return false;
		}
		if (ctUserAcctM.getMonthId() == null) {
			return false;
		}
		return true;
	}
}
