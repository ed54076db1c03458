/*
 * Exercises the core single-node KV store factory against one redis-server started by RedisNodes
 * and shared by both tests through static fields set once per class. startNode creates the root
 * user and logs in as root before any test runs, and stopNode closes the factory before the node.
 * One test covers logins, the case of partition names, truncation, and options that a new factory
 * can read. The other stores an MdnIdcardStatus record under an md5 key and reads it back,
 * including from bytes that carry an extra unmapped field.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.synoza.bigdata.bdcsc.core.model.wide.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTable;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** 002's single-node KV API: logins, partitions, database options and its object records. */
public class RedisStoreTest {
    private static RedisNodes redis;
    private static RedisStoreFactory factory;
    private static KvStore root;

    @BeforeClass
    public static void startNode() throws Exception {
        redis = RedisNodes.start(1);
        factory = new RedisStoreFactory("127.0.0.1", redis.port(0));
        // The node starts empty, so root must be created before the login below can succeed.
        factory.initRootUser("root", "rootpw1");
        root = factory.getKvStore("root", "rootpw1");
    }

    @AfterClass
    public static void stopNode() {
        factory.close();
        redis.close();
    }

    @Test
    public void loginsPartitionsAndOptionsHold() {
        try {
            // The root login in startNode already succeeded on this factory, so this checks that a
            // later wrong password is still refused.
            factory.getKvStore("root", "wrongpw");
            fail("a wrong password must be refused after a good login");
        } catch (KvException expected) {
        }
        root.getDataBase("hs").create(new KvDatabaseOptions());
        KvTable t = root.getDataBase("hs").getTable("t");
        t.create(new KvTableOptions().setPartitions(new HashSet<>(Arrays.asList("BJ"))));
        t.set("BJ", "k", "v");
        // The partition was created as BJ but is reported back in lower case.
        assertEquals("bj", t.iterator("BJ").next().getPartition());
        t.truncate("BJ");
        // Only one key was stored, so truncating BJ empties the whole table.
        assertEquals(0, t.count());

        // A second factory holds nothing from this one's session, so the database options must be
        // read from the node.
        RedisStoreFactory other = new RedisStoreFactory("127.0.0.1", redis.port(0));
        try {
            assertNotNull(other.getKvStore("root", "rootpw1").getDataBase("hs").getOptions());
        } finally {
            other.close();
        }
    }

    @Test
    public void modelRecordsRoundTripThroughTheirTable() throws Exception {
        root.getDataBase(MdnIdcardStatus.MAPPING.getDatabase()).create(new KvDatabaseOptions());
        // The database named by the mapping must exist before the mapping can create its table in
        // it.
        MdnIdcardStatus.MAPPING.createTable(root);
        MdnIdcardStatus status = new MdnIdcardStatus();
        status.setMdn("13300000000");
        status.setIs_real((byte) 1);
        status.setMdn_state(3);
        status.setModify_date(1500000000000L);
        status.setId_name(new byte[] {1, 2, 3});
        byte[] key = DigestUtils.md5("13300000000");
        root.getDataBase(MdnIdcardStatus.MAPPING.getDatabase()).getTable(MdnIdcardStatus.MAPPING.getTable())
                .set("BJ", key, status.toByteArray());

        // The key is given as hex text with the "hex" type, while it was stored as the raw 16 md5
        // bytes.
        MdnIdcardStatus read = MdnIdcardStatus.getObject(root, Hex.encodeHexString(key), "hex", "BJ");
        assertEquals("13300000000", read.getMdn());
        assertEquals(Byte.valueOf((byte) 1), read.getIs_real());
        assertEquals(Integer.valueOf(3), read.getMdn_state());
        assertEquals(Long.valueOf(1500000000000L), read.getModify_date());
        assertArrayEquals(new byte[] {1, 2, 3}, read.getId_name());
        // Transtype was never set, so it reads back as null; the same key under SH finds no
        // record.
        assertNull(read.getTranstype());
        assertNull(MdnIdcardStatus.getObject(root, Hex.encodeHexString(key), "hex", "SH"));

        // a newer version's record: a field this class does not map (14, a Long) after the known ones
        byte[] known = status.toByteArray();
        // Nine bytes are appended: the first is 14, the field number, the last is 1, and copyOf
        // leaves zeros between them. The known fields must still parse.
        byte[] newer = Arrays.copyOf(known, known.length + 9);
        newer[known.length] = 14;
        newer[newer.length - 1] = 1;
        assertEquals("13300000000", new MdnIdcardStatus(newer).getMdn());
    }
}
