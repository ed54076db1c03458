/*
 * Builds log4j 1.x appenders that write to the console, to size-rolled files or to a Kafka topic,
 * and attaches them to the root logger or to a logger picked from ULogger.LOGGER_SPACE. Each
 * create method checks its arguments with UFormat.checkEmptyParam, then sets the name, threshold
 * and PatternLayout. It calls activateOptions last, so those settings take effect before the
 * appender is returned. The short overloads fill in DEFAULT_LAYOUT and the rolling-file defaults.
 * A typical sequence is configRootLogger first, then a create call whose result is handed to
 * addLoggerAppender.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.concurrent.atomic.AtomicLong;

import kafka.producer.KafkaLog4jAppender;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public final class FLog4J {
    public static final String DEFAULT_LAYOUT = "%m%n";
    public static final Level DEFAULT_ROOT_LEVEL = Level.DEBUG;

    public static final Integer DEFAULT_RFLOG_BUFFER_SIZE = 131072;
    public static final Integer DEFAULT_RFLOG_MAX_FILE = 1000;
    public static final String DEFAULT_RFLOG_MAX_FILE_SIZE = "20MB";
    /**
     * Shared counter added to every appender name. It starts at the current time in milliseconds
     * and goes up by one for each appender created, so two appenders built with the same _identify
     * still get different names, ending in N and N+1.
     */
    private static final AtomicLong saltNumber = new AtomicLong(System.currentTimeMillis());

    public static final void configRootLogger(Level _level, AppenderSkeleton _targetAppender) throws Exception {
        UFormat.checkEmptyParam("FLog4J", "configRootLogger", _level, _targetAppender);
        // Removing the existing appenders first means this call replaces the root output rather
        // than adding to it; calling it twice leaves only the second appender attached.
        Logger.getRootLogger().removeAllAppenders();
        Logger.getRootLogger().setLevel(_level);
        // The appender's threshold is forced to the logger's level, overriding whatever threshold
        // it was created with.
        _targetAppender.setThreshold(_level);
        Logger.getRootLogger().addAppender(_targetAppender);
    }

    /**
     * Sends root output to System.out with the bare message layout.
     */
    public static final void configRootLogger(Level _level) throws Exception {
        configRootLogger(_level, createConsoleAppender("SystemRoot", _level));
    }

    public static final void configRootLogger() throws Exception {
        configRootLogger(DEFAULT_ROOT_LEVEL);
    }

    public static final void addLoggerAppender(ULogger.LOGGER_SPACE _loggerSpace, AppenderSkeleton _targetAppender) throws Exception {
        UFormat.checkEmptyParam("FLog4J", "addLoggerAppender", _loggerSpace, _targetAppender);
        // The space decides the appender's threshold: LOGGER_SPACE.WARN gives Level.WARN, so this
        // appender drops INFO and DEBUG lines. A space outside the five listed throws before any
        // logger is touched.
        if(_loggerSpace.equals(ULogger.LOGGER_SPACE.TRACE)) {
            _targetAppender.setThreshold(Level.TRACE);
        } else if(_loggerSpace.equals(ULogger.LOGGER_SPACE.DEBUG)) {
            _targetAppender.setThreshold(Level.DEBUG);
        } else if(_loggerSpace.equals(ULogger.LOGGER_SPACE.INFO)) {
            _targetAppender.setThreshold(Level.INFO);
        } else if(_loggerSpace.equals(ULogger.LOGGER_SPACE.WARN)) {
            _targetAppender.setThreshold(Level.WARN);
        } else if(_loggerSpace.equals(ULogger.LOGGER_SPACE.ERROR)) {
            _targetAppender.setThreshold(Level.ERROR);
        } else {
            throw new Exception("FLog4J : No such logger, failed to addLoggerAppender");
        }
        // The logger is looked up by name, so this reaches the same log4j logger instance that the
        // space's own logger uses. Its lines go to its own appenders only, not to the root's too.
        Logger logger = Logger.getLogger(_loggerSpace.getLogger().getName());
        logger.setAdditivity(false);
        logger.addAppender(_targetAppender);
    }

    public static final ConsoleAppender createConsoleAppender(String _identify, Level _level, String _layout) throws Exception {
        UFormat.checkEmptyParam("FLog4J", "createConsoleAppender", _identify, _level, _layout);
        ConsoleAppender appender = new ConsoleAppender();
        appender.setName(UFormat.buf2str("FLog4J-ConsoleAppender-", _identify, "-", String.valueOf(saltNumber.getAndIncrement())));
        appender.setThreshold(_level);
        appender.setLayout(new PatternLayout(_layout));
        appender.setTarget("System.out");
        appender.activateOptions();
        return appender;
    }

    public static final ConsoleAppender createConsoleAppender(String _identify, Level _level) throws Exception {
        return  createConsoleAppender(_identify, _level, DEFAULT_LAYOUT);
    }

    public static final RollingFileAppender createRollingFileAppender(String _identify, Level _level, String _layout,
                                                                      String _logFilePath, Integer _bufferSize, String _logFileSize, Integer _logFileNum) throws Exception {
        UFormat.checkEmptyParam("FLog4J", "createRollingFileAppender", _identify, _level, _layout,
                _logFilePath, _bufferSize, _logFileSize, _logFileNum);
        RollingFileAppender appender = new RollingFileAppender();
        appender.setName(UFormat.buf2str("FLog4J-RollingFileAppender-", _identify, "-", String.valueOf(saltNumber.getAndIncrement())));
        appender.setThreshold(_level);
        appender.setLayout(new PatternLayout(_layout));
        // The three parts are joined as given, so the directory argument needs its own trailing
        // separator: "/data/logs/" with "svc" gives /data/logs/svc.log. The two true flags turn on
        // append mode and buffered writing with _bufferSize bytes.
        appender.setFile(UFormat.buf2str(_logFilePath, _identify, ".log"), true, true, _bufferSize);
        appender.setMaxFileSize(_logFileSize);
        // The file rolls once it reaches _logFileSize, and up to _logFileNum older files are kept
        // as backups.
        appender.setMaxBackupIndex(_logFileNum);
        appender.activateOptions();
        return appender;
    }

    public static final RollingFileAppender createRollingFileAppender(String _identify, Level _level, String _logFilePath) throws Exception {
        return  createRollingFileAppender(_identify, _level, DEFAULT_LAYOUT, _logFilePath,
                DEFAULT_RFLOG_BUFFER_SIZE, DEFAULT_RFLOG_MAX_FILE_SIZE, DEFAULT_RFLOG_MAX_FILE);
    }

    public static final KafkaLog4jAppender createKafkaLog4jAppender(String _identify, Level _level,
                                                                    String _layout, String _brokerList, String _topic) throws Exception {
        UFormat.checkEmptyParam("FLog4J", "createKafkaLog4jAppender", _identify, _level,
                _layout, _brokerList, _topic);
        KafkaLog4jAppender appender = new KafkaLog4jAppender();
        appender.setName(UFormat.buf2str("FLog4J-KafkaLog4jAppender-", _identify, "-", String.valueOf(saltNumber.getAndIncrement())));
        appender.setThreshold(_level);
        appender.setLayout(new PatternLayout(_layout));
        // Set before activateOptions below, so that call sees the broker list and topic.
        appender.setBrokerList(_brokerList);
        appender.setTopic(_topic);
        appender.activateOptions();
        return appender;
    }

    public static final KafkaLog4jAppender createKafkaLog4jAppender(String _identify, Level _level,
                                                                    String _brokerList, String _topic) throws Exception {
        return createKafkaLog4jAppender(_identify, _level, DEFAULT_LAYOUT, _brokerList, _topic);
    }
}
