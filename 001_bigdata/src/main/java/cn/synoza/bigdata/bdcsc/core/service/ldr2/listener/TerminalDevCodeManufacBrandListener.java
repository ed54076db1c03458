/*
 * Loads comma-separated parameter lines that map a device code to a manufacturer and brand into
 * terminal_devCode_manufac_brand, under a single key with no partition. Every event raises
 * param.total. A line too short to fill the bean raises param.err.format and stops, and otherwise
 * the write raises param.ok. Only the field assignments are guarded, so an exception from the
 * table lookup or write propagates to the caller.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalDevCodeManufacBrand;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters.Counter;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database="synoza_bdcsc_sys",user="admin",password="admin")
public class TerminalDevCodeManufacBrandListener implements DataSourceListener{
	private static final Logger LOG = LoggerFactory.getLogger(TerminalDevCodeManufacBrandListener.class);
	private static final Logger PARAMETER_LOG = LoggerFactory.getLogger("dataParam");

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		Counter total = counters.getCounter("param.total");
		Counter ok = counters.getCounter("param.ok");
		Counter err_format = counters.getCounter("param.err.format");
		
		total.incr();
		
		// "p.csv|4" yields file "p.csv" and line "4", which are used only in log messages.
		String lineKeys = event.getKey();
		
		String fileName = "";
		String lineNumber = "";
		
		if (!StringUtils.isEmpty(lineKeys)) {
			String[] lineKeyArray = lineKeys.split("\\|");
			if (lineKeyArray.length > 1) {
				fileName = lineKeyArray[0];
				lineNumber = lineKeyArray[1];
			}
		}
		
		String line = event.getValue();
		// Column 0 is not used. Columns 1, 2 and 3 hold brand, manufacturer and device code; for
		// example, "x,B,M,DC 01" is stored under "DC01". A line with fewer than four columns is a
		// format error and is not stored.
		String[] temp = line.split(",");
		
		TerminalDevCodeManufacBrand ttp = new TerminalDevCodeManufacBrand();
		
		// The index exception from a short line is the only format check. For example, "x,,M,D"
		// has four columns and is stored with an empty brand.
		try {
			ttp.setBrand(temp[1]);
			ttp.setManufac(temp[2]);
			ttp.setDevCode(temp[3]);
		} catch (Exception e) {
			PARAMETER_LOG.error("FORMAT　ERROR:line[" + lineNumber + "]:" + line + ",file:" + fileName);
			err_format.incr();
			LOG.error("FORMAT　ERROR:line[" + lineNumber + "]");
			e.printStackTrace();
			return;
		}

		KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("terminal_devCode_manufac_brand");
		// Only plain spaces are removed, and only from the key. The stored bean keeps devCode as
		// read, for example "DC 01".
		String key = ttp.getDevCode().replace(" ", "");
		table.setObject(key, ttp);
		ok.incr();
	}

}
