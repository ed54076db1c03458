package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

/**
 * Stores entities by id in the place the options name; the listeners read and write through it.
 */
public interface KVDataPersistDao {

	/** The entity stored under id, as the given type, or null when there is none. */
	<T> T queryEntityById(String id, Class<T> clazz, KVOptions options);

	/** Stores the entity under id, replacing what was stored. */
	void insertEntityOverride(String id, Object entity, KVOptions options);

	/** As insertEntityOverride, but the write may be held back and sent with others. */
	void insertEntityOverrideWithBuffer(String id, Object entity, KVOptions options);

	/** Sends every write still held back. */
	void flush();
}
