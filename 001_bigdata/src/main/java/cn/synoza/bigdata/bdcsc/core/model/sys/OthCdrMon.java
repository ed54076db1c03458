/*
 * Holds one row of the oth_cdr_mon table as a plain bean. Every field is private and is reached
 * only through its own getter and setter pair, with no logic between them. The @Table annotation
 * on the class names the database synoza_bdcsc_sys and the table, turns slicing on, and gives
 * UGeoProv as the partition type. Nothing in the class fills, checks or links its values; whatever
 * reads or writes the table sets and reads them.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * OTH_CDR_MON表
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_cdr_mon", enableSlice = true, partitions=UGeoProv.class)
public class OthCdrMon implements Serializable {
	/**
	 * Identifiers such as MON_ID, AREA_ID and DAY_ID are kept as plain text, so no format or range
	 * is checked when they are set.
	 */
	private String MON_ID;
	private String AREA_ID;
	private String DAY_ID;
	private String MSISDN;
	private String OTHER_PARTY;
	private String CALL_TYPE;
	private String BIZ_TYPE;
	private String ROAMTYPE;
	private String VISIT_AREA_CODE;
	/**
	 * The five numbered CALL_DURATION fields and the five numbered CALL_CON fields are separate
	 * boxed Long values. Nothing here ties them to the CALL_CON and CALL_DURATION fields further
	 * down, so keeping those figures consistent is left to whoever fills the bean.
	 */
	private Long CALL_DURATION_1;
	private Long CALL_DURATION_2;
	private Long CALL_DURATION_3;
	private Long CALL_DURATION_4;
	private Long CALL_DURATION_5;
	private Long CALL_CON_1;
	private Long CALL_CON_2;
	private Long CALL_CON_3;
	private Long CALL_CON_4;
	private Long CALL_CON_5;
	/**
	 * MIN_CALL_TIME is a String rather than a date type, so any parsing or ordering of it happens
	 * outside this class.
	 */
	private String MIN_CALL_TIME;
	private Long CALL_CON;
	private Long CALL_DURATION;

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

	public String getDAY_ID() {
		return DAY_ID;
	}

	public void setDAY_ID(String dAY_ID) {
		DAY_ID = dAY_ID;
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

	public String getCALL_TYPE() {
		return CALL_TYPE;
	}

	public void setCALL_TYPE(String cALL_TYPE) {
		CALL_TYPE = cALL_TYPE;
	}

	public String getBIZ_TYPE() {
		return BIZ_TYPE;
	}

	public void setBIZ_TYPE(String bIZ_TYPE) {
		BIZ_TYPE = bIZ_TYPE;
	}

	public String getROAMTYPE() {
		return ROAMTYPE;
	}

	public void setROAMTYPE(String rOAMTYPE) {
		ROAMTYPE = rOAMTYPE;
	}

	public String getVISIT_AREA_CODE() {
		return VISIT_AREA_CODE;
	}

	public void setVISIT_AREA_CODE(String vISIT_AREA_CODE) {
		VISIT_AREA_CODE = vISIT_AREA_CODE;
	}

	/**
	 * Each Long getter returns null for a field that was never set, because boxed fields start as
	 * null. Unboxing such a result into a primitive long throws a NullPointerException, so callers
	 * doing arithmetic must check for null first.
	 */
	public Long getCALL_DURATION_1() {
		return CALL_DURATION_1;
	}

	public void setCALL_DURATION_1(Long cALL_DURATION_1) {
		CALL_DURATION_1 = cALL_DURATION_1;
	}

	public Long getCALL_DURATION_2() {
		return CALL_DURATION_2;
	}

	public void setCALL_DURATION_2(Long cALL_DURATION_2) {
		CALL_DURATION_2 = cALL_DURATION_2;
	}

	public Long getCALL_DURATION_3() {
		return CALL_DURATION_3;
	}

	public void setCALL_DURATION_3(Long cALL_DURATION_3) {
		CALL_DURATION_3 = cALL_DURATION_3;
	}

	public Long getCALL_DURATION_4() {
		return CALL_DURATION_4;
	}

	public void setCALL_DURATION_4(Long cALL_DURATION_4) {
		CALL_DURATION_4 = cALL_DURATION_4;
	}

	public Long getCALL_DURATION_5() {
		return CALL_DURATION_5;
	}

	public void setCALL_DURATION_5(Long cALL_DURATION_5) {
		CALL_DURATION_5 = cALL_DURATION_5;
	}

	public Long getCALL_CON_1() {
		return CALL_CON_1;
	}

	public void setCALL_CON_1(Long cALL_CON_1) {
		CALL_CON_1 = cALL_CON_1;
	}

	public Long getCALL_CON_2() {
		return CALL_CON_2;
	}

	public void setCALL_CON_2(Long cALL_CON_2) {
		CALL_CON_2 = cALL_CON_2;
	}

	public Long getCALL_CON_3() {
		return CALL_CON_3;
	}

	public void setCALL_CON_3(Long cALL_CON_3) {
		CALL_CON_3 = cALL_CON_3;
	}

	public Long getCALL_CON_4() {
		return CALL_CON_4;
	}

	public void setCALL_CON_4(Long cALL_CON_4) {
		CALL_CON_4 = cALL_CON_4;
	}

	public Long getCALL_CON_5() {
		return CALL_CON_5;
	}

	public void setCALL_CON_5(Long cALL_CON_5) {
		CALL_CON_5 = cALL_CON_5;
	}

	public String getMIN_CALL_TIME() {
		return MIN_CALL_TIME;
	}

	public void setMIN_CALL_TIME(String mIN_CALL_TIME) {
		MIN_CALL_TIME = mIN_CALL_TIME;
	}

	public Long getCALL_CON() {
		return CALL_CON;
	}

	public void setCALL_CON(Long cALL_CON) {
		CALL_CON = cALL_CON;
	}

	public Long getCALL_DURATION() {
		return CALL_DURATION;
	}

	public void setCALL_DURATION(Long cALL_DURATION) {
		CALL_DURATION = cALL_DURATION;
	}

}
