/*
 * Command-line entry point that loads records into a Redis-backed key-value store. It reads
 * options, configures log4j and loads the named config file and the enumeration cache. It then
 * creates the listener class named in config and builds the store with credentials taken from
 * config or from the listener's KvUser annotation. Finally it chooses a task booter by source
 * type, and for files also by process type, runs it, and logs the start and end times.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.DataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.FileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.HDFSDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.HiveDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.OdsFileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.boot.VsopFileDataLoadTaskBooter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.EnumerationCacheBuilder;
import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataLoader {
	private static final Logger LOG = LoggerFactory.getLogger(DataLoader.class);
	
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
            printUsage();
            return;
        }
        UCmdLine getopt = new UCmdLine(args);
        String configFiles = "";
        String log4jLocation = "";
        // Option names not listed here are ignored.
        while(getopt.next() != -1) {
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
            }
        }
        // Without log4j.location, logging is read from a fixed local file path.
        if(StringUtils.isEmpty(log4jLocation)){
    	PropertyConfigurator.configure("D://log4j.properties");
        }else{
        PropertyConfigurator.configure(log4jLocation);
        }
        
        // Without a config file, nothing runs and only an error is logged.
        if(!StringUtils.isEmpty(configFiles)){
    	String configArgs = configFiles;
    	try{
    	Config.loadConfig(configArgs);
    	}catch(Exception e){
    		LOG.error("加载数据导入配置文件出错", e);
    		return;
    	}
    	EnumerationCacheBuilder.loadEnumerationCache(Config.getString("dataload.enumeration.cacheLocation"));
    	
    	RedisStoreFactory redisStorefactory = null;
    	try{
    		// The class named by dataload.listener.instance needs a public no-argument
    		// constructor.
    		Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
    		DataSourceListener listener = (DataSourceListener)clazz.newInstance();
    		// ku is null when the listener has no KvUser annotation; with dataload.kv.user empty,
    		// reading ku then throws, and the catch below ends the run.
    		KvUser ku= listener.getClass().getAnnotation(KvUser.class);
    		
    		GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
    		// When dataload.jedis.pool is empty, the pool allows at most 50 connections.
    		if(StringUtils.isEmpty(Config.getString("dataload.jedis.pool"))){
    			poolConfig.setMaxTotal(50);
    		}else{
    			poolConfig.setMaxTotal(Config.getInt("dataload.jedis.pool"));
    		}
    		redisStorefactory = new RedisStoreFactory(poolConfig,Config.getString("dataload.kv.host"), Config.getInt("dataload.kv.port"));
    		String kvUser = "";
    		String kvPassword = "";
    		// Both types must be configured, because toUpperCase is called on them below.
    		String processType =  Config.getString("dataload.process.type");
    		String sourceType = Config.getString("dataload.source.type");
    		if(StringUtils.isEmpty(Config.getString("dataload.kv.user"))){
    			kvUser = ku.user() ;
    			kvPassword = ku.password();
    		}else{
    			kvUser = Config.getString("dataload.kv.user");
    			kvPassword = Config.getString("dataload.kv.password");
    		}
    		KvStore store = redisStorefactory.getKvStore(kvUser,kvPassword);
    		String startTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
            LOG.info("#" + processType.toUpperCase() + " START FILE " +  startTime);
            DataLoadTaskBooter taskBooter = null;
    		// The source type is matched case-insensitively, while the process type must be
    		// exactly ods, vsop or common; any other process type leaves taskBooter null and
    		// setListener throws.
    		if("FILE".equals(sourceType.toUpperCase())){
    			if("ods".equals(processType)){
    				taskBooter = new OdsFileDataLoadTaskBooter();
    			}else if("vsop".equals(processType)){
    				taskBooter = new VsopFileDataLoadTaskBooter();
    			}else if("common".equals(processType)){
    				 taskBooter = new FileDataLoadTaskBooter();
    			}
    			taskBooter.setListener(listener);
    			taskBooter.setStore(store);
	    		// The end time is logged once start returns; an unmatched source type runs nothing
	    		// and logs no end line.
	    		taskBooter.start();
	    		String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
	    	    LOG.info("#" + processType.toUpperCase() + " END FILE " +  startTime + " " + endTime);
    		}else if("HIVE".equals(sourceType.toUpperCase())){
    			taskBooter = new HiveDataLoadTaskBooter();
	    		taskBooter.setListener(listener);
	    		taskBooter.setStore(store);
	    		taskBooter.start();
	    		String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
	    	    LOG.info("#" + processType.toUpperCase() + " END FILE " +  startTime + " " + endTime);
    		}else if("HDFS".equals(sourceType.toUpperCase())){
    			taskBooter = new HDFSDataLoadTaskBooter();
    			taskBooter.setListener(listener);
    			taskBooter.setStore(store);
    			taskBooter.start();
    			String endTime = CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss");
	    	    LOG.info("#" + processType.toUpperCase() + " END FILE " +  startTime + " " + endTime);
    		}
    	}catch(Exception e){
    		// Errors are printed and logged, and main then returns normally.
    		e.printStackTrace();
    		LOG.error("DataLoader处理文件出错:"+e.getMessage());
    	}
        }else{
    	LOG.error("请输入需要加载的配置文件");
        }
	}

    private static void printUsage() {
        System.out.println("read data from  file and write to kv.");
        System.out.println("usage: java " + DataLoader.class.getName() + " [options]");
        System.out.println("where options can be:");
        // Only the config-file option is listed, with an empty short name.
        printOption("dataload.configfile", "", "config file");

    }

    private static void printOption(String longName, String shortName, String desc) {
        System.out.println("    --" + longName + "\t-" + shortName);
        System.out.println("        " + desc);
        System.out.println();
    }
}
