/*
 * Drives ldr.DataImporter end to end against one LoaderKv store shared by the whole class. The
 * file test runs main over an ODS file and then a VSOP file, and reads the merged MdnIdcardStatus
 * records back by number. The Kafka test starts an in-process ZooKeeper and a one-broker Kafka,
 * and runs the importer on its own thread. The ldr3 and ldr4 Kafka sources listen on the same
 * topic while routed and unrouted lines are sent. Counter checks compare against values read
 * before each run, so counts left by earlier runs in the same JVM do not matter.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.LoaderKv;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import kafka.admin.AdminUtils;
import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;
import kafka.utils.ZKStringSerializer$;

import org.I0Itec.zkclient.ZkClient;
import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataImporterTest {
    /**
     * Created once before the first test and stopped after the last, so records from one test stay
     * visible to the next.
     */
    private static LoaderKv kv;

    @BeforeClass
    public static void startKv() throws Exception {
        kv = new LoaderKv();
    }

    @AfterClass
    public static void stopKv() {
        kv.stop();
    }

    /**
     * Returns null for a number that was never stored, which the tests use to show that a line was
     * dropped.
     */
    private static MdnIdcardStatus read(String mdn) throws Exception {
        return MdnIdcardStatus.getObject(kv.store(), mdn, "clear", null);
    }

    /**
     * Adds the eight connection arguments after the caller's own. For example, ("-s","file")
     * becomes a ten-element array ending in "-P" and the password. Arrays.copyOf pads with nulls,
     * which arraycopy then overwrites.
     */
    private static String[] kvArgs(String... args) {
        String[] all = Arrays.copyOf(args, args.length + 8);
        System.arraycopy(new String[] {"-H", "127.0.0.1", "-p", String.valueOf(kv.port), "-u", LoaderKv.USER, "-P", LoaderKv.PASSWORD}, 0, all, args.length, 8);
        return all;
    }

    @Test
    public void fileSourceLoadsOdsThenVsop() throws Exception {
        File dir = Files.createTempDirectory("ldr").toFile();
        File ods = new File(dir, "ods.txt");
        File vsop = new File(dir, "vsop.txt");
        // Two full ODS lines and one line with only three fields. The short line is expected to
        // raise ods.err.format by one and to leave no record.
        Files.write(ods.toPath(), ("13301000101#x,1,1,1,110105198805120012,zhang,100000,20150102120000,,20180301000000,北京市,东城区\n"
                + "13309000102#x,2,0,1,310105198805120012,li,100000,20160102120000,,20180301000000,上海市,黄浦区\n"
                + "13301000103#x,1,1\n").getBytes("UTF-8"));
        // The third line lacks the sixth field that the other two carry, and number 18919000104 is
        // absent from the ODS file.
        Files.write(vsop.toPath(), ("k,x,13301000101,1102,x,20180401100000\n"
                + "k,x,18919000104,1001,x,20180401110000\n"
                + "k,x,13309000102,1001,x\n").getBytes("UTF-8"));
        // Read before the import so the assertion checks only this run's increase.
        long formatErrors = Counters.get().getCounter("ods.err.format").get();

        // ODS runs first so the VSOP lines apply on top of the records it wrote.
        DataImporter.main(kvArgs("-s", "file", "-t", "ods", "-f", ods.getPath()));
        DataImporter.main(kvArgs("-s", "file", "-t", "vsop", "-f", vsop.getPath()));

        assertEquals(formatErrors + 1, Counters.get().getCounter("ods.err.format").get());
        MdnIdcardStatus li = read("13309000102");
        assertEquals("li", li.getId_name());
        assertEquals("黄浦区", li.getIdcard_addr());
        // The short VSOP line for this number leaves the state that ODS stored.
        assertEquals(Integer.valueOf(100000), li.getMdn_state());
        MdnIdcardStatus zhang = read("13301000101");
        // ODS stored 100000 for this number; the VSOP line with 1102 is expected to turn it into
        // 110000 and set a disable date.
        assertEquals(Integer.valueOf(110000), zhang.getMdn_state());
        assertEquals(Integer.valueOf(1102), zhang.getVsop_state());
        assertNotNull(zhang.getLast_disable_date());
        // a number VSOP opens is stored with its number and state
        MdnIdcardStatus opened = read("18919000104");
        assertEquals("18919000104", opened.getMdn());
        assertEquals(Integer.valueOf(100000), opened.getMdn_state());
        assertNull(read("13301000103"));
    }

    @Test
    public void kafkaSourceRoutesOdsAndVsopMessages() throws Exception {
        TestingServer zk = new TestingServer();
        int port;
        // Binding port 0 and releasing it picks a free port for the broker.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.put("broker.id", "0");
        p.put("host.name", "127.0.0.1");
        p.put("port", String.valueOf(port));
        p.put("zookeeper.connect", zk.getConnectString());
        p.put("log.dir", Files.createTempDirectory("kafka").toString());
        KafkaServerStartable broker = new KafkaServerStartable(new KafkaConfig(p));
        broker.startup();
        ZkClient zkClient = new ZkClient(zk.getConnectString(), 10000, 10000, ZKStringSerializer$.MODULE$);
        // One partition keeps every consumer reading the messages in the order they were sent.
        AdminUtils.createTopic(zkClient, "ldr", 1, 1, new Properties());

        // main keeps consuming, so it runs on its own thread and is interrupted at the end. An
        // exception inside is rethrown and ends only that thread.
        Thread importer = new Thread(() -> {
            try {
                DataImporter.main(kvArgs("-s", "kafka", "-T", "ldr", "-Z", zk.getConnectString(), "-G", "ldr-test"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        importer.start();
        // ldr3's and ldr4's sources hand each message on as a record
        List<String> got3 = new CopyOnWriteArrayList<>(), got4 = new CopyOnWriteArrayList<>();
        cn.synoza.bigdata.bdcsc.core.service.ldr3.ds.KafkaDataSource ldr3 =
                new cn.synoza.bigdata.bdcsc.core.service.ldr3.ds.KafkaDataSource("ldr3-test", "ldr", zk.getConnectString(), 1);
        ldr3.setEventFactory(cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent::new);
        // Only the body data of each event is kept, so got3 and got4 hold the raw message texts.
        ldr3.setListener((e, counters, dao) -> got3.add(e.getValue().getBody().getData()));
        new Thread(ldr3::process).start();
        cn.synoza.bigdata.bdcsc.core.service.ldr4.ds.KafkaDataSource ldr4 =
                new cn.synoza.bigdata.bdcsc.core.service.ldr4.ds.KafkaDataSource("ldr4-test", "ldr", zk.getConnectString(), 1);
        ldr4.setEventFactory(cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent::new);
        ldr4.setListener((e, counters, dao) -> got4.add(e.getValue().getBody().getData()));
        new Thread(ldr4::process).start();

        Properties pp = new Properties();
        pp.put("metadata.broker.list", "127.0.0.1:" + port);
        pp.put("serializer.class", "kafka.serializer.StringEncoder");
        pp.put("request.required.acks", "1");
        Producer<String, String> producer = new Producer<>(new ProducerConfig(pp));
        // the consumer starts at the end of the topic: unrouted messages until it reads one
        Counters.Counter invalid = Counters.get().getCounter("kafka.invalid");
        // Sends an unroutable probe every 100 ms, at most 300 times (about 30 s). It stops once
        // the importer has counted one probe in kafka.invalid and both other sources have received
        // something, which shows every consumer is reading.
        for (int i = 0; i < 300 && (invalid.get() == 0 || got3.isEmpty() || got4.isEmpty()); i++) {
            producer.send(new KeyedMessage<>("ldr", "k", "x,not routed"));
            Thread.sleep(100);
        }
        // One batch: an ODS line led by o, a VSOP line led by v, and a marker led by #. The
        // polling below waits for the marker in both got3 and got4.
        producer.send(Arrays.asList(
                new KeyedMessage<>("ldr", "13301000201", "o,1,1,1,110105198805120012,wang,100000,20150102120000,,20180301000000,北京市,东城区"),
                new KeyedMessage<>("ldr", "k", "v,13309000202,1001,x,20180401110000"),
                new KeyedMessage<>("ldr", "k", "#,batch sent")));
        producer.close();

        MdnIdcardStatus wang = null, opened = null;
        // Polls for up to 200 × 100 ms. A timeout leaves wang or opened null, and the asserts
        // after cleanup then fail.
        for (int i = 0; i < 200 && (wang == null || opened == null || !got3.contains("#,batch sent") || !got4.contains("#,batch sent")); i++) {
            Thread.sleep(100);
            wang = read("13301000201");
            opened = read("13309000202");
        }
        // Cleanup stops the importer first, then the broker, and only then the ZooKeeper client
        // and server the broker uses.
        importer.interrupt();
        importer.join(10000);
        broker.shutdown();
        zkClient.close();
        zk.close();

        assertTrue(got3.contains("#,batch sent") && got4.contains("#,batch sent"));
        assertEquals("wang", wang.getId_name());
        assertEquals(Integer.valueOf(1001), opened.getVsop_state());
        // Every message the importer took is counted as either valid or invalid, so the two
        // together equal the total.
        assertEquals(Counters.get().getCounter("kafka.valid").get() + invalid.get(), Counters.get().getCounter("kafka.total").get());
    }
}
