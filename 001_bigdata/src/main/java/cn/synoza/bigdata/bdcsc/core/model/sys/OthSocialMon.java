/*
 * Holds one row of the oth_social_mon table. @Table places it in database synoza_bdcsc_sys with
 * slicing on and UGeoProv partitions. Each field has a plain getter and setter with no checks.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

@Table(database = "synoza_bdcsc_sys", table = "oth_social_mon", enableSlice = true, partitions=UGeoProv.class)
public class OthSocialMon implements Serializable {
	private String MSISDN;
	private String OTHER_PARTY;
	/**
	 * CALL_CON and M_CON are boxed Integer counts that read as null until set. MIN_CALL_TIME and
	 * MIN_M_TIME are kept as raw Strings, so no time parsing happens here.
	 */
	private Integer CALL_CON;
	private String MIN_CALL_TIME;
	private Integer M_CON;
	private String MIN_M_TIME;
	
	public String getMSISDN() {
		return MSISDN;
	}
	public void setMSISDN(String mSISDN) {
		MSISDN = mSISDN;
	}
	public String getOTHER_PARTY() {
		return OTHER_PARTY;
	}
	public void setOTHER_PARTY(String oTHER_PARTY) {
		OTHER_PARTY = oTHER_PARTY;
	}
	public Integer getCALL_CON() {
		return CALL_CON;
	}
	public void setCALL_CON(Integer cALL_CON) {
		CALL_CON = cALL_CON;
	}
	public String getMIN_CALL_TIME() {
		return MIN_CALL_TIME;
	}
	public void setMIN_CALL_TIME(String mIN_CALL_TIME) {
		MIN_CALL_TIME = mIN_CALL_TIME;
	}
	public Integer getM_CON() {
		return M_CON;
	}
	public void setM_CON(Integer m_CON) {
		M_CON = m_CON;
	}
	public String getMIN_M_TIME() {
		return MIN_M_TIME;
	}
	public void setMIN_M_TIME(String mIN_M_TIME) {
		MIN_M_TIME = mIN_M_TIME;
	}

}
