/*
 * Command-line entry point that loads records from files or from a Kafka topic into a Redis-backed
 * key-value store. main parses options into local settings, opens a pooled store, then wires a
 * DataSource with a listener that writes to the store and an event factory that turns each raw
 * record into a key and a value. dataSource.start() blocks until the input is done (file) or the
 * thread is interrupted (Kafka). After that the store factory is closed and the start and end
 * times are logged.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import kafka.message.MessageAndMetadata;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataImporter {
    private static final Logger LOG = LoggerFactory.getLogger(DataImporter.class);

    /**
     * Prints one option as its long and short flag, then an indented description and a blank line.
     */
    private static void printOption(String longName, String shortName, String desc) {
        System.out.println("    --" + longName + "\t-" + shortName);
        System.out.println("        " + desc);
        System.out.println();
    }

    private static void printUsage() {
        System.out.println("read data from kafka or file, process and write to kv.");
        System.out.println("usage: java " + DataImporter.class.getName() + " [options]");
        System.out.println("where options can be:");
        printOption("source", "s", "source type, must be \"file\" or \"kafka\".");
        printOption("type", "t", "if source is file, this should be the data type, \"ods\" or \"vsop\".");
        printOption("kv.host", "H", "kv host name.");
        printOption("kv.port", "p", "kv port number.");
        printOption("kv.user", "u", "kv username.");
        printOption("kv.password", "P", "kv user password.");
        printOption("file.name", "f", "if source is file, this should be a file or directory used to read data from.");
        printOption("kafka.group-id", "G", "if source if kafka, this should be the group-id used to connect to kafka.");
        printOption("kafka.topic", "T", "if source if kafka, this should be the topic used to read messages from.");
        printOption("kafka.zookeeper", "Z", "if source if kafka, this should be zookeeper servers used to connect to kafka.");
        printOption("kafka.consumers", "C", "if source if kafka, this should be number of consumers used to consume message.");
        printOption("help", "h", "print this help message.");
    }

    /**
     * With no arguments it only prints usage. Each option has a long and a one-letter form that
     * set the same variable, and a later occurrence overrides an earlier one. Help or an unknown
     * option ends the program before any connection is made.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            printUsage();
            return;
        }

        UCmdLine getopt = new UCmdLine(args);

        // Defaults are host localhost, the factory's default port, no credentials, group-id
        // DataImporter and one consumer; file, type, source, topic and zookeeper start as null.
        String host = "localhost";
        int port = RedisStoreFactory.DEFAULT_PORT;

        String username = null;
        String password = null;

        String file = null;
        String type = null;

        String source = null;
        String kafkaGroupId = "DataImporter";
        String kafkaTopic = null;
        String kafkaZookeeper = null;
        int kafkaNumConsumers = 1;

        while (getopt.next() != -1) {
            switch (getopt.getName()) {
                case "help":
                case "h":
                    printUsage();
                    return;
                case "kv.host":
                case "H":
                    host = getopt.getValue();
                    break;
                case "kv.port":
                case "p":
                    // A non-numeric port or consumer count throws NumberFormatException out of
                    // main.
                    port = Integer.parseInt(getopt.getValue());
                    break;
                case "kv.user":
                case "u":
                    username = getopt.getValue();
                    break;
                case "kv.password":
                case "P":
                    password = getopt.getValue();
                    break;
                case "file.name":
                case "f":
                    file = getopt.getValue();
                    break;
                case "type":
                case "t":
                    type = getopt.getValue();
                    break;
                case "source":
                case "s":
                    source = getopt.getValue();
                    break;
                case "kafka.group-id":
                case "G":
                    kafkaGroupId = getopt.getValue();
                    break;
                case "kafka.topic":
                case "T":
                    kafkaTopic = getopt.getValue();
                    break;
                case "kafka.zookeeper":
                case "Z":
                    kafkaZookeeper = getopt.getValue();
                    break;
                case "kafka.consumers":
                case "C":
                    kafkaNumConsumers = Integer.parseInt(getopt.getValue());
                    break;
                default:
                    System.out.println("unknown option :" + args[getopt.getIndex()]);
                    return;
            }
        }

        LOG.info("connect to kv at " + host + ":" + port);

        // The pool allows at most 50 connections, and the one store is shared by the listener and
        // every worker thread of the data source.
        GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
        poolConfig.setMaxTotal(50);
        RedisStoreFactory redisStorefactory = new RedisStoreFactory(poolConfig, host, port);
        final KvStore store = redisStorefactory.getKvStore(username, password);

        final DataSource dataSource;
        // Source and type are matched case-insensitively; a null source or type matches no branch
        // and ends in the error messages.
        if ("file".equalsIgnoreCase(source)) {
            dataSource = new FileDataSource(file);
            if ("ods".equalsIgnoreCase(type)) {
                dataSource.setListener(new OdsDataSourceListener(store));
                // ODS file lines: the key is the text before the first '#', and the value is
                // everything after the first ','. For "123#x,a,b", i is 3 and j is 5, giving key
                // "123" and value "a,b". A line with no '#', with '#' as its first character, or
                // with no comma after the first character yields null and is dropped.
                dataSource.setEventFactory(new DataSourceEventFactory() {
                    public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
                        String line = (String) data;
                        int i = line.indexOf('#');
                        int j = line.indexOf(',');
                        if (i > 0 && j > 0) {
                            return new DataSourceEvent(source, line.substring(0, i), line.substring(j + 1));
                        }
                        return null;
                    }
                });
            } else if ("vsop".equalsIgnoreCase(type)) {
                dataSource.setListener(new VsopDataSourceListener(store));
                // VSOP file lines: the key is the first field and the value is everything after
                // the second comma, so the middle field is discarded. For "k,m,a,b", i is 1 and j
                // is 3, giving key "k" and value "a,b". An empty first field or fewer than two
                // commas yields null.
                dataSource.setEventFactory(new DataSourceEventFactory() {
                    public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
                        String line = (String) data;
                        int i = line.indexOf(',');
                        if (i > 0) {
                            int j = line.indexOf(',', i + 1);
                            if (j > 0) {
                                return new DataSourceEvent(source, line.substring(0, i), line.substring(j + 1));
                            }
                        }
                        return null;
                    }
                });
            } else {
                System.out.println("unknown type :" + type);
                return;
            }
        } else if ("kafka".equalsIgnoreCase(source)) {
            // Repeats the KafkaDataSource constructor's checks, but here a bad setting prints a
            // message and returns instead of throwing IllegalArgumentException.
            if (StringUtils.isBlank(kafkaGroupId)) {
                System.out.println("invalid group-id: " + kafkaGroupId);
                return;
            }
            if (StringUtils.isBlank(kafkaTopic)) {
                System.out.println("invalid topic: " + kafkaTopic);
                return;
            }
            if (StringUtils.isBlank(kafkaZookeeper)) {
                System.out.println("invalid zookeeper: " + kafkaZookeeper);
                return;
            }
            if (kafkaNumConsumers <= 0) {
                System.out.println("invalid consumers: " + kafkaNumConsumers);
                return;
            }

            dataSource = new KafkaDataSource(kafkaGroupId, kafkaTopic, kafkaZookeeper, kafkaNumConsumers);
            // Kafka values carry a type prefix, so the multiplexing listener picks the ODS or VSOP
            // handler for each message.
            dataSource.setListener(new MultiplexingDataSourceListener(store));
            dataSource.setEventFactory(new DataSourceEventFactory() {
                // Decodes the message key and body as UTF-8, and the value keeps its type prefix.
                // Java guarantees UTF-8 support, so the null branch is not expected to run.
                public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
                    MessageAndMetadata<byte[], byte[]> message = (MessageAndMetadata<byte[], byte[]>) data;
                    try {
                        return new DataSourceEvent(source, new String(message.key(), "UTF-8"), new String(message.message(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }
            });
        } else {
            System.out.println("unknown source :" + source);
            return;
        }

        // Captured before start() so the END line can report both the start and the end time.
        final String startTime = DataImporter.getSysdateString();
        LOG.info("#" + StringUtils.upperCase(type) + " START " + source.toUpperCase() + " " + startTime);
        // Blocks. The file source returns once every line is handled and its executor has drained;
        // the Kafka source waits until this thread is interrupted.
        dataSource.start();
        // Closed only after start() returns, because listeners use the store until then.
        redisStorefactory.close();
        LOG.info("#" + StringUtils.upperCase(type) + " END " + source.toUpperCase() + " " + startTime + " " + DataImporter.getSysdateString());
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss, building a new formatter on each call
     * so callers never share one.
     */
    public static String getSysdateString() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
