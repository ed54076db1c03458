/*
 * Immutable holder for the transaction id that DataElement pairs with a record body.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

public class DataHeader {
    private final String transactionId;

    public DataHeader(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
