package cn.synoza.bigdata.bdcsc.core.service.ldr4.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接收以 '^' 分隔的三段数据，把第一段作为键、第二段作为值写入 decode_mdn_imsi_meid 表。
 */
public class DecodeMdnImsiMeidListener implements DataSourceListener {
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(DecodeMdnImsiMeidListener.class);
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * This store is shared by all instances and built once, when the first record arrives (not
	 * when a class scan loads this class, before the loader's settings are read). The dao argument
	 * of dataReceived is not used for writes.
	 */
	static KvStore store;

	private static synchronized KvStore getStore() {
		if (store == null) {
			store = getKvStore();
		}
		return store;
	}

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
		String data = event.getValue().getBody().getData();
		Counters.Counter total = counters.getCounter("DecodeMdnImsiMeidListener.total");
		Counters.Counter ok = counters.getCounter("DecodeMdnImsiMeidListener.ok");
		Counters.Counter errException = counters.getCounter("DecodeMdnImsiMeidListener.err.exception");
		total.incr();
		try {
			// String.split drops trailing empty fields, so "a^b^" yields two parts and is
			// rejected. The third part must therefore be non-empty to reach the write.
			String[] datas = data.split("\\^");
			// Rejected lines are logged but counted as neither ok nor exception.
			if(datas.length != 3){
				LOG_DATAERROR.error("data [ "+data+" ] length is not 3");
			}else{
				if("".equals(datas[0]) || "".equals(datas[1])){
					LOG_DATAERROR.error("data [ "+data+" ] has blank field");
				}else{
					KvDatabase kvDatabase = getStore().getDataBase("synoza_bdcsc_sys");
					KvTable table = kvDatabase.getTable("decode_mdn_imsi_meid");
					// Only the first two fields are stored; the third is checked by count alone. The
					// second is the JSON map that DecodeMdnImsiMeid.getObject reads back, stored as
					// an object in the default partition.
					table.setObject(datas[0], MAPPER.readValue(datas[1], Map.class));
					ok.incr();
				}
			}
			LOG.debug("success data:[" + data + "]");
		} catch (Exception e) {
			errException.incr();
			LOG_DATAERROR.error("data["+ data + "] "+e.getMessage()); 
		}
	}
	/**
	 * Builds a Redis cluster store from kv.cluster.nodes, using credentials from dataload.kv.user
	 * and dataload.kv.password.
	 */
	private static KvStore getKvStore(){
		 RedisClusterStoreFactory redisClusterStoreFactory =  null;
		 GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
		 // The pool size defaults to 50 connections when dataload.jedis.pool is unset or empty.
		 if(StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))){
			 poolConfig.setMaxTotal(50);
		 }else{
			 poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
		 }
	    redisClusterStoreFactory = new RedisClusterStoreFactory(poolConfig, UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));
	    String kvUser = Config.getString("dataload.kv.user");
	    String kvPassword = Config.getString("dataload.kv.password");
	    return redisClusterStoreFactory.getKvStore(kvUser, kvPassword);
	  }
}
