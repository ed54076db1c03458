package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RxModule {
    /**
     *	module path in RESTful access style,
     *	served through read, create, update and delete
     */
    String modulePath();

    SAclTiz.ACCESS_AREA accessArea()
            default SAclTiz.ACCESS_AREA.LAN;

    String[] accessTIL()
            default {};
    //cache results by request path
    boolean enableCache()
            default false;
    //enable counter
    boolean enableCounter()
            default true;
    //enable audit log
    boolean enableAudit()
            default true;
}
