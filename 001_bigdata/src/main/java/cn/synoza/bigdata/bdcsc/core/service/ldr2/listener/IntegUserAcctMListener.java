/*
 * Parses delimited account-summary lines into IntegUserAcctM records and merges them into a
 * per-user history in the integ_user_acct_m table of synoza_bdcsc_sys. dataReceived runs every
 * call under one class-level lock. merge splits and converts the line, and vaildate rejects lines
 * whose access number is blank or has no province. The stored map from month id to record is then
 * read, updated and written back. A newer month with a different product instance replaces the
 * whole history, while an older month is added only when it matches the latest stored instance.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.IntegUserAcctM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class IntegUserAcctMListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory
			.getLogger(IntegUserAcctMListener.class);
	private static final Logger LOG_DATAERROR = LoggerFactory
			.getLogger(ConfigUtil.LOGGER_DATA_ERROR);

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// The stored record is read, merged and written back under one lock for every instance: the
		// loaders run lines and files in parallel, with a new instance for each file.
		synchronized (IntegUserAcctMListener.class) {
			merge(event, counters);
		}
	}

	@SuppressWarnings("unchecked")
	private void merge(DataSourceEvent event, Counters counters) {
		// Counter names are fixed strings, so all instances that receive the same Counters add to
		// the same counts.
		Counters.Counter total = counters.getCounter("integUserAcct.total");
		Counters.Counter ok = counters.getCounter("integUserAcct.ok");
		Counters.Counter err_format = counters.getCounter("integUserAcct.err.format");
		Counters.Counter err_exception = counters.getCounter("integUserAcct.err.exception");
		String datas = event.getValue();
		total.incr();
		IntegUserAcctM integUserAcctM = new IntegUserAcctM();

		// Both stay empty unless the event key has at least two "|"-separated parts, e.g.
		// "a.txt|42" gives table "a.txt" and line "42"; they only feed the error logs.
		String tableName = "";
		String lineNumber = "";
		try {
			String lineKeys = event.getKey();
			if (!StringUtils.isEmpty(lineKeys)) {
				String[] lineKeyArray = lineKeys.split("\\|");
				if (lineKeyArray.length > 1) {
					tableName = lineKeyArray[0];
					lineNumber = lineKeyArray[1];
				}
			}
			// The configured separator is used as a regex, and split keeps trailing empty fields.
			String[] arrayStr = datas.split(Config.getString("file.separator"), -1);
			// The inner try keeps format errors apart from storage errors. A line with fewer than
			// 19 fields throws ArrayIndexOutOfBoundsException, and a non-numeric amount throws
			// NumberFormatException; both count as format errors, and the method returns.
			try {
				// The first six fields are copied untrimmed even when empty; fields 6 to 18 are
				// trimmed and left unset when blank.
				integUserAcctM.setPROV_NAME(arrayStr[0]);
				integUserAcctM.setMONTH_ID(arrayStr[1]);
				integUserAcctM.setACCS_NBR(arrayStr[2]);
				integUserAcctM.setPROD_INST_ID(arrayStr[3]);
				integUserAcctM.setACCT_ID(arrayStr[4]);
				integUserAcctM.setOWN_CUST_ID(arrayStr[5]);
				if (!StringUtils.isEmpty(arrayStr[6].trim())) {
					integUserAcctM.setPAY_CHARGE(Long.parseLong(arrayStr[6].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[7].trim())) {
					integUserAcctM.setPAY_TIMES(Integer.parseInt(arrayStr[7].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[8].trim())) {
					integUserAcctM.setPAY_METHOD_TYPES(Integer.parseInt(arrayStr[8].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[9].trim())) {
					integUserAcctM.setMAX_PAY_METHOD(arrayStr[9].trim());
				}
				if (!StringUtils.isEmpty(arrayStr[10].trim())) {
					integUserAcctM.setBILL_AMT(Long.parseLong(arrayStr[10].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[11].trim())) {
					integUserAcctM.setLATE_AMT(Long.parseLong(arrayStr[11].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[12].trim())) {
					integUserAcctM.setBALANCE(Long.parseLong(arrayStr[12].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[13].trim())) {
					integUserAcctM.setSTORE_BALANCE(Long.parseLong(arrayStr[13].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[14].trim())) {
					integUserAcctM.setGIFT_BALANCE(Long.parseLong(arrayStr[14].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[15].trim())) {
					integUserAcctM.setOWE_CHARGE(Long.parseLong(arrayStr[15].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[16].trim())) {
					integUserAcctM.setBAD_OWE_CHARGE(Long.parseLong(arrayStr[16].trim()));
				}
				if (!StringUtils.isEmpty(arrayStr[17].trim())) {
					integUserAcctM.setMAX_OWEMONTH(arrayStr[17].trim());
				}
				if (!StringUtils.isEmpty(arrayStr[18].trim())) {
					integUserAcctM.setOWE_MONTHS(arrayStr[18].trim());
				}
			} catch (Exception e) {
				err_format.incr();
				LOG_DATAERROR.error("KVATABLE=INTEG_USER_ACCT_M" + "|TABLE:" + tableName + "[" + lineNumber + "]" + "|DATAS=" + datas
						+ "|FORMAT ERROR:DATA ASSIGNMENT LINE EXCEPTION", e);
				return;
			}
			KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys")
					.getTable("integ_user_acct_m");
			// vaildate counts and logs its own rejections, so a false result only skips the store.
			if (vaildate(integUserAcctM, err_format, tableName, lineNumber, datas)) {
				// 2。获取rowkey省份
				UGeoProv province = UMdn.getProvince(integUserAcctM.getACCS_NBR());
				String key = integUserAcctM.getACCS_NBR();
				// The stored value comes back as a plain Map, so each month entry is itself a map
				// of property names, and the latest product instance is read by the key
				// "prod_INST_ID" rather than through a getter.
				Map<String, Object> maps = table.getObject(province.getCode(), new String(DigestUtils.md5(key)), Map.class);
				if (maps != null && maps.size() != 0) {
					List<Map.Entry<String, Object>> mappingList = null;
					mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());
					// 通过比较器实现比较排序
					Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
						public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
							return mapping1.getKey().compareTo(mapping2.getKey());
						}
					});
					String monIDMax = mappingList.get(mappingList.size() - 1).getKey();
					Map<String, String> mapStrS = (Map<String, String>) mappingList.get(mappingList.size() - 1).getValue();
					// Example with stored {201801: P1, 201802: P1}: an incoming 201803 with P2
					// clears the history to {201803: P2}, an incoming 201803 with P1 adds a third
					// entry, and 201802 with P1 replaces that entry.
					if (integUserAcctM.getMONTH_ID().compareTo(monIDMax) >= 0) {
						if (!mapStrS.get("prod_INST_ID").equals(integUserAcctM.getPROD_INST_ID())) {
							maps.clear();
							maps.put(integUserAcctM.getMONTH_ID(), integUserAcctM);
						} else {
							maps.put(integUserAcctM.getMONTH_ID(), integUserAcctM);
						}
					} else {
						if (mapStrS.get("prod_INST_ID").equals(integUserAcctM.getPROD_INST_ID())) {
							maps.put(integUserAcctM.getMONTH_ID(), integUserAcctM);
						}
					}
					table.setObject(province.getCode(), new String(DigestUtils.md5(key)), maps);
					ok.incr();
				} else {
					// A missing or empty stored value starts a new history that holds just this
					// month.
					maps = new HashMap<String, Object>();
					maps.put(integUserAcctM.getMONTH_ID(), integUserAcctM);
					table.setObject(province.getCode(), new String(DigestUtils.md5(key)), maps);
					ok.incr();
				}
			}
			LOG.debug("success data:[" + datas + "]");
		} catch (Exception e) {
			err_exception.incr();
			LOG.error("error process line: [" + integUserAcctM + "]", e);
			LOG_DATAERROR.error("KVATABLE=INTEG_USER_ACCT_M" + "|TABLE:" + tableName + " [" + lineNumber + "]" + "|OBJ=["
					+ integUserAcctM + "]" + "|DATAS=" + datas + "|INSERT INTO TABLE EXCEPTION", e);
		}
	}

	/**
	 * Returns false for a null or empty access number or for one that UMdn.getProvince maps to
	 * null; an exception from the lookup reaches merge's outer handler and counts as
	 * err.exception.
	 */
	private boolean vaildate(IntegUserAcctM integUserAcctM, Counters.Counter err_format, String tableName, String lineNumber, String datas)
			throws Exception {
		if (integUserAcctM.getACCS_NBR() == null || "".equals(integUserAcctM.getACCS_NBR())) {
			err_format.incr();
			LOG_DATAERROR.error("KVATABLE=INTEG_USER_ACCT_M" + "|TABLE:" + tableName + " [" + lineNumber + "]" + "|OBJ=["
					+ integUserAcctM + "]" + "|DATAS=" + datas + "|FORMAT ERROR:MDN IS BLANK");
			return false;
		}
		if (UMdn.getProvince(integUserAcctM.getACCS_NBR()) == null) {
			err_format.incr();
			LOG_DATAERROR.error("KVATABLE=INTEG_USER_ACCT_M" + "|TABLE:" + tableName + " [" + lineNumber + "]" + "|OBJ=["
					+ integUserAcctM + "]" + "|DATAS=" + datas + "|FORMAT ERROR:CAN NOT TRANSFER MDN TO A PROVINCE");
			return false;
		}
		return true;
	}
}
