package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.net.ServerSocket;

import redis.clients.jedis.Jedis;

/**
 * The loader tests' own redis-server on a free loopback port, with the loaders' account admin/admin
 * as root user and the tables the loaders write to.
 */
public class LoaderKv {
    public final int port;
    private final Process process;
    private final RedisStoreFactory factory;

    public LoaderKv() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        process = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
                "--save", "", "--appendonly", "no").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; ; i++) {
            try (Jedis jedis = new Jedis("127.0.0.1", port)) {
                jedis.ping();
                break;
            } catch (Exception e) {
                if (i > 100) throw e;
                Thread.sleep(50);
            }
        }
        factory = new RedisStoreFactory("127.0.0.1", port);
        factory.initRootUser("admin", "admin");
    }

    public KvStore store() {
        return factory.getKvStore("admin", "admin");
    }

    /** Creates the database if needed and the tables in it, partitioned by province. */
    public void tables(String database, String... tables) {
        KvDatabase db = store().getDataBase(database);
        if (!db.exists()) {
            db.create(new KvDatabaseOptions());
        }
        for (String table : tables) {
            db.getTable(table).create(new KvTableOptions(true, UGeoProv.class));
        }
    }

    public void stop() {
        factory.close();
        process.destroy();
    }
}
