/*
 * Runtime-visible annotation for types, carrying a database name, user and password that can be
 * read by reflection.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface KvUser {

    String database();
    
    String user();

    String password();
}
