/*
 * Quartz job that loads data into a Redis-backed key-value store, picking a loader from
 * configuration. It instantiates the listener class named in dataload.listener.instance, opens a
 * RedisStoreFactory sized from configuration, and takes credentials either from configuration or
 * from the listener's KvUser annotation. It then picks a DataLoadTaskBooter by
 * dataload.source.type (FILE, HIVE or HDFS) and, for FILE, by dataload.process.type. The booter
 * gets the listener and store before start() runs, start and end times are logged around the load,
 * and the factory is closed in finally.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataLoader;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.DataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.FileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.HDFSDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.HiveDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.OdsFileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.VsopFileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HdfsLoader implements Job {
    /**
     * Logs under DataLoader's category, so this job's output appears with DataLoader's log lines.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DataLoader.class);

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        System.out.println("loader........");
        RedisStoreFactory redisStorefactory = null;
        try {
            // The listener class is loaded by name on every run; newInstance needs a public
            // no-argument constructor, and a missing class or a failed cast ends the run through
            // the catch below.
            Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
            DataSourceListener listener = (DataSourceListener) clazz.newInstance();
            // Read before credentials are chosen; its user and password are used only when
            // dataload.kv.user is empty.
            KvUser ku = listener.getClass().getAnnotation(KvUser.class);
            GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
            // A missing or empty dataload.jedis.pool falls back to 50 pooled connections;
            // otherwise the value is read as an int.
            if (StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))) {
                poolConfig.setMaxTotal(50);
            } else {
                poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
            }
            redisStorefactory = new RedisStoreFactory(poolConfig, Config.getString("dataload.kv.host"),
                    Config.getInt("dataload.kv.port"));
            String kvUser = "";
            String kvPassword = "";
            String processType = Config.getString("dataload.process.type");
            String sourceType = Config.getString("dataload.source.type");
            if (StringUtils.isEmpty(Config.getString("dataload.kv.user"))) {
                kvUser = ku.user();
                kvPassword = ku.password();
            } else {
                kvUser = Config.getString("dataload.kv.user");
                kvPassword = Config.getString("dataload.kv.password");
            }
            // This store carries the chosen credentials and is the one handed to whichever booter
            // runs.
            KvStore store = redisStorefactory.getKvStore(kvUser, kvPassword);
            store.getDataBase("synoza_bdcsc_sys").getTable("oth_cdr_day");

            String startTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
            LOG.info("#" + processType.toUpperCase() + " START FILE " + startTime);
            DataLoadTaskBooter taskBooter = null;
            // sourceType is matched without regard to case by upper-casing it, while processType
            // must be exactly ods, vsop or common in lower case. A source type that matches none
            // of the three branches runs nothing and logs only the start line.
            if ("FILE".equals(sourceType.toUpperCase())) {/* load text file*/
                if ("ods".equals(processType)) {
                    taskBooter = new OdsFileDataLoadTaskBooter();
                } else if ("vsop".equals(processType)) {
                    taskBooter = new VsopFileDataLoadTaskBooter();
                } else if ("common".equals(processType)) {
                    taskBooter = new FileDataLoadTaskBooter();
                }
                // Listener and store must be set before start(), because start is what runs the
                // load.
                taskBooter.setListener(listener);
                taskBooter.setStore(store);
                taskBooter.start();
                String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
            } else if ("HIVE".equals(sourceType.toUpperCase())) {/* query hive*/
                taskBooter = new HiveDataLoadTaskBooter();
                taskBooter.setListener(listener);
                taskBooter.setStore(store);
                taskBooter.start();
                String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
            } else if ("HDFS".equals(sourceType.toUpperCase())) {
                /* load text file in hdfs*/
                taskBooter = new HDFSDataLoadTaskBooter();
                taskBooter.setListener(listener);
                taskBooter.setStore(store);
                taskBooter.start();
                String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
                LOG.info("#" + processType.toUpperCase() + " END FILE " + startTime + " " + endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("DataLoader处理文件出错:" + e.getMessage());
        } finally {
            // Closed in finally so pooled connections are released even when loading throws; the
            // null check covers failures that happen before the factory is built.
            if (redisStorefactory != null)
                redisStorefactory.close();
        }


    }
}
