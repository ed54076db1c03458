package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Collections;

/**
 * What the Hive-source loader tests share: a redis node of their own (LoaderKv) with the KV
 * root of the shipped settings and the tables of kv-tables.txt; an H2 database for the
 * Hive stand-in; and a settings file over the shipped one that points at both.
 */
public class HiveTestBed implements AutoCloseable {
    /** Prefix 1330100 of the shipped mdn_area.txt: BJ. */
    public static final String MDN_BJ = "13301000001";
    public static final String MDN_BJ2 = "13301000002";
    /** Has no province: the listeners reject it. */
    public static final String MDN_NONE = "19900000009";

    public final File dir;
    public final KvStore store;
    private final LoaderKv kv;
    private final Connection h2;

    public HiveTestBed(String name) throws Exception {
        dir = Files.createTempDirectory(name).toFile();
        kv = new LoaderKv();
        store = kv.store();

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

    /** Inserts the rows into the table, their values as parameters. */
    public void insert(String table, Object[]... rows) throws Exception {
        String marks = String.join(", ", Collections.nCopies(rows[0].length, "?"));
        try (PreparedStatement ps = h2.prepareStatement("insert into " + table + " values (" + marks + ")")) {
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    ps.setObject(i + 1, row[i]);
                }
                ps.executeUpdate();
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
