package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import cn.synoza.bigdata.bdcsc.core.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens Hive JDBC connections from the settings hive.driver, hive.url, hive.user and hive.pwd.
 */
public class JdbcUtil {

    public static Connection getConnection() throws SQLException {
        try {
            Class.forName(Config.getString("hive.driver"));
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        return DriverManager.getConnection(Config.getString("hive.url"), Config.getString("hive.user"),
                Config.getString("hive.pwd"));
    }

    /** The same connection for callers that handle no SQLException: a failure is thrown unchecked. */
    public static Connection getHiveConnection() {
        try {
            return getConnection();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes what is given, in this order; any of them may be null. */
    public static void release(ResultSet rs, Statement st, Connection conn) {
        try {
            if (rs != null) rs.close();
            if (st != null) st.close();
            if (conn != null) conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
