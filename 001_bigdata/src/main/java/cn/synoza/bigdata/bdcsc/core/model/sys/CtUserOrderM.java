/*
 * Describes one user order record in the key-value table ct_user_order_m_v2 of database
 * synoza_bdcsc_sys, and fetches such records by phone number. Each field is bound to a short JSON
 * key from f0 to f31, so stored records carry those keys rather than the field names. The @Table
 * annotation feeds MAPPING, which getObject uses to find the table. The lookup key is the md5
 * bytes of a clear number or the decoded bytes of a hex string. The raw maps the store returns are
 * converted into CtUserOrderM values through a shared Jackson ObjectMapper.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 用户订购信息
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_order_m_v2", enableSlice = true, partitions = UGeoProv.class)
public class CtUserOrderM {
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserOrderM.class);
	/**
	* 省份编码
	*/
	@JsonProperty(value = "f0")
	private String provCode;
	/**
	* 月份id
	*/
	@JsonProperty(value = "f1")
	private String monthId;
	/**
	* 号码
	*/
	@JsonProperty(value = "f2")
	private String accsNbr;
	/**
	* 用户实例编号
	*/
	@JsonProperty(value = "f3")
	private String prodInstId;
	/**
	* 帐户Id
	*/
	@JsonProperty(value = "f4")
	private String acctId;
	/**
	* 客户id
	*/
	@JsonProperty(value = "f5")
	private String ownCustId;

	/**
	* 长话包名称
	*/
	@JsonProperty(value = "f6")
	private String lhOfferName;
	/**
	* 长话包产品规格名称
	*/
	@JsonProperty(value = "f7")
	private String lhOfferSpecName;
	/**
	* 长话包描述
	*/
	@JsonProperty(value = "f8")
	private String lhOfferDesc;
	/**
	* eoffer包名称
	*/
	@JsonProperty(value = "f9")
	private String eOfferName;
	/**
	* eoffer包产品规格名称
	*/
	@JsonProperty(value = "f10")
	private String eOfferSpecName;
	/**
	* eoffer描述
	*/
	@JsonProperty(value = "f11")
	private String eOfferDesc;
	/**
	* eoffer会员流量
	*/
	@JsonProperty(value = "f12")
	private Integer eMemberDur;
	/**
	* eoffer语音时长
	*/
	@JsonProperty(value = "f13")
	private Integer eVoiceDur;
	/**
	* eoffer流量
	*/
	@JsonProperty(value = "f14")
	private Integer eBrdDur;

	/**
	* tyoffer包名称
	*/
	@JsonProperty(value = "f15")
	private String tyOfferName;
	/**
	* tyoffer产品规格编号
	*/
	@JsonProperty(value = "f16")
	private String tyOfferSpecCode;
	/**
	* tyoffer 描述
	*/
	@JsonProperty(value = "f17")
	private String tyOfferDesc;
	/**
	* tyoffer  语音时长
	*/
	@JsonProperty(value = "f18")
	private Long tyVoiceDur;
	/**
	* tyoffer 流量
	*/
	@JsonProperty(value = "f19")
	private Long tyDataFlux;
	/**
	* tyoffer wlan时长
	*/
	@JsonProperty(value = "f20")
	private Long tyWlanDur;
	/**
	* tyoffer 短信条数
	*/
	@JsonProperty(value = "f21")
	private Long tySmsCnt;
	/**
	* tyoffer mms条数
	*/
	@JsonProperty(value = "f22")
	private Long tyMmsCnt;

	/**
	* aloffer包类型名称
	*/
	@JsonProperty(value = "f23")
	private String alTypeName;
	/**
	* aloffer包名称
	*/
	@JsonProperty(value = "f24")
	private String alOfferName;
	/**
	* aloffer包产品规格名称
	*/
	@JsonProperty(value = "f25")
	private String alOfferSpecName;
	/**
	* aloffer包描述
	*/
	@JsonProperty(value = "f26")
	private String alOfferDesc;
	/**
	* aloffer等约时长
	*/
	@JsonProperty(value = "f27")
	private Long alAgrmntInetTime;
	/**
	* aloffer包年标志
	*/
	@JsonProperty(value = "f28")
	private String alYearFlag;
	/**
	* aloffer 最低消费
	*/
	@JsonProperty(value = "f29")
	private Long alLimitMonChrg;
	/**
	* aloffer 套餐费
	*/
	@JsonProperty(value = "f30")
	private Long alChrg;

	/**
	* 是否为融合用户，0-否，1-是
	*/
	@JsonProperty(value = "f31")
	private String ifMix;

	/**
	 * The only constructor. Jackson uses it to create each value during the conversion in
	 * getObject, then fills the properties from the f-keys.
	 */
	public CtUserOrderM(){};

	public String getProvCode() { return provCode; }
	public void setProvCode(String provCode) { this.provCode = provCode; }
	public String getMonthId() { return monthId; }
	public void setMonthId(String monthId) { this.monthId = monthId; }
	public String getAccsNbr() { return accsNbr; }
	public void setAccsNbr(String accsNbr) { this.accsNbr = accsNbr; }
	public String getProdInstId() {
		return prodInstId;
	}

	public void setProdInstId(String prodInstId) {
		this.prodInstId = prodInstId;
	}

	public String getAcctId() {
		return acctId;
	}

	public void setAcctId(String acctId) {
		this.acctId = acctId;
	}

	public String getOwnCustId() {
		return ownCustId;
	}

	public void setOwnCustId(String ownCustId) {
		this.ownCustId = ownCustId;
	}

	public String getLhOfferName() {
		return lhOfferName;
	}

	public void setLhOfferName(String lhOfferName) {
		this.lhOfferName = lhOfferName;
	}

	public String getLhOfferSpecName() {
		return lhOfferSpecName;
	}

	public void setLhOfferSpecName(String lhOfferSpecName) {
		this.lhOfferSpecName = lhOfferSpecName;
	}

	public String getLhOfferDesc() {
		return lhOfferDesc;
	}

	public void setLhOfferDesc(String lhOfferDesc) {
		this.lhOfferDesc = lhOfferDesc;
	}

	public String geteOfferName() {
		return eOfferName;
	}

	public void seteOfferName(String eOfferName) {
		this.eOfferName = eOfferName;
	}

	public String geteOfferSpecName() {
		return eOfferSpecName;
	}

	public void seteOfferSpecName(String eOfferSpecName) {
		this.eOfferSpecName = eOfferSpecName;
	}

	public String geteOfferDesc() {
		return eOfferDesc;
	}

	public void seteOfferDesc(String eOfferDesc) {
		this.eOfferDesc = eOfferDesc;
	}

	public Integer geteMemberDur() {
		return eMemberDur;
	}

	public void seteMemberDur(Integer eMemberDur) {
		this.eMemberDur = eMemberDur;
	}

	public Integer geteVoiceDur() {
		return eVoiceDur;
	}

	public void seteVoiceDur(Integer eVoiceDur) {
		this.eVoiceDur = eVoiceDur;
	}

	public Integer geteBrdDur() {
		return eBrdDur;
	}

	public void seteBrdDur(Integer eBrdDur) {
		this.eBrdDur = eBrdDur;
	}

	public String getTyOfferName() {
		return tyOfferName;
	}

	public void setTyOfferName(String tyOfferName) {
		this.tyOfferName = tyOfferName;
	}

	public String getTyOfferSpecCode() {
		return tyOfferSpecCode;
	}

	public void setTyOfferSpecCode(String tyOfferSpecCode) {
		this.tyOfferSpecCode = tyOfferSpecCode;
	}

	public String getTyOfferDesc() {
		return tyOfferDesc;
	}

	public void setTyOfferDesc(String tyOfferDesc) {
		this.tyOfferDesc = tyOfferDesc;
	}

	public Long getTyVoiceDur() {
		return tyVoiceDur;
	}

	public void setTyVoiceDur(Long tyVoiceDur) {
		this.tyVoiceDur = tyVoiceDur;
	}

	public Long getTyDataFlux() {
		return tyDataFlux;
	}

	public void setTyDataFlux(Long tyDataFlux) {
		this.tyDataFlux = tyDataFlux;
	}

	public Long getTyWlanDur() {
		return tyWlanDur;
	}

	public void setTyWlanDur(Long tyWlanDur) {
		this.tyWlanDur = tyWlanDur;
	}

	public Long getTySmsCnt() {
		return tySmsCnt;
	}

	public void setTySmsCnt(Long tySmsCnt) {
		this.tySmsCnt = tySmsCnt;
	}

	public Long getTyMmsCnt() {
		return tyMmsCnt;
	}

	public void setTyMmsCnt(Long tyMmsCnt) {
		this.tyMmsCnt = tyMmsCnt;
	}

	public String getAlTypeName() {
		return alTypeName;
	}

	public void setAlTypeName(String alTypeName) {
		this.alTypeName = alTypeName;
	}

	public String getAlOfferName() {
		return alOfferName;
	}

	public void setAlOfferName(String alOfferName) {
		this.alOfferName = alOfferName;
	}

	public String getAlOfferSpecName() {
		return alOfferSpecName;
	}

	public void setAlOfferSpecName(String alOfferSpecName) {
		this.alOfferSpecName = alOfferSpecName;
	}

	public String getAlOfferDesc() {
		return alOfferDesc;
	}

	public void setAlOfferDesc(String alOfferDesc) {
		this.alOfferDesc = alOfferDesc;
	}

	public Long getAlAgrmntInetTime() {
		return alAgrmntInetTime;
	}

	public void setAlAgrmntInetTime(Long alAgrmntInetTime) {
		this.alAgrmntInetTime = alAgrmntInetTime;
	}

	public String getAlYearFlag() {
		return alYearFlag;
	}

	public void setAlYearFlag(String alYearFlag) {
		this.alYearFlag = alYearFlag;
	}

	public Long getAlLimitMonChrg() {
		return alLimitMonChrg;
	}

	public void setAlLimitMonChrg(Long alLimitMonChrg) {
		this.alLimitMonChrg = alLimitMonChrg;
	}

	public Long getAlChrg() {
		return alChrg;
	}

	public void setAlChrg(Long alChrg) {
		this.alChrg = alChrg;
	}

	public String getIfMix() {
		return ifMix;
	}

	public void setIfMix(String ifMix) {
		this.ifMix = ifMix;
	}

	/**
	 * Shared by every call to getObject and kept at Jackson's default settings. A stored key
	 * outside f0 to f31 therefore makes the conversion throw instead of being skipped.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Looks up the order records for one number. mdntype selects how mdn is read, and province is
	 * used only when mdntype is not clear. The result is null when the store has nothing for the
	 * key, and decode or store errors are thrown to the caller.
	 */
	public static Map<String, CtUserOrderM> getObject(KvStore store, String mdn, String mdntype,String province) throws Exception {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// The comparison ignores case, so clear and CLEAR both take this branch. A null mdntype
		// throws NullPointerException here.
		if ("clear".equals(mdntype.toLowerCase())) {
			// 明文号码：按号码解析省份，解析失败则不指定省份
			province = null;
			try {
				province = UMdn.getProvinceCode(mdn);
			} catch (Exception e) {
			}
			// DigestUtils.md5 hashes the UTF-8 bytes of the number and returns 16 bytes.
			mdns = DigestUtils.md5(mdn);
		} else {
			// Any other mdntype treats mdn as the hex of the key bytes. For example, 32 hex
			// characters give 16 bytes, the same key the clear branch builds when the string is
			// the hex md5 of that number. An odd length or a non-hex character throws
			// DecoderException.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}

		// The byte key is turned into a String with the platform default charset, and the
		// province, possibly null, is passed along with it. The stored value comes back untyped,
		// as a plain Map.
		Map<String, CtUserOrderM> result = table.getObject(province, new String(mdns), Map.class);
		Map<String, CtUserOrderM> myObjects = null;
		if (result != null) {
			// Serializing the raw map and reading it back with a TypeReference converts each value
			// into a CtUserOrderM. JSON keys are matched to fields through @JsonProperty, so f6
			// fills lhOfferName.
			myObjects = mapper.readValue(mapper.writeValueAsString(result),
					new TypeReference<Map<String, CtUserOrderM>>() {
					});
		}
		// Null when the store returned no value; otherwise the converted map with the store's own
		// keys.
		return myObjects;
	}

}
