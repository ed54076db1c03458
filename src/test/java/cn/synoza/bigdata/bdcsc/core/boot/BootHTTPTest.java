/*
 * Starts the key store, ZooKeeper and two BootHTTP instances once in start, then drives them over
 * HTTP in name order, a_ to h_. The tests share those servers, so keys and rules one test adds
 * stay for later tests. start also runs -initKV in a child JVM and keeps its exit code and log for
 * b_. h_ adds a Kafka broker, points Config's loggers at it, and removes those appenders before it
 * ends. The helpers sign passwords with today's date, send GETs, and poll the second instance or a
 * topic until an answer arrives.
 */
package cn.synoza.bigdata.bdcsc.core.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.utility.FCurator;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kafka.api.FetchRequestBuilder;
import kafka.javaapi.FetchResponse;
import kafka.javaapi.consumer.SimpleConsumer;
import kafka.message.MessageAndOffset;
import kafka.producer.KafkaLog4jAppender;
import kafka.server.KafkaConfig;
import kafka.server.KafkaServerStartable;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.curator.test.TestingServer;
import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import redis.clients.jedis.HostAndPort;

/**
 * BootHTTP as its users run it: a redis-server node owning all slots with the root KV user,
 * {@code -initKV} with the shipped init file in its own process, then BootHTTP with two instances
 * over one ZooKeeper, called over HTTP.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootHTTPTest {

    /**
     * Root account made in start. Its signature opens most calls, and its name appears in the
     * expected answers.
     */
    private static final String ROOT = "ctyunroot";
    private static final String ROOT_PWD = "changeit";

    /**
     * Temporary directory for the properties files, the init log and the Kafka log, removed in
     * stop.
     */
    private static File dir;
    private static RedisNodes redis;
    private static TestingServer zk;
    /**
     * Port of the single node, written into kv.port and kv.cluster.nodes.
     */
    private static int redisPort;
    /**
     * The first instance's port; the tests reach the second instance at httpPort + 1.
     */
    private static int httpPort;
    /**
     * Filled in start from the child process, so b_ can check the init after it has ended.
     */
    private static int initKvExit;
    private static String initKvOutput;

    @BeforeClass
    public static void start() throws Exception {
        // Stops ehcache from checking for updates when it starts.
        System.setProperty("net.sf.ehcache.skipUpdateCheck", "true");
        dir = Files.createTempDirectory("boothttp").toFile();
        redis = RedisNodes.start(1);
        redisPort = redis.port(0);
        // the root KV user, as RedisStoreTool --initroot makes it
        new RedisClusterStoreFactory(Collections.singleton(new HostAndPort("127.0.0.1", redisPort)))
                .initRootUser(ROOT, ROOT_PWD);

        // true starts the test server at once.
        zk = new TestingServer(true);
        // Keeps picking until the next port up is also free, because two instances start from
        // rx.base.port and the second is called at httpPort + 1.
        do {
            httpPort = freePort();
        } while (!isFree(httpPort + 1));
        File props = new File(dir, "test.properties");
        try (FileWriter w = new FileWriter(props)) {
            // rx.instance.number=2 with rx.base.port gives the two instances. limit.module.path
            // with response.allow.length sets the 200-character limit on /system/aclList that f_
            // expects. The kv keys point at the single node.
            w.write("zk.conn.str=" + zk.getConnectString() + "\n"
                    + "rx.instance.number=2\n"
                    + "rx.base.port=" + httpPort + "\n"
                    + "rx.fake.chance=1.0\n"
                    + "limit.module.path=/system/aclList\n"
                    + "response.allow.length=200\n"
                    + "kv.vip=127.0.0.1\nkv.port=" + redisPort + "\n"
                    + "kv.cluster.nodes=127.0.0.1:" + redisPort + "\n");
        }

        // the KV init in its own process, since -initKV ends it with System.exit
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The init file comes from the test class path. Without it, getResource returns null and
        // toURI throws NullPointerException.
        File initFile = new File(BootHTTPTest.class.getResource("/kv-init.properties").toURI());
        File out = new File(dir, "initkv.log");
        // Uses the test JVM's own java binary and class path. Output and errors go to one log that
        // becomes initKvOutput.
        Process init = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", cp, BootHTTP.class.getName(), "-c", props.getPath(), "-initKV", initFile.getPath())
                .redirectErrorStream(true).redirectOutput(out).start();
        // waitFor returns false if the child is still running after 90 s. The assert then fails
        // before exitValue is read.
        assertTrue("BootHTTP -initKV did not end", init.waitFor(90, TimeUnit.SECONDS));
        initKvExit = init.exitValue();
        initKvOutput = FileUtils.readFileToString(out, StandardCharsets.UTF_8);

        // main returns while the servers come up, so the loop below waits until both ports accept
        // a connection.
        BootHTTP.main(new String[]{"-c", props.getPath()});
        Logger.getRootLogger().setLevel(Level.INFO);
        // Up to 100 tries 100 ms apart, about 10 s per port; a port that never answers fails
        // set-up with "no server on".
        for (int port : new int[]{httpPort, httpPort + 1}) {
            for (int i = 0; !listening(port); i++) {
                assertTrue("no server on " + port, i < 100);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each check skips a resource that start never created.
        if (zk != null) {
            // Closes the client FCurator gives for this connect string and Config's sys.name,
            // before closing the server it talks to.
            FCurator.getClient(zk.getConnectString(), Config.getString("sys.name")).close();
            zk.close();
        }
        if (redis != null) {
            redis.close();
        }
        // deleteQuietly swallows failures, so leftover files never fail the run.
        FileUtils.deleteQuietly(dir);
    }

    @Test
    public void a_StartInitsZooKeeperAndTheSecondInstanceDownloads() throws Exception {
        // Reads the nodes written at start-up; they must hold root's default rules and root's key
        // as quoted entries.
        String acl = new String(FCurator.getClient(zk.getConnectString(), "bdcsc").getData().forPath("/aclrms"), StandardCharsets.UTF_8);
        String auth = new String(FCurator.getClient(zk.getConnectString(), "bdcsc").getData().forPath("/authrss"), StandardCharsets.UTF_8);
        assertTrue(acl, acl.contains("\"ctyunroot|/system/echoEnv\"") && acl.contains("\"ctyunroot|/system/aclAdd\""));
        assertTrue(auth, auth.contains("\"ctyunroot\""));
        // the second instance found ZooKeeper inited: root's key is there only through the download
        assertTrue(call(httpPort + 1, "/system/echoEnv/" + ROOT + "/" + sign(ROOT_PWD) + ".json", false)[1].contains("\"SUCCEED\""));
    }

    @Test
    public void b_InitKvCreatesTheCounterTable() {
        // initKvOutput is the failure message, so a bad exit code shows the child's whole log.
        assertEquals(initKvOutput, 0, initKvExit);
        assertTrue(initKvOutput.contains("FINISHED AND EXIT(0)"));
        // Reopens the store as root through the single-node factory and checks that the counter
        // table exists after -initKV.
        assertTrue(RedisStoreFactory.create("127.0.0.1", redisPort, 30000, 5, 5).getKvStore(ROOT, ROOT_PWD)
                .getDataBase("synoza_bdcsc_sys").getTable("bdcsc_system_log_count").exists());
    }

    @Test
    public void c_EchoEnvCountsEachCall() throws Exception {
        String path = "/system/echoEnv/" + ROOT + "/" + sign(ROOT_PWD);
        // enableEcho and enableKvCount ask for the environment and the KV counts. The pattern
        // needs a first digit from 1 to 9, so the count must be at least 1 after this call.
        String json = call(httpPort, path + ".json?enableEcho=true&enableKvCount=true", false)[1];
        assertTrue(json, json.contains("\"status\":\"SUCCEED\"") && json.contains("MemoryMax : ")
                && json.contains("/system/aclDelete||WAN|false|false|true"));
        assertTrue(json, Pattern.compile("synoza_bdcsc_sys \\[ bdcsc_system_log_count / [1-9]").matcher(json).find());
        // Each echoEnv call adds one to root's count. For example, if the JSON answer shows 3, the
        // XML answer must show 4.
        long before = count(json);
        String xml = call(httpPort, path + ".xml?enableEcho=true&enableKvCount=true", false)[1];
        assertTrue(xml, xml.startsWith("<result>") && xml.contains("<status>SUCCEED</status>"));
        assertEquals(before + 1, count(xml));
    }

    @Test
    public void d_AuthKeysAddUpdateListDelete() throws Exception {
        // Root's path with the .json suffix; query strings are appended to it.
        String root = "/" + ROOT + "/" + sign(ROOT_PWD) + ".json";
        // The answer lists the new key as ref|ht|st, here keys|MD5|CURRENTDAY.
        assertTrue(call(httpPort, "/system/authAdd" + root + "?ref=keys&ht=MD5&pwd=one&st=CURRENTDAY", false)[1]
                .contains("\"keys|MD5|CURRENTDAY\""));
        // a new key may update itself, proving its current sign
        String update = "/system/authUpdate/keys/" + sign("one") + ".json?ref=keys&sign=" + sign("one") + "&ht=SHA1&pwd=two&st=CURRENTDAY";
        assertTrue(call(httpPort, update, false)[1].contains("\"keys|SHA1|CURRENTDAY\""));
        // After the update, the key's sign is the SHA-1 hex of "two" followed by today's date.
        String sha1 = DigestUtils.sha1Hex("two" + day());
        // The path still carries the old MD5 sign and the sign parameter is x, so the update is
        // refused.
        assertTrue(call(httpPort, "/system/authUpdate/keys/" + sign("one") + ".json?ref=keys&sign=x&ht=MD5&pwd=x&st=CURRENTDAY", false)[1]
                .contains("Invalid sign"));
        // With the new SHA-1 sign, the key switches back to MD5 with password one.
        assertTrue(call(httpPort, "/system/authUpdate/keys/" + sha1 + ".json?ref=keys&sign=" + sha1 + "&ht=MD5&pwd=one&st=CURRENTDAY", false)[1]
                .contains("\"keys|MD5|CURRENTDAY\""));
        assertTrue(call(httpPort, "/system/authList" + root, false)[1].contains("\"keys|MD5|CURRENTDAY\""));
        // Once the key is deleted, no keys| entry is left in the answer.
        String deleted = call(httpPort, "/system/authDelete" + root + "?ref=keys", false)[1];
        assertTrue(deleted, deleted.contains("SUCCEED") && !deleted.contains("keys|"));
        // Deleting the key leaves it no ACL rules: the list's data array is empty.
        assertTrue(call(httpPort, "/system/aclList" + root.replace(".json", ".json?ref=keys"), false)[1].contains("\"data\":[]"));
        // The root key cannot be deleted.
        assertTrue(call(httpPort, "/system/authDelete" + root + "?ref=" + ROOT, false)[1].contains("Root user is undeletable"));
    }

    @Test
    public void e_AclRulesGateAndFakeAModule() throws Exception {
        String root = "/" + ROOT + "/" + sign(ROOT_PWD) + ".json";
        String echo = "/system/echoEnv/acl/" + sign("aclpw") + ".json";
        call(httpPort, "/system/authAdd" + root + "?ref=acl&ht=MD5&pwd=aclpw&st=CURRENTDAY", false);
        // A new key has no rule for echoEnv, so the call is denied.
        assertTrue(call(httpPort, echo, false)[1].contains("Access denied [ acl|/system/echoEnv ]"));
        assertTrue(call(httpPort, "/system/aclAdd" + root + "?ref=acl&mod=/system/echoEnv&ss=NORMAL", false)[1]
                .contains("\"acl|/system/echoEnv|NORMAL\""));
        // With a NORMAL rule the call passes and answers platform [N].
        assertTrue(call(httpPort, echo, false)[1].contains("platform [N]"));
        assertTrue(call(httpPort, "/system/aclUpdate" + root + "?ref=acl&mod=/system/echoEnv&ss=FAKED", false)[1]
                .contains("\"acl|/system/echoEnv|FAKED\""));
        // With the rule set to FAKED, the same call answers platform [F].
        assertTrue(call(httpPort, echo, false)[1].contains("platform [F]"));
        // The list shows an authUpdate rule this test never added, so adding a key gives it that
        // rule.
        assertTrue(call(httpPort, "/system/aclList" + root.replace(".json", ".json?ref=acl"), false)[1]
                .contains("\"acl|/system/authUpdate|NORMAL\""));
        call(httpPort, "/system/aclDelete" + root + "?ref=acl&mod=/system/echoEnv", false);
        // With the rule deleted, the call is denied again.
        assertTrue(call(httpPort, echo, false)[1].contains("Access denied"));
    }

    @Test
    public void f_GuardAnswersFailWithTheReason() throws Exception {
        String[] wrongSign = call(httpPort, "/system/echoEnv/" + ROOT + "/" + sign("nope") + ".json", false);
        // A wrong sign for a known user answers HTTP 500 with a FAIL body naming the user.
        assertEquals("500", wrongSign[0]);
        assertTrue(wrongSign[1], wrongSign[1].contains("\"status\":\"FAIL\"") && wrongSign[1].contains("Invalid sign [ ctyunroot ]"));
        // An unknown user is stopped at the ACL check, shown here in the XML form.
        assertTrue(call(httpPort, "/system/echoEnv/nobody/" + sign(ROOT_PWD) + ".xml", false)[1]
                .contains("<message>SAclRms : Access denied [ nobody|/system/echoEnv ], failed to verifyAcl</message>"));
        String root = "/" + ROOT + "/" + sign(ROOT_PWD);
        // aclAdd without ss is refused by parameter validation.
        assertTrue(call(httpPort, "/system/aclAdd" + root + ".json?ref=x&mod=/system/echoEnv", false)[1]
                .contains("AclAdd : Param is empty, failed to validateParams"));
        // The enableTc header is set, so the traceMessage response header must start REX-HTTP- and
        // hold the user and the rule status.
        String[] traced = call(httpPort, "/system/echoEnv" + root + ".json", true);
        assertTrue(traced[2], traced[2].startsWith("REX-HTTP-") && traced[2].contains("|ctyunroot|NORMAL|"));
        // the postprocessor's length limit on the listed module
        assertTrue(call(httpPort, "/system/aclList" + root + ".json", false)[1].contains("标签长度超过最大限制:200"));
    }

    @Test
    public void g_AKeyAddedThroughOneInstanceWorksOnTheOther() throws Exception {
        String root = "/" + ROOT + "/" + sign(ROOT_PWD) + ".json";
        call(httpPort, "/system/authAdd" + root + "?ref=peer&ht=MD5&pwd=peerpw&st=CURRENTDAY", false);
        // The rule call runs on its own thread, so the second instance can be polled before the
        // first has answered.
        FutureTask<String[]> echoRule = new FutureTask<>(() ->
                call(httpPort, "/system/aclAdd" + root + "?ref=peer&mod=/system/echoEnv&ss=NORMAL", false));
        new Thread(echoRule).start();
        // Polls the second instance until the new rule works there.
        String body = awaitOnTheOther("/system/echoEnv/peer/" + sign("peerpw") + ".json", "platform [N]");
        assertTrue(body, body.contains("platform [N]"));
        // a change right after the other instance took the one before (whose call may not have answered yet)
        call(httpPort, "/system/aclAdd" + root + "?ref=peer&mod=/system/authList&ss=NORMAL", false);
        // The next rule must reach the other instance too, right after the first.
        body = awaitOnTheOther("/system/authList/peer/" + sign("peerpw") + ".json", "SUCCEED");
        assertTrue(body, body.contains("SUCCEED"));
        // get waits for the threaded call, which must also have answered SUCCEED.
        assertTrue(echoRule.get()[1].contains("SUCCEED"));
    }

    @Test
    public void h_CountAndAuditLinesReachTheirKafkaTopics() throws Exception {
        // The broker listens on a free port and registers in the same test ZooKeeper.
        int kafkaPort = freePort();
        Properties p = new Properties();
        p.put("broker.id", "0");
        p.put("host.name", "127.0.0.1");
        p.put("port", String.valueOf(kafkaPort));
        p.put("log.dirs", new File(dir, "kafka").getPath());
        p.put("zookeeper.connect", zk.getConnectString());
        KafkaServerStartable kafka = new KafkaServerStartable(new KafkaConfig(p));
        kafka.startup();
        // Everything after start-up sits in try, so the broker is stopped and the appenders
        // removed even when an assertion fails.
        try {
            File props = new File(dir, "kafka.properties");
            try (FileWriter w = new FileWriter(props)) {
                w.write("log.kafka.broker.list=127.0.0.1:" + kafkaPort + "\n");
            }
            // Loads the broker list into Config, then sets the system loggers up again from it;
            // finally removes the Kafka appenders from the WARN and ERROR loggers.
            Config.loadConfig(props.getPath());
            Config.configSystemLoggers(false);
            assertTrue(call(httpPort, "/system/echoEnv/" + ROOT + "/" + sign(ROOT_PWD) + ".json", false)[1].contains("SUCCEED"));
            // Topic names come from Config.
            String count = topic(kafkaPort, Config.getString("log.kafka.topic.count"));
            String audit = topic(kafkaPort, Config.getString("log.kafka.topic.audit"));
            // The count line carries the user, module, status and handler class; the audit line
            // carries the client address and the full URL.
            assertTrue(count, count.contains("|ctyunroot|/system/echoEnv|BJ|NORMAL|cn.synoza.bigdata.bdcsc.core.system.EchoEnv|"));
            assertTrue(audit, audit.contains("|127.0.0.1|http://127.0.0.1:" + httpPort + "/restful/system/echoEnv/ctyunroot/"));
            // The count line holds no /restful/ URL path.
            assertTrue(count, !count.contains("/restful/"));
        } finally {
            // Detaches and closes every KafkaLog4jAppender on the two loggers, so later logging
            // does not reach for the stopped broker.
            for (ULogger.LOGGER_SPACE space : new ULogger.LOGGER_SPACE[]{ULogger.LOGGER_SPACE.WARN, ULogger.LOGGER_SPACE.ERROR}) {
                Logger logger = Logger.getLogger(space.getLogger().getName());
                for (Object a : Collections.list(logger.getAllAppenders())) {
                    if (a instanceof KafkaLog4jAppender) {
                        logger.removeAppender((Appender) a);
                        ((Appender) a).close();
                    }
                }
            }
            kafka.shutdown();
            // Blocks until the broker has fully stopped.
            kafka.awaitShutdown();
        }
    }

    /* ---------------------------------------------------------------------------------------- */

    private static String day() {
        // Date of today in the default time zone, the seed added to each password.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The sign of an MD5 key with the CURRENTDAY seed. */
    private static String sign(String pwd) {
        // For example, sign("one") is the MD5 hex of "one" followed by today's yyyyMMdd.
        return DigestUtils.md5Hex(pwd + day());
    }

    /** {status code, body, traceMessage header} of a GET on the base path. */
    private static String[] call(int port, String path, boolean trace) throws Exception {
        // Every path goes under /restful on 127.0.0.1.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/restful" + path).openConnection();
        // Asks the server for the traceMessage header that is read below.
        if (trace) c.setRequestProperty("enableTc", "true");
        int code = c.getResponseCode();
        // For codes of 400 and up the body is on the error stream, since getInputStream throws for
        // them.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The header entry is null when the server sent none.
            return new String[]{String.valueOf(code), out.toString("UTF-8"), c.getHeaderField("traceMessage")};
        }
    }

    /** The answer of the second instance, asked until it contains what is expected, 5 s at most. */
    private static String awaitOnTheOther(String path, String expected) throws Exception {
        String body = "";
        // 250 tries 20 ms apart make the 5 s. The last body is returned even without a match, so
        // the caller's assertion can show it.
        for (int i = 0; i < 250 && !body.contains(expected); i++) {
            Thread.sleep(20);
            body = call(httpPort + 1, path, false)[1];
        }
        return body;
    }

    /** Root's access count of /system/echoEnv in an echoEnv answer. */
    private static long count(String body) {
        // Matches, for example, the root user's "|/system/echoEnv|7" entry and returns 7. With no
        // match, the assertion fails and shows the body.
        Matcher m = Pattern.compile("ctyunroot\\|/system/echoEnv\\|(\\d+)").matcher(body);
        assertTrue(body, m.find());
        return Long.parseLong(m.group(1));
    }

    /** The messages of partition 0 of a topic, one a line, waiting for the first. */
    private static String topic(int port, String topic) throws Exception {
        // Socket timeout of 10 s and a 64 KiB buffer.
        SimpleConsumer consumer = new SimpleConsumer("127.0.0.1", port, 10000, 64 * 1024, "BootHTTPTest");
        try {
            StringBuilder lines = new StringBuilder();
            // Fetches from offset 0 up to 100 times and stops once anything has arrived. A topic
            // that stays empty gives "".
            for (int i = 0; i < 100 && lines.length() == 0; i++) {
                FetchResponse r = consumer.fetch(new FetchRequestBuilder().clientId("BootHTTPTest")
                        .addFetch(topic, 0, 0L, 1024 * 1024).build());
                if (!r.hasError()) {
                    for (MessageAndOffset m : r.messageSet(topic, 0)) {
                        // Each payload is copied out of its buffer, decoded as UTF-8 and appended
                        // as it is.
                        ByteBuffer payload = m.message().payload();
                        byte[] bytes = new byte[payload.remaining()];
                        payload.get(bytes);
                        lines.append(new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                // Sleeps only while nothing has arrived.
                if (lines.length() == 0) Thread.sleep(100);
            }
            return lines.toString();
        } finally {
            consumer.close();
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes on return, so the caller can
        // bind the port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static boolean isFree(int port) {
        // Binding succeeds only when nothing else holds the port.
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean listening(int port) {
        // A connect counts as listening; any failure counts as not listening.
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
