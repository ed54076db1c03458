/*
 * Builds an event from one raw record, or returns null to drop it.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

public interface DataSourceEventFactory {
    public DataSourceEvent createDataSourceEvent(DataSource source, Object data);
}
