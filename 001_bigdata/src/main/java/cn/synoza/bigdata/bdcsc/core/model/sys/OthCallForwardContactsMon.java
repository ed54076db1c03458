/*
 * Describes one row of a monthly call-forward contacts table, a number paired with another party
 * plus call count, duration and a time string. It carries the same @Table partitioning as the
 * other sys models but, unlike them, has no lookup method. It implements Serializable, so
 * instances can pass through standard Java serialization.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

@Table(database="synoza_bdcsc_sys",table="oth_call_forward_contacts_mon", enableSlice=true, partitions=UGeoProv.class)
public class OthCallForwardContactsMon implements Serializable{
	/**
	 * All five fields use String or boxed Integer, so each can be null and each is Serializable.
	 */
	private String MSISDN;
	private String OTHER_PARTY;
	private Integer CALL_CON;
	private Integer CALL_DURATION;
	/**
	 * The time is kept as a String, not a numeric date, unlike the Long date fields of
	 * IntegUserStatechgD.
	 */
	private String MIN_CALL_TIME;
	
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
	public Integer getCALL_DURATION() {
		return CALL_DURATION;
	}
	public void setCALL_DURATION(Integer cALL_DURATION) {
		CALL_DURATION = cALL_DURATION;
	}
	public String getMIN_CALL_TIME() {
		return MIN_CALL_TIME;
	}
	public void setMIN_CALL_TIME(String mIN_CALL_TIME) {
		MIN_CALL_TIME = mIN_CALL_TIME;
	}
}
