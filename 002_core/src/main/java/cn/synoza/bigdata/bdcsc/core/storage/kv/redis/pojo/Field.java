/*
 * Marks an instance field for the binary encoding in RedisObject, giving its field number and the
 * expected Java type.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {

    // 映射到redis的字段编码，1-255
    int value();

    // RedisObjectMapping rejects the class unless this equals the field's declared type exactly.
    Class<?> type();

}
