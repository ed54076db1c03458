/*
 * Loads terminal parameter lines into table terminal_parameter of database synoza_bdcsc_sys. Each
 * event value is turned into a TerminalParameter by RefAssign and stored under its brand followed
 * by its device code with spaces removed. The phone.* counters taken from the passed Counters
 * record totals, successes and format errors. The event key, when it has the form file|line, only
 * feeds the error messages.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalParameter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "admin")
public class TerminalParameterListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(TerminalParameterListener.class);
	/**
	 * Format errors go to this "dataPhone" logger with the whole line and file name, while LOG
	 * gets only the line number.
	 */
	private static final Logger PHONEINFO_LOG = LoggerFactory.getLogger("dataPhone");
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		Counters.Counter total = counters.getCounter("phone.total");
		Counters.Counter ok = counters.getCounter("phone.ok");
		Counters.Counter err_format = counters.getCounter("phone.err.format");
		// Counted before any check, so events that later fail are included in the total.
		total.incr();
		String LineKeys = event.getKey();
		String fileName = "";
		String lineNumber = "";
		if (!StringUtils.isEmpty(LineKeys)) {

			// The pipe is escaped because split takes a regex; "a.txt|17" gives fileName "a.txt"
			// and lineNumber "17", while a key with no pipe leaves both empty.
			String[] lineKeyArray = LineKeys.split("\\|");
			if (lineKeyArray.length > 1) {
				fileName = lineKeyArray[0];
				lineNumber = lineKeyArray[1];
			}

		}
		String line = event.getValue();

		TerminalParameter pt = null;
		try {
			RefAssign ra = new RefAssign();
			// Any exception from the conversion is counted as a format error, and the method
			// returns before the store is touched.
			pt = ra.getBean(line, TerminalParameter.class);
		} catch (Exception e) {
			PHONEINFO_LOG.error("FORMAT　ERROR:" + "line[" + lineNumber + "]:" + line + ",file:" + fileName);
			err_format.incr();
			LOG.error("FORMAT　ERROR:" + "line[" + lineNumber + "]");
			e.printStackTrace();
			return;
		}
		KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys")
				.getTable("terminal_parameter");
		String dc = pt.getDevCode().replace(" ", "");
		// Brand "X" with device code "A 1" gives the key "XA1".
		String key = new String(pt.getBrand() + dc);
		
		table.setObject(key, pt);
		ok.incr();
	}
}
