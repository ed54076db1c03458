/*
 * Immutable holder of the transaction id that DataElement builds for its header.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

/**
 * 数据header
 */
public class DataHeader {
    private final String transactionId;

    public DataHeader(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
