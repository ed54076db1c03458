/*
 * Keeps a per-number history of monthly order records in Redis, keyed by the MD5 of the access
 * number with the province code as a storage option, holding one entry per month id. For each
 * event the province is resolved and the stored month map is read and optionally pruned. The new
 * record is then merged by comparing it with the newest stored month and its product instance id,
 * and the map is written back. The read, merge and write run under a class-level lock shared by
 * all instances. An older record with a different product instance is logged, but the map is still
 * written and the event counts as ok.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserOrderM;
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

public class CtUserOrderMListener implements DataSourceListener{
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserOrderMListener.class);

	private static ObjectMapper MAPPER = new ObjectMapper();


	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserOrderMListener.class) {
			merge(event, counters, dao);
		}
	}

	private void merge(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {
        String data = event.getValue().getBody().getData();
        Counters.Counter total = counters.getCounter("CtUserOrderMListener.total");
        Counters.Counter ok = counters.getCounter("CtUserOrderMListener.ok");
        Counters.Counter errException = counters.getCounter("CtUserOrderMListener.err.exception");
        total.incr();
        try {
        	CtUserOrderM userOrder = ModelJsonUtil.accessObj(CtUserOrderM.class, data);
			System.out.println(userOrder.getAccsNbr() +"======="+userOrder.getIfMix());
        	// As in the other Redis loaders, provCode is used only when the number gives no
        	// province, and an unresolvable province ends handling as an exception.
        	UGeoProv province = UMdn.getProvince(userOrder.getAccsNbr());
        	if(province == null && !StringUtils.isEmpty(userOrder.getProvCode())){
        		province = UGeoProv.valueOfId(Integer.parseInt(userOrder.getProvCode()));
			}else if(province == null){
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			String md5Key = new String(DigestUtils.md5(userOrder.getAccsNbr()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_order_m_v2", province.getCode());	//获取存储属性
			Map<String,Object> maps =  dao.queryEntityById(md5Key, Map.class,options);
        	// Stays 0, which disables pruning, when dataload.max.month is empty or absent; getInt
        	// is called only for a non-empty setting.
        	int maxSize = 0;
			if(!StringUtils.isEmpty(Config.getString("dataload.max.month"))){
				maxSize = Config.getInt("dataload.max.month");
			}
			if(maxSize > 0){
                //清理超过配置月数之前的数据
                CommonUtil.removeMapElements(maps,maxSize);
            }

			// No history, or all of it pruned, starts the map with just this month.
			if(maps == null || maps.size() == 0){
				maps = new HashMap<>();
				maps.put(userOrder.getMonthId(),userOrder);
				dao.insertEntityOverride(md5Key, maps,options);
				ok.incr();
				LOG.debug("success data:["+data+"]");
				return ;
			}
			//根据key排序取出最大key,判断key的值作为筛选条件
			List<Map.Entry<String,Object>> mappingList = null;
			mappingList = new ArrayList<>(maps.entrySet());
			// String comparison: 201712 sorts before 201801, which matches calendar order for
			// fixed-width month ids.
			Collections.sort(mappingList, new Comparator<Map.Entry<String,Object>>(){
				public int compare(Map.Entry<String,Object> mapping1, Map.Entry<String,Object> mapping2){
					return mapping1.getKey().compareTo(mapping2.getKey());
				}
			});
			String monIDMax = mappingList.get(mappingList.size()-1).getKey();
			Map<String, String> mapStrS = (Map<String, String>)mappingList.get(mappingList.size()-1).getValue();
			// The newest stored entry comes back as a generic map and is converted through JSON to
			// read its product instance id; a null id on it throws into the exception counter.
			CtUserOrderM maxOrder = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserOrderM.class);
			if(userOrder.getMonthId().compareTo(monIDMax) >= 0){
				// Example: history {201801: P1}. Incoming 201802 with P1 adds a month, while
				// 201802 with P2 clears the history to {201802: P2}, with no log or extra counter.
				if(!maxOrder.getProdInstId().equals(userOrder.getProdInstId())){
					maps.clear();
					maps.put(userOrder.getMonthId(),userOrder);
				}else{
					maps.put(userOrder.getMonthId(),userOrder);
				}

			}else{
				if(maxOrder.getProdInstId().equals(userOrder.getProdInstId())){
					maps.put(userOrder.getMonthId(),userOrder);
				}else{
					// The map is left unchanged here, yet it is still written back below and the
					// event counts as ok.
					LOG_DATAERROR.error("data:["+data+"] 账期小于最大账期并且产品实例不一致");
				}
			}
			// The whole month map replaces the stored value, including any months removed by
			// pruning.
			dao.insertEntityOverride(md5Key, maps,options);
			ok.incr();
			LOG.debug("success data:["+data+"]");
        }catch(Exception e) {
        	errException.incr();
			LOG_DATAERROR.error("data[" + data +"] " , e);
        }
	}



}
