/*
 * Keeps a map from month id to monthly business-statistics record for each access number, in a
 * key-value store split by province. Calls from all instances are serialised in dataReceived and
 * handed to merge. merge parses the JSON, resolves the province, loads the stored map under the
 * MD5 of the access number and optionally trims it to the configured number of months. It then
 * adds the record, restarts the map or rejects the record, and writes the full map back. Unlike
 * the account listener, records refused by the merge rule go to a separate invalid counter, and
 * product-instance changes are counted but still stored.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserBizStatMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import com.fasterxml.jackson.databind.ObjectMapper;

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

public class CtUserBizStatMUpgradeListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserBizStatMUpgradeListener.class);

	private static final Logger LOG_DATAERROR = LoggerFactory
			.getLogger(ConfigUtil.LOGGER_DATA_ERROR);

	/**
	 * Turns the newest stored month, read back as a generic map, into a CtUserBizStatMUpgrade by
	 * writing it to JSON and parsing it again.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserBizStatMUpgradeListener.class) {
			merge(event, counters, dao);
		}
	}

	private void merge(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters
				.getCounter("CtUserBizStatMUpgradeListener.total");
		Counters.Counter ok = counters
				.getCounter("CtUserBizStatMUpgradeListener.ok");
		Counters.Counter errException = counters
				.getCounter("CtUserBizStatMUpgradeListener.err.exception");
		// Counts records older than the newest stored month that belong to another product
		// instance; nothing is written for them.
		Counters.Counter invalid = counters
				.getCounter("CtUserBizStatMUpgradeListener.invalid.data");
		// Counts records that replace the stored history because the product instance changed;
		// these are also counted as ok.
		Counters.Counter newProdinstidCounter = counters
				.getCounter("CtUserBizStatMUpgradeListener.newProdinstid.data");
		total.incr();
		try {
			// A parse failure ends in the outer catch as errException. Unlike the account
			// listener, nothing checks the parsed fields here.
			CtUserBizStatMUpgrade userBiz = ModelJsonUtil.accessObj(
					CtUserBizStatMUpgrade.class, data);
			UGeoProv province = UMdn.getProvince(userBiz.getAccsNbr());
			// The access number decides the province first, and prov is the fallback. If both
			// fail, the record counts as errException.
			if (province == null && !StringUtils.isEmpty(userBiz.getProv())) {
				province = UGeoProv.valueOfId(Integer.parseInt(userBiz
						.getProv()));
			} else if (province == null) {
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys",
					"CT_USER_BIZ_STAT_UPGRADE_M_v3", province.getCode());
			// The raw 16-byte MD5 digest of the access number becomes a String with the platform
			// default charset, so the same number always maps to the same key.
			String md5Key = new String(
					DigestUtils.md5(userBiz.getAccsNbr()));
			Map<String, Object> maps = dao.queryEntityById(md5Key, Map.class,
					options);
			int maxSize=0;
			// A missing or empty dataload.max.month leaves maxSize at 0, which skips trimming.
			if (!StringUtils.isEmpty(Config.getString("dataload.max.month"))) {
				maxSize = Config.getInt("dataload.max.month");
			}
			if(maxSize>0){
				CommonUtil.removeMapElements(maps, maxSize);
			}
			// The first record for a number, or a map trimmed to nothing, is written at once as a
			// one-month map.
			if (maps == null || maps.size() == 0) {
				maps = new HashMap<String, Object>();
				maps.put(userBiz.getMonthId(), userBiz);
				dao.insertEntityOverride(md5Key, maps, options);
				ok.incr();
				LOG.debug("success data:[" + data + "]");
			} else {
				List<Map.Entry<String, Object>> mappingList = null;
				mappingList = new ArrayList<Map.Entry<String, Object>>(
						maps.entrySet());
				Collections.sort(mappingList,
						new Comparator<Map.Entry<String, Object>>() {
							@Override
							public int compare(
									Map.Entry<String, Object> mapping1,
									Map.Entry<String, Object> mapping2) {
								return mapping1.getKey().compareTo(
										mapping2.getKey());
							}
						});
				// Keys are sorted as strings, so the last entry is the newest month when the ids
				// have equal width, e.g. "201803" after "201712".
				String monIDMax = mappingList.get(mappingList.size() - 1)
						.getKey();
				Map<String, String> mapStrS = (Map<String, String>) mappingList
						.get(mappingList.size() - 1).getValue();
				CtUserBizStatMUpgrade maxBizStat = null;
				maxBizStat = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS),
						CtUserBizStatMUpgrade.class);
				// Trace with stored months "201801" and "201803" of product X: "201803" of X again
				// overwrites that month. "201804" of product Y logs a warning, raises
				// newProdinstid and replaces the map. "201802" of Y raises invalid and writes
				// nothing.
				if (userBiz.getMonthId().compareTo(monIDMax) >= 0) {
					if (!maxBizStat.getProdInstId().equals(
							userBiz.getProdInstId())) {
						LOG_DATAERROR.warn("号码的prodinstid发生变更:kv[prodinstid:"
								+ maxBizStat.getProdInstId() + ",monthid:"
								+ maxBizStat.getMonthId() + "],current[prodinstid:"
								+ userBiz.getProdInstId() + ",monthid:"
								+ userBiz.getMonthId() + "]");
						newProdinstidCounter.incr();
						maps.clear();
						maps.put(userBiz.getMonthId(), userBiz);
					} else {
						maps.put(userBiz.getMonthId(), userBiz);
					}
				} else {
					if (maxBizStat.getProdInstId().equals(
							userBiz.getProdInstId())) {
						maps.put(userBiz.getMonthId(), userBiz);
					} else {
						LOG_DATAERROR.warn("data:[" + data
								+ "] 账期小于最大账期并且产品实例不一致:kv[prodinstid:"
								+ maxBizStat.getProdInstId() + ",monthid:"
								+ maxBizStat.getMonthId() + "],current[prodinstid:"
								+ userBiz.getProdInstId() + ",monthid:"
								+ userBiz.getMonthId() + "]");
						invalid.incr();
						return;
					}
				}
				// The full map is written back and replaces the stored one.
				dao.insertEntityOverride(md5Key, maps, options);
				ok.incr();
				LOG.debug("success data:[" + data + "]");
			}
		} catch (Exception e) {
			// Any failure, including a parse error or a failed store call, counts as errException
			// and is logged with the raw data and its stack trace.
			errException.incr();
			LOG_DATAERROR.error("data:[" + data + "] ", e);
		}
	}
}
