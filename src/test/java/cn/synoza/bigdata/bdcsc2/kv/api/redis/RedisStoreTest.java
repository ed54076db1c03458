/*
 * Exercises the bdcsc2 KV API on one redis-server shared by all tests through static fields.
 * startNode must create root, and every test works through that login. The tests cover values,
 * counters, counts, iteration and removal, user grants, model objects, compressed values, the case
 * of partition names and slicing, options read by a new factory, and creation of root being
 * refused when existing users lie past the first HSCAN page. Several tests look at the raw Redis
 * keys, which take the form database:table:partition, with one more part for sliced tables.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalDevCodeBrandManufac;
import cn.synoza.bigdata.bdcsc2.kv.api.KeyValue;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Field;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObject;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UClusterNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.utility.UGeoProv;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;

/** The KV API on a single node. */
public class RedisStoreTest {
    /**
     * A minimal mapped object used to build record bytes: field 1 is a Long and field 2 a String,
     * in database d, table pair, with partitions from UGeoProv.
     */
    @Table(database = "d", table = "pair", enableSlice = false, partitions = UGeoProv.class)
    public static class Pair extends RedisObject {
        public static final RedisObjectMapping MAPPING = new RedisObjectMapping(Pair.class);
        @Field(value = 1, type = Long.class) Long a;
        @Field(value = 2, type = String.class) String b;

        /**
         * Builds the object from values, so that toByteArray can encode them.
         */
        Pair(Long a, String b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Parses encoded bytes through RedisObject; the check of the record with an extra field
         * relies on this path.
         */
        Pair(byte[] data) {
            super(data);
        }
    }

    private static RedisNodes redis;
    private static RedisStoreFactory factory;
    private static KvStore root;

    @BeforeClass
    public static void startNode() throws Exception {
        redis = RedisNodes.start(1);
        factory = new RedisStoreFactory("127.0.0.1", redis.port(0));
        // initRootUser returns true on an empty node; the last test expects false once a root
        // exists.
        assertTrue(factory.initRootUser("root", "rootpw1"));
        root = factory.getKvStore("root", "rootpw1");
    }

    @AfterClass
    public static void stopNode() {
        factory.close();
        redis.close();
    }

    /**
     * Creates the database, then the table. The part database is created three times in one test,
     * so create on an existing database must not fail.
     */
    private static KvTable table(String db, String name, KvTableOptions options) {
        KvDatabase d = root.getDataBase(db);
        d.create(new KvDatabaseOptions());
        KvTable t = d.getTable(name);
        t.create(options);
        return t;
    }

    @Test
    public void usersDatabasesTablesAndValues() throws Exception {
        KvTable t = table("plain", "orders", new KvTableOptions().setPartitions(new HashSet<>(Arrays.asList("BJ", "SH"))));
        assertNotNull(t.getDatabase().getOptions());
        // Partition names are kept in lower case, and a default partition is added for keys set
        // without one.
        assertEquals(new HashSet<>(Arrays.asList("bj", "sh", "default")), t.getOptions().getPartitions());

        // set returns 1 for a new key and 0 when it overwrites one.
        assertEquals(1, t.set("BJ", "o1", "first"));
        assertEquals(0, t.set("BJ", "o1", "again"));
        t.set("o2", "second");
        assertEquals("again", t.get("bj", "o1"));
        assertNull(t.get("SH", "o1"));
        // Counters add to the stored number: 7, then 7 - 2 = 5.
        assertEquals(7, t.incrAndGet("SH", "n", 7));
        assertEquals(5, t.incrAndGet("SH", "n", -2));
        // Three keys remain: o1 in bj, o2 in default and n in sh, and only n is in SH.
        assertEquals(3, t.count());
        assertEquals(1, t.count("SH"));
        // Plain iteration goes over every partition of the table.
        int seen = 0;
        for (KeyValue kv : t)
            seen++;
        assertEquals(3, seen);
        assertEquals("second", t.getAndRemove("o2"));
        assertEquals(1, t.remove("BJ", "o1"));
        t.truncate();
        assertEquals(0, t.count());

        // a reader of this one table may read it but not write it; revoking takes the right away
        root.grant("alice", "alicepw", "plain.orders", KvRole.Reader);
        // The grant above created alice with this password and a Reader right on plain.orders
        // only.
        KvStore alice = factory.getKvStore("alice", "alicepw");
        KvTable readable = alice.getDataBase("plain").getTable("orders");
        // o1 was removed above, so the read returns null; the read itself is allowed.
        assertNull(readable.get("o1"));
        try {
            readable.set("o1", "x");
            fail("a reader must not write");
        } catch (KvException expected) {
        }
        root.revoke("alice", "plain.orders", KvRole.Reader);
        // Revoking the only right leaves alice with no privileges at all.
        assertTrue(root.getUser("alice").getPrivileges().isEmpty());

        // objects through a model's own mapping
        TerminalDevCodeBrandManufac.init(root);
        // init above prepared the model's own database and table before the object is stored.
        TerminalDevCodeBrandManufac phone = new TerminalDevCodeBrandManufac();
        phone.setBrand("acme");
        phone.setDevCode("A100");
        KvTable models = root.getDataBase(TerminalDevCodeBrandManufac.MAPPING.getDatabase())
                .getTable(TerminalDevCodeBrandManufac.MAPPING.getTable());
        models.setObject("A100", phone);
        TerminalDevCodeBrandManufac read = TerminalDevCodeBrandManufac.getObject(root, "A100");
        assertEquals("acme", read.getBrand());
        // Manufac was never set, so it reads back as null.
        assertNull(read.getManufac());
        // a newer version's record: a field this class does not map (3, a Long) after the known ones
        byte[] known = new Pair(7L, "x").toByteArray();
        // Nine bytes are appended: 3, the number of the unmapped field, comes first and 1 last,
        // with zeros between. b must still parse.
        byte[] newer = Arrays.copyOf(known, known.length + 9);
        newer[known.length] = 3;
        newer[newer.length - 1] = 1;
        assertEquals("x", new Pair(newer).b);

        root.getDataBase("plain").drop();
        assertFalse(root.getDataBase("plain").exists());
    }

    @Test
    public void compressedValuesComeBackPlainFromEveryReadingPath() {
        // The constructor flag decides slicing, as the partition test shows. This table is not
        // sliced, so its data sits in one hash, zip:z:default.
        KvTableOptions options = new KvTableOptions(false);
        options.setEnableCompress(true);
        KvTable t = table("zip", "z", options);
        t.set("k", "plain text");
        try (Jedis jedis = new Jedis("127.0.0.1", redis.port(0))) {
            byte[] stored = jedis.hget("zip:z:default".getBytes(), "k".getBytes());
            // The first two stored bytes are checked, so the value sits on the node in compressed
            // form and not as plain text.
            assertEquals(0x1f, stored[0]);
            assertEquals((byte) 0x8b, stored[1]);
        }
        assertEquals("plain text", t.get("k"));
        // Iteration also returns the plain bytes, and it ends after the one key.
        Iterator<KeyValue> it = t.iterator();
        assertArrayEquals("plain text".getBytes(), it.next().getValue());
        assertFalse(it.hasNext());
        assertEquals("plain text", t.getAndRemove("k"));
        assertEquals(0, t.count());
        // a counter is kept as a plain number and read back as one
        assertEquals(5, t.incrAndGet("n", 5));
        // Counters are not compressed, so get returns the digit 5 as text.
        assertEquals("5", t.get("n"));
    }

    @Test
    public void partitionsIgnoreCaseAndSlicesSpreadOnePartition() {
        // Both tables get 50 keys under BJ, written as bj and Bj, which must reach the same
        // partition.
        KvTable sliced = table("part", "sliced", new KvTableOptions(true).setPartitions(new HashSet<>(Arrays.asList("BJ"))));
        KvTable whole = table("part", "whole", new KvTableOptions(false).setPartitions(new HashSet<>(Arrays.asList("BJ"))));
        for (int i = 0; i < 50; i++) {
            sliced.set("bj", "key" + i, "v" + i);
            whole.set("Bj", "key" + i, "v" + i);
        }
        try (Jedis jedis = new Jedis("127.0.0.1", redis.port(0))) {
            // The sliced table spreads one partition over more than ten Redis keys, while the
            // whole table keeps a single hash.
            assertTrue(jedis.keys("part:sliced:bj:*").size() > 10);
            assertEquals(new HashSet<>(Arrays.asList("part:whole:bj")), jedis.keys("part:whole:*"));
        }
        // Counting a sliced partition adds up all its slices.
        assertEquals(50, sliced.count("BJ"));
        // a sliced table's iterator stays at its end once it has ended
        KvTable single = table("part", "single", new KvTableOptions(true));
        for (int i = 0; i < 50; i++)
            single.set("key" + i, "v" + i);
        Iterator<KeyValue> all = single.iterator();
        int seen = 0;
        for (; all.hasNext(); all.next())
            seen++;
        assertEquals(50, seen);
        // hasNext keeps returning false once the sliced iteration has ended.
        assertFalse(all.hasNext());
        Iterator<KeyValue> it = whole.iterator("BJ");
        // Entries report their partition in lower case.
        assertEquals("bj", it.next().getPartition());
        sliced.truncate("BJ");
        whole.truncate("BJ");
        single.truncate();
        assertEquals(0, sliced.count() + whole.count() + single.count());
        try {
            // XX is not among the table's partitions, so set throws.
            whole.set("XX", "k", "v");
            fail("an undefined partition must be refused");
        } catch (KvException expected) {
        }
    }

    @Test
    public void databaseOptionsAreKeptForTheNextSession() {
        root.getDataBase("opts").create(new KvDatabaseOptions());
        // A new factory holds no state from this session, so the options must be read back from
        // the node.
        RedisStoreFactory other = new RedisStoreFactory("127.0.0.1", redis.port(0));
        try {
            assertNotNull(other.getKvStore("root", "rootpw1").getDataBase("opts").getOptions());
        } finally {
            other.close();
        }
    }

    @Test
    public void initRootRefusesWhenNoUserIsOnTheFirstScanPage() {
        try (Jedis jedis = new Jedis("127.0.0.1", redis.port(0))) {
            Map<String, String> padding = new HashMap<>();
            for (int i = 0; i < 4000; i++)
                padding.put("PAD:" + i, "{}");
            // Users are kept as USER: fields of the STORE hash. Padding the hash with 4000 more
            // fields pushes them off the first HSCAN page.
            jedis.hmset("STORE", padding);
            // with 4000 other fields the users' fields lie past HSCAN's first page all but always
            assumeTrue(jedis.hscan("STORE", "0", new ScanParams().match("USER:*")).getResult().isEmpty());
            // The test is skipped if the first page does hold a user. Root exists since startNode,
            // so each factory must refuse to create another root even though its first scan page
            // shows no user. The three factories are this one, the cluster factory and the core
            // factory.
            assertFalse(factory.initRootUser("intruder", "x"));
            assertFalse(new RedisClusterStoreFactory(UClusterNodes.getHostAndPorts("127.0.0.1:" + redis.port(0)))
                    .initRootUser("intruder", "x"));
            cn.synoza.bigdata.bdcsc.core.storage.kv.redis.RedisStoreFactory older =
                    new cn.synoza.bigdata.bdcsc.core.storage.kv.redis.RedisStoreFactory("127.0.0.1", redis.port(0));
            assertFalse(older.initRootUser("intruder", "x"));
            older.close();
            // None of the three attempts may have written an intruder user.
            assertFalse(jedis.hexists("STORE", "USER:intruder"));
            // Removes the padding, so STORE goes back to the fields it had before the test.
            jedis.hdel("STORE", padding.keySet().toArray(new String[0]));
        }
    }
}
