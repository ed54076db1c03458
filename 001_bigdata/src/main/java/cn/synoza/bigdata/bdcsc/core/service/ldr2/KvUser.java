/*
 * Runtime annotation on a listener class that supplies default store credentials; DataLoader reads
 * user and password when config names no user.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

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
