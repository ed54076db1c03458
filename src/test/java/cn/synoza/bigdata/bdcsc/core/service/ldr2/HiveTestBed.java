package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabaseOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

/**
 * What the Hive-source loader tests share: a redis node of their own (LoaderKv) with the KV
 * root of the shipped settings, database synoza_bdcsc_sys and the models' tables; an H2 database for the
 * Hive stand-in; and a settings file over the shipped one that points at both.
 */
public class HiveTestBed implements AutoCloseable {
    public static final String MDN_BJ = "13900000001";
    public static final String MDN_BJ2 = "13900000002";
    /** Has no province: the listeners reject it. */
    public static final String MDN_NONE = "19900000009";

    public final File dir;
    public final KvStore store;
    private final LoaderKv kv;
    private final Connection h2;

    @SuppressWarnings("unchecked")
    public HiveTestBed(String name, Class<?>... models) throws Exception {
        dir = Files.createTempDirectory(name).toFile();
        kv = new LoaderKv();
        store = kv.store();
        store.getDataBase("synoza_bdcsc_sys").create(new KvDatabaseOptions());
        for (Class<?> model : models) {
            new RedisObjectMapping(model).createTable(store);
        }
        // the numbers' prefixes, whatever mdn_area.txt holds
        Field prefixes = UMdn.class.getDeclaredField("mdnProvinceArea");
        prefixes.setAccessible(true);
        ((Map<String, UGeoProv>) prefixes.get(null)).put(MDN_BJ.substring(0, 7), UGeoProv.BJ);

        String h2Url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
        System.setProperty("hive.h2.url", h2Url);
        h2 = DriverManager.getConnection(h2Url);
    }

    public void sql(String... statements) throws Exception {
        try (Statement st = h2.createStatement()) {
            for (String s : statements) {
                st.execute(s);
            }
        }
    }

    /** The shipped settings file, then one with these lines and the KV node's over it. */
    public String settings(String shipped, String... lines) throws Exception {
        File mine = new File(dir, "mine.properties");
        String text = String.join("\n", lines) + "\ndataload.kv.port=" + kv.port + "\n";
        Files.write(mine.toPath(), text.getBytes("UTF-8"));
        return new File(getClass().getResource("/ldr/" + shipped).toURI()).getPath() + "," + mine.getPath();
    }

    public static String log4j() throws Exception {
        return new File(HiveTestBed.class.getResource("/log4j.properties").toURI()).getPath();
    }

    @Override
    public void close() throws Exception {
        h2.close();
        kv.stop();
        org.apache.commons.io.FileUtils.deleteDirectory(dir);
    }
}
