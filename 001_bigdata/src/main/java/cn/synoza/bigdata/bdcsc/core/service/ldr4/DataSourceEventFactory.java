/*
 * Builds the event for each element. A null return makes DataSource skip that element.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

public interface DataSourceEventFactory {
    DataSourceEvent createDataSourceEvent(DataSource source, DataElement value);
}
