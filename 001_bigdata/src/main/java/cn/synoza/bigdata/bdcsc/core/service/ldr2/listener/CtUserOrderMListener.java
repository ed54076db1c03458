/*
 * Keeps, for each access number, a map from month ID to order record in the KV table
 * ct_user_order_m, stored under the province code and MD5 digest of the number. dataReceived runs
 * merge under a class-wide lock. merge parses the line, reads the stored map and sorts its month
 * keys. It compares the new record's month and product instance ID with those of the latest month
 * to decide whether to add it, overwrite it, replace the whole map or drop it, then writes the map
 * back. Counters track total, ok and exception outcomes.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserOrderM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KV Table
 * CT_USER_ORDER_M
 * 
 * 用户订购关系（子信息表）
 *
 */
public class CtUserOrderMListener implements DataSourceListener {
	
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);

	private static final Logger LOG = LoggerFactory.getLogger(CtUserOrderMListener.class);

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserOrderMListener.class) {
			merge(event, counters);
		}
	}

	private void merge(DataSourceEvent event, Counters counters) {
		
		String data = event.getValue();
		
		Counters.Counter total = counters.getCounter("CtUserOrderMListener.total");
		Counters.Counter ok = counters.getCounter("CtUserOrderMListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserOrderMListener.err.exception");

		total.incr();
		
		try {
			CtUserOrderM userOrder = ModelJsonUtil.accessObj(CtUserOrderM.class, data);

			UGeoProv province = UMdn.getProvince(userOrder.getAccsNbr());

			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("ct_user_order_m");
			// A missing stored map and an empty one are handled alike: a new map holding just this
			// month is written and the method returns.
			Map<String, Object> maps = (Map<String, Object>) table.getObject(province.getCode(), new String(DigestUtils.md5(userOrder.getAccsNbr())), Map.class);
			
			if (maps == null || maps.size() == 0) {//KV表不存在该数据直接入库
				
				maps = new HashMap<String, Object>();
				
				maps.put(userOrder.getMonthId(), userOrder);
				
				table.setObject(province.getCode(),new String(DigestUtils.md5(userOrder.getAccsNbr())), maps);
				ok.incr();
				LOG.debug("success data:[" + data + "]");
				return;
			}

			List<Map.Entry<String, Object>> mappingList = null;
			mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());

			Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
				public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
					return mapping1.getKey().compareTo(mapping2.getKey());
				}
			});
			
			// The last key after the ascending string sort is the newest month; "201812" sorts
			// after "201809" because both have six characters.
			String monIDMax = mappingList.get(mappingList.size() - 1).getKey();
			// Stored values come back as plain maps, so prodInstId is read by its JSON name "f3".
			Map<String, String> mapStrS = (Map<String, String>) mappingList.get(mappingList.size() - 1).getValue();

			// Example with stored months 201801 and 201802, the latter with f3 = P: an incoming
			// 201802 with P overwrites that month, 201803 with Q leaves only 201803, and 201801
			// with Q is logged and dropped.
			if (userOrder.getMonthId().compareTo(monIDMax) >= 0) {
				// A stored record without f3 makes get return null, and the equals call then
				// throws, which is counted as err.exception.
				if (!mapStrS.get("f3").equals(userOrder.getProdInstId())) {
					maps.clear(); // 直接删除原来账期里的数据
					maps.put(userOrder.getMonthId(), userOrder);
				} else {
					maps.put(userOrder.getMonthId(), userOrder);
				}
				
			} else {
				// 账期小于最大值时，仅保留产品实例ID一致的数据
				if (mapStrS.get("f3").equals(userOrder.getProdInstId())) {
					maps.put(userOrder.getMonthId(), userOrder);
				} else {
					LOG_DATAERROR.error("data:[" + data + "] 账期小于最大账期并且产品实例不一致");
				}
			}

			// This point is reached after a drop too, so the unchanged map is rewritten and ok
			// still rises.
			table.setObject(province.getCode(), new String(DigestUtils.md5(userOrder.getAccsNbr())), maps);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			// Only the exception message is logged, with no stack trace.
			errException.incr();
			LOG_DATAERROR.error("data[" + data + "] " + e.getMessage());
		}
	}
}
