/*
 * Command-line tool that loads a config file, connects to the Redis-backed key-value store, and
 * prints as JSON the value a named class's getObject method returns for a key. The arguments are
 * the config file, the class name and mdn, in that order.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class KVTool {

    public static void main(String[] args) throws Exception {
        String configFile = args[0];
        String clazz = args[1];
        String mdn = args[2];
        ObjectMapper mapper = new ObjectMapper();
        Config.loadConfig(configFile);


        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        if (StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) {
            poolConfig.setMaxTotal(50);
        } else {
            poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
        }
        RedisStoreFactory redisStorefactory = new RedisStoreFactory(poolConfig, Config.getString("dataload.kv.host"),
                Config.getInt("dataload.kv.port"));


        // Credentials here come only from dataload.kv.user and dataload.kv.password, with no
        // fallback to an annotation.
        KvStore store = redisStorefactory.getKvStore(Config.getString("dataload.kv.user"), Config.getString("dataload.kv.password"));

        Method method = Class.forName(clazz).getMethod("getObject", KvStore.class, String.class, String.class, String.class);

        // Invoking with a null receiver requires getObject to be static; it receives the store,
        // mdn, "clear" and an empty string.
        Object result = method.invoke(null, store, mdn, "clear", "");

        System.out.println(mapper.writeValueAsString(result));
    }
}
