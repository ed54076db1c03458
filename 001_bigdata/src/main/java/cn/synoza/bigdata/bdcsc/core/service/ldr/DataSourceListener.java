/*
 * Handles each event built from a record, called on a pool worker thread.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import java.util.EventListener;

public interface DataSourceListener extends EventListener {
    void dataReceived(DataSourceEvent event);
}
