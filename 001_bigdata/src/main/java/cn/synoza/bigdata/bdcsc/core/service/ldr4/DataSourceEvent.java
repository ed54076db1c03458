/*
 * Event carrying one DataElement and the DataSource that produced it. getSource narrows
 * EventObject's source to DataSource, which the constructor guarantees.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import java.util.EventObject;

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
