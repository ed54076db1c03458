/*
 * Interface for one table in a KvDatabase. It covers the table's lifecycle (exists, create with
 * KvTableOptions, truncate, drop) and reads, writes, removals, counters and counts by string or
 * byte-array key. Most operations have an overload that also takes a partition name. Typed object
 * access and iteration over KeyValue pairs build on the same keys.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.Iterator;

public interface KvTable extends Iterable<KeyValue> {



	/**
	 * Interface fields are implicitly public static final, so every implementation shares this
	 * partition name.
	 */
	String DEFAULT_PARTITION = "default";

	public String getName();


	public String getFullName();

	public KvDatabase getDatabase();


	public boolean exists();


	public void create(KvTableOptions options) throws KvException;


	public KvTableOptions getOptions() throws KvException;


	public void truncate() throws KvException;


	public void truncate(String partition) throws KvException;


	public void drop() throws KvException;

	/**
	 * Overrides Iterable so a for-each loop over the table yields KeyValue entries.
	 */
	@Override
	public Iterator<KeyValue> iterator();


	public Iterator<KeyValue> iterator(String partition);


	public String get(String key) throws KvException;


	public byte[] get(byte[] key) throws KvException;


	public String get(String partition, String key) throws KvException;


	public byte[] get(String partition, byte[] key) throws KvException;


	/**
	 * Returns the old value and deletes the key in one call.
	 */
	public byte[] getAndRemove(byte[] key) throws KvException;


	public String getAndRemove(String key) throws KvException;


	public byte[] getAndRemove(String partition, byte[] key) throws KvException;


	public String getAndRemove(String partition, String key) throws KvException;


	public long incrAndGet(byte[] key, long delta) throws KvException;


	public long incrAndGet(String key, long delta) throws KvException;


	public long incrAndGet(String partition, byte[] key, long delta) throws KvException;


	public long incrAndGet(String partition, String key, long delta) throws KvException;


	/**
	 * IllegalArgumentException is unchecked, so listing it here only signals that arguments may be
	 * rejected.
	 */
	public long set(String key, String value) throws KvException, IllegalArgumentException;


	public long set(byte[] key, byte[] value) throws KvException, IllegalArgumentException;


	public long set(String partition, String key, String value) throws KvException, IllegalArgumentException;


	public long set(String partition, byte[] key, byte[] value) throws KvException, IllegalArgumentException;


	/**
	 * Takes a whole KeyValue pair instead of a separate key and value.
	 */
	public long set(KeyValue value) throws KvException, IllegalArgumentException;


	public long remove(String key) throws KvException;


	public long remove(byte[] key) throws KvException;


	public long remove(String partition, String key) throws KvException;


	public long remove(String partition, byte[] key) throws KvException;


	public long count() throws KvException;


	public long count(String partition) throws KvException;





	/**
	 * The Class argument types the result, so callers need no cast.
	 */
	public <T> T getObject(String partition, String key, Class<T> type) throws KvException;


	public long setObject(String partition, String key, Object value) throws KvException;


	public <T> T getObject(String key, Class<T> type) throws KvException;


	public long setObject(String key, Object value) throws KvException;







}
