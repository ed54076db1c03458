/*
 * Pulls rows from a Hive table over JDBC and passes the first column of each row to the inherited
 * fireDataReceived. process builds the query from configuration plus the optional condition. It
 * runs an optional preliminary statement on the same connection, then streams the results.
 * setCondition must be called before process for its filter to apply.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.ds;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

public class HiveDataSource extends DataSource {

	private String condition;

	public HiveDataSource() {
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public HiveDataSource(DataSourceListener listener,
			DataSourceEventFactory eventFactory, KVDataPersistDao dao) {
		super(listener, eventFactory, dao);

	}

	@Override
	public void process() {
		// A missing table name stops here, before any connection is opened.
		String table = Config.getString("dataload.hive.table");
		if (StringUtils.isEmpty(table)) {
			throw new RuntimeException(
					"parameter 'dataload.hive.table' must specify !!!");
		}

		String limit = Config.getString("hive.limit");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = JdbcUtil.getConnection();

			String tableColomuns = Config.getString("hive.tableColumns");

			String preHiveSql = Config.getString("hive.pre.sql");

			// Example: columns "a,b", table "t", condition "d='x'" and limit "100" give "select
			// a,b from t where d='x' limit 100"; an empty condition or limit drops its clause.
			String hql = "select " + tableColomuns + " from " + table;

			if (!StringUtils.isEmpty(condition)) {
				hql += " where " + condition;
			}

			if (!StringUtils.isEmpty(limit)) {
				hql += " limit " + limit;
			}

			System.out.println("sql:" + hql);
			if (!StringUtils.isEmpty(preHiveSql)) {
				// The preliminary statement is closed before ps is reused for the query, so the
				// finally block only has the query's statement left to release.
				ps = conn.prepareStatement(preHiveSql);
				ps.execute();
				ps.close();
			}

			ps = conn.prepareStatement(hql);
			rs = ps.executeQuery();

			while (rs.next()) {
				// Only column 1 is read, so configured columns after the first are fetched but
				// never delivered.
				DataElement data = new DataElement("-1", rs.getString(1));
				System.out.println(rs.getString(1));
				fireDataReceived(data);
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			JdbcUtil.release(rs, ps, conn);
		}
	}

	public static void main(String[] args) {
		new HiveDataSource().start();
	}
}
