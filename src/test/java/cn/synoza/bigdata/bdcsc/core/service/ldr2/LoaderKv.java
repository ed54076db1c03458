package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

/**
 * The loader tests' Redis node, with the root user of the shipped loader settings (ctyunroot) and
 * the tables the loaders write to.
 */
public class LoaderKv {
    public static final String USER = "ctyunroot", PASSWORD = "changeit";
    public final int port;
    private final RedisNodes nodes;
    private final RedisStoreFactory factory;

    public LoaderKv() throws Exception {
        nodes = RedisNodes.start(1);
        port = nodes.port(0);
        factory = new RedisStoreFactory("127.0.0.1", port);
        factory.initRootUser(USER, PASSWORD);
    }

    public KvStore store() {
        return factory.getKvStore(USER, PASSWORD);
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
        nodes.close();
    }
}
