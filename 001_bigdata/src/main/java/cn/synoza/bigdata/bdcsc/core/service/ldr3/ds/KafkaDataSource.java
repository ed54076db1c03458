/*
 * Consumes a topic through the ZooKeeper-based high-level consumer and feeds each message, decoded
 * as UTF-8, to the inherited fireDataReceived. The constructor validates its arguments, creates
 * the connector and asks for numConsumers streams on the topic. process opens those streams,
 * starts one ConsumerThread per stream, then blocks the calling thread until it is interrupted.
 * Several threads call fireDataReceived at once, so listeners must cope with concurrent calls.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;

import java.nio.charset.StandardCharsets;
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

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaDataSource extends DataSource {
	private static final Logger LOG = LoggerFactory
			.getLogger(KafkaDataSource.class);

	private final ConsumerConnector consumerConnector;
	/**
	 * Maps the single topic to the number of streams, and therefore threads, requested from the
	 * connector.
	 */
	private final Map<String, Integer> topicCountMap = new HashMap<>();

	public KafkaDataSource(String groupId, String topic, String zookeepers,
			int numConsumers) {
		super();

		// validation
		if (StringUtils.isBlank(groupId)) {
			throw new IllegalArgumentException("invalid groupId: " + groupId);

		} else if (StringUtils.isBlank(topic)) {
			throw new IllegalArgumentException("invalid topic: " + topic);

		} else if (StringUtils.isBlank(zookeepers)) {
			throw new IllegalArgumentException("invalid zookeepers: "
					+ zookeepers);

		} else if (numConsumers <= 0) {
			throw new IllegalArgumentException("invalid numConsumers: "
					+ numConsumers);
		}

		Properties props = new Properties();
		props.put("group.id", groupId);
		// The class name serves as the client id for every instance, whatever the group.
		props.put("client.id", KafkaDataSource.class.getName());
		props.put("zookeeper.connect", zookeepers);

		ConsumerConfig consumerConfig = new ConsumerConfig(props);
		consumerConnector = Consumer.createJavaConsumerConnector(consumerConfig);

		topicCountMap.put(topic, numConsumers);
	}

	@Override
	public void process() {
		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumerConnector
				.createMessageStreams(topicCountMap);

		if (consumerMap == null) {
			throw new RuntimeException("consumerMap is null");
		}

		// Each stream gets its own thread, named by topic and stream index, e.g.
		// "KafkaConsumer-orders#0" for the first stream.
		for (Map.Entry<String, List<KafkaStream<byte[], byte[]>>> entry : consumerMap
				.entrySet()) {
			List<KafkaStream<byte[], byte[]>> streamList = entry.getValue();

			for (int i = 0; i < streamList.size(); i++) {
				new ConsumerThread(entry.getKey(), i, streamList.get(i)).start();
			}
		}

		try {
			// Waits in one-hour slices with no exit condition. Only an interrupt of this thread
			// ends process, and the consumer threads it started keep running afterwards.
			while (true) {
				executor.awaitTermination(1, TimeUnit.HOURS);
			}

		} catch (InterruptedException e) {
			return;
		}
	}

	private class ConsumerThread extends Thread {
		private final KafkaStream<byte[], byte[]> stream;

		public ConsumerThread(String topic, int id,
				KafkaStream<byte[], byte[]> stream) {
			this.stream = stream;

			setName("KafkaConsumer-" + topic + "#" + id);
			// These are not daemon threads, so the JVM stays up while they are still consuming.
			setDaemon(false);
		}

		@Override
		public void run() {
			LOG.info("consumer started.");

			ConsumerIterator<byte[], byte[]> it = stream.iterator();

			// hasNext blocks while waiting for the next message, so each thread spends its life in
			// this loop.
			while (it.hasNext()) {
				fireDataReceived(new DataElement("-1", new String(it.next().message(), StandardCharsets.UTF_8)));
			}

			LOG.info("consumer finished.");
		}
	}
}
