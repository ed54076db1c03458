package cn.synoza.bigdata.bdcsc.core;

import cn.synoza.bigdata.bdcsc.core.utility.FLog4J;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;

import java.nio.charset.Charset;

import org.apache.log4j.Level;

public final class Config {


    /**
     *	========Systemwide Section Start==========
     */
    public final static Charset SYS_CHARSET = Charset.forName("UTF-8");
    public final static Boolean SYS_DEV_CFG = true;
    public final static String SYS_NAME = "bdcsc";
    public final static String SYS_ROOT = "ctyunroot";
    public final static String SYS_ROOT_PWD = "<ROOT_PASSWORD>";
    public final static void configSystemLoggers() throws Exception {
        //config root logger
        if(SYS_DEV_CFG) {
            FLog4J.configRootLogger(Level.DEBUG);
            FLog4J.addLoggerAppender(
                    ULogger.LOGGER_SPACE.WARN,
                    FLog4J.createConsoleAppender("count",
                            Level.WARN));
            FLog4J.addLoggerAppender(
                    ULogger.LOGGER_SPACE.ERROR,
                    FLog4J.createConsoleAppender("audit",
                            Level.ERROR));
        } else {
            FLog4J.configRootLogger(Level.INFO);
            FLog4J.addLoggerAppender(
                    ULogger.LOGGER_SPACE.WARN,
                    FLog4J.createKafkaLog4jAppender("count",
                            Level.WARN,
                            /**
                             * config kafka for log4j logger
                             */
                            Config.LOG_LOG4J_KAFKA_BROKER_LIST,
                            Config.LOG_LOG4J_KAFKA_TOPIC_COUNT));
            FLog4J.addLoggerAppender(
                    ULogger.LOGGER_SPACE.ERROR,
                    FLog4J.createKafkaLog4jAppender("audit",
                            Level.ERROR,
                            /**
                             * config kafka for log4j logger
                             */
                            Config.LOG_LOG4J_KAFKA_BROKER_LIST,
                            Config.LOG_LOG4J_KAFKA_TOPIC_AUDIT));
        }
    }
    /**
     *	========Systemwide Section End==========
     */

    /**
     *	========Zookeeper Section Start==========
     */
    public final static String ZK_CONN_STR = (SYS_DEV_CFG)?("127.0.0.1:2181"):
        ("10.0.171.117:2181,10.0.171.118:2181,10.0.171.148:2181,10.0.171.116:2181");
    /**
     *	========Zookeeper Section End==========
     */

    /**
     *	========Restexpress Section Start==========
     */
    public final static Integer RX_INSTANCE_NUMBER = 4;
    public final static Integer RX_BASE_PORT = 8081;
    public final static String RX_BASE_PATH = "/restful";
    public final static String RX_BASE_API_PACKAGE = "cn.synoza.bigdata.bdcsc";
    public final static String RX_SYSTEM_API_PACKAGE = "cn.synoza.bigdata.bdcsc.core.system";
    public final static Float RX_FAKE_CHANCE = 0.9f;
    /**
     *	========Restexpress Section End==========
     */

    /**
     *	========Log Section Start==========
     */
    public final static String LOG_LOG4J_KAFKA_BROKER_LIST = (SYS_DEV_CFG)?("172.18.108.102:9092"):
        ("10.0.69.20:9092");
    public final static String LOG_LOG4J_KAFKA_TOPIC_COUNT = "bdcsc_system_log_count";
    public final static String LOG_LOG4J_KAFKA_TOPIC_AUDIT = "bdcsc_system_log_audit";
    /**
     *	========Log Section End==========
     */
}
