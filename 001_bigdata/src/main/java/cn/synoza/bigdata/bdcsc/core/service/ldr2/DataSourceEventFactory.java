/*
 * Turns one raw record from a source into an event; DataSource skips records for which it returns
 * null.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

public interface DataSourceEventFactory {
    public DataSourceEvent createDataSourceEvent(DataSource source, Object value);
}
