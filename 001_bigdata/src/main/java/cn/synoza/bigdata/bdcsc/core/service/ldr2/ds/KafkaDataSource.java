/*
 * Consumes a Kafka topic through the ZooKeeper-based high-level consumer. The constructor checks
 * its arguments and builds the connector. start asks for numConsumers streams and runs one
 * non-daemon thread per stream, and each thread passes every message to fireDataReceived. start
 * then blocks. Only an interrupt leaves it, and that shuts the connector down.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.message.MessageAndMetadata;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaDataSource extends DataSource {

    private static final Logger LOG = LoggerFactory.getLogger(KafkaDataSource.class);
    private final ConsumerConnector consumerConnector;
    /**
     * Topic mapped to the number of streams requested. The constructor puts exactly one entry
     * here.
     */
    private final Map<String, Integer> topicCountMap = new HashMap<String, Integer>();

    public KafkaDataSource(String groupId, String topic, String zookeepers, int numConsumers) {
        if (StringUtils.isBlank(groupId)) {
            throw new IllegalArgumentException("invalid groupId: " + groupId);
        }
        if (StringUtils.isBlank(topic)) {
            throw new IllegalArgumentException("invalid topic: " + topic);
        }

        if (StringUtils.isBlank(zookeepers)) {
            throw new IllegalArgumentException("invalid zookeepers: " + zookeepers);
        }

        if (numConsumers <= 0) {
            throw new IllegalArgumentException("invalid numConsumers: " + numConsumers);
        }

        Properties props = new Properties();
        props.put("group.id", groupId);
        // client.id is the class name, so every instance reports the same client id.
        props.put("client.id", KafkaDataSource.class.getName());
        props.put("zookeeper.connect", zookeepers);

        ConsumerConfig consumerConfig = new ConsumerConfig(props);
        consumerConnector = Consumer.createJavaConsumerConnector(consumerConfig);

        topicCountMap.put(topic, numConsumers);
    }

    @Override
    public void start() {

        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumerConnector.createMessageStreams(topicCountMap);

        if (consumerMap == null) {
            throw new RuntimeException("consumerMap is null");
        }

        for (Map.Entry<String, List<KafkaStream<byte[], byte[]>>> entry : consumerMap.entrySet()) {
            List<KafkaStream<byte[], byte[]>> streamList = entry.getValue();
            // The stream index numbers the threads: topic "t" with 3 consumers gives
            // "KafkaConsumer-t#0" to "KafkaConsumer-t#2".
            for (int i = 0; i < streamList.size(); i++) {
                new ConsumerThread(entry.getKey(), i, streamList.get(i)).start();
            }
        }

        try {
            // The result of awaitTermination is ignored and the loop repeats, so only
            // InterruptedException leaves it.
            while (true) {
                executor.awaitTermination(1, TimeUnit.HOURS);
            }
        } catch (InterruptedException e) {
            // The interrupt is not re-raised. start returns normally after the shutdown.
            consumerConnector.shutdown();
        }
    }

    private class ConsumerThread extends Thread {

        private final KafkaStream<byte[], byte[]> stream;

        public ConsumerThread(String topic, int id, KafkaStream<byte[], byte[]> stream) {
            this.stream = stream;

            setName("KafkaConsumer-" + topic + "#" + id);
            // Non-daemon, so these threads keep the JVM running while they consume.
            setDaemon(false);
        }

        @Override
        public void run() {
            LOG.info("consumer started.");
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            // hasNext blocks while waiting for messages. The loop ends only when the iterator
            // reports no more.
            while (it.hasNext()) {
                try {
                    MessageAndMetadata<byte[], byte[]> message = it.next();
                    // The raw MessageAndMetadata is the payload, and the tag is empty.
                    fireDataReceived(message, "");
                } catch (Exception e) {
                    LOG.error("error process event: ", e);
                    try {
                        // After a failure the thread pauses 10 seconds, ignores any interrupt
                        // during the pause, and moves on to the next message. The failed message
                        // is not retried.
                        sleep(10000);
                    } catch (InterruptedException ee) {
                    }
                }
            }

            LOG.info("consumer finished.");
        }
    }

}
