/*
 * Immutable event holding one record's key and value, with the DataSource that produced it as its
 * source.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import java.util.EventObject;

public class DataSourceEvent extends EventObject {
    private static final long serialVersionUID = -7718666507859598236L;
    private final String key;
    private final String value;

    public DataSourceEvent(DataSource source, String key, String value) {
        super(source);
        this.key = key;
        this.value = value;
    }

    /**
     * Narrows the type; the cast holds because the constructor accepts only a DataSource.
     */
    @Override
    public DataSource getSource() {
        return (DataSource) super.getSource();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
