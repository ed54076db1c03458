/*
 * Holds one customer-profile row of the integ_user_info_m table in the synoza_bdcsc_sys database,
 * and reads such a row from the KV store. getObject turns a phone number into a row key and a
 * partition, then asks the KV table for that key and returns what the table gives back. The fields
 * are nullable wrappers and strings, each with a getter and setter. No accessor checks or derives
 * a value, so any agreement between fields rests on the data that was loaded.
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
 *
 * 客户资料维度信息表
 *
 */
@Table(database = "synoza_bdcsc_sys", table = "integ_user_info_m", enableSlice = true, partitions = UGeoProv.class)
public class IntegUserInfoM {

	/**
	 * Shared by every lookup; getObject takes the database and table names from this mapping
	 * instead of repeating the strings of the annotation above.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(IntegUserInfoM.class);

	/**
	 * All fields are boxed types or strings, so a value that was never set reads back as null;
	 * code that unboxes FINISH_DATE, AGE, CUST_POINT and the like into primitives must check for
	 * null first.
	 */
	private String PROV_NAME; // 省份名
	private String MONTH_ID; // 月份
	private String ACCS_NBR; // 对外服务号码
	private String PROD_INST_ID; // 产品实例ID
	private String ACCT_ID; // 付费账户ID
	private String OWN_CUST_ID; // 产权客户ID
	private String LATN_NAME; // 本地网
	private String AREA_CODE; // 区号
	private String INSTALL_ADDR_DESC; // 装机地址
	private String PD_INST_STATE_NAME; // 产品实例状态
	/**
	 * These times are held as Long values; nothing in this class fixes their unit or epoch.
	 */
	private Long FINISH_DATE; // 竣工时间
	private Long OPEN_DATE; // 开通时间
	private Long UNINSTALL_DATE; // 拆机时间
	private Long MODIFY_DATE; // 修改时间
	private String PAYMENT_MODE_NAME; // 付费方式
	private String FREE_FLAG; // 免费标识
	private String IMSI; // IMSI
	private String PRMRY_CARD_PROD_INST_ID; // 主卡产品实例ID
	private String CARD_TYPE; // 卡类型
	private Long CUST_CREATE_DATE; // 客户创建时间
	private String CUST_NAME; // 客户名称
	private String PRNT_CUST_ID; // 上级客户ID
	private String CERT_TYPE; // 证件类型
	private String CERT_NBR; // 证件号码
	private String INDUSTRY_NAME; // 行业
	private String CREDIT_LEVEL; // 信用等级
	private String CUST_SERVICE_LEVEL; // 客户服务等级
	private String MEMBERSHIP_LEVEL; // 会员等级
	private String GENDER; // 性别
	private String CUST_STATE_NAME; // 客户状态
	/**
	 * Unlike the other dates this one is a String, and AGE below is stored on its own rather than
	 * computed from it.
	 */
	private String BIRTH_DATE; // 出生日期
	private String CLUB_FLAG; // 俱乐部标识
	private String TAXPAYER_FLAG; // 纳税人标识
	/**
	 * Points are Double values, and ADD_POINT and EXCHGABL_POINT are never checked against
	 * CUST_POINT.
	 */
	private Double CUST_POINT; // 客户积分
	private Double ADD_POINT; // 新增积分
	private String CHNG_POINT_FLAG; // 积分变动标识
	private Double EXCHGABL_POINT; // 可兑换积分
	private Integer PASSSTOP_TIMES; // 停机次数
	private Integer LAST_PASSSTOP_DAYS; // 最近停机天数
	private Integer ONLINE_DUR; // 在网时长
	private Integer AGE; // 年龄
	/**
	 * Usage totals are Long; no setter makes MBL_INNET_FLUX equal MBL_INNET_RECV_FLUX plus
	 * MBL_INNET_SEND_FLUX, or the sum of the 1X, 3G and TDD figures.
	 */
	private Long MBL_INNET_DUR; // 上网时长
	private Long MBL_INNET_BILLING_DUR; // 上网计费时长
	private Long MBL_INNET_FLUX; // 上网流量
	private Long MBL_INNET_RECV_FLUX; // 上网下行流量
	private Long MBL_INNET_SEND_FLUX; // 上网上行流量
	private Long MBL_INNET_1X_FLUX; // 1X流量
	private Long MBL_INNET_3G_FLUX; // 3G流量
	private Long MBL_INNET_TDD_FLUX; // TDD流量
	private Long LAST_CHGCARD_DATE; // 最近换卡时间

	// 明文号码：按号码取省份并做MD5；否则按十六进制解码
	public static IntegUserInfoM getObject(KvStore store, String mdn, String mdntype, String province) throws DecoderException {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// mdntype must not be null because it is lower-cased before the compare. "Clear", "CLEAR"
		// and "clear" all take this branch, and every other value is treated as hex.
		if ("clear".equals(mdntype.toLowerCase())) {
			try {
				// In this branch the caller's province argument is discarded, and the partition
				// comes from the number itself.
				province = UMdn.getProvinceCode(mdn);
			} catch (Exception e) {
				// A number whose province cannot be found is not rejected; the lookup goes on with
				// a null partition.
				province = null;
			}
			// DigestUtils.md5 hashes the number's UTF-8 bytes into 16 bytes. The hex branch yields
			// the same bytes when it is given the 32 hex digits of that hash, so both branches
			// build the same key.
			mdns = DigestUtils.md5(mdn);
		} else {
			// Here mdn must hold an even count of hex digits: "0a1b" becomes the two bytes 0x0a
			// and 0x1b. An odd length or a non-hex character throws DecoderException to the
			// caller, and the province argument is used as given.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}
		// The key bytes are wrapped into a String with the platform default charset and looked up
		// in the chosen partition.
		return table.getObject(province, new String(mdns), IntegUserInfoM.class);
	}

	/**
	 * The accessors keep the upper-case field names. Under the JavaBeans rule, a name whose first
	 * two letters are capitals is left as it is, so getPROV_NAME and setPROV_NAME form a property
	 * named PROV_NAME.
	 */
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

	public String getLATN_NAME() {
		return LATN_NAME;
	}

	public void setLATN_NAME(String lATN_NAME) {
		LATN_NAME = lATN_NAME;
	}

	public String getAREA_CODE() {
		return AREA_CODE;
	}

	public void setAREA_CODE(String aREA_CODE) {
		AREA_CODE = aREA_CODE;
	}

	public String getINSTALL_ADDR_DESC() {
		return INSTALL_ADDR_DESC;
	}

	public void setINSTALL_ADDR_DESC(String iNSTALL_ADDR_DESC) {
		INSTALL_ADDR_DESC = iNSTALL_ADDR_DESC;
	}

	public String getPD_INST_STATE_NAME() {
		return PD_INST_STATE_NAME;
	}

	public void setPD_INST_STATE_NAME(String pD_INST_STATE_NAME) {
		PD_INST_STATE_NAME = pD_INST_STATE_NAME;
	}

	public Long getFINISH_DATE() {
		return FINISH_DATE;
	}

	public void setFINISH_DATE(Long fINISH_DATE) {
		FINISH_DATE = fINISH_DATE;
	}

	public Long getOPEN_DATE() {
		return OPEN_DATE;
	}

	public void setOPEN_DATE(Long oPEN_DATE) {
		OPEN_DATE = oPEN_DATE;
	}

	public Long getUNINSTALL_DATE() {
		return UNINSTALL_DATE;
	}

	public void setUNINSTALL_DATE(Long uNINSTALL_DATE) {
		UNINSTALL_DATE = uNINSTALL_DATE;
	}

	public Long getMODIFY_DATE() {
		return MODIFY_DATE;
	}

	public void setMODIFY_DATE(Long mODIFY_DATE) {
		MODIFY_DATE = mODIFY_DATE;
	}

	public String getPAYMENT_MODE_NAME() {
		return PAYMENT_MODE_NAME;
	}

	public void setPAYMENT_MODE_NAME(String pAYMENT_MODE_NAME) {
		PAYMENT_MODE_NAME = pAYMENT_MODE_NAME;
	}

	public String getFREE_FLAG() {
		return FREE_FLAG;
	}

	public void setFREE_FLAG(String fREE_FLAG) {
		FREE_FLAG = fREE_FLAG;
	}

	public String getIMSI() {
		return IMSI;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public String getPRMRY_CARD_PROD_INST_ID() {
		return PRMRY_CARD_PROD_INST_ID;
	}

	public void setPRMRY_CARD_PROD_INST_ID(String pRMRY_CARD_PROD_INST_ID) {
		PRMRY_CARD_PROD_INST_ID = pRMRY_CARD_PROD_INST_ID;
	}

	public String getCARD_TYPE() {
		return CARD_TYPE;
	}

	public void setCARD_TYPE(String cARD_TYPE) {
		CARD_TYPE = cARD_TYPE;
	}

	public Long getCUST_CREATE_DATE() {
		return CUST_CREATE_DATE;
	}

	public void setCUST_CREATE_DATE(Long cUST_CREATE_DATE) {
		CUST_CREATE_DATE = cUST_CREATE_DATE;
	}

	public String getCUST_NAME() {
		return CUST_NAME;
	}

	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}

	public String getPRNT_CUST_ID() {
		return PRNT_CUST_ID;
	}

	public void setPRNT_CUST_ID(String pRNT_CUST_ID) {
		PRNT_CUST_ID = pRNT_CUST_ID;
	}

	public String getCERT_TYPE() {
		return CERT_TYPE;
	}

	public void setCERT_TYPE(String cERT_TYPE) {
		CERT_TYPE = cERT_TYPE;
	}

	public String getCERT_NBR() {
		return CERT_NBR;
	}

	public void setCERT_NBR(String cERT_NBR) {
		CERT_NBR = cERT_NBR;
	}

	public String getINDUSTRY_NAME() {
		return INDUSTRY_NAME;
	}

	public void setINDUSTRY_NAME(String iNDUSTRY_NAME) {
		INDUSTRY_NAME = iNDUSTRY_NAME;
	}

	public String getCREDIT_LEVEL() {
		return CREDIT_LEVEL;
	}

	public void setCREDIT_LEVEL(String cREDIT_LEVEL) {
		CREDIT_LEVEL = cREDIT_LEVEL;
	}

	public String getCUST_SERVICE_LEVEL() {
		return CUST_SERVICE_LEVEL;
	}

	public void setCUST_SERVICE_LEVEL(String cUST_SERVICE_LEVEL) {
		CUST_SERVICE_LEVEL = cUST_SERVICE_LEVEL;
	}

	public String getMEMBERSHIP_LEVEL() {
		return MEMBERSHIP_LEVEL;
	}

	public void setMEMBERSHIP_LEVEL(String mEMBERSHIP_LEVEL) {
		MEMBERSHIP_LEVEL = mEMBERSHIP_LEVEL;
	}

	public String getGENDER() {
		return GENDER;
	}

	public void setGENDER(String gENDER) {
		GENDER = gENDER;
	}

	public String getCUST_STATE_NAME() {
		return CUST_STATE_NAME;
	}

	public void setCUST_STATE_NAME(String cUST_STATE_NAME) {
		CUST_STATE_NAME = cUST_STATE_NAME;
	}

	public String getBIRTH_DATE() {
		return BIRTH_DATE;
	}

	public void setBIRTH_DATE(String bIRTH_DATE) {
		BIRTH_DATE = bIRTH_DATE;
	}

	public String getCLUB_FLAG() {
		return CLUB_FLAG;
	}

	public void setCLUB_FLAG(String cLUB_FLAG) {
		CLUB_FLAG = cLUB_FLAG;
	}

	public String getTAXPAYER_FLAG() {
		return TAXPAYER_FLAG;
	}

	public void setTAXPAYER_FLAG(String tAXPAYER_FLAG) {
		TAXPAYER_FLAG = tAXPAYER_FLAG;
	}

	public Double getCUST_POINT() {
		return CUST_POINT;
	}

	public void setCUST_POINT(Double cUST_POINT) {
		CUST_POINT = cUST_POINT;
	}

	public Double getADD_POINT() {
		return ADD_POINT;
	}

	public void setADD_POINT(Double aDD_POINT) {
		ADD_POINT = aDD_POINT;
	}

	public String getCHNG_POINT_FLAG() {
		return CHNG_POINT_FLAG;
	}

	public void setCHNG_POINT_FLAG(String cHNG_POINT_FLAG) {
		CHNG_POINT_FLAG = cHNG_POINT_FLAG;
	}

	public Double getEXCHGABL_POINT() {
		return EXCHGABL_POINT;
	}

	public void setEXCHGABL_POINT(Double eXCHGABL_POINT) {
		EXCHGABL_POINT = eXCHGABL_POINT;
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

	public Integer getONLINE_DUR() {
		return ONLINE_DUR;
	}

	public void setONLINE_DUR(Integer oNLINE_DUR) {
		ONLINE_DUR = oNLINE_DUR;
	}

	public Integer getAGE() {
		return AGE;
	}

	public void setAGE(Integer aGE) {
		AGE = aGE;
	}

	public Long getMBL_INNET_DUR() {
		return MBL_INNET_DUR;
	}

	public void setMBL_INNET_DUR(Long mBL_INNET_DUR) {
		MBL_INNET_DUR = mBL_INNET_DUR;
	}

	public Long getMBL_INNET_BILLING_DUR() {
		return MBL_INNET_BILLING_DUR;
	}

	public void setMBL_INNET_BILLING_DUR(Long mBL_INNET_BILLING_DUR) {
		MBL_INNET_BILLING_DUR = mBL_INNET_BILLING_DUR;
	}

	public Long getMBL_INNET_FLUX() {
		return MBL_INNET_FLUX;
	}

	public void setMBL_INNET_FLUX(Long mBL_INNET_FLUX) {
		MBL_INNET_FLUX = mBL_INNET_FLUX;
	}

	public Long getMBL_INNET_RECV_FLUX() {
		return MBL_INNET_RECV_FLUX;
	}

	public void setMBL_INNET_RECV_FLUX(Long mBL_INNET_RECV_FLUX) {
		MBL_INNET_RECV_FLUX = mBL_INNET_RECV_FLUX;
	}

	public Long getMBL_INNET_SEND_FLUX() {
		return MBL_INNET_SEND_FLUX;
	}

	public void setMBL_INNET_SEND_FLUX(Long mBL_INNET_SEND_FLUX) {
		MBL_INNET_SEND_FLUX = mBL_INNET_SEND_FLUX;
	}

	public Long getMBL_INNET_1X_FLUX() {
		return MBL_INNET_1X_FLUX;
	}

	public void setMBL_INNET_1X_FLUX(Long mBL_INNET_1X_FLUX) {
		MBL_INNET_1X_FLUX = mBL_INNET_1X_FLUX;
	}

	public Long getMBL_INNET_3G_FLUX() {
		return MBL_INNET_3G_FLUX;
	}

	public void setMBL_INNET_3G_FLUX(Long mBL_INNET_3G_FLUX) {
		MBL_INNET_3G_FLUX = mBL_INNET_3G_FLUX;
	}

	public Long getMBL_INNET_TDD_FLUX() {
		return MBL_INNET_TDD_FLUX;
	}

	public void setMBL_INNET_TDD_FLUX(Long mBL_INNET_TDD_FLUX) {
		MBL_INNET_TDD_FLUX = mBL_INNET_TDD_FLUX;
	}

	/**
	 * Like every accessor here, this one neither copies nor checks, so a null that is set is read
	 * back as null.
	 */
	public Long getLAST_CHGCARD_DATE() {
		return LAST_CHGCARD_DATE;
	}

	public void setLAST_CHGCARD_DATE(Long lAST_CHGCARD_DATE) {
		LAST_CHGCARD_DATE = lAST_CHGCARD_DATE;
	}
}
