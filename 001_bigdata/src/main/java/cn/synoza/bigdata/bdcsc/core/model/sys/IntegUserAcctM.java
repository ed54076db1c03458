/*
 * Holds one monthly account record per subscriber and reads such records from the key-value store.
 * The static getObject builds a row key from the caller's number: the MD5 of a clear number, or
 * the hex-decoded bytes of one already hashed. It picks the province partition, reads an untyped
 * map from the table named by MAPPING, and rebinds each value into an IntegUserAcctM through a
 * shared Jackson mapper. The getter and setter pairs are the properties that this binding fills,
 * and toString lists every field.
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
 * 客户账户维度信息表
 *
 */
@Table(database = "synoza_bdcsc_sys", table = "integ_user_acct_m", enableSlice = true, partitions = UGeoProv.class)
public class IntegUserAcctM {

	/**
	 * Store mapping built from this class; getObject takes the database and table names to open
	 * from it.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(IntegUserAcctM.class);

	private String PROV_NAME; // 省份名
	private String MONTH_ID; // 月份
	private String ACCS_NBR; // 对外服务号码
	private String PROD_INST_ID; // 产品实例ID
	private String ACCT_ID; // 付费账户ID
	private String OWN_CUST_ID; // 产权客户ID
	/**
	 * The money and balance columns are Long, so a stored value past the int range still binds.
	 * PAY_TIMES and PAY_METHOD_TYPES are Integer, and a number above Integer.MAX_VALUE would make
	 * the Jackson conversion in getObject fail.
	 */
	private Long PAY_CHARGE; // 实缴费用
	private Integer PAY_TIMES; // 缴费次数
	private Integer PAY_METHOD_TYPES; // 缴费方式
	private String MAX_PAY_METHOD; // 最常用缴费方式
	private Long BILL_AMT; // 账单金额
	private Long LATE_AMT; // 违约金
	private Long BALANCE; // 余额
	private Long STORE_BALANCE; // 存费
	private Long GIFT_BALANCE; // 赠费
	private Long OWE_CHARGE; // 欠费金额
	private Long BAD_OWE_CHARGE; // 坏账金额
	private String MAX_OWEMONTH; // 最大欠费月
	private String OWE_MONTHS; // 欠费月
	
	
	/**
	 * Shared by every call. A Jackson ObjectMapper can be reused across threads once it is
	 * configured, and nothing here reconfigures it.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * mdntype must be non-null because it is lower-cased before the comparison, so "CLEAR" and
	 * "clear" both select the clear branch and any other value means mdn is hex text. Returns null
	 * when the store holds no entry, never an empty map.
	 */
	public static Map<String, IntegUserAcctM> getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// 明文号码：按号码取省份并做MD5；否则按十六进制解码
		if ("clear".equals(mdntype.toLowerCase())) {
			// For a clear number the province argument is replaced by the one derived from the
			// number. If that lookup throws, the read goes ahead with a null province instead of
			// failing.
			try{
				province = UMdn.getProvinceCode(mdn);
			}catch(Exception e) {
				province = null;
			}
			// MD5 yields 16 bytes, and a 32-character hex string in the other branch also decodes
			// to 16 bytes. Passing the hex form of the same digest therefore reaches the same key,
			// but with the caller's province rather than a derived one.
			mdns = DigestUtils.md5(mdn);
			
		} else {
			// Hex.decodeHex throws DecoderException on an odd length or a non-hex character, and
			// that exception reaches the caller unchanged.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}
		Map<String, IntegUserAcctM> result = table.getObject(province, new String(mdns), Map.class);
		Map<String, IntegUserAcctM> myObjects = null; 
		if(result != null){
			// The store returns untyped values. Writing them to JSON and reading them back with
			// this TypeReference turns each value into an IntegUserAcctM. With Jackson's default
			// settings, a stored key that matches no property makes readValue throw.
			myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, IntegUserAcctM>>() {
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

	public Long getPAY_CHARGE() {
		return PAY_CHARGE;
	}

	public void setPAY_CHARGE(Long pAY_CHARGE) {
		PAY_CHARGE = pAY_CHARGE;
	}

	public Integer getPAY_TIMES() {
		return PAY_TIMES;
	}

	public void setPAY_TIMES(Integer pAY_TIMES) {
		PAY_TIMES = pAY_TIMES;
	}

	public Integer getPAY_METHOD_TYPES() {
		return PAY_METHOD_TYPES;
	}

	public void setPAY_METHOD_TYPES(Integer pAY_METHOD_TYPES) {
		PAY_METHOD_TYPES = pAY_METHOD_TYPES;
	}

	public String getMAX_PAY_METHOD() {
		return MAX_PAY_METHOD;
	}

	public void setMAX_PAY_METHOD(String mAX_PAY_METHOD) {
		MAX_PAY_METHOD = mAX_PAY_METHOD;
	}

	public Long getBILL_AMT() {
		return BILL_AMT;
	}

	public void setBILL_AMT(Long bILL_AMT) {
		BILL_AMT = bILL_AMT;
	}

	public Long getLATE_AMT() {
		return LATE_AMT;
	}

	public void setLATE_AMT(Long lATE_AMT) {
		LATE_AMT = lATE_AMT;
	}

	public Long getBALANCE() {
		return BALANCE;
	}

	public void setBALANCE(Long bALANCE) {
		BALANCE = bALANCE;
	}

	public Long getSTORE_BALANCE() {
		return STORE_BALANCE;
	}

	public void setSTORE_BALANCE(Long sTORE_BALANCE) {
		STORE_BALANCE = sTORE_BALANCE;
	}

	public Long getGIFT_BALANCE() {
		return GIFT_BALANCE;
	}

	public void setGIFT_BALANCE(Long gIFT_BALANCE) {
		GIFT_BALANCE = gIFT_BALANCE;
	}

	public Long getOWE_CHARGE() {
		return OWE_CHARGE;
	}

	public void setOWE_CHARGE(Long oWE_CHARGE) {
		OWE_CHARGE = oWE_CHARGE;
	}

	public Long getBAD_OWE_CHARGE() {
		return BAD_OWE_CHARGE;
	}

	public void setBAD_OWE_CHARGE(Long bAD_OWE_CHARGE) {
		BAD_OWE_CHARGE = bAD_OWE_CHARGE;
	}

	public String getMAX_OWEMONTH() {
		return MAX_OWEMONTH;
	}

	public void setMAX_OWEMONTH(String mAX_OWEMONTH) {
		MAX_OWEMONTH = mAX_OWEMONTH;
	}

	public String getOWE_MONTHS() {
		return OWE_MONTHS;
	}

	public void setOWE_MONTHS(String oWE_MONTHS) {
		OWE_MONTHS = oWE_MONTHS;
	}

	@Override
	public String toString() {
		// Fields that are null print as the text null.
		return "IntegUserAcctM [PROV_NAME=" + PROV_NAME + ", MONTH_ID=" + MONTH_ID + ", ACCS_NBR=" + ACCS_NBR
				+ ", PROD_INST_ID=" + PROD_INST_ID + ", ACCT_ID=" + ACCT_ID + ", OWN_CUST_ID=" + OWN_CUST_ID
				+ ", PAY_CHARGE=" + PAY_CHARGE + ", PAY_TIMES=" + PAY_TIMES + ", PAY_METHOD_TYPES=" + PAY_METHOD_TYPES
				+ ", MAX_PAY_METHOD=" + MAX_PAY_METHOD + ", BILL_AMT=" + BILL_AMT + ", LATE_AMT=" + LATE_AMT
				+ ", BALANCE=" + BALANCE + ", STORE_BALANCE=" + STORE_BALANCE + ", GIFT_BALANCE=" + GIFT_BALANCE
				+ ", OWE_CHARGE=" + OWE_CHARGE + ", BAD_OWE_CHARGE=" + BAD_OWE_CHARGE + ", MAX_OWEMONTH=" + MAX_OWEMONTH
				+ ", OWE_MONTHS=" + OWE_MONTHS + "]";
	}

}
