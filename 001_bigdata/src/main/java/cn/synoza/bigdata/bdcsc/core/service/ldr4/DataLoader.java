/*
 * Command-line entry point that reads options, configures log4j and loads the data-load
 * configuration. It then builds a listener, a storage DAO and a task booter chosen by source type,
 * and starts the booter. Options are parsed with UCmdLine, and every other setting is read through
 * the static Config, so Config.loadConfig must succeed before any Config lookup; on failure main
 * logs and returns. createKVDao turns the storage type into a Redis-cluster or MongoDB DAO. The
 * booter receives the listener, DAO and replace value before start(), and start and end times are
 * logged around it.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.boot.DataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.boot.FileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.boot.HDFSDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.boot.HiveDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.MongoDaoImpl;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVDaoImpl;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.EnumerationCacheBuilder;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;
import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataLoader {
    private static final Logger LOG = LoggerFactory.getLogger(DataLoader.class);

    public static void main(String[] args) throws Exception {
        // With no arguments only the usage text is printed, and nothing is configured or loaded.
        if (args.length == 0) {
            printUsage();
            return;
        }
        UCmdLine getopt = new UCmdLine(args);
        String configFiles = "";
        String log4jLocation = "";
        String replaceValue = null;
        // Reads options until next() returns -1. help or h prints usage and stops, unrecognised
        // names are ignored, and a repeated option keeps its last value.
        while (getopt.next() != -1) {
            switch (getopt.getName()) {
                case "help":
                case "h": {
                    printUsage();
                    return;
                }
                case "dataload.configfile": {
                    configFiles = getopt.getValue();
                    break;
                }
                case "log4j.location": {
                    log4jLocation = getopt.getValue();
                    break;
                }
                case "replace.value": {
                    replaceValue = getopt.getValue();
                    break;
                }
                default:
                    break;
            }
        }
        // log4j is configured before any other work so that later LOG calls use it. Without
        // log4j.location the fixed path is used.
        if (StringUtils.isEmpty(log4jLocation)) {
            PropertyConfigurator.configure("D://log4j.properties");
        } else {
            PropertyConfigurator.configure(log4jLocation);
        }

        // Without a config file nothing is loaded, and the else branch only logs an error.
        if (!StringUtils.isEmpty(configFiles)) {
            String configArgs = configFiles;
            try {
                Config.loadConfig(configArgs);
            } catch (Exception e) {
                LOG.error("加载数据导入配置文件出错", e);
                return;
            }

            // Loaded only after the config, because its location is itself a config value.
            EnumerationCacheBuilder.loadEnumerationCache(Config.getString("dataload.enumeration.cacheLocation"));

            //创建DataSourceListener类
            try {
                // The listener class is named in the config and created through its no-argument
                // constructor. A missing class, a class without that constructor, or one that does
                // not implement DataSourceListener throws here, and the outer catch logs it before
                // main ends.
                Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
                DataSourceListener listener = (DataSourceListener) clazz.newInstance();
                String processType = Config.getString("dataload.process.type");
                String sourceType = Config.getString("dataload.source.type");
                String storageType = Config.getString("dataload.storage.type");
                String taskName = Config.getString("dataload.task.name");
                String startTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                LOG.info("#" + processType.toUpperCase() +
                        " START FILE " +
                        startTime);

                // Null when the storage type is neither kv nor mongo, and it is still handed to
                // the booter.
                KVDataPersistDao dao = createKVDao(storageType);

                //创建 数据处理任务

                DataLoadTaskBooter taskBooter = null;
                // The source type is matched case-insensitively. Each branch wires its booter the
                // same way, setting listener, DAO and replace value before start(). A type other
                // than FILE, HIVE or HDFS starts no task and logs no END line.
                if ("FILE".equals(sourceType.toUpperCase())) {
                    taskBooter = new FileDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    // The end time is taken after start() returns, so the END line pairs the start
                    // time with the moment start() came back.
                    String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() +
                            " END FILE " + startTime + " " + endTime);
                } else if ("HIVE".equals(sourceType.toUpperCase())) {
                    taskBooter = new HiveDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() +
                            " END FILE " + startTime + " " + endTime);

                } else if ("HDFS".equals(sourceType.toUpperCase())) {
                    taskBooter = new HDFSDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() +
                            " END FILE " + startTime + " " + endTime);
                }

            } catch (Exception e) {
                // Failures in listener creation, DAO setup or the task all land here. They are
                // printed and logged, and main then returns.
                e.printStackTrace();
                LOG.error("DataLoader处理文件出错:" + e.getMessage());
            }
        } else {
            LOG.error("请输入需要加载的配置文件");
        }

    }

    /**
     * Lists only the config file option, whose short name is empty.
     */
    private static void printUsage() {
        System.out.println("read data from  file and write to kv.");
        System.out.println("usage: java " + DataLoader.class.getName() + " [options]");
        System.out.println("where options can be:");
        printOption("dataload.configfile", "", "config file");
    }

    private static void printOption(String longName, String shortName, String desc) {
        System.out.println("    --" + longName + "\t-" + shortName);
        System.out.println("        " + desc);
        System.out.println();
    }

    /**
     * Returns a Redis-cluster DAO for "kv", a MongoDB DAO for "mongo", and null for any other
     * value. Matching is case-sensitive.
     */
    private static KVDataPersistDao createKVDao(String storageType) {
        if ("kv".equals(storageType)) {
            //创建redis kv dao
            RedisClusterStoreFactory redisClusterStorefactory = null;

            // 创建连接池配置
            GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();

            //设置连接池最大连接数
            if (StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) {
                // A pool maximum of 50 is used when dataload.jedis.pool is empty; otherwise the
                // configured integer is used.
                poolConfig.setMaxTotal(50); //设置连接池最大连接数
            } else {
                poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
            }

            // Cluster nodes come from kv.cluster.nodes and are parsed into host-and-port entries
            // by UClusterNodes.
            redisClusterStorefactory = new RedisClusterStoreFactory(poolConfig, UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));

            String kvUser = Config.getString("dataload.kv.user");
            String kvPassword = Config.getString("dataload.kv.password");


            // The store is opened with the configured KV user and password, then wrapped in
            // RedisKVDaoImpl.
            KvStore store = redisClusterStorefactory.getKvStore(kvUser, kvPassword);
            return new RedisKVDaoImpl(store);
        } else if ("mongo".equals(storageType)) {
            String address = Config.getString("dataload.mongo.address");
            // The address is a comma-separated host:port list; "hostA:27017,hostB:27018" gives two
            // ServerAddress entries. An entry without a colon makes split(":")[1] throw
            // ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
            String[] addArr = address.split(",");
            List<ServerAddress> list = new ArrayList<ServerAddress>();
            for (int i = 0; i < addArr.length; i++) {
                String ip = addArr[i].split(":")[0];
                int port = Integer.parseInt(addArr[i].split(":")[1]);
                list.add(new ServerAddress(ip, port));
            }
            String minConn = Config.getString("dataload.mongo.min.conn");
            String maxConn = Config.getString("dataload.mongo.max.conn");
            String bufferSize = Config.getString("dataload.mongo.buffer.size");
            // Empty settings fall back to 60 minimum and 100 maximum connections per host and a
            // buffer size of 1000. A null value is not replaced and would make parseInt throw.
            if ("".equals(minConn)) {
                minConn = "60";
            }
            if ("".equals(maxConn)) {
                maxConn = "100";
            }
            if ("".equals(bufferSize)) {
                bufferSize = "1000";
            }
            // Pooled connections idle for more than 60000 ms (60 s) are closed.
            MongoClientOptions options = new MongoClientOptions.Builder().maxConnectionIdleTime(60000).
                    minConnectionsPerHost(Integer.parseInt(minConn)).
                    connectionsPerHost(Integer.parseInt(maxConn)).build();
            MongoClient client = new MongoClient(list, options);
            return new MongoDaoImpl(client, Integer.parseInt(bufferSize));
        } else {
            return null;
        }
    }
}
