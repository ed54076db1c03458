/*
 * Holds one row of the oth_roam_mon table. @Table maps it to database synoza_bdcsc_sys with
 * slicing on and UGeoProv as the partition type. Fields are reached only through plain getters and
 * setters.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * OTH_ROAM_MON表
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_roam_mon", enableSlice = true, partitions=UGeoProv.class)
public class OthRoamMon implements Serializable {
	private String MSISDN;
	private String VISIT_AREA_CODE;
	/**
	 * The two rate fields are boxed Double values, while CALL_CON and NET_DURATION are boxed
	 * Integer, unlike the Long counts in the other monthly beans here. A count above
	 * Integer.MAX_VALUE therefore cannot be held, and unset values read as null.
	 */
	private Double CALL_CON_RATE;
	private Double CALL_DURATION_RATE;
	private Integer CALL_CON;
	private Integer NET_DURATION;

	public String getMSISDN() {
		return MSISDN;
	}

	public void setMSISDN(String mSISDN) {
		MSISDN = mSISDN;
	}

	public String getVISIT_AREA_CODE() {
		return VISIT_AREA_CODE;
	}

	public void setVISIT_AREA_CODE(String vISIT_AREA_CODE) {
		VISIT_AREA_CODE = vISIT_AREA_CODE;
	}

	public Double getCALL_CON_RATE() {
		return CALL_CON_RATE;
	}

	public void setCALL_CON_RATE(Double cALL_CON_RATE) {
		CALL_CON_RATE = cALL_CON_RATE;
	}

	public Double getCALL_DURATION_RATE() {
		return CALL_DURATION_RATE;
	}

	public void setCALL_DURATION_RATE(Double cALL_DURATION_RATE) {
		CALL_DURATION_RATE = cALL_DURATION_RATE;
	}

	public Integer getCALL_CON() {
		return CALL_CON;
	}

	public void setCALL_CON(Integer cALL_CON) {
		CALL_CON = cALL_CON;
	}

	public Integer getNET_DURATION() {
		return NET_DURATION;
	}

	public void setNET_DURATION(Integer nET_DURATION) {
		NET_DURATION = nET_DURATION;
	}

}
