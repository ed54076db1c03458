/*
 * Interactive Hive console. main collects url, user and password options, opens a JDBC connection
 * with auth=noSasl appended, and passes a HiveTools holding that connection to CommandLineTool as
 * its callback. execute dispatches on the first word of a line. select and desc run as queries and
 * print rows. set runs as a plain statement. exit closes the connection and ends the process. Any
 * other word is reported as a syntax error. Every command shares the one connection.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;
import cn.synoza.bigdata.bdcsc2.kv.console.CommandLineCallback;
import cn.synoza.bigdata.bdcsc2.kv.console.CommandLineTool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * hive console-tools
 */
public class HiveTools implements CommandLineCallback {

  private Connection conn;

  /**
   * Cap on printed rows per query; rows beyond it are never read.
   */
  public final static int MAX_LINE = 1000000;

  public HiveTools(Connection conn) {
    this.conn = conn;
  }

  public static void main(String[] args) throws Exception {
    UCmdLine getopt = new UCmdLine(args);
    String url = "", user = "", pwd = "";
    // Option names other than the three below are ignored; unset options stay empty strings.
    while (getopt.next() != -1) {
      switch (getopt.getName()) {
        case "url":
          url = getopt.getValue();
          break;
        case "hive.user":
          user = getopt.getValue();
          break;
        case "hive.pwd":
          pwd = getopt.getValue();
          break;
      }
    }
    // Register driver and create driver instance
    Class.forName("org.apache.hive.jdbc.HiveDriver");
    // get connection
    Connection conn = DriverManager.getConnection(url + ";auth=noSasl", user, pwd);
    System.out.println(
        "**********************success to get a connection from hive:" + url + "**********************");
    HiveTools hiveTool = new HiveTools(conn);
    CommandLineTool tool = new CommandLineTool("hive", hiveTool);
    tool.start();
  }

  @Override
  public void execute(String commandLine, PrintWriter writer) throws Exception {
    // Tokenising only finds the leading keyword; the whole line is still sent to Hive.
    StringTokenizer tokenizer = new StringTokenizer(commandLine, " \t");
    if (tokenizer.hasMoreTokens()) {
      long start = System.currentTimeMillis();
      boolean ok = false;
      String command = tokenizer.nextToken();
      // Lowercased so keyword case does not matter; desc shares the query path because it returns
      // a result set.
      switch (command.toLowerCase()) {
        case "select":
          ok = exeSelectCommand(commandLine, writer);
          break;
        case "desc":
          ok = exeSelectCommand(commandLine, writer);
          break;
        case "set":
          ok = exeSetCommand(commandLine, writer);
          break;
        case "exit":
          writer.println("Goodbyte!");
          writer.flush();
          conn.close();
          System.exit(0);
          break;
      }
      // Unknown commands and SQL failures both leave ok false and print the syntax error line.
      if (!ok) {
        writer.format("syntanx error: %s\n", commandLine);
      } else {
        // Elapsed time in seconds to two decimals, e.g. 1534 ms prints [1.53 secs].
        writer.format("[%.2f secs]\n", (System.currentTimeMillis() - start) / 1000.0);
      }
    } else {
      writer.println("error.");
    }

  }

  private boolean exeSetCommand(String commandLine, PrintWriter writer) {
    try (PreparedStatement ps = conn.prepareStatement(commandLine)) {
      ps.execute();
    } catch (SQLException e) {
      // Printed without a newline, so the syntax error text from execute follows on the same line.
      writer.format("%s exception:", e.getMessage());
      return false;
    }
    return true;
  }

  private boolean exeSelectCommand(String commandLine, PrintWriter writer) {
    try (PreparedStatement ps = conn.prepareStatement(commandLine)) {
      ResultSet rs = ps.executeQuery();
      ResultSetMetaData metaData = rs.getMetaData();
      int count = metaData.getColumnCount();
      int index = 0;
      while (rs.next()) {
        // Pre-increment means row MAX_LINE is still printed and row MAX_LINE+1 stops the loop.
        if (++index <= MAX_LINE) {
          StringBuilder dataBuilder = new StringBuilder("{");
          for (int i = 1; i <= count; i++) {
            if (i > 1) {
              dataBuilder.append(",");
            }
            String colname = metaData.getColumnName(i);
            String colVal = rs.getString(i);
            // Rows print as {name:value,...} with no quoting; a SQL NULL is appended as the text
            // null.
            dataBuilder.append(colname).append(":").append(colVal);
          }
          dataBuilder.append("}");
          writer.format("%s\n", dataBuilder.toString());
        } else {
          break;
        }
      }
    } catch (SQLException e) {
      writer.format("%s exception:", e.getMessage());
      return false;
    }
    return true;
  }

}
