package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

/**
 * A MongoDB database and collection.
 */
public class MongoKvOptions extends KVOptions {

	public MongoKvOptions(String database, String collection) {
		super(database, collection);
	}
}
