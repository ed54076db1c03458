/*
 * Reads a class's Table and Field annotations into one descriptor holding the database, table,
 * slicing flag, partition names and a map from field id to reflected field. RedisObject uses the
 * field map to encode and decode. createTable uses the rest to create the table through a KvStore.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.pojo;

import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;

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
    private final Map<String, Field> fieldNameMapping = new HashMap<String, Field>();

    public RedisObjectMapping(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        if (null == t)
            throw new IllegalArgumentException("no table annotation present on class " + clazz);
        this.database = t.database();
        this.table = t.table();
        this.enableSlice = t.enableSlice();
        this.partitions = new HashSet<>();
        // Partitions are the names of the enum's constants. An enum {A, B} gives the set {"A",
        // "B"}.
        for(Enum<?> e : t.partitions().getEnumConstants()) {
            this.partitions.add(e.name());
        }

        // Only fields declared on the class itself are mapped, not inherited ones. Two fields with
        // the same id leave whichever is processed last.
        for (java.lang.reflect.Field f : clazz.getDeclaredFields()) {
            Field af = f.getAnnotation(Field.class);
            if (af != null) {
                // The match must be exact, so a primitive long field declared with type Long.class
                // is rejected.
                if (af.type() != f.getType())
                    throw new IllegalArgumentException("type mismatch of field: " + f + ", expected " + af.type() + " but was " + f.getType());
                // Lets RedisObject read and write private fields by reflection.
                f.setAccessible(true);
                fieldMapping.put(af.value(), f);
                this.fieldNameMapping.put(f.getName(), af);
            }
        }
    }

    public void createTable(KvStore store) {
        KvTableOptions options = new KvTableOptions();
        options.setEnableSlice(this.enableSlice);
        options.setPartitions(this.partitions);
        // Goes through the database and table handles of the store, so the store's privilege and
        // existence checks apply.
        store.getDataBase(database).getTable(table).create(options);
    }

    public String getDatabase() {
        return database;
    }

    public String getTable() {
        return table;
    }

    /**
     * Read-only view, so callers cannot change the mapping that RedisObject relies on.
     */
    public Map<Integer, java.lang.reflect.Field> getFieldMapping() {
        return Collections.unmodifiableMap(fieldMapping);
    }

    public Set<String> getPartitions(){
        return Collections.unmodifiableSet(this.partitions);
    }


    public boolean isEnableSlice() {
        return this.enableSlice;
    }
}
