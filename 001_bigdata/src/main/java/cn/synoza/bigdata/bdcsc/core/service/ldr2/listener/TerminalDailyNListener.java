/*
 * Uses the same daily.* counters and dataTerminalDaily logger as the list-based daily listener,
 * but builds the record with RefAssign.readTxtFile instead of splitting fields itself. After the
 * MDN and province checks, it creates terminal_wide with slicing enabled and one partition per
 * UGeoProv code, then writes the record. Any exception from parsing, table creation or the write
 * raises daily.err.exception and is logged to both loggers.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalWide;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters.Counter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.RefAssign;
import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses each line into a TerminalWide and stores it in terminal_wide of TerminalWide's database
 * under the MDN's province code and the MD5 hex of the MDN. The value is written as is, without
 * reading or merging any existing one.
 */
@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "admin")
public class TerminalDailyNListener implements DataSourceListener {

	private static final Logger LOG = LoggerFactory.getLogger(TerminalDailyNListener.class);
	private static final Logger TERMINAL_DAILY_LOG = LoggerFactory.getLogger("dataTerminalDaily");

	/**
	 * This lock is per instance, unlike the static one in TerminalDailyListener, so it serialises
	 * writes only among threads that share this listener object.
	 */
	private Object lock = new Object();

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
			// The column layout is set by RefAssign.readTxtFile and TerminalWide. No field count
			// is checked here, and any exception from parsing lands in the catch below.
			TerminalWide terminalWide = RefAssign.readTxtFile(line, TerminalWide.class);

			String mdn = terminalWide.getMdn();
			String province = terminalWide.getProvince();

			if (StringUtils.isBlank(mdn)) {
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:mdn is blank,line[" + lineNumber + "],file:" + fileName + " ["
						+ line + "]");
				err_nomdn.incr();
				return;
			}
			boolean provinceError = false;
			// The parsed record's province must be non-blank before the MDN-to-province lookup
			// runs. Either failure raises err.noprovince once.
			if (StringUtils.isBlank(province)) {
				provinceError = true;
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:province is blank,line[" + lineNumber + "],file:" + fileName
						+ " [" + line + "]");
			}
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

			// The partition set holds every UGeoProv code, so whatever province code the write
			// below uses has a partition. Create is called on every event, before each write.
			UGeoProv[] gps = UGeoProv.values();
			Set<String> ps = new HashSet<String>();
			for (UGeoProv gp : gps) {
				ps.add(gp.getCode());
			}
			KvTableOptions ktos = new KvTableOptions();
			ktos.setEnableSlice(true);
			ktos.setPartitions(ps);
			event.getStore().getDataBase(TerminalWide.MAPPING.getDatabase()).getTable("terminal_wide").create(ktos);
			
			KvTable terminalDailyTable = event.getStore().getDataBase(TerminalWide.MAPPING.getDatabase())
					.getTable("terminal_wide");
			// Same lookup as the earlier null check, which returned early on null. Its code
			// selects the partition.
			UGeoProv uProvince = UMdn.getProvince(terminalWide.getMdn());

			// The lock guards only a single write and the ok count. Unlike the list-based daily
			// listener, there is no read-modify-write here. The key is the MD5 hex that
			// TerminalWide.getObject reads.
			synchronized (lock) {
				terminalDailyTable.setObject(uProvince.getCode(), UEncrypt.getHash(UEncrypt.HASH_TYPE.MD5, terminalWide.getMdn()),
						terminalWide);
				ok.incr();

			}
		} catch (Exception e) {
			e.printStackTrace();
			err_exception.incr();
			LOG.error("error process line: [" + event.getValue() + "]", e);
			TERMINAL_DAILY_LOG.error("EXCEPTION:line[" + lineNumber + "],file:" + fileName + " [" + event.getValue()
					+ "]", e);
		}
	}

}
