/*
 * Queries a Hive table over JDBC and emits the first column of each row as a DataElement with key
 * "-1". The table, columns, row limit and an optional setup statement come from Config, while the
 * WHERE text comes from setCondition.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.ds;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

/*-
 * hive中存放的数据形式必须是string类型
 *
 */
public class HiveDataSource extends DataSource{

	/**
	 * Inserted verbatim after " where "; empty or null means no filter.
	 */
	private String condition;

	public HiveDataSource() {
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public HiveDataSource(DataSourceListener dataSourceListener,
			DataSourceEventFactory eventFactory, KVDataPersistDao dao) {
		super(dataSourceListener, eventFactory, dao);
	}

	@Override
	public void process() {
		// The table check runs before a connection is opened, so a missing setting fails fast.
		String table = Config.getString("dataload.hive.table");
		if(StringUtils.isEmpty(table)){
			throw new RuntimeException("parameter 'dataload.hive.table' must specify !!!");
		}
		String limit = Config.getString("hive.limit");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = JdbcUtil.getConnection();
			String tableColomuns = Config.getString("hive.tableColumns");
			String preHiveSql = Config.getString("hive.pre.sql");
			// Example: columns "id", table "t", condition "d='1'" and limit "10" give select id
			// from t where d='1' limit 10.
			String hql = "select " + tableColomuns + " from " + table;
			if (!StringUtils.isEmpty(condition)) {
				hql += (" where " + condition);
			}
			if (!StringUtils.isEmpty(limit)) {
				hql += (" limit " + limit);
			}
			System.out.println("sql:" + hql);
			// The setup statement runs and is closed on its own before ps is reused for the query,
			// so only the query's statement reaches the finally block.
			if (!StringUtils.isEmpty(preHiveSql)) {
				ps = conn.prepareStatement(preHiveSql);
				ps.execute();
				ps.close();
			}
			ps = conn.prepareStatement(hql);
			rs = ps.executeQuery();
			while (rs.next()) {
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
