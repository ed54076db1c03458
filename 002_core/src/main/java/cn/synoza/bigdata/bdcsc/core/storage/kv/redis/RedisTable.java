/*
 * Implements a table as one or more Redis hashes per partition, with every operation first
 * checking that the table exists and that the current user holds the needed privilege. A key's
 * Redis hash name is built from database, table and partition, plus a slice tag derived from the
 * key's hash when slicing is on. Point reads and writes touch one hash. Iteration, truncation and
 * counting walk all 100 slice hashes of each partition. The cached exists flag and privilege are
 * refreshed only through validate(), and all Redis calls go through the store's pooled callback.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KeyValue;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabase;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvPrivilege;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTable;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTableOptions;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Response;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.Transaction;

/**
 * 基于Redis实现的Table<br>
 * 为了避免大key引起的瓶颈问题和提高扫描速度，引入分片机制<br>
 * 若开启分片，每个partition存储在100个分片中，client可以单独访问一个分区以提高查询速度<br>
 * 每个分片对应一个Redis hash，键为 database:table:partition[:{分片标识}]
 */
final class RedisTable implements KvTable {
	public static final Charset CHARSET = Charset.forName("UTF-8");
	/**
	 * Slice count per partition; slice numbers run 0 to 99 and each maps to its own Redis hash.
	 */
	public static final int MAX_SLICES = 100;
	/**
	 * getAndRemove needs both the Get and the Remove privilege.
	 */
	private static final KvPrivilege GetAndRemove = KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Remove);

	private final String fullName;
	private final String name;
	private final RedisStore store;
	private final RedisDatabase database;
	private final RedisTableMeta meta;

	/**
	 * Both fields are cached when the object is built and change only through validate(), create()
	 * and drop(), so exists() does not query Redis.
	 */
	private KvPrivilege privilege;
	private boolean exists;

	/**
	 * Loads metadata by key; a table that is not yet stored in Redis starts with exists false and
	 * must be created before use.
	 */
	public RedisTable(String name, RedisDatabase database) {
		this.name = name.toLowerCase();
		this.database = database;
		// Uses the name argument as passed, while the name field holds its lower-cased form.
		this.fullName = database.getName() + "." + name;
		this.store = (RedisStore) database.getStore();
		this.meta = RedisTableMeta.initByKey(database.getName(), this.name, store.getJedisCallable());
		this.exists = meta.update();
		this.privilege = store.getCurrentUser().getPrivilege(this.fullName);
	}

	/**
	 * Builds the table from metadata already read as JSON, so it is marked as existing without
	 * another Redis lookup.
	 */
	public RedisTable(String id, String json, RedisDatabase database) {
		this.store = (RedisStore) database.getStore();
		this.meta = RedisTableMeta.initByMeta(id, json, store.getJedisCallable());
		this.name = meta.getName();
		this.database = database;
		this.fullName = database.getName() + "." + name;

		// The stored metadata must belong to the database this object is attached to; a mismatch
		// is rejected as a KvException.
		if (!meta.getDatabase().equals(database.getName())) {
			throw new KvException("diffrent database name detected: " + meta.getDatabase() + " vs " + database.getName());
		}
		
		this.exists = true;
		this.privilege = store.getCurrentUser().getPrivilege(this.fullName);
	}

	private void assertPrivilege(KvPrivilege p) {
		if (!privilege.contains(p)) {
			throw new KvException("premission denied for privilege :" + p.toPrivilegeString() + " on table " + getFullName());
		}
	}

	private void assertExists() throws KvException {
		if (!exists()) {
			throw new KvException("table " + getFullName() + " not exists.");
		}
	}

	private byte[] getBytes(String string) {
		if (string == null)
			return null;

		return string.getBytes(CHARSET);
	}

	private String toString(byte[] bytes) {
		if (bytes == null)
			return null;

		return new String(bytes, CHARSET);
	}

	private void setExists(boolean exists) {
		this.exists = exists;
	}

	/**
	 * A null partition is accepted here; buildTableKey turns null into "default" before checking.
	 */
	private void assertPartition(String partition) throws KvException {
		if (partition != null && !meta.getOptions().getPartitions().contains(partition)) {
			throw new KvException("undefined partition of table " + database.getName() + "." + name + " :" + partition);
		}
	}

	private static final char[] chars = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5' };

	// 由分片序号和分区名生成分片标识，形如 {字符 十位 字符 个位 分区名}
	private static void hashMix(int seed, String fix, StringBuilder sb) {
		// Example: seed 37 gives head chars[37 & 31] = chars[5] = 'f', tens 3, units 7 and tail
		// chars[10] = 'k', so partition "default" yields {f3k7default}. The braces make Redis
		// Cluster hash only this tag when choosing a slot.
		char head = chars[seed & 0x1F];
		int tens = seed / 10;
		int units = seed % 10;
		char tail = chars[tens + units];
		// An empty or null partition falls back to "XX" so the tag is never blank.
		String f = (fix != null && fix.length() != 0) ? fix : "XX";

		sb.append('{');
		sb.append(head).append(tens).append(tail).append(units).append(f);
		sb.append('}');
	}

	private byte[] buildTableKey(String partition, Object key) {
		// Partition names are compared lower-cased, so "Sales" and "sales" address the same
		// hashes.
		String pt = partition == null ? "default" : partition.toLowerCase();
		assertPartition(pt);

		StringBuilder tableKey = new StringBuilder();
		tableKey.append(database.getName()).append(':').append(name);
		tableKey.append(':').append(pt);

		if (meta.getOptions().isEnableSlice()) {
			// For byte-array keys the slice is derived from the array contents, not its identity.
			// When an Integer slice number 0 to 99 is passed, as in iteration, truncation and
			// counting, its hashCode is the number itself, so slice i maps straight to hash i. abs
			// of the remainder keeps negative hash codes within 0 to 99.
			int hash = Math.abs((key instanceof byte[] ? Arrays.hashCode((byte[]) key) : key.hashCode()) % MAX_SLICES);
			tableKey.append(':');
			hashMix(hash, pt, tableKey);
		}

		return getBytes(tableKey.toString());
	}

	/**
	 * Re-reads existence from Redis and re-fetches the user's privilege, so later drops, creations
	 * and privilege changes made elsewhere become visible.
	 */
	public boolean validate() {
		setExists(meta.update());
		privilege = store.getCurrentUser().getPrivilege(this.fullName);
		
		return exists();
	}

	@Override
	public Iterator<KeyValue> iterator() {
		assertExists();
		assertPrivilege(KvPrivilege.Iterate);

		// Walks every partition recorded in the metadata, and within each partition every slice.
		return new KeyValueIterator(meta.getOptions().getPartitions().iterator());
	}

	@Override
	public Iterator<KeyValue> iterator(String partition) {
		partition = partition == null ? null : partition.toLowerCase();
		assertExists();
		assertPartition(partition);
		assertPrivilege(KvPrivilege.Iterate);

		// A null partition is kept as null here; the scan still reads the "default" hashes, but
		// returned KeyValues carry a null partition.
		List<String> partitions = new ArrayList<String>(1);
		partitions.add(partition);

		return new KeyValueIterator(partitions.iterator());
	}

	/**
	 * Lazily runs HSCAN across partitions and slices, holding the current page of entries in i and
	 * the Redis cursor for the current hash.
	 */
	private class KeyValueIterator implements Iterator<KeyValue> {
		private Iterator<String> partitionIterator;
		private String partition;
		private int slice = 0;
		private Iterator<Map.Entry<byte[], byte[]>> i;
		private String redisCursor;
		private KeyValue kv;

		public KeyValueIterator(Iterator<String> partitionIterator) {
			this.partitionIterator = partitionIterator;
		}

		@Override
		public boolean hasNext() {
			if (i != null && i.hasNext()) {
				return true;
			} else {
				// Loops until a page with entries is found. A cursor of "0" after a scan means
				// that hash is exhausted, so the next pass moves to the next slice, or to slice 0
				// of the next partition, and returns false when none remain.
				do {
					if (i == null) {
						partition = partitionIterator.next();
						slice = 0;
						redisCursor = "0";
					} else if (redisCursor.equals("0")) {
						// Without slicing, slice stays 0 and the single unsliced hash of the
						// partition is read, so each partition is scanned once.
						if (meta.getOptions().isEnableSlice() && ++slice < MAX_SLICES) {
							// 继续扫描当前分区的下一个分片
						} else {
							if (partitionIterator.hasNext()) {
								slice = 0;
								partition = partitionIterator.next();
							} else {
								return false;
							}
						}
					}

					store.getJedisCallable().callJedis(new JedisCall<Void>() {
						@Override
						public Void call(Jedis jedis) {
							// Each page uses its own pooled connection; the cursor and page
							// iterator are stored on the iterator object for the next call.
							ScanResult<Map.Entry<byte[], byte[]>> result = jedis.hscan(
									buildTableKey(partition, slice), 
									getBytes(redisCursor));
							redisCursor = result.getStringCursor();
							i = result.getResult().iterator();
							return null;
						}
					});
				} while (!i.hasNext());

				return true;
			}
		}

		@Override
		public KeyValue next() {
			// hasNext() fetches the next page itself, so next() works even when hasNext() was not
			// called first.
			if (!hasNext()) {
				throw new NoSuchElementException();
			} else {
				Map.Entry<byte[], byte[]> entry = i.next();
				kv = new KeyValue(partition, entry.getKey(), entry.getValue());
			}

			return kv;
		}

		@Override
		public void remove() {
			if (kv == null) {
				throw new IllegalStateException();
			} else {
				// Deletes the last returned entry through the table, which also rechecks existence
				// and the Remove privilege; kv is cleared so a second remove() without next()
				// throws.
				RedisTable.this.remove(partition, kv.getKey());
				kv = null;
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFullName() {
		return fullName;
	}
	
	@Override
	public KvDatabase getDatabase() {
		return database;
	}

	@Override
	public boolean exists() throws KvException {
		return exists;
	}

	/**
	 * Does nothing when the table already exists, including skipping the privilege check.
	 * Partition names are trimmed and lower-cased, "default" is reserved and always added, and the
	 * options object passed in is changed in place before it is saved.
	 */
	@Override
	public synchronized void create(KvTableOptions options) throws KvException {
		if (!exists()) {
			if (options == null) throw new IllegalArgumentException("options can not be null.");
			
			assertPrivilege(KvPrivilege.Create);

			Set<String> partitions = new HashSet<String>();

			if (options.getPartitions() != null) {
				for (String p : options.getPartitions()) {
					partitions.add(p.trim().toLowerCase());
				}

				// Catches names that differ only in case or surrounding spaces, such as "A" and
				// "a": the set then holds 1 entry against 2 given.
				if (partitions.size() != options.getPartitions().size()) {
					throw new KvException("partition names are case insensitive, you have provided some same partition names with different cases.");
				}
			}

			if (partitions.contains("default")) {
				throw new KvException("partition name can not be \"default\".");
			}

			partitions.add("default");
			options.setPartitions(partitions);

			meta.setOptions(options);
			meta.setDateCreated(new Date());
			meta.save();

			setExists(true);
		}
	}

	@Override
	public KvTableOptions getOptions() throws KvException {
		assertExists();

		// Returns a copy so callers cannot alter the cached metadata by changing the options they
		// get back.
		return meta.getOptions().clone();
	}

	@Override
	public synchronized void drop() throws KvException {
		if (exists()) {
			assertPrivilege(KvPrivilege.Drop);

			// 先清空数据，元数据在最后删除
			truncate();
			meta.delete();

			setExists(false);
		}
	}

	@Override
	public void truncate(String partition) throws KvException {
		partition = partition == null ? null : partition.toLowerCase();
		assertExists();
		assertPartition(partition);
		assertPrivilege(KvPrivilege.Truncate);

		final List<byte[]> keys = new ArrayList<byte[]>();

		// Deletes all 100 slice hashes of the partition by name, including those that may hold no
		// data.
		if (meta.getOptions().isEnableSlice()) {
			for (int i = 0; i < MAX_SLICES; i++) {
				keys.add(buildTableKey(partition, i));
			}
		} else {
			// Slice number 0 is passed only to fill the key argument; without slicing the name
			// gets no slice tag.
			keys.add(buildTableKey(partition, 0));
		}

		store.getJedisCallable().callJedis(new JedisCall<Void>() {
			@Override
			public Void call(Jedis jedis) {
				byte[][] ks = new byte[keys.size()][];
				ks = keys.toArray(ks);
				
				for (int i = 0; i < ks.length; i++) {
					jedis.del(ks[i]);
				}
				
				return null;
			}
		});
	}

	@Override
	public void truncate() throws KvException {
		assertExists();
		assertPrivilege(KvPrivilege.Truncate);

		Set<String> partitions = meta.getOptions().getPartitions();
		final List<byte[]> keys = new ArrayList<byte[]>(partitions.size());

		for (String partition : partitions) {
			if (meta.getOptions().isEnableSlice()) {
				for (int i = 0; i < MAX_SLICES; i++) {
					keys.add(buildTableKey(partition, i));
				}
			} else {
				keys.add(buildTableKey(partition, 0));
			}
		}

		// The metadata always lists at least "default" once created, so at least one hash name is
		// collected.
		if (keys.size() > 0) {
			store.getJedisCallable().callJedis(new JedisCall<Void>() {
				@Override
				public Void call(Jedis jedis) {
					byte[][] ks = new byte[keys.size()][];
					ks = keys.toArray(ks);
					
					for (int i = 0; i < ks.length; i++) {
						jedis.del(ks[i]);
					}
					
					return null;
				}
			});
		}
	}

	@Override
	public String get(String key) throws KvException {
		return get(null, key);
	}

	@Override
	public byte[] get(byte[] key) throws KvException {
		return get(null, key);
	}

	@Override
	public String get(String partition, String key) throws KvException {
		return toString(get(partition, getBytes(key)));
	}

	@Override
	public byte[] get(final String partition, final byte[] key) throws KvException {
		assertExists();
		assertPrivilege(KvPrivilege.Get);

		// Checks run before the null test, so a missing table or privilege is reported ahead of a
		// null key.
		if (key == null) throw new IllegalArgumentException("key can not be null.");
		return store.getJedisCallable().callJedis(new JedisCall<byte[]>() {
			@Override
			public byte[] call(Jedis jedis) {
				return jedis.hget(buildTableKey(partition, key), key);
			}
		});
	}

	@Override
	public void set(String key, String value) throws KvException {
		set(null, key, value);
	}

	@Override
	public void set(byte[] key, byte[] value) throws KvException {
		set(null, key, value);
	}

	@Override
	public void set(KeyValue kv) throws KvException {
		set(kv.getPartition(), kv.getKey(), kv.getValue());
	}

	@Override
	public void set(String partition, String key, String value) throws KvException, IllegalArgumentException {
		set(partition, getBytes(key), getBytes(value));
	}

	@Override
	public void set(final String partition, final byte[] key, final byte[] value) throws KvException, IllegalArgumentException {
		assertExists();
		assertPrivilege(KvPrivilege.Set);

		// String overloads turn a null key or value into a null array, so they are rejected here
		// too.
		if (key == null) throw new IllegalArgumentException("key can not be null.");
		if (value == null) throw new IllegalArgumentException("value can not be null.");

		store.getJedisCallable().callJedis(new JedisCall<Void>() {
			@Override
			public Void call(Jedis jedis) {
				jedis.hset(buildTableKey(partition, key), key, value);
				return null;
			}
		});
	}

	@Override
	public void remove(String key) throws KvException {
		remove(null, key);
	}

	@Override
	public void remove(String partition, String key) throws KvException {
		remove(partition, getBytes(key));
	}

	@Override
	public void remove(byte[] key) throws KvException {
		remove(null, key);
	}

	@Override
	public void remove(final String partition, final byte[] key) throws KvException {
		assertExists();
		assertPrivilege(KvPrivilege.Remove);

		if (key == null) throw new IllegalArgumentException("key can not be null.");
		store.getJedisCallable().callJedis(new JedisCall<Void>() {
			@Override
			public Void call(Jedis jedis) {
				jedis.hdel(buildTableKey(partition, key), key);
				return null;
			}
		});
	}

	@Override
	public long count() throws KvException {
		long c = 0;
		
		assertExists();
		assertPrivilege(KvPrivilege.Count);
		
		for (String p : meta.getOptions().getPartitions()) {
			c += count(p);
		}
		
		return c;
	}

	@Override
	public long count(final String partition) {
		assertExists();
		assertPrivilege(KvPrivilege.Count);
		
		// For a sliced table this sums HLEN over 100 hashes on one connection; count() repeats it
		// per partition.
		Long c = store.getJedisCallable().callJedis(new JedisCall<Long>() {
			@Override
			public Long call(Jedis jedis) {
				long c = 0;
				
				if (meta.getOptions().isEnableSlice()) {
					for (int i = 0; i < MAX_SLICES; i++) {
						c += jedis.hlen(buildTableKey(partition, i));
					}
				} else {
					c += jedis.hlen(buildTableKey(partition, 0));
				}
				
				return c;
			}
		});
		
		return c.longValue();
	}

	@Override
	public byte[] getAndRemove(byte[] key) throws KvException {
		return getAndRemove(null, key);
	}

	@Override
	public String getAndRemove(String key) throws KvException {
		return getAndRemove(null, key);
	}

	@Override
	public byte[] getAndRemove(final String partition, final byte[] key) throws KvException {
		assertExists();
		assertPrivilege(GetAndRemove);

		return store.getJedisCallable().callJedis(new JedisCall<byte[]>() {
			@Override
			public byte[] call(Jedis jedis) throws KvException {
				byte[] tableKey = buildTableKey(partition, key);
				// MULTI/EXEC makes the read and the delete atomic, so no other client can change
				// the field between them; the queued HGET result is read only after exec().
				Transaction t = jedis.multi();
				Response<byte[]> ret = t.hget(tableKey, key);
				t.hdel(tableKey, key);
				t.exec();
				return ret.get();
			}
		});
	}

	@Override
	public String getAndRemove(String partition, String key) throws KvException {
		return toString(getAndRemove(partition, getBytes(key)));
	}

	@Override
	public long incrAndGet(byte[] key, long incr) throws KvException {
		return incrAndGet(null, key, incr);
	}

	@Override
	public long incrAndGet(String key, long incr) throws KvException {
		return incrAndGet(null, key, incr);
	}

	@Override
	public long incrAndGet(final String partition, final byte[] key, final long incr) throws KvException {
		assertExists();
		// Incrementing is a write, so it needs only the Set privilege.
		assertPrivilege(KvPrivilege.Set);

		Long c = store.getJedisCallable().callJedis(new JedisCall<Long>() {
			@Override
			public Long call(Jedis jedis) throws KvException {
				// HINCRBY creates a missing field starting from 0; a value that is not an integer
				// makes Redis reply with an error, which the store's callback turns into a
				// KvException.
				return jedis.hincrBy(buildTableKey(partition, key), key, incr);
			}
		});
		
		return c.longValue();
	}

	@Override
	public long incrAndGet(String partition, String key, long incr) throws KvException {
		return incrAndGet(partition, getBytes(key), incr);
	}
}
