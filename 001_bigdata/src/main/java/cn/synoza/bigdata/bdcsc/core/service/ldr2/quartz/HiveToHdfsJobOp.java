/*
 * Exports each Hive table named in the comma-separated dataload.hive.tablenames into its own
 * directory under dataload.hive.directoy. For each table it runs describe, builds an insert
 * overwrite directory query that joins every column with a ',' separator through concat, and
 * executes it on one shared Statement. A SQL error on one table is printed and the loop moves on
 * to the next table. The connection, the statement and the last result set are released in
 * finally.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.JdbcUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class HiveToHdfsJobOp {
   public void hiveToHdfsJob(){
       Connection connection = JdbcUtil.getHiveConnection();
       String tableNames = Config.getString("dataload.hive.tablenames");
       String directory = Config.getString("dataload.hive.directoy");
       String[] tableLists = tableNames.split(",");
       String sql = "";
       Statement stmt = null;
       try {
           stmt = connection.createStatement();
       } catch (SQLException e1) {
           e1.printStackTrace();
       }
       ResultSet res = null;
       try {
       for (String tableName : tableLists) {
           System.out.println("*****************" + tableName);
           sql = "describe " + tableName;/*获取表结构*/
           String fieldString = "insert overwrite directory '" + directory + "/" + tableName + "' select concat(";
           try {
               // Each row returned by describe is read only for its first column, which is taken
               // as a column name.
               for (res = stmt.executeQuery(sql); res.next(); ) {
                   fieldString += res.getString(1).trim() + ",',',";/*表中的字段之间插入分隔符','*/
               }
               // Strips the five-character trailing separator ,',', left after the last column.
               // Example: columns id and name give concat(id,',',name,',', which becomes
               // concat(id,',',name before ) from t is appended.
               fieldString = fieldString.substring(0, (fieldString.length() - 5));
               fieldString += ") from " + tableName;
               System.out.println(fieldString);
               stmt.execute(fieldString);/*执行insert操作*/
           } catch (SQLException e) {
               e.printStackTrace();
           }
       }
       } finally {
           JdbcUtil.release(res, stmt, connection);
       }
   }
}
