/*
 * Applies VSOP state-change lines to per-number status records in table mdn_idcard_status of
 * synoza_bdcsc_sys. dataReceived drops the first two comma-separated fields and expects four
 * remaining ones: mdn, state code, an unused field and an action time. It maps the state code to a
 * user status. Then, under a class-wide lock, it reads the MdnIdcardStatus partitioned by province
 * and keyed by the MD5 of the mdn, updates or creates it, and writes it back. Events older than
 * the stored modify date are rejected, and vsop.* counters from Counters.get() record the
 * outcomes.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.MdnIdcardStatus;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "admin")
public class VsopListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(VsopListener.class);
	private static final Logger VSOP_LOG = LoggerFactory.getLogger("dataVsop");

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// These counters come from Counters.get(), not from the counters argument.
		Counters.Counter total = Counters.get().getCounter("vsop.total");
		Counters.Counter ok = Counters.get().getCounter("vsop.ok");
		Counters.Counter newOds = Counters.get().getCounter("vsop.new");
		Counters.Counter drop = Counters.get().getCounter("vsop.drop");
		Counters.Counter removeOds = Counters.get().getCounter("vsop.remove");
		Counters.Counter update = Counters.get().getCounter("vsop.update");
		Counters.Counter insert = Counters.get().getCounter("vsop.insert");
		Counters.Counter err_actiontime = Counters.get().getCounter("vsop.err.actiontime");
		Counters.Counter err_format = Counters.get().getCounter("vsop.err.format");
		Counters.Counter err_noprovince = Counters.get().getCounter("vsop.err.noprovince");
		Counters.Counter err_exception = Counters.get().getCounter("vsop.err.exception");
		total.incr();
		String LineKeys = event.getKey();
		String fileName = "";
		String lineNumber = "";
		if (!StringUtils.isEmpty(LineKeys)) {

			String[] lineKeyArray = LineKeys.split("\\|");
			if (lineKeyArray.length > 1) {
				fileName = lineKeyArray[0];
				lineNumber = lineKeyArray[1];
			}

		}
		String line = event.getValue();
        // The text after the second comma is kept only when the first comma sits past index 0 and
        // a second comma exists; "p,q,m,s,x,t" becomes "m,s,x,t", and any other line is left
        // whole.
        int i = line.indexOf(',');
        if(i > 0){
            int j = line.indexOf(',', i + 1);
            if(j > 0){
                line = line.substring(j + 1);
            }
        }
		if (StringUtils.isBlank(line)) {
			VSOP_LOG.error("FORMAT ERROR:");
			err_format.incr();
			LOG.error("INVALID_VSOP_FORMAT:[" + event.getValue() + "]");
			
			return;
		}
		LOG.debug(line);
		try {
			// A limit of -1 keeps trailing empty fields, so "m,s,x," still has four elements and
			// fails later at the date parse.
			String[] split = line.split(",", -1);
			if (split.length != 4) {
				VSOP_LOG.error("FORMAT ERROR:size of elements in line is not correct,line[" + lineNumber + "],file:"
						+ fileName + "[" + event.getValue() + "]");
				err_format.incr();
				LOG.error("INVALID_VSOP_FORMAT:[" + event.getValue() + "]");
				return;
			}
			String mdn = split[0];
			UGeoProv province = UMdn.getProvince(mdn);
			if (null == province) {
				VSOP_LOG.error("FORMAT ERROR:can not transfer mdn to a province,line[" + lineNumber + "],file:"
						+ fileName + "[" + event.getValue() + "]");
				err_noprovince.incr();
				return;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// With a ParsePosition, parse returns null instead of throwing when the start does not
			// match yyyyMMddHHmmss, and any text after a matching prefix is ignored.
			Date actionDate = dateFormat.parse(split[3].trim(), new ParsePosition(0));
			if (null == actionDate) {
				VSOP_LOG.error("FORMAT ERROR:actionDate format error,line[" + lineNumber + "],file:" + fileName + "["
						+ event.getValue() + "]");
				err_format.incr();
				LOG.error("INVALID_VSOP_FORMAT:[" + event.getValue() + "]");
				return;
			}
			long actionTime = actionDate.getTime();
			Integer vsop_state = Integer.parseInt(split[1].trim());
			String logMessage = null;
			// A null userStatus leaves the stored mdn_state unchanged, and logMessage is used only
			// when no record exists.
			Integer userStatus;
			// 1001,激活，在网
			// 1101,停护，在网
			// 1102,停护，不在网
			// 1201,开通彩信，在网
			// 1203,防火墙缴费退订，在网
			// 1204,ODS缴费退订，在网
			// -1,没有变更
			switch (vsop_state) {
			case 1001:
				userStatus = 100000; // 在网
				break;
			case 1101:
				// no change
				userStatus = null;
				logMessage = "NO_ODS_RECORD";
				break;
			case 1102:
				userStatus = 110000; // 不在网
				break;
			case 1201:
			case 1203:
			case 1204:
				userStatus = 120000;
				logMessage = "NO_ODS_RECORD";
				break;
			default:
				userStatus = -1;
				logMessage = "UNKNOWN_VSOP";
				break;
			}
			// The stored record is read, changed and written back under one lock for every instance: the
			// loaders run lines in parallel, and two events of one number must not both read the old row.
			synchronized (VsopListener.class) {
				KvTable table = null;
				// Both the read and the write build the key string from the same MD5 bytes with
				// new String(key), so they address the same row.
				byte[] key = DigestUtils.md5(mdn);
				table = event.getStore().getDataBase("synoza_bdcsc_sys")
						.getTable("mdn_idcard_status");
				MdnIdcardStatus mis = table.getObject(province.getCode(), new String(key),MdnIdcardStatus.class);
				if (null != mis) {
					// Only strictly older events are rejected: with a stored time of 1000, an
					// event at 999 counts as err_actiontime, while one at 1000 is applied again.
					if (mis.getModify_date() != null && mis.getModify_date() > actionTime) {
						err_actiontime.incr();
						LOG.error("error action time: [" + line + "], kv is " + mis.getModify_date());
						return;
					}
					if (null != userStatus) {
						Integer previousMdnState = mis.getMdn_state();
						mis.setMdn_state(userStatus);
						// A move to 100000 sets the enable date and clears the disable date only
						// when the previous VSOP code was 1102 or the previous status was 110000.
						// A move to 110000 sets the disable date every time.
						switch (userStatus) {
						case 100000:
							if((mis.getVsop_state() != null && mis.getVsop_state() == 1102) 
									|| (previousMdnState != null && previousMdnState == 110000)) {
								mis.setLast_enable_date(actionTime);
								mis.setLast_disable_date(null);
								newOds.incr();
							}
							break;
						case 110000:
							mis.setLast_disable_date(actionTime);
							removeOds.incr();
							break;
						}
					
					}
					update.incr();
				} else {
					// mdn is not exist
					if(vsop_state != 1001){
						if(logMessage != null){
							LOG.warn(logMessage + ":[" + line + "]");
						}
						drop.incr();
						return;
					}
					mis = new MdnIdcardStatus();
					mis.setMdn(mdn);
					mis.setMdn_state(userStatus);
					mis.setMdn_addr(province.getDisplayName());
				
					mis.setLast_disable_date(null);
					mis.setLast_enable_date(actionTime);
				
					insert.incr();
					newOds.incr();
				}
				// Both branches store the code and the time, so the next event's age check
				// compares against this one.
				mis.setVsop_state(vsop_state);
				mis.setModify_date(actionTime);
				table.setObject(province.getCode(), new String(key), mis);
				ok.incr();
			}
		} catch (Exception e) {
			VSOP_LOG.error("EXCEPTION:actionDate format error,line[" + lineNumber + "],file:" + fileName + "["
					+ event.getValue() + "]");
			err_exception.incr();
			LOG.error("error process line: [" + event.getValue() + "]", e);

		}
	}
}
