package cn.synoza.bigdata.bdcsc.core;

import cn.synoza.bigdata.bdcsc.core.utility.FLog4J;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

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
    /**
     * @param _console true: count and audit lines go to the console; false: to the Kafka topics
     *                 named by log.kafka.topic.count and log.kafka.topic.audit on log.kafka.broker.list
     */
    public final static void configSystemLoggers(boolean _console) throws Exception {
        //config root logger
        if(_console) {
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
                            getString("log.kafka.broker.list"),
                            getString("log.kafka.topic.count")));
            FLog4J.addLoggerAppender(
                    ULogger.LOGGER_SPACE.ERROR,
                    FLog4J.createKafkaLog4jAppender("audit",
                            Level.ERROR,
                            /**
                             * config kafka for log4j logger
                             */
                            getString("log.kafka.broker.list"),
                            getString("log.kafka.topic.audit")));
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

    /**
     *	========Settings Section Start==========
     */
    /** Options that take the next argument as their value; any other option is a bare flag. */
    private final static List<String> VALUE_ARGS = Arrays.asList("-c", "-initKV", "-rt", "-out");
    private final static Map<String, String> ARGS = new HashMap<String, String>();
    private final static Properties PROPS = new Properties();

    public final static void loadArgs(String[] _args) {
        ARGS.clear();
        for (int i = 0; i < _args.length; i++) {
            if (VALUE_ARGS.contains(_args[i]) && i + 1 < _args.length) {
                ARGS.put(_args[i], _args[++i]);
            } else {
                ARGS.put(_args[i], null);
            }
        }
    }

    public final static boolean hasArg(String _name) {
        return ARGS.containsKey(_name);
    }

    /** The value given after the option, or null when the option is absent or has none. */
    public final static String getArg(String _name) {
        return ARGS.get(_name);
    }

    /** Loads a properties file from the classpath over the settings already loaded. */
    public final static void loadClasspathConfig(String _resource) throws Exception {
        InputStream in = Config.class.getClassLoader().getResourceAsStream(_resource);
        if (in == null) {
            throw new Exception("Config : no such classpath resource " + _resource);
        }
        load(in);
    }

    /** Loads one or more properties files, separated by commas, each over the ones before it. */
    public final static void loadConfig(String _files) throws Exception {
        for (String file : _files.split(",")) {
            if (!file.trim().isEmpty()) {
                load(new FileInputStream(file.trim()));
            }
        }
    }

    private static void load(InputStream _in) throws Exception {
        try (Reader reader = new InputStreamReader(_in, SYS_CHARSET)) {
            PROPS.load(reader);
        }
    }

    public final static void dump() {
        for (Map.Entry<Object, Object> e : new TreeMap<Object, Object>(PROPS).entrySet()) {
            System.out.println("[CONFIG] " + e.getKey() + "=" + e.getValue());
        }
    }

    /** The trimmed value, or null when the key is absent. */
    public final static String getString(String _key) {
        String value = PROPS.getProperty(_key);
        return value == null ? null : value.trim();
    }

    /** The number parsers below throw a NumberFormatException naming the key when it is absent or not a number. */
    public final static int getInt(String _key) {
        return Integer.parseInt(getNumber(_key));
    }

    public final static long getLong(String _key) {
        return Long.parseLong(getNumber(_key));
    }

    public final static float getFloat(String _key) {
        return Float.parseFloat(getNumber(_key));
    }

    /** True only for "true", in any case; false when absent. */
    public final static boolean getBoolean(String _key) {
        return Boolean.parseBoolean(getString(_key));
    }

    private static String getNumber(String _key) {
        String value = getString(_key);
        if (value == null || value.isEmpty()) {
            throw new NumberFormatException("Config : no value for " + _key);
        }
        return value;
    }
    /**
     *	========Settings Section End==========
     */
}
