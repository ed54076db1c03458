/*
 * Describes one row of a per-number status-change table, as held in a key-value store, and gives a
 * static lookup that fetches that row for a phone number. getObject takes the number either as
 * plain text or as a hex string. From it, getObject builds the binary row key and picks a
 * partition value. Then it asks the table named by the class's @Table annotation for the row,
 * which comes back as an instance of this class. The remaining members are plain getters and
 * setters over the 21 column fields.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * These annotation values are what MAPPING reads to name the database and table in getObject. The
 * partitions class is UGeoProv, the same one the other sys models in this package declare.
 */
@Table(database="synoza_bdcsc_sys",table="integ_user_statechg_d",
	enableSlice=true, partitions=UGeoProv.class)
public class IntegUserStatechgD {
	
	/**
	 * Dates are stored as Long and counts as Integer. Both are boxed types, so each column can be
	 * null, which a primitive field could not be.
	 */
	private String DAY_ID;
	private String ACCS_NBR;
	private String PD_INST_STATE_NAME;
	private Long OPEN_DATE;
	private Long LAST_CHGCARD_DATE;
	private Integer CHGCARD_TIMES;
	private Long UNINSTALL_DATE;
	private Long LAST_PREUNINSTALL_DATE;
	private Long LAST_N_PREUNINSTALL_DATE;
	private Integer PREUNINSTALL_TIMES;
	private Long LAST_INITSTOP_DATE;
	private Long LAST_N_INITSTOP_DATE;
	private Integer INITSTOP_TIMES;
	private Long LAST_PASSSTOP1_DATE;
	private Long LAST_N_PASSSTOP1_DATE;
	private Integer PASSSTOP1_TIMES;
	private Long LAST_PASSSTOP2_DATE;
	private Long LAST_N_PASSSTOP2_DATE;
	private Integer PASSSTOP2_TIMES;
	private Integer PASSSTOP_TIMES;
	private Integer LAST_PASSSTOP_DAYS;
	
	/**
	 * Built once when the class loads and shared by every getObject call. Its getDatabase and
	 * getTable values choose the store location.
	 */
	public static final RedisObjectMapping MAPPING=new RedisObjectMapping(IntegUserStatechgD.class);

	/**
	 * Resolves the database and table on each call, then derives the key and partition. It returns
	 * whatever table.getObject yields for them. A DecoderException from bad hex input reaches the
	 * caller.
	 */
	public static IntegUserStatechgD getObject(KvStore store,String mdn,String mdnType,String prv) throws DecoderException{
		KvTable table=store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns=null;
		// The match ignores case, so "CLEAR" and "Clear" also take this branch. A null mdnType
		// throws a NullPointerException before any lookup.
		if("clear".equals(mdnType.toLowerCase())){
			try{
				// In this branch the caller's prv argument is always replaced by the value derived
				// from the number itself.
				prv=UMdn.getProvinceCode(mdn);
			}
			catch(Exception e){
				// Any failure in the province lookup leaves prv null rather than aborting, and the
				// fetch still runs with a null partition.
				prv=null;
			}
			// MD5 always gives 16 bytes, whatever the length of the number.
			mdns=DigestUtils.md5(mdn);
		}
		else{
			// Each pair of hex characters becomes one byte, so a 32-character hex string yields 16
			// bytes, the same length as the MD5 branch. An odd length or a non-hex character
			// throws DecoderException. In this branch prv is used exactly as passed.
			mdns=Hex.decodeHex(mdn.toCharArray());
		}
		// The key bytes are turned into a String with the platform default charset before the
		// lookup.
		return table.getObject(prv,new String(mdns),IntegUserStatechgD.class);
	}

	public String getDAY_ID() {
		return DAY_ID;
	}


	public void setDAY_ID(String dAY_ID) {
		DAY_ID = dAY_ID;
	}


	public String getACCS_NBR() {
		return ACCS_NBR;
	}


	public void setACCS_NBR(String aCCS_NBR) {
		ACCS_NBR = aCCS_NBR;
	}


	public String getPD_INST_STATE_NAME() {
		return PD_INST_STATE_NAME;
	}


	public void setPD_INST_STATE_NAME(String pD_INST_STATE_NAME) {
		PD_INST_STATE_NAME = pD_INST_STATE_NAME;
	}


	public Long getOPEN_DATE() {
		return OPEN_DATE;
	}


	public void setOPEN_DATE(Long oPEN_DATE) {
		OPEN_DATE = oPEN_DATE;
	}


	public Long getLAST_CHGCARD_DATE() {
		return LAST_CHGCARD_DATE;
	}


	public void setLAST_CHGCARD_DATE(Long lAST_CHGCARD_DATE) {
		LAST_CHGCARD_DATE = lAST_CHGCARD_DATE;
	}


	public Integer getCHGCARD_TIMES() {
		return CHGCARD_TIMES;
	}


	public void setCHGCARD_TIMES(Integer cHGCARD_TIMES) {
		CHGCARD_TIMES = cHGCARD_TIMES;
	}


	public Long getUNINSTALL_DATE() {
		return UNINSTALL_DATE;
	}


	public void setUNINSTALL_DATE(Long uNINSTALL_DATE) {
		UNINSTALL_DATE = uNINSTALL_DATE;
	}


	public Long getLAST_PREUNINSTALL_DATE() {
		return LAST_PREUNINSTALL_DATE;
	}


	public void setLAST_PREUNINSTALL_DATE(Long lAST_PREUNINSTALL_DATE) {
		LAST_PREUNINSTALL_DATE = lAST_PREUNINSTALL_DATE;
	}


	public Long getLAST_N_PREUNINSTALL_DATE() {
		return LAST_N_PREUNINSTALL_DATE;
	}


	public void setLAST_N_PREUNINSTALL_DATE(Long lAST_N_PREUNINSTALL_DATE) {
		LAST_N_PREUNINSTALL_DATE = lAST_N_PREUNINSTALL_DATE;
	}


	public Integer getPREUNINSTALL_TIMES() {
		return PREUNINSTALL_TIMES;
	}


	public void setPREUNINSTALL_TIMES(Integer pREUNINSTALL_TIMES) {
		PREUNINSTALL_TIMES = pREUNINSTALL_TIMES;
	}


	public Long getLAST_INITSTOP_DATE() {
		return LAST_INITSTOP_DATE;
	}


	public void setLAST_INITSTOP_DATE(Long lAST_INITSTOP_DATE) {
		LAST_INITSTOP_DATE = lAST_INITSTOP_DATE;
	}


	public Long getLAST_N_INITSTOP_DATE() {
		return LAST_N_INITSTOP_DATE;
	}


	public void setLAST_N_INITSTOP_DATE(Long lAST_N_INITSTOP_DATE) {
		LAST_N_INITSTOP_DATE = lAST_N_INITSTOP_DATE;
	}


	public Integer getINITSTOP_TIMES() {
		return INITSTOP_TIMES;
	}


	public void setINITSTOP_TIMES(Integer iNITSTOP_TIMES) {
		INITSTOP_TIMES = iNITSTOP_TIMES;
	}


	public Long getLAST_PASSSTOP1_DATE() {
		return LAST_PASSSTOP1_DATE;
	}


	public void setLAST_PASSSTOP1_DATE(Long lAST_PASSSTOP1_DATE) {
		LAST_PASSSTOP1_DATE = lAST_PASSSTOP1_DATE;
	}


	public Long getLAST_N_PASSSTOP1_DATE() {
		return LAST_N_PASSSTOP1_DATE;
	}


	public void setLAST_N_PASSSTOP1_DATE(Long lAST_N_PASSSTOP1_DATE) {
		LAST_N_PASSSTOP1_DATE = lAST_N_PASSSTOP1_DATE;
	}


	public Integer getPASSSTOP1_TIMES() {
		return PASSSTOP1_TIMES;
	}


	public void setPASSSTOP1_TIMES(Integer pASSSTOP1_TIMES) {
		PASSSTOP1_TIMES = pASSSTOP1_TIMES;
	}


	public Long getLAST_PASSSTOP2_DATE() {
		return LAST_PASSSTOP2_DATE;
	}


	public void setLAST_PASSSTOP2_DATE(Long lAST_PASSSTOP2_DATE) {
		LAST_PASSSTOP2_DATE = lAST_PASSSTOP2_DATE;
	}


	public Long getLAST_N_PASSSTOP2_DATE() {
		return LAST_N_PASSSTOP2_DATE;
	}


	public void setLAST_N_PASSSTOP2_DATE(Long lAST_N_PASSSTOP2_DATE) {
		LAST_N_PASSSTOP2_DATE = lAST_N_PASSSTOP2_DATE;
	}


	public Integer getPASSSTOP2_TIMES() {
		return PASSSTOP2_TIMES;
	}


	public void setPASSSTOP2_TIMES(Integer pASSSTOP2_TIMES) {
		PASSSTOP2_TIMES = pASSSTOP2_TIMES;
	}


	public Integer getPASSSTOP_TIMES() {
		return PASSSTOP_TIMES;
	}


	public void setPASSSTOP_TIMES(Integer pASSSTOP_TIMES) {
		PASSSTOP_TIMES = pASSSTOP_TIMES;
	}


	public Integer getLAST_PASSSTOP_DAYS() {
		return LAST_PASSSTOP_DAYS;
	}


	public void setLAST_PASSSTOP_DAYS(Integer lAST_PASSSTOP_DAYS) {
		LAST_PASSSTOP_DAYS = lAST_PASSSTOP_DAYS;
	}
}
