/*
 * Declares a runtime-visible field annotation carrying one splitFlag string, which has a fixed
 * default.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RxTagField {
	String splitFlag() default "0x0";
}
