/*
 * Loads rows from a Hive table over JDBC and passes each one to fireDataReceived as a map. start
 * builds a select from config keys (table, columns, optional limit) plus an optional where clause
 * from setCondition. It may run a configured statement first on the same connection. JDBC
 * resources are released in finally before the executor is shut down and awaited. A missing table
 * setting or any SQLException ends start with a RuntimeException, and in that case the executor is
 * not shut down.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.ds;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.JdbcUtil;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import java.beans.Introspector;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 类功能描述：hive数据源
 */
public class HiveDataSource extends DataSource {

    /**
     * Raw SQL text placed after "where". Null or empty means no where clause.
     */
    private String condition;

    public HiveDataSource() {
        
    }
    
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public HiveDataSource(DataSourceListener listener, DataSourceEventFactory eventFactory, KvStore kvStore, String table) {
        super(listener, eventFactory, kvStore);
    }

    @Override
    public void start() {

        String table = Config.getString("dataload.hive.table");
        if (StringUtils.isEmpty(table)) {
            throw new RuntimeException("parameter 'dataload.hive.table' must specify !!!");
        }

        // The limit text is appended as it stands, with no number check.
        String limit = Config.getString("hive.limit");

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = JdbcUtil.getConnection();
            // With table "t", columns "a,b", condition "x=1" and limit "10", the query is "select
            // a,b from t where x=1 limit 10".
            String tableColomuns = Config.getString("hive.tableColumns");

            String preHiveSql = Config.getString("hive.pre.sql");
            String hql = "select " + tableColomuns + " from " + table;
            if (!StringUtils.isEmpty(condition)) {
                hql += " where " + condition;
            }
            if (!StringUtils.isEmpty(limit)) {
                hql += " limit " + limit;
            }
            System.out.println("sql:" + hql);

            if(!StringUtils.isEmpty(preHiveSql)){
                // The pre-statement runs and is closed before the query is prepared. ps is then
                // reassigned, so finally releases the query statement.
                ps = conn.prepareStatement(preHiveSql);
                ps.execute();
                ps.close();
            }
            ps = conn.prepareStatement(hql);

            rs = ps.executeQuery();
            ResultSetMetaData metaData = rs.getMetaData();
            int j = 0;
            // Each row is passed on as a map of column label to value, column 1 first, each label
            // as the bean property of a getter named after it (M_CON -> m_CON, MSISDN stays). Rows
            // are tagged with the table and a 0-based index, e.g. "t|0", unlike the 1-based line
            // numbers of the file sources.
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    // putIfAbsent keeps the first value when two columns decapitalize to the same
                    // label.
                    row.putIfAbsent(Introspector.decapitalize(metaData.getColumnLabel(i)), rs.getString(i));
                }
                fireDataReceived(row, table + "|" + (j++));
            }

        } catch (SQLException e) {
            // The finally block releases rs, ps and conn before this exception leaves start.
            throw new RuntimeException(e);
        } finally {
            JdbcUtil.release(rs, ps, conn);
        }

        executor.shutdown();

        while (true){
            try{
                while (!executor.awaitTermination(1, TimeUnit.SECONDS)){};return;
            }catch (InterruptedException e){continue;}
        }
    }

    /**
     * Runs a load with configuration only and no condition set.
     */
    public static void main(String[] args) {
        new HiveDataSource().start();
    }
}
