package cn.synoza.bigdata.bdcsc2.kv.api.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as stored in the given database and table; RedisObjectMapping reads it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String database();

    String table();

    boolean enableSlice();

    /**
     * Only the enum's constant names are used, as partition names.
     */
    Class<? extends Enum<?>> partitions();
}
