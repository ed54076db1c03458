package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

/**
 * Where a dao stores an entity: a database and, inside it, a table (KV) or a collection (Mongo).
 */
public abstract class KVOptions {

	private final String database;

	private final String table;

	protected KVOptions(String database, String table) {
		this.database = database;
		this.table = table;
	}

	public String getDatabase() {
		return database;
	}

	public String getTable() {
		return table;
	}
}
