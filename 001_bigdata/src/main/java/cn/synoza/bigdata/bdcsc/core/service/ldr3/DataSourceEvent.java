/*
 * Carries one DataElement from a DataSource to a listener; getSource narrows EventObject's source
 * back to DataSource, which holds because the constructor only accepts a DataSource.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import java.util.EventObject;

/**
 * 模拟一个数据源事件
 */
public class DataSourceEvent extends EventObject {

	private DataElement value;
	
	private static final long serialVersionUID = -7718666507859598236L;

	public DataSourceEvent(DataSource source, DataElement value) {
		super(source);
		
		this.value = value;
	}
	
	@Override
	public DataSource getSource() {
		return (DataSource) super.getSource();
	}

	public DataElement getValue() {
		return value;
	}

}
