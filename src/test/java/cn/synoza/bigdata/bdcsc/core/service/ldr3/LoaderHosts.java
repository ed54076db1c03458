package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctM;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMUpgrade;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserOrderMaskM;
import cn.synoza.bigdata.bdcsc.core.model.sys.DecodeMdnImsiMeid;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.RedisNodes;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.rediscluster.RedisClusterStoreFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import redis.clients.jedis.HostAndPort;

/**
 * For the loader tests: one redis node owning every slot (RedisNodes), started once per test JVM and
 * stopped with it, holding the KV root user, synoza_bdcsc_sys and the tables the tests load; and
 * settings files over the shipped ones that point the loaders at it.
 */
public class LoaderHosts {

    public static final String LOG4J = "001_bigdata/src/main/resources/log4j.properties";
    public static final String SHIPPED = "001_bigdata/src/main/resources/ldr/";

    private static int port;
    private static KvStore store;

    public static synchronized KvStore kv() throws Exception {
        if (store == null) {
            port = RedisNodes.start(1).port(0);
            RedisClusterStoreFactory factory = new RedisClusterStoreFactory(
                    Collections.singleton(new HostAndPort("127.0.0.1", port)));
            factory.initRootUser("ctyunroot", "changeit");
            store = factory.getKvStore("ctyunroot", "changeit");
            KvDatabase db = store.getDataBase("synoza_bdcsc_sys");
            db.create(new KvDatabaseOptions());
            for (Class<?> model : new Class<?>[] {CtUserAcctM.class, CtUserInfoExtMUpgrade.class,
                    CtUserOrderMaskM.class, DecodeMdnImsiMeid.class}) {
                ((RedisObjectMapping) model.getField("MAPPING").get(null)).createTable(store);
            }
            db.getTable(CtUserInfoExtMUpgrade.IMSI_MDN_INDEX_TABLE).create(new KvTableOptions());
        }
        return store;
    }

    /** A file of the given lines. */
    public static String file(String... lines) throws Exception {
        File file = File.createTempFile("ldr", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file.getPath();
    }

    /** The loader's arguments: the shipped settings files named (comma-separated), then the redis node, then the given settings. */
    public static String[] args(String shipped, String... settings) throws Exception {
        kv();
        StringBuilder files = new StringBuilder();
        for (String name : shipped.split(",")) {
            files.append(SHIPPED).append(name).append(',');
        }
        String[] all = new String[settings.length + 2];
        all[0] = "kv.cluster.nodes=127.0.0.1:" + port;
        all[1] = "dataload.jedis.nodes=127.0.0.1:" + port;
        System.arraycopy(settings, 0, all, 2, settings.length);
        return new String[] {"--dataload.configfile", files + file(all), "--log4j.location", LOG4J};
    }

    /** What a KV tool prints last for the arguments: the record it reads back. */
    public static String lastLinePrinted(Class<?> tool, String... toolArgs) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            tool.getMethod("main", String[].class).invoke(null, (Object) toolArgs);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString("UTF-8").trim().split("\n");
        return lines[lines.length - 1];
    }
}
