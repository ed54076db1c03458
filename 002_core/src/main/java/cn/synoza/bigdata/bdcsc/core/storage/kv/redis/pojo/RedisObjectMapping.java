/*
 * Reads the Table and Field annotations of a class once to build its storage description:
 * database, table, slicing flag, partition names and a map from field number to field. RedisObject
 * uses the field map to encode and decode, and createTable turns the rest into KvTableOptions to
 * create the table in a KvStore.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTableOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RedisObjectMapping {

    private final String database;

    private final String table;

    private final Set<String> partitions;

    private final boolean enableSlice;

    private final Map<Integer, java.lang.reflect.Field> fieldMapping = new HashMap<Integer, java.lang.reflect.Field>();

    public RedisObjectMapping(Class<?> clazz) {

        Table t = clazz.getAnnotation(Table.class);
        if (t == null) {
            throw new IllegalArgumentException("no table annotation present on class " + clazz);
        }

        this.database = t.database();
        this.table = t.table();
        this.enableSlice = t.enableSlice();

        this.partitions = new HashSet<String>();
        // The partition names are the constant names of the enum named in the annotation; an enum
        // with no constants gives an empty set.
        for(Enum<?> e: t.partitions().getEnumConstants()) {
            partitions.add(e.name());
        }

        for (java.lang.reflect.Field f : clazz.getDeclaredFields()) {
            Field af = f.getAnnotation(Field.class);
            if (af != null) {
                // An exact class match is required, so a field typed long would fail against
                // Long.class.
                if (af.type() != f.getType()) {
                    throw new IllegalArgumentException("type mismatch of field: " +
                            f + ", expected " + af.type() + " but was " + f.getType());
                }

                // Opened once here, so RedisObject can read and write private fields through
                // reflection.
                f.setAccessible(true);

                // If two fields share a number, put keeps whichever is met last in
                // getDeclaredFields order.
                this.fieldMapping.put(af.value(), f);
            }
        }
    }

    /**
     * Passes this slicing flag and these partition names to the store to create the table named by
     * the annotation.
     */
    public void createTable(KvStore store) {
        KvTableOptions options = new KvTableOptions();
        options.setEnableSlice(this.enableSlice);
        options.setPartitions(this.partitions);

        store.getDataBase(this.database).getTable(this.table).create(options);
    }

    public String getDatabase() {
        return database;
    }

    public String getTable() {
        return table;
    }

    /**
     * Returns a read-only view, so callers cannot change the number-to-field map.
     */
    public Map<Integer, java.lang.reflect.Field> getFieldMapping() {
        return Collections.unmodifiableMap(fieldMapping);
    }

    public Set<String> getPartitions() {
        return Collections.unmodifiableSet(partitions);
    }

    public boolean isEnableSlice() {
        return enableSlice;
    }
}
