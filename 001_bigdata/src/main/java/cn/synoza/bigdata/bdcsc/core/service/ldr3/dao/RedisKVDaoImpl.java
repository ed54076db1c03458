package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

/**
 * The KV store's tables: entities are MessagePack objects under their id in the options' partition.
 */
public class RedisKVDaoImpl implements KVDataPersistDao {

	private final KvStore store;

	public RedisKVDaoImpl(KvStore store) {
		this.store = store;
	}

	private KvTable getTable(KVOptions options) {
		return store.getDataBase(options.getDatabase()).getTable(options.getTable());
	}

	@Override
	public <T> T queryEntityById(String id, Class<T> clazz, KVOptions options) {
		return getTable(options).getObject(((RedisKVOptions) options).getPartition(), id, clazz);
	}

	@Override
	public void insertEntityOverride(String id, Object entity, KVOptions options) {
		getTable(options).setObject(((RedisKVOptions) options).getPartition(), id, entity);
	}

	/** The KV store takes each write at once. */
	@Override
	public void insertEntityOverrideWithBuffer(String id, Object entity, KVOptions options) {
		insertEntityOverride(id, entity, options);
	}

	@Override
	public void flush() {
	}
}
