package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

/**
 * A KV table and one of its partitions; a null partition is the table's default one.
 */
public class RedisKVOptions extends KVOptions {

	private final String partition;

	public RedisKVOptions(String database, String table, String partition) {
		super(database, table);
		this.partition = partition;
	}

	public String getPartition() {
		return partition;
	}
}
