/*
 * Callback that DataSource runs on its pool threads, so several calls may run concurrently.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;

import java.util.EventListener;

public interface DataSourceListener extends EventListener {
    void dataReceived(DataSourceEvent e, Counters counters, KVDataPersistDao dao);
}
