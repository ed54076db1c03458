package cn.synoza.bigdata.bdcsc2.kv.api;

/**
 * One stored entry as a table's iterator hands it out: the partition it lies in, its key and its value.
 */
public class KeyValue {
	private final String partition;
	private final byte[] key;
	private final byte[] value;

	public KeyValue(String partition, byte[] key, byte[] value) {
		this.partition = partition;
		this.key = key;
		this.value = value;
	}

	public String getPartition() {
		return partition;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getValue() {
		return value;
	}
}
