/*
 * Keeps, for each decoded accsNbrMd5 key, a map from month id to CtUserOrderMaskM in the
 * ct_user_order_mask_m table, with the province as the partition. Every call goes through merge
 * under a class-wide lock. merge parses the line, resolves the province and reads the stored map.
 * It may trim the map by the dataload.max.month setting. It then compares the new record with the
 * latest stored month and its product instance, and writes the map back.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserOrderMaskM;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.UProv;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserOrderMaskMListener implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserOrderMaskMListener.class);
	/**
	 * Used only to turn the stored latest value into a typed CtUserOrderMaskM. ObjectMapper may be
	 * shared between threads once it is configured.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();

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
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserOrderMaskMListener.class) {
			merge(event, counters, dao);
		}
	}

	@SuppressWarnings("unchecked")
	private void merge(DataSourceEvent event, Counters counters, KVDataPersistDao dao) {
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters.getCounter("CtUserOrderMaskMListener.total");
		Counters.Counter ok = counters.getCounter("CtUserOrderMaskMListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserOrderMaskMListener.err.exception");
		total.incr();
		try {
			CtUserOrderMaskM userOrder = ModelJsonUtil.accessObj(CtUserOrderMaskM.class, data);
			String province = userOrder.getProvPinYin();
			// A pinyin value not found in UProv.getProvPinyin() is replaced by the code lookup. If
			// there is no code either, the record is rejected.
			if (!UProv.getProvPinyin().contains(province) && !StringUtils.isBlank(userOrder.getProvCode())) {
				province = UProv.getProvince(userOrder.getProvCode());
			} else if (!UProv.getProvPinyin().contains(province) && StringUtils.isBlank(userOrder.getProvCode())) {
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			String md5Key = new String( Hex.decodeHex(userOrder.getAccsNbrMd5().toCharArray()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_order_mask_m",
					province);
			// The same key and options are used for this read and for the write below. The
			// read-modify-write therefore relies on the lock in dataReceived.
			Map<String, Object> maps = dao.queryEntityById(md5Key, Map.class, options);
			//判断当前条数是否超过设定最大值
			int maxSize = 0;
			if(!StringUtils.isEmpty(Config.getString("dataload.max.month"))){
				maxSize = Config.getInt("dataload.max.month");
			}
			if(maxSize>0){
				CommonUtil.removeMapElements(maps,maxSize);
			}
			// A null or empty stored result starts a new history that holds only this record's
			// month.
			if (maps == null || maps.size() == 0) {
				maps = new HashMap<String, Object>();
				maps.put(userOrder.getMonthId(), userOrder);
				dao.insertEntityOverride(md5Key, maps, options);
				ok.incr();
				LOG.debug("success data:[" + data + "]");
				return;
			}
			List<Map.Entry<String, Object>> mappingList = null;
			// 通过ArrayList构造函数把map.entrySet()转换成list
			mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());
			// 通过比较器实现比较排序
			Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
				public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
					return mapping1.getKey().compareTo(mapping2.getKey());
				}
			});
			String monIDMax = mappingList.get(mappingList.size() - 1).getKey();
			Object mapStrS = mappingList.get(mappingList.size() - 1).getValue();
			// The stored value comes back in whatever form the dao builds for a Map target. It is
			// written to JSON and read again to get a typed record with getProdInstId.
			CtUserOrderMaskM maxOrder = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserOrderMaskM.class);

			// Suppose the stored map is {202301: A, 202302: A}. A 202303 line with A adds that
			// month. A 202303 line with B replaces everything, leaving {202303: B}. A 202302 line
			// with A overwrites that month. A 202301 line with B is only logged.
			if (userOrder.getMonthId().compareTo(monIDMax) >= 0) {
				if (!maxOrder.getProdInstId().equals(userOrder.getProdInstId())) {
					maps.clear();
					maps.put(userOrder.getMonthId(), userOrder);
				} else {
					maps.put(userOrder.getMonthId(), userOrder);
				}
			} else {
				if (maxOrder.getProdInstId().equals(userOrder.getProdInstId())) {
					maps.put(userOrder.getMonthId(), userOrder);
				} else {
					LOG_DATAERROR.error("data:[" + data + "] 账期小于最大账期并且产品实例不一致");
				}
			}
			// The map is written back and the line is counted as ok even in the logged case, where
			// the map is unchanged.
			dao.insertEntityOverride(md5Key, maps, options);
			ok.incr();
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data[" + data + "] ", e);
		}
	}
}
