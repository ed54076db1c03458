/*
 * Consumes a Kafka topic through the ZooKeeper-based high-level consumer and queues each message
 * for the worker pool. The constructor validates the settings and builds the connector. start()
 * opens the requested number of streams, runs one non-daemon thread per stream, then blocks the
 * calling thread until it is interrupted, at which point the connector is shut down.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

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
     * Maps the one topic to the number of streams to open; it holds exactly one entry.
     */
    private final Map<String, Integer> topicCountMap = new HashMap<>();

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
        // Consumers that share a group.id split the topic's partitions among themselves, and
        // offsets are tracked per group.
        props.put("group.id", groupId);
        props.put("client.id", KafkaDataSource.class.getName());
        props.put("zookeeper.connect", zookeepers);
        ConsumerConfig consumerConfig = new ConsumerConfig(props);
        consumerConnector = Consumer.createJavaConsumerConnector(consumerConfig);
        topicCountMap.put(topic, numConsumers);
    }

    @Override
    public void start() {
        Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumerConnector
                .createMessageStreams(topicCountMap);

        if (consumerMap == null) {
            throw new RuntimeException("consumerMap is null");
        }

        for (Map.Entry<String, List<KafkaStream<byte[], byte[]>>> entry : consumerMap.entrySet()) {
            List<KafkaStream<byte[], byte[]>> streamList = entry.getValue();
            for (int i = 0; i < streamList.size(); i++) {
                // Each stream gets its own thread, named with the topic and the stream's index,
                // counting from 0.
                new ConsumerThread(entry.getKey(), i, streamList.get(i)).start();
            }
        }

        // The executor is never shut down here, so awaitTermination keeps returning and the loop
        // ends only when this thread is interrupted; the interrupt flag is then set again for the
        // caller.
        try {
            while (true) {
                this.executor.awaitTermination(1, TimeUnit.HOURS);
            }
        } catch (InterruptedException e) {
            consumerConnector.shutdown();
            Thread.currentThread().interrupt();
        }
    }

    private class ConsumerThread extends Thread {
        private final KafkaStream<byte[], byte[]> stream;

        public ConsumerThread(String topic, int id, KafkaStream<byte[], byte[]> stream) {
            this.stream = stream;
            setName("KafkaConsumer-" + topic + "#" + id);
            // Non-daemon, so the JVM keeps running while any stream is still being consumed.
            setDaemon(false);
        }

        @Override
        public void run() {
            LOG.info("consumer started.");
            ConsumerIterator<byte[], byte[]> it = stream.iterator();
            while (it.hasNext()) {
                try {
                    MessageAndMetadata<byte[], byte[]> message = it.next();
                    fireDataReceived(message);
                } catch (Exception e) {
                    // A failed message is logged and followed by a 10-second pause before the next
                    // one, and an interrupt during the pause is ignored.
                    LOG.error("error process event: ", e);
                    try {
                        sleep(10000);
                    } catch (InterruptedException e1) {
                    }
                }
            }
            LOG.info("consumer finished.");
        }
    }
}
