/*
 * Command-line entry point that loads a data-load configuration and runs one import task from a
 * file, Hive or HDFS source into a Redis cluster or MongoDB. The steps run in a fixed order: parse
 * options, configure log4j, load the config file and then the enumeration cache. It then
 * instantiates the configured DataSourceListener, builds the storage dao, and gives listener, dao
 * and replace value to the booter chosen by source type before calling start. Unlike
 * DataClusterLoader, which splits dataload.jedis.nodes itself, this class gets Redis nodes from
 * UClusterNodes using the kv.cluster.nodes key.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.boot.DataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.boot.FileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.boot.HDFSDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.boot.HiveDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.MongoDaoImpl;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVDaoImpl;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;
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

    private final static Logger LOG = LoggerFactory.getLogger(DataLoader.class);

    public static void main(String[] args) throws Exception {
        // Running without arguments only prints usage and exits without loading anything.
        if (args.length == 0) {
            printUsage();
            return;
        }

        UCmdLine getopt = new UCmdLine(args);

        String configFiles = "";
        String log4jLocation = "";
        String replaceValue = null;

        // Options are consumed until next() returns -1; names not listed are skipped, and help or
        // h prints usage and returns before logging or config are set up.
        while (getopt.next() != -1) {
            switch (getopt.getName()) {
                case "help":
                case "h":
                    printUsage();
                    return;
                case "dataload.configfile":
                    configFiles = getopt.getValue();
                    break;
                case "log4j.location":
                    log4jLocation = getopt.getValue();
                    break;
                case "replace.value":
                    // With no break here, control continues into default, which breaks, so the
                    // stored value is kept.
                    replaceValue = getopt.getValue();
                default:
                    break;
            }
        }

        // 加载log4j 配置文件
        if (StringUtils.isEmpty(log4jLocation)) {
            // This fixed path is the log4j configuration used when log4j.location is not given.
            PropertyConfigurator.configure("D://log4j.properties");
        } else {
            PropertyConfigurator.configure(log4jLocation);
        }

        String startTime, endTime;
        DataLoadTaskBooter taskBooter = null;
        if (!StringUtils.isEmpty(configFiles)) {
            // 加载数据导入配置文件
            try {
                // Everything after this reads from the loaded config, so a load error is logged
                // with its cause and main returns before anything else starts.
                Config.loadConfig(configFiles);
            } catch (Exception e) {
                LOG.error("加载数据导入配置文件出错", e);
                return;
            }

            // 加载字典缓存
            EnumerationCacheBuilder.loadEnumerationCache(Config.getString("dataload.enumeration.cacheLocation"));

            try {
                // The listener class name comes from dataload.listener.instance; it must implement
                // DataSourceListener and have a public no-argument constructor, or the catch below
                // logs the error and main returns.
                Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
                DataSourceListener listener = (DataSourceListener) clazz.newInstance();
                String processType = Config.getString("dataload.process.type");
                String sourceType = Config.getString("dataload.source.type");
                String storageType = Config.getString("dataload.storage.type");
                String taskName = Config.getString("dataload.task.name");
                startTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                LOG.info("#" + processType.toUpperCase() + " START FILE " + startTime);

                // The dao is created before the source type is checked, so an unsupported storage
                // type still reaches the booter as null.
                KVDataPersistDao dao = createKVDao(storageType);
                // 处理文件数据
                if ("FILE".equals(sourceType.toUpperCase())) {
                    // The source type is upper-cased before comparing, so any letter case of file,
                    // hive or hdfs selects a booter; any other value starts nothing and logs no
                    // end line.
                    taskBooter = new FileDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    // The end line is logged after start returns and repeats the start time beside
                    // the end time.
                    endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
                } else if ("HIVE".equals(sourceType.toUpperCase())) {
                    taskBooter = new HiveDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
                } else if ("HDFS".equals(sourceType.toUpperCase())) {
                    taskBooter = new HDFSDataLoadTaskBooter(taskName);
                    taskBooter.setListener(listener);
                    taskBooter.setDao(dao);
                    taskBooter.setReplaceValue(replaceValue);
                    taskBooter.start();
                    endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                    LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
                }
            } catch (Exception e) {
                // Failures from reflection, dao creation or the booter print a stack trace and a
                // one-line message, then main returns.
                e.printStackTrace();
                LOG.error("DataLoader处理文件出错:" + e.getMessage());
                return;
            }

        } else {
            LOG.error("请输入需要加载的配置文件");
            return;
        }
    }

    private static void printUsage() {
        System.out.println("read data from  file and write to kv.");
        System.out.println("usage: java " + DataLoader.class.getName() + " [options]");
        System.out.println("where options can be:");
        // Only one option is documented, and its empty short name prints as a bare dash after the
        // tab.
        printOption("dataload.configfile", "", "config file");
    }

    private static void printOption(final String longName, final String shortName, final String desc) {
        System.out.println("    --" + longName + "\t-" + shortName);
        System.out.println("        " + desc);
        System.out.println();
    }

    private static KVDataPersistDao createKVDao(String storageType) {
        KVDataPersistDao dao = null;
        // Only the exact lowercase values kv and mongo create a dao; any other storage type
        // returns null.
        if ("kv".equals(storageType)) {
            RedisClusterStoreFactory redisClusterStorefactory = null;
            GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
            // With no dataload.jedis.pool value the pool allows 50 connections in total; otherwise
            // the configured integer is used.
            if (StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) {
                poolConfig.setMaxTotal(50);
            } else {
                poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
            }
            // The node list under kv.cluster.nodes is turned into host and port pairs by
            // UClusterNodes rather than split here.
            redisClusterStorefactory = new RedisClusterStoreFactory(poolConfig,
                    UClusterNodes.getHostAndPorts(Config.getString("kv.cluster.nodes")));
            String kvUser = Config.getString("dataload.kv.user");
            String kvPassword = Config.getString("dataload.kv.password");
            // The user and password from dataload.kv.user and dataload.kv.password are handed to
            // the factory to obtain the store wrapped by RedisKVDaoImpl.
            KvStore store = redisClusterStorefactory.getKvStore(kvUser, kvPassword);

            dao = new RedisKVDaoImpl(store);
        } else if ("mongo".equals(storageType)) {
            String address = Config.getString("dataload.mongo.address");
            // The address must be a comma list of host:port pairs; for example,
            // hostA:27017,hostB:27017 gives two servers, while an entry without a colon fails on
            // index 1.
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
            // A default replaces a setting only when the setting is exactly empty: 60 minimum and
            // 100 maximum connections per host and a buffer size of 1000.
            if ("".equals(minConn)) {
                minConn = "60";
            }

            if ("".equals(maxConn)) {
                maxConn = "100";
            }

            if ("".equals(bufferSize)) {
                bufferSize = "1000";
            }
            // Pooled connections idle for 60000 ms are closed, and the per-host bounds come from
            // the values parsed above.
            MongoClientOptions options = new MongoClientOptions.Builder().maxConnectionIdleTime(60000)
                    .minConnectionsPerHost(Integer.parseInt(minConn))
                    .connectionsPerHost(Integer.parseInt(maxConn))
                    .build();
            MongoClient client = new MongoClient(list, options);
            // The parsed buffer size is passed to MongoDaoImpl together with the client.
            dao = new MongoDaoImpl(client, Integer.parseInt(bufferSize));
        }

        return dao;
    }

}
