/*
 * Runtime annotation on controller classes, read per request through RxServer; RxController uses
 * its cache, counter and audit switches, and RxPostprocessor matches modulePath against configured
 * limits.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RxModule {
    String modulePath();
    SAclTiz.ACCESS_AREA accessArea() default SAclTiz.ACCESS_AREA.LAN;
    String[] accessTIL() default {};
    boolean enableCache() default false;
    boolean enableCounter() default true;
    boolean enableAudit() default true;
}
