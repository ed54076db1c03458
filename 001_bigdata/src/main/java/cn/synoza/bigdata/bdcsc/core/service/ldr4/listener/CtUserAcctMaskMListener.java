/*
 * Merges monthly account records, one JSON line per event, into a KV history keyed by the number's
 * decoded MD5 and grouped by province, where each value maps month ids to records. Each event is
 * parsed, checked, looked up and trimmed to the configured number of months. It is then stored,
 * replaced or rejected by comparing its month and product instance with the latest stored month.
 * Outcomes are counted under total, ok and err, and rejected input goes to the dataError log.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctMaskM;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.UProv;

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

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class CtUserAcctMaskMListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory
			.getLogger(CtUserAcctMaskMListener.class);
	private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");
	
	/**
	 * Shared by all instances; used only to turn stored map values back into CtUserAcctMaskM.
	 */
	private static ObjectMapper MAPPER = new ObjectMapper();


	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (CtUserAcctMaskMListener.class) {
			merge(event, counters, dao);
		}
	}

	private void merge(DataSourceEvent event, Counters counters,
			KVDataPersistDao dao) {
		// Every event adds one to total; each path below then adds one to ok or err.
		Counters.Counter total = counters.getCounter("CtUserAcctMaskM.total");
		Counters.Counter ok = counters.getCounter("CtUserAcctMaskM.ok");
		Counters.Counter err = counters.getCounter("CtUserAcctMaskM.err.exception");

		
		CtUserAcctMaskM ctUserAcctMaskM = null;
		String datas = event.getValue().getBody().getData();
		total.incr();
		// On a parse failure the record is logged and counted once, and processing stops.
		try {
		    //json格式日志数据解析&数据转换    			
			ctUserAcctMaskM = ModelJsonUtil.accessObj(CtUserAcctMaskM.class, datas);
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
		
		//数据校验 SKV中md5，monthid为空的记录一律丢弃
		if (vaildate(ctUserAcctMaskM)) {
			try {
			    //根据省份pinyin获取或者省份ID获取
			    String province = ctUserAcctMaskM.getProvPinYin();
				// The pinyin is used when it is in UProv's list; otherwise the province is derived
				// from the province code.
				if (!UProv.getProvPinyin().contains(province)) {
					province = UProv.getProvince(ctUserAcctMaskM.getProvCode());
				}
				KVOptions options = new RedisKVOptions(
						"synoza_bdcsc_sys", "ct_user_acct_mask_m",
						province);

				//根据md5键值查询已存在value值
				String md5Key = new String ( Hex.decodeHex( ctUserAcctMaskM.getAccsNbrMd5().toCharArray()));
				
				// The stored value maps month id to record; its values come back as plain maps,
				// hence the cast and JSON round trip further down.
				Map<String,Object> maps = dao.queryEntityById(md5Key, Map.class, options);
				//得到kv中保存的最大账期长度
				int maxSize = 0;
				// Read on every event; unset or zero leaves the history untrimmed.
				if(!StringUtils.isEmpty(Config.getString("dataload.max.month"))){
					maxSize =  Config.getInt("dataload.max.month");
				}
				//对账期进行过期记录丢弃
				if(maxSize > 0){
					CommonUtil.removeMapElements(maps, maxSize);
				}		
				
				//无历史数据写入
				if(maps == null || maps.size() == 0){
					maps = new HashMap<String,Object>();
					maps.put(ctUserAcctMaskM.getMonthId(), ctUserAcctMaskM);
					dao.insertEntityOverride(md5Key, maps, options);
					ok.incr();
					LOG.debug("success data:["+datas+"]");
					return ;
				}
				
				//已存在数据，对key进行排序，获取最新的value值并解析为对象
				List<Map.Entry<String,Object>> mappingList=new ArrayList<Map.Entry<String,Object>>(maps.entrySet());				
				// Month ids are compared as strings, which follows month order only for
				// equal-width ids: 202212 sorts before 202301.
				Collections.sort(mappingList, new Comparator<Map.Entry<String,Object>>(){
					//升序排序
					@Override
					public int compare(Map.Entry<String,Object> mapping1,Map.Entry<String,Object> mapping2){
						return mapping1.getKey().compareTo(mapping2.getKey());
					}
				});
				String monIDMax = mappingList.get(mappingList.size()-1).getKey();
				Map<String,String> mapStrS = (Map<String,String>)mappingList.get(mappingList.size()-1).getValue();
				CtUserAcctMaskM maxAcct = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserAcctMaskM.class);
				
				//账期大于等于最大账期时写入，产品实例变化则先清空旧记录；小于时仅在产品实例一致时写入
				if(ctUserAcctMaskM.getMonthId().compareTo(monIDMax) >= 0){
					if(!maxAcct.getProdInstId().equals(ctUserAcctMaskM.getProdInstId())){
						maps.clear();
						maps.put(ctUserAcctMaskM.getMonthId(), ctUserAcctMaskM);
					}else{
						maps.put(ctUserAcctMaskM.getMonthId(), ctUserAcctMaskM);
					}
				}else{
					if(maxAcct.getProdInstId().equals(ctUserAcctMaskM.getProdInstId())){
						maps.put(ctUserAcctMaskM.getMonthId(), ctUserAcctMaskM);
					}else{
						DATA_ERROR.error("账期小于最大账期且产品实例不同。datas = " + datas);
						err.incr();
						return;
					}
				}
				
				// The whole map, trimmed and merged, replaces the stored value.
				dao.insertEntityOverride(md5Key, maps, options);
				ok.incr();
				LOG.debug("success data:["+datas+"]");
			}catch (Exception e) {
				err.incr();
				DATA_ERROR.error("更新ct_user_acct_m异常", e);
			}
		}else {
			DATA_ERROR.error("数据校验失败。ctUserAcctM= " + ctUserAcctMaskM);
			err.incr();
		}
	}
	
	/**
	 * Accepts a record only if it, its access-number MD5 and its month id are non-null; empty
	 * strings still pass.
	 */
	private boolean vaildate(CtUserAcctMaskM ctUserAcctM) {

		//数据逐条校验，不通过直接丢弃
		if ( ctUserAcctM == null) {
			return false;
		}
		if (ctUserAcctM.getAccsNbrMd5() == null) {
			return false;
		}
		if (ctUserAcctM.getMonthId() == null) {
			return false;
		}
		return true;
	}

}
