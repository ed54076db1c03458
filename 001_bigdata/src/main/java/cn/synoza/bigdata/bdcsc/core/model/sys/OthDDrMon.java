/*
 * Holds one row of the oth_ddr_mon table. @Table maps it to database synoza_bdcsc_sys with slicing
 * on and UGeoProv as the partition type. Each private field has a getter and setter that only copy
 * the value in or out, so the bean keeps no rules of its own.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * Oth_DDr_MON表
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_ddr_mon", enableSlice = true, partitions=UGeoProv.class)
public class OthDDrMon implements Serializable {
	private String MON_ID;
	private String AREA_ID;
	private String MSISDN;
	private String ROAMTY;
	/**
	 * FLOW1 to FLOW5 and FLOW are independent boxed Long values. No sum or check links them, and
	 * each stays null until its setter is called, so unboxing an unset one throws a
	 * NullPointerException.
	 */
	private Long FLOW1;
	private Long FLOW2;
	private Long FLOW3;
	private Long FLOW4;
	private Long FLOW5;
	private Long FLOW;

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

	public String getROAMTY() {
		return ROAMTY;
	}

	public void setROAMTY(String rOAMTY) {
		ROAMTY = rOAMTY;
	}

	public Long getFLOW1() {
		return FLOW1;
	}

	public void setFLOW1(Long fLOW1) {
		FLOW1 = fLOW1;
	}

	public Long getFLOW2() {
		return FLOW2;
	}

	public void setFLOW2(Long fLOW2) {
		FLOW2 = fLOW2;
	}

	public Long getFLOW3() {
		return FLOW3;
	}

	public void setFLOW3(Long fLOW3) {
		FLOW3 = fLOW3;
	}

	public Long getFLOW4() {
		return FLOW4;
	}

	public void setFLOW4(Long fLOW4) {
		FLOW4 = fLOW4;
	}

	public Long getFLOW5() {
		return FLOW5;
	}

	public void setFLOW5(Long fLOW5) {
		FLOW5 = fLOW5;
	}

	public Long getFLOW() {
		return FLOW;
	}

	public void setFLOW(Long fLOW) {
		FLOW = fLOW;
	}

}
