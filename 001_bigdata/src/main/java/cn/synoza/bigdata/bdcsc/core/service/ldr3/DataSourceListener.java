package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;

import java.util.EventListener;

/**
 * 数据源监听器
 */
public interface DataSourceListener extends EventListener {

	/**处理数据事件*/
	void dataReceived(DataSourceEvent event, Counters counters, KVDataPersistDao dao);

}
