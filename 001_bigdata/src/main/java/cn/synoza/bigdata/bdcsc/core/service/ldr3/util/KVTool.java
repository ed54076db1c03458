/*
 * Command-line check of what the KV store holds for one phone number: it loads the config file,
 * opens a Redis cluster KV store with the configured user and password, then calls a static
 * getObject on the class named in the second argument and prints the result as JSON.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * @function: KV的工具类
 **/
public class KVTool {
    public static void main(String[] args) throws Exception {

        /*
        验证一下KV对应任务的存储，输入参数为
        0、配置文件
        1、提供静态 getObject 方法的类名
        2、手机号码
        */

        String configFile = args[0];
        String clazz = args[1];
        String mdn = args[2];

        ObjectMapper mapper = new ObjectMapper();
        //config
        Config.loadConfig(configFile);

        // init redis client
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        // The pool size falls back to 50 when dataload.jedis.pool is unset or empty.
        if(StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) poolConfig.setMaxTotal(50);
        else poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));

        RedisClusterStoreFactory redisStorefactory = new RedisClusterStoreFactory(poolConfig, UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));

        KvStore store = redisStorefactory.getKvStore(Config.getString("dataload.kv.user"), Config.getString("dataload.kv.password"));

        // The named class must declare a public getObject(KvStore, String, String, String).
        // Invoking it with a null target works only if that method is static; otherwise invoke
        // throws NullPointerException.
        Method om = Class.forName(clazz).getMethod("getObject", KvStore.class, String.class, String.class, String.class);
        Object result = om.invoke(null, store, mdn, "clear", "");

        System.out.println(mapper.writeValueAsString(result));

    }


}
