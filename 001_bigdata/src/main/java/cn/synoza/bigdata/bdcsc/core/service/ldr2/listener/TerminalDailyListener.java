/*
 * Reads one pipe-delimited terminal line per event, checks the field count, MDN and province, and
 * builds a TerminalDaily from the nine fields. Each MDN keeps a list of such records in
 * terminal_daily, partitioned by the MDN's UMdn province code. The listener reads that list,
 * appends the new record unless one with the same MEID is present, and writes the list back, all
 * under one static lock. Each rejection logs to dataTerminalDaily and raises its own daily.err
 * counter. Exceptions raise daily.err.exception.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalDaily;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters.Counter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.TerminalProvinceCodeUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "admin")
public class TerminalDailyListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory.getLogger(TerminalDailyListener.class);
	private static final Logger TERMINAL_DAILY_LOG = LoggerFactory.getLogger("dataTerminalDaily");

	/**
	 * Serialises the read-modify-write of an MDN's list across every instance of this listener
	 * (each file gets its own), so two events for the same MDN cannot drop each other's entry.
	 */
	private static Object lock = new Object();

	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		Counter total = counters.getCounter("daily.total");
		Counter ok = counters.getCounter("daily.ok");
		Counter err_nomdn = counters.getCounter("daily.err.nomdn");
		Counter err_format = counters.getCounter("daily.err.format");
		Counter err_exception = counters.getCounter("daily.err.exception");
		Counter err_noprovince = counters.getCounter("daily.err.noprovince");

		total.incr();
		String fileName = "";
		String lineNumber = "";
		try {
			String lineKeys = event.getKey();
			if (!StringUtils.isEmpty(lineKeys)) {
				String[] lineKeyArray = lineKeys.split("\\|");
				if (lineKeyArray.length > 1) {
					fileName = lineKeyArray[0];
					lineNumber = lineKeyArray[1];
				}
			}
			String line = event.getValue();
			String[] splits = line.split("\\|");
			// Exactly nine fields are required. String.split drops trailing empty strings, so a
			// line with an empty regtime, such as "m|d|i|p|c|f|v|r|", gives eight fields and is
			// rejected here.
			if (splits == null || (splits.length != 9)) {
				TERMINAL_DAILY_LOG.error(
						"FORMAT ERROR:split size is not 8,line[" + lineNumber + "],file:" + fileName + " [" + line + "]");
				err_format.incr();
				return;
			}

			String meid = splits[0].trim();
			String mdn = splits[1].trim();
			String imsi = splits[2].trim();
			String province = splits[3].trim();
			String city = splits[4].trim();
			String manufac = splits[5].trim();
			String devcode = splits[6].trim();
			String version = splits[7].trim();
			String regtime = splits[8].trim();

			// The MDN is checked before the province, so a line missing both counts only as
			// err.nomdn.
			if (StringUtils.isBlank(mdn)) {
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:mdn is blank,line[" + lineNumber + "],file:" + fileName + " ["
						+ line + "]");
				err_nomdn.incr();
				return;
			}
			boolean provinceError = false;
			if (StringUtils.isBlank(province)) {
				provinceError = true;
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:province is blank,line[" + lineNumber + "],file:" + fileName
						+ " [" + line + "]");
			}
			// The UMdn lookup runs only when the line's province field is non-blank. Either
			// failure raises err.noprovince once.
			if (!provinceError) {
				if (UMdn.getProvince(mdn) == null) {
					provinceError = true;
					TERMINAL_DAILY_LOG.error("FORMAT ERROR:can not transfer mdn_addr to a province,line " + lineNumber
							+ ",file:" + fileName + " [" + event.getValue() + "]");
				}
			}
			if (provinceError) {
				err_noprovince.incr();
				return;
			}

			TerminalDaily daily = new TerminalDaily();
			daily.setMeid(meid);
			daily.setMdn(mdn);
			daily.setImsi(imsi);
			daily.setProvince(province);
			daily.setCity(city);
			daily.setManufac(manufac);
			daily.setDevcode(devcode);
			daily.setVersion(version);
			daily.setRegtime(regtime);
			// provinceid comes from the line's province text, while the storage partition below
			// comes from the MDN, so the two can name different provinces.
			daily.setProvinceid(TerminalProvinceCodeUtil.getProvinceCode(daily.getProvince()));
			KvTable terminalDailyTable = event.getStore().getDataBase("synoza_bdcsc_sys")
					.getTable("terminal_daily");
			// Same lookup as the earlier check, which returned early on null.
			UGeoProv uProvince = UMdn.getProvince(daily.getMdn());

			synchronized (lock) {
				// The stored list comes back as raw maps, so RefAssign.convert rebuilds
				// TerminalDaily objects for the MEID comparison.
				List<Map<String, String>> datas = terminalDailyTable.getObject(uProvince.getCode(), daily.getMdn(),
						List.class);

				List<TerminalDaily> terminalDailys = null;
				if (datas != null) {
					terminalDailys = RefAssign.convert(datas, TerminalDaily.class);
				}

				// A missing key, or a null from convert, starts a new one-element list that is
				// written in place of anything under the key.
				if (terminalDailys == null) {
					terminalDailys = new ArrayList<TerminalDaily>();
					terminalDailys.add(daily);
					terminalDailyTable.setObject(uProvince.getCode(), daily.getMdn(), terminalDailys);
					ok.incr();
				} else {
					// Duplicates are judged by MEID alone. A repeat MEID with a new version or
					// regtime is dropped without a write and without raising ok or any error
					// counter.
					if (!contains(terminalDailys, daily)) {
						terminalDailys.add(daily);
						terminalDailyTable.setObject(uProvince.getCode(), daily.getMdn(), terminalDailys);
						ok.incr();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			err_exception.incr();
			LOG.error("error process line: [" + event.getValue() + "]", e);
			TERMINAL_DAILY_LOG.error("EXCEPTION:line[" + lineNumber + "],file:" + fileName + " [" + event.getValue()
					+ "]", e);
		}
	}

	/**
	 * Linear scan comparing MEIDs with equals. A stored entry with a null MEID throws
	 * NullPointerException, which dataReceived counts as err.exception.
	 */
	private boolean contains(List<TerminalDaily> terminalDailys, TerminalDaily daily) {
		boolean contains = false;
		for (TerminalDaily terminalDaily : terminalDailys) {
			if (terminalDaily.getMeid().equals(daily.getMeid())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

}
