/*
 * Consumes one Kafka topic with the ZooKeeper-based high-level consumer and emits every message,
 * decoded as UTF-8, as a DataElement with key "-1". The constructor checks its arguments and
 * builds the connector. process() requests numConsumers streams, starts one non-daemon thread per
 * stream and then blocks. Listeners are therefore called from several threads at once.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.ds;

import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;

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
	
	private static final Logger LOG = LoggerFactory.getLogger(KafkaDataSource.class);
	
	private final ConsumerConnector consumerConnector;
	/**
	 * Holds a single entry, topic to numConsumers, which sets how many streams
	 * createMessageStreams returns.
	 */
	private final Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
	
	/**
	 * 构造函数
	 */
	public KafkaDataSource(String groupId, String topic, String zookeepers, int numConsumers) {
		// All arguments are checked before the connector is created, so bad input leaves nothing
		// connected.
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
		
		Properties  props = new Properties();
		props.put("group.id", groupId);
		props.put("client.id", KafkaDataSource.class.getName());
		props.put("zookeeper.connect", zookeepers);
		
		ConsumerConfig consumerConfig = new ConsumerConfig(props);
		consumerConnector = Consumer.createJavaConsumerConnector(consumerConfig);
		topicCountMap.put(topic, numConsumers);
	}

	@Override
	public void process() {
		Map<String, List<KafkaStream<byte[], byte[]>>> consumerMap = consumerConnector.createMessageStreams(topicCountMap);
        if (consumerMap == null) {
        	throw new RuntimeException("consumerMap is null");
        }
        
        //开启多个消费线程并行从Kafka中取数据
        for (Map.Entry<String, List<KafkaStream<byte[], byte[]>>> entry : consumerMap.entrySet()) {
        	List<KafkaStream<byte[], byte[]>> streamList = entry.getValue();
        	// With numConsumers 3 this starts threads KafkaConsumer-<topic>#0, #1 and #2.
        	for (int i = 0; i < streamList.size(); i++) {
        		new ConsumerThread(entry.getKey(), i, streamList.get(i)).start();
        	}
        }
        
        /*A thread that holds resources. No thread will terminate until the java virtual machine is shut down.*/
        try {
			// Waits in one-hour slices forever; only an interrupt ends process(), which then
			// returns while the consumer threads keep running.
			while (true) {
				executor.awaitTermination(1, TimeUnit.HOURS);
			}
		} catch (InterruptedException e) {
			//do nothing
		}
	}
	
	private class ConsumerThread extends Thread {
		private final KafkaStream<byte[], byte[]> stream;
		
		public ConsumerThread(String topic, int id, KafkaStream<byte[], byte[]> stream) {
			this.stream = stream;
			this.setName("KafkaConsumer-" + topic + "#" + id);
			// Non-daemon, so the JVM stays up while these threads consume.
			this.setDaemon(false);
		}
		
		@Override
		public void run() {
			LOG.info("consumer started.");
			ConsumerIterator<byte[], byte[]> it = stream.iterator();
			
			// hasNext() blocks until a message arrives, so the finished message is logged only
			// once the stream ends.
			while (it.hasNext()) {
				fireDataReceived(new DataElement("-1", new String(it.next().message(), StandardCharsets.UTF_8)));
            }
			
			LOG.info("consumer finished.");
		}
	}
}
