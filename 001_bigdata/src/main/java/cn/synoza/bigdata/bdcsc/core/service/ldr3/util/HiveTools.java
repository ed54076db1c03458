/*
 * Interactive Hive console. main reads the url, hive.user and hive.pwd options and connects over
 * the Hive JDBC driver. It then hands this object to CommandLineTool as the callback for each
 * entered line. execute dispatches on the first word to a query printer or a plain statement
 * executor. It prints elapsed time on success and an error line otherwise.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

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
 * hive工具
 */
public class HiveTools implements CommandLineCallback {

	private Connection conn;

	/**
	 * Upper bound on rows printed per query.
	 */
	public static final int MAX_LINE = 1000000;

	public HiveTools(Connection conn) {
		this.conn = conn;
	}

	public static void main(String[] args) throws Exception {
		UCmdLine getopt = new UCmdLine(args);
		String url = "";
		String user = "";
		String pwd = "";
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
			default:
				break;
			}
		}
		Class.forName("org.apache.hive.jdbc.HiveDriver");
		// noSasl is appended to whatever URL was given, so the URL must not already end with its
		// own session parameters that conflict.
		Connection conn = DriverManager.getConnection(url + ";auth=noSasl",
				user, pwd);
		System.out.println("**********************success to get a connection from hive:"
				+ url + "**********************");
		HiveTools hiveTool = new HiveTools(conn);
		new CommandLineTool("hive", hiveTool).start();
	}

	@Override
	public void execute(String commandLine, PrintWriter writer) throws Exception {
		StringTokenizer tokenizer = new StringTokenizer(commandLine, " \t");
		if (tokenizer.hasMoreTokens()) {
			long start = System.currentTimeMillis();
			boolean ok = false;
			String command = tokenizer.nextToken();
			// The keyword match is case-insensitive. Anything other than select, desc, set or exit
			// leaves ok false and reports a syntax error.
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
				// The process exits here, so the fall-through into default is never reached.
				System.exit(0);
			default:
				break;
			}
			if (!ok) {
				writer.format("syntanx error: %s\n", commandLine);
			} else {
				// Elapsed milliseconds are shown in seconds with two decimals, e.g. 1234 ms prints
				// "[1.23 secs]".
				writer.format("[%.2f secs]\n",
						(System.currentTimeMillis() - start) / 1000.0);
			}
		} else {
			writer.println("error.");
		}
	}

	/**
	 * The whole line is sent as-is, so the keyword and its arguments go to Hive unchanged.
	 */
	private boolean exeSetCommand(String commandLine, PrintWriter writer) {
		try (PreparedStatement ps = conn.prepareStatement(commandLine)) {
			ps.execute();
			return true;
		} catch (SQLException e) {
			// The message is written without a newline. execute then appends its syntax-error line
			// to it.
			writer.format("%s exception:", e.getMessage());
			return false;
		}
	}

	private boolean exeSelectCommand(String commandLine, PrintWriter writer) {
		try (PreparedStatement ps = conn.prepareStatement(commandLine)) {
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int count = metaData.getColumnCount();
			int index = 0;
			// rs.next() runs before the counter check, so one row past MAX_LINE is fetched before
			// the loop stops.
			while (rs.next() && ++index <= MAX_LINE) {
				StringBuilder dataBuilder = new StringBuilder("{");
				for (int i = 1; i <= count; i++) {
					if (i > 1) {
						dataBuilder.append(",");
					}
					String colname = metaData.getColumnName(i);
					String colVal = rs.getString(i);
					// Each row prints as {name:value,...} with no quoting; SQL NULL appears as the
					// text null.
					dataBuilder.append(colname).append(":").append(colVal);
				}
				dataBuilder.append("}");
				writer.format("%s\n", dataBuilder.toString());
			}
			return true;
		} catch (SQLException e) {
			writer.format("%s exception:", e.getMessage());
			return false;
		}
	}
}
