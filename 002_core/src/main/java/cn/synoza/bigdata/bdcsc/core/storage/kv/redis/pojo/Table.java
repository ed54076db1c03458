/*
 * Marks a class that RedisObjectMapping can map, naming its database, table, slicing flag and
 * partition enum.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String database();

    String table();

    boolean enableSlice();

    // Only the enum's constant names are used, becoming the table's partition names.
    Class<? extends Enum<?>> partitions();
}
