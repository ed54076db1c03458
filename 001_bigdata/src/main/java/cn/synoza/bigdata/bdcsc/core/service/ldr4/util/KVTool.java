/*
 * Command-line entry that loads a config file and builds a Redis cluster KvStore from its node
 * list, credentials and pool size. It then reflectively calls a static getObject(KvStore, String,
 * String, String) on a class named in the arguments, passing the store, the given mdn, "clear" and
 * an empty string. The result is printed as JSON.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * 生成数据的方法命令行调用
 */
public class KVTool {
  public static void main(String[] args) throws Exception {
    // Expects config path, class name and mdn in that order; fewer arguments throw
    // ArrayIndexOutOfBoundsException.
    String configFile = args[0];
    String clazz = args[1];
    String mdn = args[2];
    ObjectMapper mapper = new ObjectMapper();
    Config.loadConfig(configFile);

    GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
    // Pool size falls back to 50 when dataload.jedis.pool is null or empty.
    if (StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) {
      poolConfig.setMaxTotal(50);
    } else {
      poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
    }

    RedisClusterStoreFactory redisClusterStorefactory = new RedisClusterStoreFactory(poolConfig,
        UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));

    KvStore store = redisClusterStorefactory.getKvStore(Config.getString("dataload.kv.user"),
        Config.getString("dataload.kv.password"));
    Method method = Class.forName(clazz).getMethod("getObject", KvStore.class, String.class, String.class,
        String.class);
    // A null target means getObject must be static, or invoke throws NullPointerException.
    Object result = method.invoke(null, store, mdn, "clear", "");
    System.out.println(mapper.writeValueAsString(result));
  }
}
