/*
 * Produces IDs made of a host-specific prefix, the current time to the second and an eight-digit
 * counter that wraps. All of this is static state shared by every caller in the JVM. The static
 * block chooses the prefix from Config once, at class load, keyed by the local IP, with
 * seq.prefix.default as the fallback.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import cn.synoza.bigdata.bdcsc.core.Config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class UCounter {
    /**
     * 声明一个计数器
     */
    public static Long counter = 0l;

    /**
     * 格式化计数器,前导0填充位数
     */
    public static Long formatCounter = 100000000l;

    /**
     * 计数器最大值
     */
    public static Long limit = 99999999l;

    /**
     * ip地址
     */
    public static String ip;

    /**
     * ip前缀
     */
    public static String prefix;

    static{
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
            prefix = Config.getString("seq.prefix."+ip);
            if(StringUtils.isEmpty(prefix)) {
                prefix = Config.getString("seq.prefix.default");
            }
        } catch (UnknownHostException e) {
            prefix = Config.getString("seq.prefix.default");
            e.printStackTrace();
        }
    }

    /**
     * 日期格式化类
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 获得日期+计数器的Id
     */
    public static String getCounter(){
        Date now = new Date();
        String nowStr;
        // SimpleDateFormat is not thread-safe
        synchronized( dateFormat ) {
            nowStr = dateFormat.format(now);
        }
        Long currentCounter;
        // Locking on the class makes the check, increment and read one step, so calls made at the
        // same time get different counter values.
        synchronized( UCounter.class ) {
            // Once the counter reaches limit it restarts, so values run from 1 to 99999999 and
            // then repeat.
            if (counter>=limit){
                counter = 0l;
            }
            counter = counter+1;
            currentCounter = counter + formatCounter;
        }
        // Adding formatCounter pads the value to nine digits, and substring(1, 9) drops the
        // leading 1: counter 42 gives 100000042 and then 00000042.
        String counterStr = Long.toString(currentCounter).substring(1, 9);
        return prefix + nowStr + counterStr;
    }
}
