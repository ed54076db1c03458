/*
 * Callback that each pooled task calls with one event and the shared Counters registry.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import java.util.EventListener;

public interface DataSourceListener extends EventListener {
    void dataReceived(DataSourceEvent event, Counters counter);
}
