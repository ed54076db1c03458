/*
 * Bundles one record as a header carrying its transaction id and a body carrying its data string;
 * both are built in the constructor and never replaced.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

public class DataElement {
    private final DataHeader header;
    private final DataBody body;

    public DataElement(String transactionId, String data) {
        this.header = new DataHeader(transactionId);
        this.body = new DataBody(data);
    }

    public DataHeader getHeader() {
        return header;
    }

    public DataBody getBody() {
        return body;
    }
}
