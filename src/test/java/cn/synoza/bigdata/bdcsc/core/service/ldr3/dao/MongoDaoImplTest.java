/*
 * Checks that MongoDaoImpl's buffered override writes can be read back through queryEntityById
 * before anything reaches the collection. The test binds an in-memory MongoServer to a free port,
 * connects a MongoClient to it and builds the DAO on that client. The finally block closes the
 * client before it shuts the server down.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.dao;

import static org.junit.Assert.assertEquals;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import org.bson.Document;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoDaoImplTest {

    /** Held writes are read back before they are sent, the last one per id (ldr3's DataLoaderTest.mongoLoadStoresEveryRecordAndMergesMonths covers the sending). */
    @Test
    public void bufferedWritesAreSeenBeforeTheyAreSent() throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        InetSocketAddress address = server.bind();
        MongoClient client = new MongoClient(address.getHostString(), address.getPort());
        try {
            MongoDaoImpl dao = new MongoDaoImpl(client, 2);
            KVOptions options = new MongoKvOptions("db", "c");
            MongoCollection<Document> stored = client.getDatabase("db").getCollection("c");

            // Two writes go to the same id with different month keys. The assertion below expects
            // the second map to replace the first, not to merge with it.
            dao.insertEntityOverrideWithBuffer("a", Collections.singletonMap("202401", "x"), options);
            dao.insertEntityOverrideWithBuffer("a", Collections.singletonMap("202402", "y"), options);
            // Nothing has been sent yet, so the collection is still empty, and the read below can
            // only be answered from the writes the DAO holds.
            assertEquals(0, stored.countDocuments());
            assertEquals(Collections.singletonMap("202402", "y"), dao.queryEntityById("a", Map.class, options));
        } finally {
            client.close();
            server.shutdownNow();
        }
    }
}
