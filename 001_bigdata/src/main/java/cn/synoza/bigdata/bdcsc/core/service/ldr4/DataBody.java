/*
 * Immutable holder for the string payload of one data element.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

//数据体
public class DataBody {
    private final String data;

    public DataBody(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
