/*
 * Holds one row of the oth_mdr_mon table. @Table maps it to database synoza_bdcsc_sys, enables
 * slicing, and names UGeoProv as the partition type. The class carries only private fields with
 * plain getters and setters. The bean computes nothing itself, so any rule on its values lives in
 * the code that fills it.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * Oth_MDr_MON表
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_mdr_mon", enableSlice = true, partitions=UGeoProv.class)
public class OthMDrMon implements Serializable {
	private String MON_ID;
	private String AREA_ID;
	private String MSISDN;
	private String OTHER_PARTY;
	/**
	 * M_CON_1 to M_CON_5 and M_CON are separate boxed Long values that start as null. Setting one
	 * never updates another, so a total stays whatever the caller last stored.
	 */
	private Long M_CON_1;
	private Long M_CON_2;
	private Long M_CON_3;
	private Long M_CON_4;
	private Long M_CON_5;
	/**
	 * MIN_CALL_TIME is stored as an unparsed String.
	 */
	private String MIN_CALL_TIME;
	private Long M_CON;

	public String getMON_ID() {
		return MON_ID;
	}

	public void setMON_ID(String mON_ID) {
		MON_ID = mON_ID;
	}

	public String getAREA_ID() {
		return AREA_ID;
	}

	public void setAREA_ID(String aREA_ID) {
		AREA_ID = aREA_ID;
	}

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

	public Long getM_CON_1() {
		return M_CON_1;
	}

	public void setM_CON_1(Long m_CON_1) {
		M_CON_1 = m_CON_1;
	}

	public Long getM_CON_2() {
		return M_CON_2;
	}

	public void setM_CON_2(Long m_CON_2) {
		M_CON_2 = m_CON_2;
	}

	public Long getM_CON_3() {
		return M_CON_3;
	}

	public void setM_CON_3(Long m_CON_3) {
		M_CON_3 = m_CON_3;
	}

	public Long getM_CON_4() {
		return M_CON_4;
	}

	public void setM_CON_4(Long m_CON_4) {
		M_CON_4 = m_CON_4;
	}

	public Long getM_CON_5() {
		return M_CON_5;
	}

	public void setM_CON_5(Long m_CON_5) {
		M_CON_5 = m_CON_5;
	}

	public String getMIN_CALL_TIME() {
		return MIN_CALL_TIME;
	}

	public void setMIN_CALL_TIME(String mIN_CALL_TIME) {
		MIN_CALL_TIME = mIN_CALL_TIME;
	}

	public Long getM_CON() {
		return M_CON;
	}

	public void setM_CON(Long m_CON) {
		M_CON = m_CON;
	}

}
