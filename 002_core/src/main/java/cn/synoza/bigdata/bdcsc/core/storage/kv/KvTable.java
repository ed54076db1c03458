/*
 * Names a table within a KvDatabase and defines its lifecycle and data operations. Most reads and
 * writes come in overloads with or without a partition argument, taking String or byte[] keys and
 * values. Iteration, truncation and counting likewise have whole-table and per-partition forms.
 * getAndRemove returns a value while deleting it, and incrAndGet adds a delta and returns the
 * resulting long.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.Iterator;

public interface KvTable extends Iterable<KeyValue> {
    /**
     * Interface fields are implicitly public, static and final, so this is a shared constant
     * readable as KvTable.DEFAULT_PARTITION.
     */
    final static String DEFAULT_PARTITION = "default";

    String getName();

    String getFullName();

    KvDatabase getDatabase();

    boolean exists();

    void create(KvTableOptions options) throws KvException;

    KvTableOptions getOptions() throws KvException;

    void truncate() throws KvException;

    void truncate(String partition) throws KvException;

    void drop() throws KvException;

    /**
     * Same signature as Iterable.iterator, so for-each loops over a table use this whole-table
     * form rather than iterator(partition).
     */
    @Override
    Iterator<KeyValue> iterator();

    Iterator<KeyValue> iterator(String partition);

    public String get(String key) throws KvException;

    public byte[] get(byte[] key) throws KvException;

    public String get(String partition, String key) throws KvException;

    public byte[] get(String partition, byte[] key) throws KvException;

    public byte[] getAndRemove(byte[] key) throws KvException;

    public String getAndRemove(String key) throws KvException;

    public byte[] getAndRemove(String partition, byte[] key)
            throws KvException;

    public String getAndRemove(String partition, String key) throws KvException;

    public long incrAndGet(byte[] key, long delta) throws KvException;

    public long incrAndGet(String key, long delta) throws KvException;

    public long incrAndGet(String partition, byte[] key, long delta)
            throws KvException;

    public long incrAndGet(String partition, String key, long delta)
            throws KvException;

    public void set(String key, String value) throws KvException, IllegalArgumentException;

    public void set(byte[] key, byte[] value) throws KvException, IllegalArgumentException;

    public void set(String partition, String key, String value)
            throws KvException, IllegalArgumentException;

    public void set(String partition, byte[] key, byte[] value)
            throws KvException, IllegalArgumentException;

    public void set(KeyValue keyValue) throws KvException, IllegalArgumentException;

    public void remove(String key) throws KvException;

    public void remove(byte[] key) throws KvException;

    public void remove(String partition, String key) throws KvException;

    public void remove(String partition, byte[] key) throws KvException;

    public long count() throws KvException;

    public long count(String partition);
}
