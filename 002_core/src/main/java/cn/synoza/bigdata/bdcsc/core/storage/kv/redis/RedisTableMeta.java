/*
 * Holds the metadata of one table, stored under the id "TB:<database>:<name>". It is built either
 * from a database and table name, or by parsing stored JSON through the inherited fromJson.
 * validate checks the table name and every partition name with the inherited token check.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTableOptions;

import java.util.Date;

final class RedisTableMeta extends RedisMeta {

    /**
     * 表名
     */
    private String name;

    /**
     * 数据库名
     */
    private String database;

    /**
     * 创建时间
     */
    private Date dateCreated;

    /**
     * 表配置项
     */
    private KvTableOptions options;

    private RedisTableMeta(String id, JedisCallable jedisCallable) {
        super(id, jedisCallable);
    }

    /**
     * 根据库名和表名构造meta对象
     *
     * @param db       所属数据库
     * @param name     表名
     */
    public static RedisTableMeta initByKey(String db, String name, JedisCallable jedisCallable) throws KvException {
        // For database "sales" and table "orders" the id is "TB:sales:orders"; options and
        // dateCreated stay null until set.
        RedisTableMeta meta = new RedisTableMeta("TB:" + db + ":" + name, jedisCallable);
        meta.database = db;
        meta.name = name;

        return meta;
    }

    /**
     * 根据json meta反序列化出对象
     */
    public static RedisTableMeta initByMeta(String id, String json, JedisCallable jedisCallable) throws KvException {
        RedisTableMeta meta = new RedisTableMeta(id, jedisCallable);
        meta.fromJson(json);

        // The id is rebuilt from the parsed database and name. A record whose content does not
        // match the key it was read under is rejected rather than returned.
        String myId = "TB:" + meta.database + ":" + meta.name;
        if (!id.equals(myId)) {
            throw new KvException("diffrent id detected: " + id + " vs " + myId);
        }

        return meta;
    }

    @Override
    protected void validate() throws KvException {
        if (!isValidNameToken(this.name)) {
            throw new KvException("invalid table name: " + this.name);
        }

        // options is read without a null check, so it must be set before validate runs; an empty
        // partition set passes.
        for (String p : this.options.getPartitions()) {
            if (!isValidNameToken(p)) {
                throw new KvException("invalid partition name: " + p);
            }
        }
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public KvTableOptions getOptions() {
        return options;
    }

    public void setOptions(KvTableOptions options) {
        this.options = options;
    }
}
