package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.console.RedisStoreTool;

import java.io.InputStream;

/**
 * The loader tests' Redis node, with the root user of the shipped loader settings (ctyunroot) and
 * the tables the loaders write to, made by the shipped ldr/kv-tables.txt.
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
        // the databases and tables: the shipped ldr/kv-tables.txt fed to the KV console, as the README does
        InputStream stdin = System.in;
        try (InputStream script = LoaderKv.class.getResourceAsStream("/ldr/kv-tables.txt")) {
            System.setIn(script);
            RedisStoreTool.main(new String[] {"-h", "127.0.0.1", "-p", String.valueOf(port), "-u", USER, "-P", PASSWORD});
        } finally {
            System.setIn(stdin);
        }
    }

    public KvStore store() {
        return factory.getKvStore(USER, PASSWORD);
    }

    public void stop() {
        factory.close();
        nodes.close();
    }
}
