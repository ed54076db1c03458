/*
 * Stores a key-value table in Redis hashes. Each partition maps to one hash, or to 900 hashes when
 * slicing is enabled, and buildTableKey picks the hash from the database, table, partition and a
 * slice tag taken from the key's hash code. Each data operation first checks that the table exists
 * and that the current user's privilege covers it, then runs its command through the store's
 * JedisCallable. Values are gzip-compressed when the options enable it, and objects are encoded as
 * MessagePack. The exists flag is set at construction and changed by validate, create and drop;
 * the privilege is reloaded only by validate.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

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

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Response;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.Transaction;

final class RedisTable implements KvTable {

    /**
     * Number of hashes per partition when slicing is on; its digit count (3) also fixes the width
     * of the filler part of the tag hashMix writes.
     */
    public static final int MAX_SLICES = 900;
    public static final Charset CHARSET = Charset.forName("UTF-8");
    /**
     * Reading and deleting in one step needs both privileges at once.
     */
    private static final KvPrivilege GetAndRemove = KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Remove);
    /**
     * Encodes objects as MessagePack for getObject and setObject; the static block makes it skip
     * null fields, so they are absent from the stored bytes and simply not set when read back.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper(new MessagePackFactory());
    static {
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
    private final String fullName;
    private final String name;
    private final RedisStore store;
    private final RedisDatabase database;
    private final RedisTableMeta meta;
    /**
     * Taken from the current user at construction and reloaded only in validate, so later grants
     * or revocations are not seen until then.
     */
    private KvPrivilege privilege;
    /**
     * Cached table existence; the asserts read this flag, not Redis.
     */
    private boolean exists;

    public RedisTable(String name, RedisDatabase database) {
        super();
        // The table name is lowercased for keys and metadata, but fullName below is built from the
        // name as passed, so privilege lookups use the caller's casing.
        this.name = name.toLowerCase();
        this.database = database;
        this.fullName = database.getName() + "." + name;
        this.store = (RedisStore) database.getStore();
        this.meta = RedisTableMeta.initByKey(database.getName(), this.name, store.getJedisCallable());
        // Existence is whatever loading the stored metadata reports; a table that does not exist
        // yet can still be built here and then created.
        this.exists = meta.update();
        this.privilege = store.getCurrentUser().getPrivilege(fullName);
    }

    /**
     * Builds a table from already stored metadata, so it is marked existing without a Redis
     * lookup; the metadata's database must match the given one.
     */
    public RedisTable(String id, String json, RedisDatabase database) {
        super();
        this.store = (RedisStore) database.getStore();
        this.meta = RedisTableMeta.initByMeta(id, json, store.getJedisCallable());
        this.name = meta.getName();
        this.database = database;
        this.fullName = database.getName() + "." + this.name;
        if (!meta.getDatabase().equals(database.getName()))
            throw new KvException("diffrent database name detected: " + meta.getDatabase() + " vs " + database.getName());
        this.exists = true;
        this.privilege = store.getCurrentUser().getPrivilege(fullName);
    }

    /**
     * Throws KvException unless the cached privilege contains p; nothing is sent to Redis before
     * this check.
     */
    private void assertPrivilege(KvPrivilege p) {
        if (!privilege.contains(p))
            throw new KvException("premission denied for privilege :" + p.toPrivilegeString() + " on table " + this.getFullName());
    }

    /**
     * Checks the cached flag only; a table dropped through another instance still passes until
     * validate runs.
     */
    private void assertExists() throws KvException {
        if (!exists())
            throw new KvException("table " + this.getFullName() + " not exists.");
    }

    /**
     * Null stays null so callers can forward a missing key or value to the checks that reject it.
     */
    private byte[] getBytes(String string) {
        if (null == string)
            return null;
        return string.getBytes(CHARSET);
    }

    private String toString(byte[] bytes) {
        if (null == bytes)
            return null;
        return new String(bytes, CHARSET);
    }

    private byte[] compress(byte[] value) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream stream = new GZIPOutputStream(out);
            stream.write(value);
            // close() finishes the gzip stream and writes its trailer; reading the buffer before
            // it would give an incomplete stream that decompress rejects.
            stream.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new KvException(e);
        }
    }

    /**
     * Bytes that begin as gzip but are not a complete gzip stream surface as KvException.
     */
    private byte[] decompress(byte[] value) {
        // incrAndGet keeps its counter as a plain number, which is returned as it is: gzip
        // always begins with 0x1f 0x8b.
        if (value.length < 2 || value[0] != (byte) 0x1f || value[1] != (byte) 0x8b)
            return value;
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
     * A null partition passes, since buildTableKey maps it to "default"; names must already be
     * lowercase because the stored set holds lowercase names.
     */
    private void assertPartition(String partition) throws KvException {
        if (null!=partition && !meta.getOptions().getPartitions().contains(partition))
            throw new KvException("undefined partition of table " + this.database.getName() + "." + this.name + " :" + partition);
    }

    /**
     * 32 entries, so the low five bits of a seed always index it, and the sum of its tens and ones
     * digits (at most 18) does too.
     */
    private static final char[] chars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5'};

    // Appends a braced slice tag derived from the seed and the fix to sb.
    protected static void hashMix(int seed, String fix, StringBuilder sb) {
        char startChar = chars[seed & 31];
        // Seeds from buildTableKey lie in 0..899, so tens and ones are plain decimal digits of the
        // seed.
        int tens = (seed % 100) / 10;
        int ones = seed % 10;
        char checkChar = chars[tens + ones];
        String sSeed = String.valueOf(seed);
        char[] srcChars = sSeed.toCharArray();
        char[] tgtChars = new char[String.valueOf(MAX_SLICES).length()];
        // Fills with consecutive characters from startChar; startChar is left one past the last of
        // them, and that advanced value is what gets appended.
        for (int i = 0; i < tgtChars.length; i++)
            tgtChars[i] = startChar++;
        // Shorter seeds are right-aligned over the filler; a three-digit seed replaces it
        // entirely, e.g. 123 gives "123".
        if (srcChars.length < tgtChars.length) {
            System.arraycopy(srcChars, 0, tgtChars, tgtChars.length - srcChars.length, srcChars.length);
        } else {
            System.arraycopy(srcChars, 0, tgtChars, 0, tgtChars.length);
        }
        // Characters counted past 'z' can be '{' or '}', so they become '-' to keep the filler
        // from opening or closing a brace pair.
        for (int i = 0; i < tgtChars.length; i++) {
            if ('{' == tgtChars[i] || '}' == tgtChars[i])
                tgtChars[i] = '-';
        }
        int len = sSeed.length();
        // A null or empty fix becomes "XX".
        String suffix = null != fix && 0 != fix.length() ? fix : "XX";
        // For seed 7 and fix "default": startChar is 'h', the filler "hij" becomes "hi7",
        // startChar ends at 'k', checkChar is chars[0+7] = 'h', tens is 0 and len is 1, giving
        // "{khi7h0default1}".
        sb.append('{').append(startChar).append(tgtChars).append(checkChar).append(tens).append(suffix).append(len).append('}');
    }

    /**
     * Builds "db:table:partition", plus ":{tag}" when slicing is on; a null partition means
     * "default", and validating the partition here makes every read and write reject unknown
     * partitions.
     */
    private byte[] buildTableKey(String partition, Object key) {
        String pt = null == partition ? "default" : partition.toLowerCase();
        assertPartition(pt);

        StringBuilder tableKey = new StringBuilder();
        tableKey.append(database.getName()).append(':').append(name);
        tableKey.append(':').append(pt);
        if (meta.getOptions().isEnableSlice()) {
            // The modulo runs before Math.abs, so the result is always 0..899, even for
            // Integer.MIN_VALUE; e.g. a hash of -1805 gives -5 and then slice 5. String keys reach
            // here as UTF-8 bytes, so a string key and its bytes land in the same slice.
            int hash = Math.abs(
                    (key instanceof byte[] ? Arrays.hashCode(((byte[]) key)) : key.hashCode()) % MAX_SLICES
            );
            tableKey.append(':');
            // The partition is the tag's suffix, so tags differ per partition as well as per
            // slice; with braces this is a Redis Cluster hash tag, so the cluster slot depends on
            // the tag alone.
            hashMix(hash, pt, tableKey);
        }
        return getBytes(tableKey.toString());
    }

    /**
     * Reloads the metadata and the current user's privilege, and returns whether the table still
     * exists.
     */
    public boolean validate() {
        this.setExists(meta.update());
        this.privilege = store.getCurrentUser().getPrivilege(this.fullName);
        return exists();
    }

    @Override
    public Iterator<KeyValue> iterator() {
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Iterate);
        // Walks every partition, and every slice of each when slicing is on.
        return new KeyValueIterator(meta.getOptions().getPartitions().iterator());
    }

    @Override
    public Iterator<KeyValue> iterator(String partition) {
        // A null partition is kept as null: assertPartition lets it through and buildTableKey then
        // scans "default", while the returned KeyValues carry a null partition.
        partition = null == partition ? null : partition.toLowerCase();
        this.assertExists();
        this.assertPartition(partition);
        this.assertPrivilege(KvPrivilege.Iterate);
        List<String> partitions = new ArrayList<String>(1);
        partitions.add(partition);
        return new KeyValueIterator(partitions.iterator());
    }

    /**
     * Scans hashes lazily with HSCAN. partitionIterator yields partitions, slice counts 0..899
     * within one, redisCursor is the scan cursor of the current hash, i holds the current batch
     * and kv the last returned entry for remove.
     */
    private class KeyValueIterator implements Iterator<KeyValue> {

        private Iterator<String> partitionIterator;
        private String partition;
        private int slice = 0;
        private Iterator<Map.Entry<byte[], byte[]>> i;
        private String redisCursor;
        private KeyValue kv;

        public KeyValueIterator(Iterator<String> partitionIterator) {
            super();
            this.partitionIterator = partitionIterator;
        }

        @Override
        public boolean hasNext() {
            // The current batch still has entries, so no Redis call is needed.
            if (null != i && i.hasNext())
                return true;
            do {
                // i is null only before the first scan: start the first partition at slice 0 with
                // cursor "0".
                if (null == i) {
                    partition = partitionIterator.next();
                    this.slice = 0;
                    this.redisCursor = "0";
                } else if (this.redisCursor.equals("0")) {
                    if (!(meta.getOptions().isEnableSlice() && ++this.slice < MAX_SLICES)) {
                        if (!partitionIterator.hasNext())
                            return false;
                        this.slice = 0;
                        partition = partitionIterator.next();
                    }
                }
                store.getJedisCallable().callJedis(new JedisCall<Void>() {
                    @Override
                    public Void call(Jedis jedis) {
                        // Passing the slice number as the key makes buildTableKey return that
                        // slice's hash, because an Integer's hash code is its value.
                        ScanResult<Map.Entry<byte[], byte[]>> result = jedis.hscan(buildTableKey(partition, slice), getBytes(redisCursor));
                        redisCursor = result.getStringCursor();
                        i = result.getResult().iterator();
                        return null;
                    }
                });
            } while (!i.hasNext());

            return true;
        }

        @Override
        public KeyValue next() {
            // hasNext moves into the next batch when needed, so next works without a prior hasNext
            // call.
            if (!hasNext())
                throw new NoSuchElementException();
            Map.Entry<byte[], byte[]> entry = i.next();
            kv = new KeyValue(partition, entry.getKey(),
                    meta.getOptions().isEnableCompress() ? decompress(entry.getValue()) : entry.getValue());
            return kv;
        }

        @Override
        public void remove() {
            if (null == kv)
                throw new IllegalStateException();
            // Deletes through the table, so it needs the Remove privilege; kv is then cleared, so
            // a second remove without next throws.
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
        // Does nothing when the table already exists, so options are then neither checked nor
        // stored.
        if (!this.exists()) {
            if (null == options)
                throw new IllegalArgumentException("options can not be null.");
            this.assertPrivilege(KvPrivilege.Create);

            Set<String> partitions = new HashSet<String>();
            if (null != options.getPartitions()) {
                for (String p : options.getPartitions())
                    partitions.add(p.trim().toLowerCase());
                // Names that collide after trim and lowercase shrink the set, e.g. "A" and "a"
                // give one entry for two inputs, and are rejected.
                if (partitions.size() != options.getPartitions().size())
                    throw new KvException("partition names are case insensitive, you have provided some same partition names with different cases.");
            }
            // "default" is reserved for null-partition access (also when given as "Default") and
            // always added, so a table has at least one partition.
            if (partitions.contains("default"))
                throw new KvException("partition name can not be \"default\".");
            partitions.add("default");

            // The caller's options object gets the normalized set and is stored in the metadata as
            // it is.
            options.setPartitions(partitions);
            meta.setOptions(options);
            meta.setDateCreated(new Date());
            meta.save();
            this.setExists(true);
        }
    }

    @Override
    public KvTableOptions getOptions() throws KvException {
        this.assertExists();
        return meta.getOptions().clone();
    }

    @Override
    public synchronized void drop() throws KvException {
        if (this.exists()) {
            this.assertPrivilege(KvPrivilege.Drop);
            // truncate checks the Truncate privilege itself, so dropping needs both Drop and
            // Truncate; data is deleted before the metadata.
            this.truncate();
            meta.delete();
            setExists(false);
        }
    }

    @Override
    public void truncate(String partition) throws KvException {
        partition = null == partition ? null : partition.toLowerCase();
        this.assertExists();
        this.assertPartition(partition);
        this.assertPrivilege(KvPrivilege.Truncate);

        final List<byte[]> keys = new ArrayList<byte[]>();

        // With slicing, all 900 hashes are deleted, since nothing records which of them hold data;
        // a null partition clears "default".
        if (meta.getOptions().isEnableSlice()) {
            for (int i = 0; i < MAX_SLICES; i++)
                keys.add(buildTableKey(partition, i));
        } else {
            keys.add(buildTableKey(partition, 0));
        }

        store.getJedisCallable().callJedis(new JedisCall<Void>() {
            @Override
            public Void call(Jedis jedis) {
                byte[][] ks = new byte[keys.size()][];
                ks = keys.toArray(ks);
                for (int i = 0; i < ks.length; i++) {
                    // One DEL per hash, all on the same connection within a single callJedis.
                    jedis.del(ks[i]);
                }
                return null;
            }
        });
    }

    @Override
    public void truncate() throws KvException {
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Truncate);

        Set<String> partitions = meta.getOptions().getPartitions();
        final List<byte[]> keys = new ArrayList<byte[]>(partitions.size());

        // Collects the hash names of every partition first, then deletes them in one callJedis;
        // e.g. 3 partitions with slicing give 2700 DELs.
        for (String partition : partitions) {
            if (meta.getOptions().isEnableSlice()) {
                for (int i = 0; i < MAX_SLICES; i++)
                    keys.add(buildTableKey(partition, i));
            } else {
                keys.add(buildTableKey(partition, 0));
            }
        }
        if (keys.size() > 0)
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
    public String get(String key) throws KvException {
        return get(null, key);
    }

    @Override
    public byte[] get(byte[] key) throws KvException {
        return get(null, key);
    }

    @Override
    public String get(String partition, String key) throws KvException {
        // UTF-8 both ways; a null key becomes null bytes, which the byte variant rejects.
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
            // A missing field yields null rather than a decoding error.
            return null == value ? null : MAPPER.readValue(value, clazz);
        } catch (IOException e) {
            throw new KvException(e);
        }
    }

    @Override
    public byte[] get(final String partition, final byte[] key) throws KvException {
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Get);

        if (null == key)
            throw new IllegalArgumentException("key can not be null.");

        return store.getJedisCallable().callJedis(new JedisCall<byte[]>() {
            @Override
            public byte[] call(Jedis jedis) {
                // The raw key is the field name inside the hash chosen for it; a missing field
                // comes back null and is passed on without decompressing.
                byte[] value = jedis.hget(buildTableKey(partition, key), key);
                return null == value ? value :
                        meta.getOptions().isEnableCompress() ? decompress(value) : value;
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
            final byte[] value = MAPPER.writeValueAsBytes(object);
            return set(partition, getBytes(key), value);
        } catch (JsonProcessingException e) {
            throw new KvException(e);
        }
    }

    @Override
    public long set(final String partition, final byte[] key, final byte[] value) throws KvException, IllegalArgumentException {
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Set);

        if (null == key)
            throw new IllegalArgumentException("key can not be null.");
        if (null == value)
            throw new IllegalArgumentException("value can not be null.");

        return store.getJedisCallable().callJedis(new JedisCall<Long>() {
            @Override
            public Long call(Jedis jedis) {
                // HSET replies with the number of new fields: 1 when the key was new, 0 when an
                // existing value was replaced.
                return jedis.hset(buildTableKey(partition, key), key,
                        meta.getOptions().isEnableCompress() ? compress(value) : value);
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
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Remove);

        if (null == key)
            throw new IllegalArgumentException("key can not be null.");

        return store.getJedisCallable().callJedis(new JedisCall<Long>() {
            @Override
            public Long call(Jedis jedis) {
                // Returns the number of fields deleted, 0 or 1.
                return jedis.hdel(buildTableKey(partition, key), key);
            }
        });
    }

    @Override
    public long count() throws KvException {
        long c = 0;
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Count);
        // Sums the per-partition counts; each call rechecks existence and privilege, and with
        // slicing costs 900 HLEN calls.
        for (String p : meta.getOptions().getPartitions())
            c += this.count(p);
        return c;
    }

    @Override
    public long count(final String partition) {
        this.assertExists();
        this.assertPrivilege(KvPrivilege.Count);

        // A null partition counts "default"; an unknown name makes buildTableKey throw.
        return store.getJedisCallable().callJedis(new JedisCall<Long>() {
            @Override
            public Long call(Jedis jedis) {
                long c = 0;
                if (meta.getOptions().isEnableSlice()) {
                    for (int i = 0; i < MAX_SLICES; i++)
                        c += jedis.hlen(buildTableKey(partition, i));
                } else {
                    c += jedis.hlen(buildTableKey(partition, 0));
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
        this.assertExists();
        this.assertPrivilege(GetAndRemove);

        return store.getJedisCallable().callJedis(new JedisCall<byte[]>() {
            @Override
            public byte[] call(Jedis jedis) throws KvException {
                byte[] tableKey = buildTableKey(partition, key);
                // HGET and HDEL are queued in one MULTI/EXEC, so no other client changes the field
                // between the read and the delete; the read result is only available after exec.
                Transaction t = jedis.multi();
                Response<byte[]> resp = t.hget(tableKey, key);
                t.hdel(tableKey, key);
                t.exec();
                byte[] ret = resp.get();
                return null == ret ? ret :
                        meta.getOptions().isEnableCompress() ? decompress(ret) : ret;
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
        this.assertExists();
        // Increments write, so the Set privilege is required.
        this.assertPrivilege(KvPrivilege.Set);

        return store.getJedisCallable().callJedis(new JedisCall<Long>() {
            @Override
            public Long call(Jedis jedis) throws KvException {
                // HINCRBY starts a missing field at 0 (incr 5 returns 5) and stores a plain
                // integer even on compressing tables, which decompress passes through unchanged; a
                // field written compressed by set is not an integer, and Redis rejects the
                // increment.
                return jedis.hincrBy(buildTableKey(partition, key), key, incr);
            }
        });
    }

    @Override
    public long incrAndGet(String partition, String key, long incr) throws KvException {
        return incrAndGet(partition, getBytes(key), incr);
    }

}
