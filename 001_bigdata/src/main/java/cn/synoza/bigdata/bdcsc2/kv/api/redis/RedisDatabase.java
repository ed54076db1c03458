/*
 * Presents one database whose metadata is the JSON in field "DB:<name>" of the Redis hash STORE,
 * handled by RedisDatabaseMeta. Tables are found by scanning STORE for fields beginning
 * "TB:<name>:". The object caches three things: whether the database exists, the current user's
 * privilege on it, and the table objects. validate refreshes all three from Redis. Reads throw
 * when the database does not exist, while create and drop first check the cached privilege.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisDatabase implements KvDatabase {
    private final String name;
    private final RedisStore store;
    private final ConcurrentMap<String, KvTable> tables = new ConcurrentHashMap<String, KvTable>();
    private final RedisDatabaseMeta meta;
    private KvPrivilege privilege;
    private boolean exists;

    public RedisDatabase(String name, RedisStore store) {
        // Lowercasing makes names case-insensitive. "Sales" and "sales" address the same
        // "DB:sales" field.
        this.name = name.toLowerCase();
        this.store = store;
        this.meta = RedisDatabaseMeta.initByKey(this.name, store.getJedisCallable());
        // Existence comes from the result of loading the stored metadata, which is fixed until
        // validate, create or drop changes it.
        this.exists = meta.update();
        privilege = store.getCurrentUser().getPrivilege(getName());
    }

    /**
     * Built from a field already read out of STORE, so the database is taken to exist. The name
     * comes from the parsed JSON, which initByMeta checks against the id.
     */
    public RedisDatabase(String id, String meta, RedisStore store){
        this.meta = RedisDatabaseMeta.initByMeta(id, meta, store.getJedisCallable());
        this.name = this.meta.getName();
        this.store = store;
        this.exists = true;
        this.privilege = store.getCurrentUser().getPrivilege(getName());
    }

    private void assertPrivilege(KvPrivilege p) {
        if (!privilege.contains(p)) {
            throw new KvException("premission denied for privilege :" + p.toPrivilegeString() + " on database " + getName());
        }
    }

    private void assertExists() throws KvException {
        if (!exists()) {
            throw new KvException("database " + this.name + " not exists.");
        }
    }

    @Override
    public KvStore getStore() {
        return store;
    }

    @Override
    public Iterator<KvTable> iterator() {
        this.assertExists();
        return getTables().iterator();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public KvTable getTable(String name) {
        this.assertExists();
        // A cache miss creates a RedisTable, and putIfAbsent ensures that concurrent callers all
        // get the first instance stored.
        KvTable table = tables.get(name);
        if (null != table) return table;
        table = new RedisTable(name, this);
        KvTable old = tables.putIfAbsent(name, table);
        return old != null ? old : table;
    }

    @Override
    public synchronized Collection<KvTable> getTables() throws KvException {
        this.assertExists();
        List<KvTable> tables = store.getJedisCallable().callJedis(new JedisCall<List<KvTable>>() {
            @Override
            public List<KvTable> call(Jedis jedis) {
                List<KvTable> ret = new ArrayList<KvTable>();
                ScanParams params = new ScanParams().match(RedisMeta.F_TABLE_PREFIX + getName() + ":*").count(1000);
                ScanResult<Map.Entry<String, String>> result = null;
                String cursor = "0";
                do {
                    result = jedis.hscan(RedisMeta.MAIN_KEY, cursor, params);
                    cursor = result.getStringCursor();
                    for (Map.Entry<String, String> entry : result.getResult()) {
                        KvTable table = new RedisTable(entry.getKey(), entry.getValue(), RedisDatabase.this);
                        RedisDatabase.this.tables.put(table.getName(), table);
                        ret.add(table);
                    }
                } while (!cursor.equals("0"));
                return ret;
            }
        });
        return Collections.unmodifiableCollection(tables);
    }

    @Override
    public boolean exists() {
        return this.exists;
    }

    private void setExists(boolean exists) {
        this.exists = exists;
    }

    /**
     * Re-reads the metadata and privilege, then removes cached tables whose own validation fails,
     * so later getTable calls rebuild them.
     */
    public boolean validate() {
        this.setExists(meta.update());
        privilege = store.getCurrentUser().getPrivilege(getName());
        Iterator<KvTable> i = this.tables.values().iterator();
        while (i.hasNext()) {
            if (!((RedisTable)i.next()).validate())
                i.remove();
        }
        return this.exists();
    }

    @Override
    public synchronized void drop() throws KvException {
        // The privilege is checked even when the database is absent, and a missing database is
        // then left alone without error.
        this.assertPrivilege(KvPrivilege.Drop);
        if (exists()) {
            // Tables are dropped before the database metadata is deleted, so a failure part way
            // leaves the database record in place.
            Collection<KvTable> tables = getTables();
            for (KvTable table : tables)
                table.drop();
            this.meta.delete();
            this.setExists(false);
        }
    }

    @Override
    public synchronized void create(KvDatabaseOptions options) throws KvException {
        this.assertPrivilege(KvPrivilege.Create);
        if (!exists()) {
            // With null options the metadata keeps the default KvDatabaseOptions it was built
            // with.
            if (null != options)
                this.meta.setOptions(options);
            this.meta.setDateCreated(new Date());
            // save validates the name first, and an invalid name throws before exists becomes
            // true.
            this.meta.save();
            this.setExists(true);
        }
    }

    @Override
    public KvDatabaseOptions getOptions() throws KvException {
        this.assertExists();
        try {
            // A clone is returned so callers cannot change the cached metadata's options.
            return this.meta.getOptions().clone();
        } catch (CloneNotSupportedException e) {
            throw new KvException(e);
        }
    }

}
