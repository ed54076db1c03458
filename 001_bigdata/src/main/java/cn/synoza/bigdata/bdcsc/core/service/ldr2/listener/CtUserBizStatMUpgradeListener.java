/*
 * Keeps, for each subscriber number, a map from month ID to that month's tariff record in the KV
 * table CT_USER_BIZ_STAT_UPGRADE_M, stored under the province code and the MD5 digest of the
 * number. dataReceived runs every call through merge under one lock. merge parses the JSON line,
 * reads the stored map and finds its largest month key. The product instance ID of that month then
 * decides whether the new record is added, overwrites a month, replaces the whole map or is
 * dropped. The map is written back whole, and counters record total, ok and exception outcomes.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserBizStatMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.fasterxml.jackson.databind.ObjectMapper;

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
 * CT_USER_BIZ_STAT_UPGRADE_M
 * 
 * 用户资费（升档、封顶）
 */
public class CtUserBizStatMUpgradeListener implements DataSourceListener {
	
	private static final Logger LOG = LoggerFactory.getLogger(CtUserBizStatMUpgradeListener.class);
	/**
	 * Rejected and failed lines go to the logger named by ConfigUtil.LOGGER_DATA_ERROR; only the
	 * debug success message uses LOG.
	 */
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	/**
	 * Used only to turn the stored map for the latest month back into a CtUserBizStatMUpgrade, so
	 * its product instance ID can be read through the getter.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserBizStatMUpgradeListener.class) {
			merge(event, counters);
		}
	}

	private void merge(DataSourceEvent event, Counters counters) {
		String data = event.getValue();
		
		Counters.Counter total = counters.getCounter("CtUserBizStatMUpgradeListener.total");
		Counters.Counter ok = counters.getCounter("CtUserBizStatMUpgradeListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserBizStatMUpgradeListener.err.exception");

		// total counts every line; each line then ends in exactly one of ok or err.exception, and
		// a dropped older record still ends as ok.
		total.incr();
		
		try {
			CtUserBizStatMUpgrade userBiz = ModelJsonUtil.accessObj(CtUserBizStatMUpgrade.class, data);
			
			UGeoProv province = UMdn.getProvince(userBiz.getAccsNbr());
			
			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("CT_USER_BIZ_STAT_UPGRADE_M");
			// The record key is the province code plus the MD5 digest of the number turned into a
			// String; the read and both writes must build it the same way or they address
			// different records.
			Map<String, Object> maps = table.getObject(province.getCode(), new String(DigestUtils.md5(userBiz.getAccsNbr())), Map.class);
			
			
			if (maps == null || maps.size() == 0) {//KV表不存在该数据直接入库
				
				maps = new HashMap<>();
				
				maps.put(userBiz.getMonthId(), userBiz);
				
				table.setObject(province.getCode(),new String(DigestUtils.md5(userBiz.getAccsNbr())), maps);
				
				ok.incr();
				LOG.debug("success data:[" + data + "]");
				return;
			}

			List<Map.Entry<String, Object>> mappingList = null;
			mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());

			// 通过比较器实现比较排序
			Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
				public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
					return mapping1.getKey().compareTo(mapping2.getKey());
				}
			});
			
			// After the ascending sort the last entry holds the greatest month key. Keys compare
			// as strings, so with stored keys 201803 and 201805 the maximum is 201805; this
			// matches numeric order only while month IDs have the same length.
			String monIDMax = mappingList.get(mappingList.size() - 1).getKey();  
			Map<String, String> mapStrS = (Map<String, String>) mappingList.get(mappingList.size() - 1).getValue();
			 

			//将map里的userBizUpgrade转化为userBizUpgrade对象，方便后面对userBizUpgrade同名对象的取值
			CtUserBizStatMUpgrade maxBizStat  = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserBizStatMUpgrade.class);

			// Example with stored months 201803 and 201805, where 201805 has product instance P: a
			// new 201806 with P is added beside them; 201806 or 201805 with Q clears the map down
			// to that one record; 201804 with P is added; 201804 with Q is dropped.
			if (userBiz.getMonthId().compareTo(monIDMax) >= 0) {// 比较当前数据的账期与月度账期的最大值
				// 如果 当前账期 >= 月度账期的最大值
				if (!maxBizStat.getProdInstId().equals(userBiz.getProdInstId())) {// 账期大，先比较产品实例ID
					// 如果 产品实例ID 不相等
					maps.clear(); // 直接删除原来账期里的数据，将kv表
													// map里的所有userBiz对象清理，重新add
													// userBiz（只需要一个账期）
					maps.put(userBiz.getMonthId(), userBiz);
				} else {// 产品实例ID相等
					// 账期相等则覆盖，账期大于最大值，新增
					maps.put(userBiz.getMonthId(), userBiz);
				}
			} else { 
				if (maxBizStat.getProdInstId().equals(userBiz.getProdInstId())) {
					//新数据账期小于最大值，新数据的产品实例ID与原kv的产品实例ID一致，则可以存入用户新账期属性
					maps.put(userBiz.getMonthId(), userBiz);
				} else {
					// 账期小于最大值，并且产品实例ID不一致
					// 直接丢弃，记录一下
					LOG_DATAERROR.error("data:[" + data + "] 账期小于最大账期并且产品实例不一致");
				}
			}
			
			//存入到省份编码对应的kv map下
			table.setObject(province.getCode(),
					new String(DigestUtils.md5(userBiz.getAccsNbr())), maps);
			// This point is also reached after a dropped older record, so the unchanged map is
			// rewritten and counted as ok.
			ok.incr();
			LOG.debug("success data:[" + data + "]");
			
		} catch (Exception e) {
			// Any exception from parsing, the province lookup or the KV table ends here. So does a
			// null ID met in the comparisons. Each is logged with its stack trace.
			errException.incr();
			LOG_DATAERROR.error("data:[" + data + "] ", e);
		}
	}
}
