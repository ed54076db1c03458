/*
 * Runtime field annotation that gives a field's numeric id in the byte encoding and the exact type
 * the field must have.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表字段注解，记录字段id和类型
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    int value();

    Class<?> type();
}
