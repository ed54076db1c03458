/*
 * Stand-in for Hive's JDBC driver (hive-jdbc's org.apache.hive.jdbc.HiveDriver and the HiveServer2
 * behind it), which cannot run here.
 *
 * It accepts the jdbc:hive2://host:port/db[;session settings] URLs the code builds (host, port,
 * database, settings such as auth=noSasl, user and password are not used) and runs the statements
 * on the H2 database that the system property hive.h2.url names, as an H2 JDBC URL, e.g.
 * -Dhive.h2.url=jdbc:h2:/tmp/hive keeps the data in /tmp/hive.mv.db between runs.
 *
 * It carries out itself the Hive-only statements the code sends:
 * - describe|desc TABLE: one row per column, the column name first (H2's SHOW COLUMNS FROM TABLE);
 * - insert overwrite [local] directory 'DIR' select ...: the rows of the select, fields joined by
 *   \001 and NULL written as \N as Hive writes them, into the text file DIR/000000_0 on the local
 *   file system (DIR may be a path or a file: URI); what DIR held before is removed.
 * Everything else goes to H2 as it is.
 */
package org.apache.hive.jdbc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class HiveDriver implements Driver {

    private static final String URL_PREFIX = "jdbc:hive2://";
    private static final Pattern DESCRIBE = Pattern.compile("\\s*desc(?:ribe)?\\s+(\\S+)\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern INSERT_DIRECTORY = Pattern.compile(
            "\\s*insert\\s+overwrite\\s+(?:local\\s+)?directory\\s+'([^']*)'\\s*(select\\s.*)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new HiveDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String h2Url = System.getProperty("hive.h2.url");
        if (h2Url == null) {
            throw new SQLException("Hive stand-in: set the system property hive.h2.url to an H2 JDBC URL, "
                    + "e.g. -Dhive.h2.url=jdbc:h2:/tmp/hive");
        }
        Connection h2 = org.h2.Driver.load().connect(h2Url, new Properties());
        return (Connection) Proxy.newProxyInstance(HiveDriver.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("createStatement") && args == null) {
                        return statement(h2.createStatement());
                    }
                    if (method.getName().equals("prepareStatement") && args.length == 1) {
                        return prepareStatement(h2, (String) args[0]);
                    }
                    return call(h2, method, args);
                });
    }

    /** A statement whose execute, executeQuery and executeUpdate carry out the Hive-only statements. */
    private static Statement statement(Statement h2) {
        return (Statement) Proxy.newProxyInstance(HiveDriver.class.getClassLoader(),
                new Class<?>[] {Statement.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("execute") && args != null && args[0] instanceof String) {
                        String sql = (String) args[0];
                        Matcher describe = DESCRIBE.matcher(sql);
                        Matcher insert = INSERT_DIRECTORY.matcher(sql);
                        if (describe.matches()) {
                            args[0] = "SHOW COLUMNS FROM " + describe.group(1);
                        } else if (insert.matches() && method.getReturnType() != ResultSet.class) {
                            int rows = export(h2.executeQuery(insert.group(2)), insert.group(1));
                            return method.getReturnType() == boolean.class ? (Object) false : rows;
                        }
                    }
                    return call(h2, method, args);
                });
    }

    private static PreparedStatement prepareStatement(Connection h2, String sql) throws SQLException {
        Matcher describe = DESCRIBE.matcher(sql);
        if (describe.matches()) {
            return h2.prepareStatement("SHOW COLUMNS FROM " + describe.group(1));
        }
        Matcher insert = INSERT_DIRECTORY.matcher(sql);
        if (!insert.matches()) {
            return h2.prepareStatement(sql);
        }
        PreparedStatement select = h2.prepareStatement(insert.group(2));
        return (PreparedStatement) Proxy.newProxyInstance(HiveDriver.class.getClassLoader(),
                new Class<?>[] {PreparedStatement.class}, (proxy, method, args) -> {
                    if (args == null && (method.getName().equals("execute") || method.getName().equals("executeUpdate"))) {
                        int rows = export(select.executeQuery(), insert.group(1));
                        return method.getReturnType() == boolean.class ? (Object) false : rows;
                    }
                    return call(select, method, args);
                });
    }

    /** Writes the rows as Hive writes a text table into the directory, replacing what it held. */
    private static int export(ResultSet rs, String directory) throws SQLException, IOException {
        StringBuilder text = new StringBuilder();
        int columns = rs.getMetaData().getColumnCount();
        int rows = 0;
        while (rs.next()) {
            for (int i = 1; i <= columns; i++) {
                String value = rs.getString(i);
                text.append(i > 1 ? "\001" : "").append(value == null ? "\\N" : value);
            }
            text.append('\n');
            rows++;
        }
        rs.close();
        Path dir = directory.startsWith("file:") ? Paths.get(URI.create(directory)) : Paths.get(directory);
        if (Files.exists(dir)) {
            try (Stream<Path> old = Files.walk(dir)) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(dir);
        Files.write(dir.resolve("000000_0"), text.toString().getBytes(StandardCharsets.UTF_8));
        return rows;
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
