/*
 * Stores a key-value table in a Redis cluster as Redis hashes: each partition is the hash
 * "db:table:partition" or, with slicing on, 1500 hashes whose names end in a brace hash tag so
 * each hash sits on one cluster slot. Existence, options and partitions come from a RedisTableMeta
 * read at construction and again by validate, and the current user's privilege is read at the same
 * points. Each data operation checks existence and privilege, builds the hash name from partition
 * and key with buildTableKey, and runs its Redis commands through the store's callable. Values are
 * gzip-compressed on write and unpacked on read when the options enable compression.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KeyValue;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.ScanResult;

final class RedisTable implements KvTable {
	/**
	 * Number of hashes per partition when slicing is on; its digit count, 4, also sets how many
	 * seed characters hashMix writes, and iteration, count and truncate visit every slice from 0
	 * to 1499.
	 */
	public static final int MAX_SLICES						= 1500;
	public static final Charset CHARSET						= Charset.forName("UTF-8");
	/**
	 * Privilege checked by getAndRemove, so the caller needs both Get and Remove.
	 */
	private static final KvPrivilege GetAndRemove			= KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Remove);
	/**
	 * MessagePack-backed Jackson mapper used by getObject and setObject; the static block makes it
	 * leave out null fields when writing.
	 */
	private static final ObjectMapper MAPPER 				= new ObjectMapper(new MessagePackFactory());
	
	private final String fullName;
	private final String name;
	private final RedisStore store;
	private final RedisDatabase database;
	private final RedisTableMeta meta;
	
	private KvPrivilege privilege;
	
	/**
	 * Cached result of the last meta lookup, set by the constructors, create, drop and validate
	 * and read by every assertExists; only validate reads it again from the store.
	 */
	private boolean exists;
	
	static {
		MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
	}
	
	/**
	 * Loads meta by database and lowercased name; exists takes the result of meta.update, so an
	 * object for a table not yet stored can still be used to create it.
	 */
	public RedisTable(String name, RedisDatabase database) {
		this.name			= name.toLowerCase();
		this.database		= database;
		this.fullName		= database.getName() + "." + name;
		this.store			= (RedisStore)database.getStore();
		this.meta			= RedisTableMeta.initByKey(database.getName(), this.name, this.store.getJedisCallable());
		this.exists			= meta.update();
		this.privilege		= store.getCurrentUser().getPrivilege(fullName);
	}
	
	/**
	 * Builds a table from meta JSON already read from the store, so it is marked as existing
	 * without a further lookup; throws if that JSON names another database than the one passed in.
	 */
	public RedisTable(String id, String json, RedisDatabase database) {
		this.store			= (RedisStore)database.getStore();
		this.meta			= RedisTableMeta.initByMeta(id, json, this.store.getJedisCallable());
		this.name			= meta.getName();
		this.database		= database;
		this.fullName		= database.getName() + "." + name;
		if (!meta.getDatabase().equals(database.getName())) {
			throw new KvException("diffrent database name detected: " + meta.getDatabase() + " vs " + database.getName());
		}
		this.exists			= true;
		this.privilege		= store.getCurrentUser().getPrivilege(fullName);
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
	/**
	 * Null stays null in both directions, so an absent Redis value comes back from get as null.
	 */
	private byte[] getBytes(String string) {
		if (null == string) {
			return null;
		}
		return string.getBytes(CHARSET);
	}
	private String toString(byte[] bytes) {
		if (null == bytes) {
			return null;
		}
		return new String(bytes, CHARSET);
	}
	/**
	 * close must come before toByteArray, since closing writes the last compressed block and the
	 * gzip trailer.
	 */
	private byte[] compress(byte[] value) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream stream = new GZIPOutputStream(out);
			stream.write(value);
			stream.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new KvException(e);
		}
	}
	private byte[] decompress(byte[] value) {
		// incrAndGet keeps its counter as a plain number, which is returned as it is: gzip
		// always begins with 0x1f 0x8b.
		if (value.length < 2 || value[0] != (byte) 0x1f || value[1] != (byte) 0x8b)
			return value;
		// Reads the whole stream into a new array; a damaged gzip body surfaces as KvException.
		ByteArrayInputStream in = new ByteArrayInputStream(value);
		try (GZIPInputStream stream = new GZIPInputStream(in)) {
			return IOUtils.toByteArray(stream);
		} catch (IOException e) {
			throw new KvException(e);
		}
	}
	private void setExists(boolean exists) {
		this.exists = exists;
	}
	/**
	 * Null passes, since buildTableKey maps null to "default"; any other name must be one of the
	 * lowercased names stored by create.
	 */
	private void assertPartition(String partition) throws KvException {
		if (null != partition && !meta.getOptions().getPartitions().contains(partition)) {
			throw new KvException("undefined partition of table " + database.getName() + "." + name + " :" + partition);
		}
	}
	private static final char[] chars = {'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','0','1','2','3','4','5'};
	//appends a brace-enclosed hash tag derived from the slice seed, so all keys of a slice map to one cluster slot
	protected static void hashMix(int seed, String fix, StringBuilder sb) {
		// Example for seed 7 and fix "default": firstChar is chars[7] = 'h', tens 0, units 7,
		// sumChar chars[7] = 'h'; tgtChars starts as "hijk", "7" is copied right-aligned to give
		// "hij7", firstChar ends at 'l' after four increments, and the result is
		// "{lhij7h0default1}". The 0x1f mask keeps the index inside the 32-entry array, and tens +
		// units is at most 18.
		char firstChar = chars[seed & (0x0000001f)];
		int tens = (seed % 100)/10;
		int units = (seed % 10);
		char sumChar = chars[tens + units];
		
		String sSeed = String.valueOf(seed);
		char[] srcChars = sSeed.toCharArray();
		char[] tgtChars = new char[String.valueOf(MAX_SLICES).length()];
		for (int i = 0; i < tgtChars.length; i++) {
			tgtChars[i] = firstChar++;
		}
		if (srcChars.length < tgtChars.length) {
			System.arraycopy(srcChars, 0, tgtChars, tgtChars.length - srcChars.length, srcChars.length);
		}
		else {
			System.arraycopy(srcChars, 0, tgtChars, 0, tgtChars.length);
		}
		// Counting up from a late letter can yield braces: seed 25 gives "z{|}", then "z{25" after
		// the copy; a brace would end or open the hash tag early, so it becomes '-', giving
		// "z-25".
		for (int i = 0; i < tgtChars.length; i++) {
			if ('{' == tgtChars[i] || '}' == tgtChars[i]) {
				tgtChars[i] = '-';		//replace brace of hash tags
			}
		}
		int len = sSeed.length();	//original seed length
		// A null or empty fix becomes "XX", so the tag always has a partition part.
		String f = (null == fix || 0 == fix.length()) ? "XX" : fix;
		sb.append('{').append(firstChar).append(tgtChars).append(sumChar).append(tens).append(f).append(len).append('}');
	}
	/**
	 * Builds "db:table:partition", plus ':' and a hash tag when slicing is on. Byte-array keys
	 * pick their slice by Arrays.hashCode and other keys by hashCode, so the Integer i passed by
	 * iteration, count and truncate selects slice i. Taking the remainder before Math.abs keeps
	 * the slice in 0..1499 even for Integer.MIN_VALUE. get, set and remove all use this, so one
	 * key always lands in the same hash.
	 */
	private byte[] buildTableKey(String partition, Object key) {
		String pt = (null == partition) ? "default" : partition.toLowerCase();
		assertPartition(pt);
		StringBuilder tableKey = new StringBuilder();
		tableKey.append(database.getName()).append(':').append(name);
		tableKey.append(':').append(pt);
		
		if (meta.getOptions().isEnableSlice()) {
			int hash = Math.abs(((key instanceof byte[]) ? Arrays.hashCode((byte[])key) : key.hashCode()) % MAX_SLICES);
			tableKey.append(':');
			hashMix(hash, pt, tableKey);
		}
		return getBytes(tableKey.toString());
	}
	/**
	 * Re-reads meta and privilege, refreshing the cached exists flag, and returns it.
	 */
	public boolean validate() {
		setExists(meta.update());
		privilege		= store.getCurrentUser().getPrivilege(fullName);
		return exists();
	}
	@Override
	public Iterator<KeyValue> iterator() {
		assertExists();
		assertPrivilege(KvPrivilege.Iterate);
		return new KeyValueIterator(meta.getOptions().getPartitions().iterator());
	}
	@Override
	public Iterator<KeyValue> iterator(String partition) {
		// Lowercased before the check so names match case-insensitively, since create stores them
		// lowercased.
		partition = (null == partition) ? null : partition.toLowerCase();
		assertExists();
		assertPartition(partition);
		assertPrivilege(KvPrivilege.Iterate);
		List<String> partitions = new ArrayList<String>(1);
		partitions.add(partition);
		return new KeyValueIterator(partitions.iterator());
	}
	/**
	 * Scans lazily with HSCAN: slice after slice within a partition when slicing is on, then
	 * partition after partition. partition, slice and redisCursor hold the scan position and
	 * entries the page from the last call.
	 */
	private class KeyValueIterator implements Iterator<KeyValue> {
		private Iterator<String> partitionIterator;
		private String partition;
		private int slice						= 0;
		private Iterator<Map.Entry<byte[], byte[]>> entries;
		private String redisCursor;
		private KeyValue kv;
		
		public KeyValueIterator(Iterator<String> partitionIterator) {
			this.partitionIterator = partitionIterator;
		}
		@Override
		public boolean hasNext() {
			// While the current page still has entries, repeated hasNext calls return true without
			// another scan.
			if (null != entries && entries.hasNext()) {
				return true;
			}
			// Loops because HSCAN may return an empty page with a non-zero cursor; scanning goes
			// on until a page has entries or the last hash is done.
			do {
				if (null == entries) {//first time call
					partition = partitionIterator.next();//throws NoSuchElementException if no partition
					slice = 0;
					redisCursor = "0";
				}
				else if (redisCursor.equals("0") && (!meta.getOptions().isEnableSlice() || ++slice >= MAX_SLICES)) {
					if (partitionIterator.hasNext()) {
						slice = 0;
						partition = partitionIterator.next();
					}
					else {
						return false;
					}
				}				
				store.getJedisCallable().callJedis(new JedisClusterCall<Void>() {
					@Override
					public Void call(JedisCluster jedis) {
						// slice is boxed to an Integer whose hashCode is its own value, so this
						// addresses that slice; without slicing the key plays no part.
						ScanResult<Map.Entry<byte[], byte[]>> result = jedis.hscan(buildTableKey(partition, slice), getBytes(redisCursor));
						redisCursor = result.getStringCursor();
						entries = result.getResult().iterator();
						return null;
					}
				});
			}
			while(!entries.hasNext());
			
			return true;
		}
		@Override
		public KeyValue next() {
			// Calls hasNext itself, which may scan further hashes, so next works without a prior
			// hasNext.
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Map.Entry<byte[], byte[]> entry = entries.next();
			// Kept in kv so remove can delete exactly this key.
			kv = new KeyValue(partition, entry.getKey(), meta.getOptions().isEnableCompress() ? decompress(entry.getValue()) : entry.getValue()); 
			return kv;
		}
		@Override
		public void remove() {
			if (null == kv) {
				throw new IllegalStateException();
			}
			// Deletes through the table's remove, which checks existence and the Remove privilege
			// again; clearing kv makes a second remove throw.
			RedisTable.this.remove(partition, kv.getKey());
			kv = null;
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
	@Override
	public synchronized void create(KvTableOptions options) throws KvException {
		if (!exists()) {
			if (null == options) {
				throw new IllegalArgumentException("options can not be null.");
			}
			assertPrivilege(KvPrivilege.Create);
			//use "default" as default partition if no partitions specify
			Set<String> partitions = new HashSet<String>();
			if (null != options.getPartitions()) {
				for (String p : options.getPartitions()) {
					partitions.add(p.trim().toLowerCase());
				}
				if (partitions.size() != options.getPartitions().size()) {
					throw new KvException("partition names are case insensitive, you have provided some same partition names with different cases.");
				}
			}
			if (partitions.contains("default")) {
				throw new KvException("partition name can not be \"default\".");
			}
			partitions.add("default");//MUST add default parition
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
		// Hands out a clone from KvTableOptions.clone rather than the object meta holds.
		return meta.getOptions().clone();
	}
	@Override
	public synchronized void drop() throws KvException {
		if (exists()) {
			assertPrivilege(KvPrivilege.Drop);
			truncate();
			meta.delete();
			setExists(false);
		}
	}
	@Override
	public void truncate(String partition) throws KvException {
		// Null selects the "default" partition through buildTableKey.
		partition = (null == partition) ? null : partition.toLowerCase();
		assertExists();
		assertPartition(partition);
		assertPrivilege(KvPrivilege.Truncate);
		final List<byte[]> keys = new ArrayList<byte[]>();
		// Builds the name of every possible slice hash, 1500 with slicing, and deletes each; DEL
		// of a key that is absent does nothing in Redis.
		if (meta.getOptions().isEnableSlice()) {
			for (int i = 0; i < MAX_SLICES; i++) {
				keys.add(buildTableKey(partition, i));
			}
		}
		else {
			keys.add(buildTableKey(partition, 0));
		}
		store.getJedisCallable().callJedis(new JedisClusterCall<Void>() {
			@Override
			public Void call(JedisCluster jedis) {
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
		// Collects the hash names of every partition first, then deletes them within one callJedis
		// call, one DEL per hash.
		Set<String> partitions = meta.getOptions().getPartitions();
		final List<byte[]> keys = new ArrayList<byte[]>(partitions.size());
		for (String partition : partitions) {
			if (meta.getOptions().isEnableSlice()) {
				for (int i = 0; i < MAX_SLICES; i++) {
					keys.add(buildTableKey(partition, i));
				}
			}
			else {
				keys.add(buildTableKey(partition, 0));
			}
		}
		if (keys.size() > 0) {
			store.getJedisCallable().callJedis(new JedisClusterCall<Void>() {
				@Override
				public Void call(JedisCluster jedis) {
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
	public <T> T getObject(String key, Class<T> clazz) throws KvException {
		return getObject(null, key, clazz);
	}
	@Override
	public <T> T getObject(String partition, String key, Class<T> clazz) throws KvException {
		byte[] value = get(partition, getBytes(key));
		try {
			// Null for a missing key; otherwise reads the MessagePack bytes written by setObject
			// into clazz.
			return (null == value) ? null : MAPPER.readValue(value, clazz);
		} catch (IOException e) {
			throw new KvException(e);
		}
	}
	@Override
	public byte[] get(String partition, final byte[] key) throws KvException {
		assertExists();
		assertPrivilege(KvPrivilege.Get);
		if (null == key) {
			throw new IllegalArgumentException("key can not be null.");
		}
		return store.getJedisCallable().callJedis(new JedisClusterCall<byte[]>() {
			@Override
			public byte[] call(JedisCluster jedis) {
				// The key bytes serve as the hash field and also choose the hash through
				// buildTableKey.
				byte[] value = jedis.hget(buildTableKey(partition, key), key);
				return (null == value) ? value : (meta.getOptions().isEnableCompress() ? decompress(value) : value);
			}
		});
	}
	@Override
	public long set(String key, String value) throws KvException {
		return set(null, key, value);
	}
	@Override
	public long set(byte[] key, byte[] value) throws KvException {
		return set(null, key, value);
	}
	@Override
	public long set(KeyValue kv) throws KvException {
		return set(kv.getPartition(), kv.getKey(), kv.getValue());
	}
	@Override
	public long set(String partition, String key, String value) throws KvException, IllegalArgumentException {
		return set(partition, getBytes(key), getBytes(value));
	}
	@Override
	public long setObject(String key, Object object) throws KvException {
		return setObject(null, key, object);
	}
	@Override
	public long setObject(String partition, String key, Object object) throws KvException {
		try {
			// Serialized with MessagePack; fields that are null are left out by the mapper
			// setting.
			byte[] value = MAPPER.writeValueAsBytes(object);
			return set(partition, getBytes(key), value);
		} catch (JsonProcessingException e) {
			throw new KvException(e);
		}
	}
	@Override
	public long set(final String partition, final byte[] key, final byte[] value) throws KvException, IllegalArgumentException {
		assertExists();
		assertPrivilege(KvPrivilege.Set);
		if (null == key) {
			throw new IllegalArgumentException("key can not be null.");
		}
		if (null == value) {
			throw new IllegalArgumentException("value can not be null.");
		}
		return store.getJedisCallable().callJedis(new JedisClusterCall<Long>() {
			@Override
			public Long call(JedisCluster jedisCluster) {
				// Returns HSET's count of new fields: 1 when the key is added, 0 when an existing
				// value is replaced. Only the value is compressed; the key stays plain so lookups
				// match.
				return jedisCluster.hset(buildTableKey(partition, key), key, (meta.getOptions().isEnableCompress() ? compress(value) : value));
			}
		});
	}
	@Override
	public long remove(String key) throws KvException {
		return remove(null, key);
	}
	@Override
	public long remove(String partition, String key) throws KvException {
		return remove(partition, getBytes(key));
	}
	@Override
	public long remove(byte[] key) throws KvException {
		return remove(null, key);
	}
	@Override
	public long remove(final String partition, final byte[] key) throws KvException {
		assertExists();
		assertPrivilege(KvPrivilege.Remove);
		if (null == key) {
			throw new IllegalArgumentException("key can not be null.");
		}
		return store.getJedisCallable().callJedis(new JedisClusterCall<Long>() {
			@Override
			public Long call(JedisCluster jedisCluster) {
				// Returns 1 if the key was present and removed, 0 otherwise.
				return jedisCluster.hdel(buildTableKey(partition, key), new byte[][]{key});
			}
		});
	}
	@Override
	public long count() throws KvException {
		long c = 0;
		assertExists();
		assertPrivilege(KvPrivilege.Count);
		// Sums count for each partition; each of those calls checks existence and privilege again.
		for (String p : meta.getOptions().getPartitions()) {
			c += count(p);
		}
		return c;
	}
	@Override
	public long count(final String partition) {
		assertExists();
		assertPrivilege(KvPrivilege.Count);
		return store.getJedisCallable().callJedis(new JedisClusterCall<Long>() {
			@Override
			public Long call(JedisCluster jedisCluster) {
				long c = 0;
				// With slicing this is one HLEN per slice, 1500 per partition, all within one
				// callJedis call.
				if (meta.getOptions().isEnableSlice()) {
					for (int i = 0; i < MAX_SLICES; i++) {
						c = c + jedisCluster.hlen(buildTableKey(partition, i));
					}
				}
				else {
					c = c + jedisCluster.hlen(buildTableKey(partition, 0));
				}
				return c;
			}
		});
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
		return store.getJedisCallable().callJedis(new JedisClusterCall<byte[]>() {
			@Override
			public byte[] call(JedisCluster jedis) throws KvException {
				byte[] tableKey = buildTableKey(partition, key);
				// Reads, then deletes with a second command; when HDEL removed nothing the key was
				// absent and null is returned.
				byte[] ret = jedis.hget(tableKey, key);
				if (0 == jedis.hdel(tableKey, new byte[][]{key})) {
					return null;
				}
				return (null == ret) ? ret : (meta.getOptions().isEnableCompress() ? decompress(ret) : ret);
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
		// Treated as a write, so Set is the privilege checked.
		assertPrivilege(KvPrivilege.Set);
		return store.getJedisCallable().callJedis(new JedisClusterCall<Long>() {
			@Override
			public Long call(JedisCluster jedis) throws KvException {
				// HINCRBY returns the new value, starts a missing field at 0, and writes the
				// counter uncompressed even on compressed tables.
				return jedis.hincrBy(buildTableKey(partition, key), key, incr);
			}
		});
	}
	@Override
	public long incrAndGet(String partition, String key, long incr) throws KvException {
		return incrAndGet(partition, getBytes(key), incr);
	}
}
