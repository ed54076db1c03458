/*
 * Runtime-retained annotation for types that records a database name, a user and a password as
 * three required string elements, readable by reflection at run time.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface KvUser {
    /**
     * 数据库名
     *
     * @return database
     */
    String database();

    /**
     * 用户名
     *
     * @return user
     */
    String user();

    /**
     * 密码
     *
     * @return password
     */
    String password();
}
