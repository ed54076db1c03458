/*
 * Merges monthly business-stat records into the same kind of per-number, per-province month
 * history as CtUserAcctMaskMListener, under the ct_user_biz_stat_mask_m table. Unlike that
 * listener, it tries the province code before the pinyin and has no separate validation step, and
 * all failures, parse errors included, fall into one catch. Outcomes are split into ok, invalid
 * (an older month with a different product instance) and errException. newProdinstid marks
 * histories replaced because the product instance changed.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserBizStatMaskM;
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

public class CtUserBizStatMaskMUpgradeListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserBizStatMaskMUpgradeListener.class);
	private static final Logger LOG_DATAERROR = LoggerFactory
			.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	
	/**
	 * Shared by all instances; turns stored map values back into CtUserBizStatMaskM.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserBizStatMaskMUpgradeListener.class) {
			merge(event, counters, dao);
		}
	}

	private void merge(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters
				.getCounter("CtUserBizStatMaskMUpgradeListener.total");
		Counters.Counter ok = counters
				.getCounter("CtUserBizStatMaskMUpgradeListener.ok");
		Counters.Counter errException = counters
				.getCounter("CtUserBizStatMaskMUpgradeListener.err.exception");
		Counters.Counter invalid = counters
				.getCounter("CtUserBizStatMaskMUpgradeListener.invalid.data");
		Counters.Counter newProdinstidCounter = counters
				.getCounter("CtUserBizStatMaskMUpgradeListener.newProdinstid.data");

		// Every event adds one to total and then, on the paths below, one to ok, invalid or
		// errException.
		total.incr();
		try {
			// A parse failure, a null record or a null MD5 throws here or just below and is
			// counted as errException.
			CtUserBizStatMaskM userBiz = ModelJsonUtil.accessObj(CtUserBizStatMaskM.class, data);
			//根据省份编码匹配省份，匹配不上使用省份拼音
			String province = UProv.getProvince(userBiz.getProv());
			// Blank covers null, empty and whitespace-only results from the code lookup.
			if (StringUtils.isBlank(province)) {
				province = userBiz.getProvPinYin();
			}
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_biz_stat_mask_m", province);

			//根据accsnbrmd5获取已存在记录
			String md5Key = new String ( Hex.decodeHex( userBiz.getAccsNbrMd5().toCharArray() ));
			// The key is the hex MD5 decoded to bytes, as in the account listener; the stored
			// map's values come back as plain maps, hence the later cast and JSON round trip.
			Map<String,Object> maps = dao.queryEntityById(md5Key, Map.class, options);
			//得到kv中保存的最大账期长度
			int maxSize = 0;
			// Unset or zero leaves the history untrimmed; otherwise CommonUtil.removeMapElements
			// trims it before the merge.
			if(!StringUtils.isEmpty(Config.getString("dataload.max.month"))){
				maxSize =  Config.getInt("dataload.max.month");
			}
			//对账期进行过期记录丢弃
			if(maxSize > 0){
				CommonUtil.removeMapElements(maps, maxSize);
			}		
			
			//无历史数据更新
			if (maps == null || maps.size() == 0){
				maps = new HashMap<String,Object>();
				maps.put(userBiz.getMonthId(), userBiz);
				dao.insertEntityOverride(md5Key, maps, options);
				ok.incr();
				LOG.debug("success data:["+data+"]");
				return ;
			}
			
			//已存在数据，对key进行排序，获取最新的value值并解析为对象
			List<Map.Entry<String,Object>> mappingList = null;  
	        mappingList = new ArrayList<Map.Entry<String,Object>>(maps.entrySet());  
	          
	        //通过比较器实现比较排序  
	        Collections.sort(mappingList, new Comparator<Map.Entry<String,Object>>(){
				//升序排序
				@Override
				public int compare(Map.Entry<String,Object> mapping1,Map.Entry<String,Object> mapping2){
					return mapping1.getKey().compareTo(mapping2.getKey());
				}
			});
	        // After the ascending string sort the last entry holds the latest month, e.g. 202301
	        // after 202212.
	        String monIDMax = mappingList.get(mappingList.size()-1).getKey();
			Map<String,String> mapStrS = (Map<String,String>)mappingList.get(mappingList.size()-1).getValue();
			CtUserBizStatMaskM maxBizStat = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserBizStatMaskM.class);
				
			//账期大于等于最大账期时写入，产品实例变化则先清空旧记录；小于时仅在产品实例一致时写入
			if(userBiz.getMonthId().compareTo(monIDMax) >= 0){
				if(!maxBizStat.getProdInstId().equals(userBiz.getProdInstId())){
					LOG_DATAERROR.warn("号码的prodinstid发生变更:kv[prodinstid:"+maxBizStat.getProdInstId()+",monthid:"+maxBizStat.getMonthId()+"],current[prodinstid:"+userBiz.getProdInstId()+",monthid:"+userBiz.getMonthId()+"]");
					// Counted in addition to ok, which is added after the write below.
					newProdinstidCounter.incr();
					maps.clear();
					maps.put(userBiz.getMonthId(), userBiz);
				}else{//等于和大于直接插入
					maps.put(userBiz.getMonthId(), userBiz);
				}
			}else{
				if(maxBizStat.getProdInstId().equals(userBiz.getProdInstId())){
					maps.put(userBiz.getMonthId(), userBiz);
				}else{
					LOG_DATAERROR.warn("data:["+data+"] 账期小于最大账期并且产品实例不一致:kv[prodinstid:"+maxBizStat.getProdInstId()+",monthid:"+maxBizStat.getMonthId()+"],current[prodinstid:"+userBiz.getProdInstId()+",monthid:"+userBiz.getMonthId()+"]");
					// The stored history stays untouched, and the record counts as invalid rather
					// than as an error.
					invalid.incr();
					return ;
				}					
			}
			// Writes the full merged map back over the stored value.
			dao.insertEntityOverride(md5Key, maps, options);
			ok.incr();
			LOG.debug("success data:["+data+"]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data:["+data+"] ", e);
		}
	}

}
