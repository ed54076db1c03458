package cn.synoza.bigdata.bdcsc.core.service.ldr3;

/**
 * 数据源事件工厂定义
 */
public interface DataSourceEventFactory {

	/**
	 * 构造一个数据源事件
	 * @param source 事件来源
	 * @param data 事件内容
	 * @return {@link DataSourceEvent}
	 */
	public DataSourceEvent createDataSourceEvent(DataSource source, DataElement data);

}
