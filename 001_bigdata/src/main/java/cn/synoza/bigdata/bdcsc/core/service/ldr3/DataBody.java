/*
 * Immutable holder for one record's data string, which DataElement pairs with a header.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

public class DataBody {
    private final String data;

    public DataBody(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
