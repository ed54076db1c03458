/*
 * Holds one monthly order record for a subscriber: an identity block followed by four groups of
 * offer fields marked by the prefixes LH, E, TY and AL. getObject derives the row key and province
 * exactly as IntegUserAcctM.getObject does. It then reads an untyped map from the table given by
 * MAPPING and converts every value into an IntegUserOrderM through a JSON round trip with the
 * shared mapper. The getter and setter pairs are the properties that this conversion fills, and
 * toString prints all fields in declaration order.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 *
 * 客户订购维度信息表
 *
 */
@Table(database = "synoza_bdcsc_sys", table = "integ_user_order_m", enableSlice = true, partitions = UGeoProv.class)
public class IntegUserOrderM {

	/**
	 * These six identity fields have the same names and types as the first six in IntegUserAcctM,
	 * so the same stored keys bind the same way in both classes.
	 */
	private String PROV_NAME;
	private String MONTH_ID;
	private String ACCS_NBR;
	private String PROD_INST_ID;
	private String ACCT_ID;
	private String OWN_CUST_ID;

	/**
	 * The LH group is text only: a name, a spec name and a description, with no numeric columns.
	 */
	private String LH_OFFER_NAME;
	private String LH_OFFER_SPEC_NAME;
	private String LH_OFFER_DESC;

	private String E_OFFER_NAME;
	private String E_OFFER_SPEC_NAME;
	private String E_OFFER_DESC;
	/**
	 * These durations and counts are Integer, so a stored number above Integer.MAX_VALUE makes the
	 * conversion in getObject fail. TY_DATA_FLUX below is a Long and takes the full long range.
	 */
	private Integer E_MEMBER_DUR;
	private Integer E_VOICE_DUR;
	private Integer E_BRD_DUR;

	private String TY_OFFER_NAME;
	private String TY_OFFER_SPEC_NAME;
	private String TY_OFFER_DESC;
	private Integer TY_VOICE_DUR;
	private Long TY_DATA_FLUX;
	private Integer TY_WLAN_DUR;
	private Integer TY_SMS_CNT;
	private Integer TY_MMS_CNT;

	private String AL_TYPE_NAME;
	private String AL_OFFER_NAME;
	private String AL_OFFER_SPEC_NAME;
	private String AL_OFFER_DESC;
	private Integer AL_AGRMNT_INET_TIME;
	/**
	 * AL_YEAR_FLAG is kept as a String, so whatever text the store holds is copied without being
	 * interpreted.
	 */
	private String AL_YEAR_FLAG;
	private Integer AL_LIMIT_MON_CHRG;
	private Integer AL_CHRG;
	
	/**
	 * Shared by every call to getObject and never reconfigured here, so one Jackson ObjectMapper
	 * serves all threads.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Store mapping built from this class; getObject takes the database and table names to open
	 * from it.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(IntegUserOrderM.class);
	
	/**
	 * mdntype must be non-null and is compared case-insensitively with "clear"; any other value
	 * means mdn holds hex text. Returns null when nothing is stored under the key.
	 */
	public static Map<String, IntegUserOrderM> getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// 明文号码：按号码取省份并做MD5；否则按十六进制解码
		if ("clear".equals(mdntype.toLowerCase())) {
			try{
				// For a clear number the caller's province is overwritten with the one derived
				// from the number. If that derivation throws, the province becomes null and the
				// read still runs.
				province = UMdn.getProvinceCode(mdn);
			}catch(Exception e) {
				province = null;
			}
			// MD5 of the number gives 16 bytes. A 32-character hex string decoded in the other
			// branch also gives 16 bytes, so the hex form of the same digest reaches the same row.
			mdns = DigestUtils.md5(mdn);
			
		} else {
			// Odd-length or non-hex input makes decodeHex throw DecoderException, which propagates
			// to the caller.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}
		// new String uses the platform default charset. The other models build their keys with the
		// same conversion, so the key form stays consistent across them.
		Map<String, IntegUserOrderM> result = table.getObject(province, new String(mdns), Map.class);
		Map<String, IntegUserOrderM> myObjects = null; 
		// A missing entry leaves myObjects null, so callers get null rather than an empty map.
		if(result != null){
			// Serialising the raw map and reading it back with this TypeReference turns each
			// untyped value into an IntegUserOrderM. Under Jackson's defaults, a stored key that
			// matches no property makes readValue throw.
			myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, IntegUserOrderM>>() {
			});
		}
		return myObjects;
	}
	
	

	public String getPROV_NAME() {
		return PROV_NAME;
	}

	public void setPROV_NAME(String pROV_NAME) {
		PROV_NAME = pROV_NAME;
	}

	public String getMONTH_ID() {
		return MONTH_ID;
	}

	public void setMONTH_ID(String mONTH_ID) {
		MONTH_ID = mONTH_ID;
	}

	public String getACCS_NBR() {
		return ACCS_NBR;
	}

	public void setACCS_NBR(String aCCS_NBR) {
		ACCS_NBR = aCCS_NBR;
	}

	public String getPROD_INST_ID() {
		return PROD_INST_ID;
	}

	public void setPROD_INST_ID(String pROD_INST_ID) {
		PROD_INST_ID = pROD_INST_ID;
	}

	public String getACCT_ID() {
		return ACCT_ID;
	}

	public void setACCT_ID(String aCCT_ID) {
		ACCT_ID = aCCT_ID;
	}

	public String getOWN_CUST_ID() {
		return OWN_CUST_ID;
	}

	public void setOWN_CUST_ID(String oWN_CUST_ID) {
		OWN_CUST_ID = oWN_CUST_ID;
	}

	public String getLH_OFFER_NAME() {
		return LH_OFFER_NAME;
	}

	public void setLH_OFFER_NAME(String lH_OFFER_NAME) {
		LH_OFFER_NAME = lH_OFFER_NAME;
	}

	public String getLH_OFFER_SPEC_NAME() {
		return LH_OFFER_SPEC_NAME;
	}

	public void setLH_OFFER_SPEC_NAME(String lH_OFFER_SPEC_NAME) {
		LH_OFFER_SPEC_NAME = lH_OFFER_SPEC_NAME;
	}

	public String getLH_OFFER_DESC() {
		return LH_OFFER_DESC;
	}

	public void setLH_OFFER_DESC(String lH_OFFER_DESC) {
		LH_OFFER_DESC = lH_OFFER_DESC;
	}

	public String getE_OFFER_NAME() {
		return E_OFFER_NAME;
	}

	public void setE_OFFER_NAME(String e_OFFER_NAME) {
		E_OFFER_NAME = e_OFFER_NAME;
	}

	public String getE_OFFER_SPEC_NAME() {
		return E_OFFER_SPEC_NAME;
	}

	public void setE_OFFER_SPEC_NAME(String e_OFFER_SPEC_NAME) {
		E_OFFER_SPEC_NAME = e_OFFER_SPEC_NAME;
	}

	public String getE_OFFER_DESC() {
		return E_OFFER_DESC;
	}

	public void setE_OFFER_DESC(String e_OFFER_DESC) {
		E_OFFER_DESC = e_OFFER_DESC;
	}

	public Integer getE_MEMBER_DUR() {
		return E_MEMBER_DUR;
	}

	public void setE_MEMBER_DUR(Integer e_MEMBER_DUR) {
		E_MEMBER_DUR = e_MEMBER_DUR;
	}

	public Integer getE_VOICE_DUR() {
		return E_VOICE_DUR;
	}

	public void setE_VOICE_DUR(Integer e_VOICE_DUR) {
		E_VOICE_DUR = e_VOICE_DUR;
	}

	public Integer getE_BRD_DUR() {
		return E_BRD_DUR;
	}

	public void setE_BRD_DUR(Integer e_BRD_DUR) {
		E_BRD_DUR = e_BRD_DUR;
	}

	public String getTY_OFFER_NAME() {
		return TY_OFFER_NAME;
	}

	public void setTY_OFFER_NAME(String tY_OFFER_NAME) {
		TY_OFFER_NAME = tY_OFFER_NAME;
	}

	public String getTY_OFFER_SPEC_NAME() {
		return TY_OFFER_SPEC_NAME;
	}

	public void setTY_OFFER_SPEC_NAME(String tY_OFFER_SPEC_NAME) {
		TY_OFFER_SPEC_NAME = tY_OFFER_SPEC_NAME;
	}

	public String getTY_OFFER_DESC() {
		return TY_OFFER_DESC;
	}

	public void setTY_OFFER_DESC(String tY_OFFER_DESC) {
		TY_OFFER_DESC = tY_OFFER_DESC;
	}

	public Integer getTY_VOICE_DUR() {
		return TY_VOICE_DUR;
	}

	public void setTY_VOICE_DUR(Integer tY_VOICE_DUR) {
		TY_VOICE_DUR = tY_VOICE_DUR;
	}

	public Long getTY_DATA_FLUX() {
		return TY_DATA_FLUX;
	}

	public void setTY_DATA_FLUX(Long tY_DATA_FLUX) {
		TY_DATA_FLUX = tY_DATA_FLUX;
	}

	public Integer getTY_WLAN_DUR() {
		return TY_WLAN_DUR;
	}

	public void setTY_WLAN_DUR(Integer tY_WLAN_DUR) {
		TY_WLAN_DUR = tY_WLAN_DUR;
	}

	public Integer getTY_SMS_CNT() {
		return TY_SMS_CNT;
	}

	public void setTY_SMS_CNT(Integer tY_SMS_CNT) {
		TY_SMS_CNT = tY_SMS_CNT;
	}

	public Integer getTY_MMS_CNT() {
		return TY_MMS_CNT;
	}

	public void setTY_MMS_CNT(Integer tY_MMS_CNT) {
		TY_MMS_CNT = tY_MMS_CNT;
	}

	public String getAL_TYPE_NAME() {
		return AL_TYPE_NAME;
	}

	public void setAL_TYPE_NAME(String aL_TYPE_NAME) {
		AL_TYPE_NAME = aL_TYPE_NAME;
	}

	public String getAL_OFFER_NAME() {
		return AL_OFFER_NAME;
	}

	public void setAL_OFFER_NAME(String aL_OFFER_NAME) {
		AL_OFFER_NAME = aL_OFFER_NAME;
	}

	public String getAL_OFFER_SPEC_NAME() {
		return AL_OFFER_SPEC_NAME;
	}

	public void setAL_OFFER_SPEC_NAME(String aL_OFFER_SPEC_NAME) {
		AL_OFFER_SPEC_NAME = aL_OFFER_SPEC_NAME;
	}

	public String getAL_OFFER_DESC() {
		return AL_OFFER_DESC;
	}

	public void setAL_OFFER_DESC(String aL_OFFER_DESC) {
		AL_OFFER_DESC = aL_OFFER_DESC;
	}

	public Integer getAL_AGRMNT_INET_TIME() {
		return AL_AGRMNT_INET_TIME;
	}

	public void setAL_AGRMNT_INET_TIME(Integer aL_AGRMNT_INET_TIME) {
		AL_AGRMNT_INET_TIME = aL_AGRMNT_INET_TIME;
	}

	public String getAL_YEAR_FLAG() {
		return AL_YEAR_FLAG;
	}

	public void setAL_YEAR_FLAG(String aL_YEAR_FLAG) {
		AL_YEAR_FLAG = aL_YEAR_FLAG;
	}

	public Integer getAL_LIMIT_MON_CHRG() {
		return AL_LIMIT_MON_CHRG;
	}

	public void setAL_LIMIT_MON_CHRG(Integer aL_LIMIT_MON_CHRG) {
		AL_LIMIT_MON_CHRG = aL_LIMIT_MON_CHRG;
	}

	public Integer getAL_CHRG() {
		return AL_CHRG;
	}

	public void setAL_CHRG(Integer aL_CHRG) {
		AL_CHRG = aL_CHRG;
	}

	@Override
	public String toString() {
		// Fields that are null print as the text null, and the output follows declaration order
		// group by group.
		return "IntegUserOrderM [PROV_NAME=" + PROV_NAME + ", MONTH_ID=" + MONTH_ID + ", ACCS_NBR=" + ACCS_NBR
				+ ", PROD_INST_ID=" + PROD_INST_ID + ", ACCT_ID=" + ACCT_ID + ", OWN_CUST_ID=" + OWN_CUST_ID
				+ ", LH_OFFER_NAME=" + LH_OFFER_NAME + ", LH_OFFER_SPEC_NAME=" + LH_OFFER_SPEC_NAME + ", LH_OFFER_DESC="
				+ LH_OFFER_DESC + ", E_OFFER_NAME=" + E_OFFER_NAME + ", E_OFFER_SPEC_NAME=" + E_OFFER_SPEC_NAME
				+ ", E_OFFER_DESC=" + E_OFFER_DESC + ", E_MEMBER_DUR=" + E_MEMBER_DUR + ", E_VOICE_DUR=" + E_VOICE_DUR
				+ ", E_BRD_DUR=" + E_BRD_DUR + ", TY_OFFER_NAME=" + TY_OFFER_NAME + ", TY_OFFER_SPEC_NAME="
				+ TY_OFFER_SPEC_NAME + ", TY_OFFER_DESC=" + TY_OFFER_DESC + ", TY_VOICE_DUR=" + TY_VOICE_DUR
				+ ", TY_DATA_FLUX=" + TY_DATA_FLUX + ", TY_WLAN_DUR=" + TY_WLAN_DUR + ", TY_SMS_CNT=" + TY_SMS_CNT
				+ ", TY_MMS_CNT=" + TY_MMS_CNT + ", AL_TYPE_NAME=" + AL_TYPE_NAME + ", AL_OFFER_NAME=" + AL_OFFER_NAME
				+ ", AL_OFFER_SPEC_NAME=" + AL_OFFER_SPEC_NAME + ", AL_OFFER_DESC=" + AL_OFFER_DESC
				+ ", AL_AGRMNT_INET_TIME=" + AL_AGRMNT_INET_TIME + ", AL_YEAR_FLAG=" + AL_YEAR_FLAG
				+ ", AL_LIMIT_MON_CHRG=" + AL_LIMIT_MON_CHRG + ", AL_CHRG=" + AL_CHRG + "]";
	}

}
