/*
 * Stores each monthly user-info record in Redis under the MD5 of its access number, with the
 * province code as a storage option, overwriting any earlier record for that number. The province
 * comes from the number first and from the record's provCode otherwise. When neither gives one,
 * the event is counted as an exception and nothing is stored.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoM;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserInfoMListener implements DataSourceListener{
	private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
	private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoMListener.class);

	
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {
        String data = event.getValue().getBody().getData();
        Counters.Counter total = counters.getCounter("CtUserInfoMListener.total");
		Counters.Counter ok = counters.getCounter("CtUserInfoMListener.ok");
		Counters.Counter errException = counters.getCounter("CtUserInfoMListener.err.exception");
        total.incr();
        try {
        	// There is no separate validation step: a null result or a null access number throws
        	// inside the try and is counted as an exception.
        	CtUserInfoM userInfo = ModelJsonUtil.accessObj(CtUserInfoM.class, data);
			System.out.println(data);
        	UGeoProv province = UMdn.getProvince(userInfo.getAccsNbr());
        	// Example: a number the lookup cannot place, but with provCode set, is stored under
        	// the province from that code; with an empty provCode it is rejected just below.
        	if(province == null && !StringUtils.isEmpty(userInfo.getProvCode())){
        		province = UGeoProv.valueOfId(Integer.parseInt(userInfo.getProvCode()));
			}else if( province == null){
				LOG_DATAERROR.error("data[" + data + "] 无法识别省份!");
				errException.incr();
				return;
			}
			String md5Key = new String(DigestUtils.md5(userInfo.getAccsNbr()));
			KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "CT_USER_INFO_M_v2", province.getCode());	//获取存储属性
			System.out.println("==========================="+md5Key);
			dao.insertEntityOverride(md5Key, userInfo, options);
			ok.incr();
			LOG.debug("success data:["+data+"]");
        }catch(Exception e) {
        	errException.incr();
			// Only the exception message is logged here, without the stack trace.
			LOG_DATAERROR.error("data[" + data +"] " + e.getMessage());
        }
	}

}
