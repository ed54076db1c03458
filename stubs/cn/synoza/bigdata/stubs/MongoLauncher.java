package cn.synoza.bigdata.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stands in for the MongoDB server that ldr3's MongoDaoImpl writes to (dataload.mongo.address):
 * mongo-java-server with its memory backend, served on the MongoDB wire protocol until the
 * process is stopped. Data lives only as long as the process.
 * Usage: java cn.synoza.bigdata.stubs.MongoLauncher [port, default 27017] [host, default 127.0.0.1]
 */
public class MongoLauncher {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        final MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
        System.out.println("MongoDB stand-in listening on " + host + ":" + port);
        Thread.currentThread().join();
    }
}
