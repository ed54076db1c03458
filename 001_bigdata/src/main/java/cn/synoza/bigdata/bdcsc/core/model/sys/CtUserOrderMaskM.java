/*
 * Describes one masked user order record in the key-value table ct_user_order_mask_m and fetches
 * such records by phone number. It holds the number only as accsNbrMd5 and adds latnId, openDate
 * and the fields under f34 to f49. Because accsNbrMd5, latnId and openDate sit among the early
 * keys, the order fields shared with CtUserOrderM use different keys: lhOfferName is f8 here but
 * f6 there. MAPPING, taken from the @Table annotation, tells getObject which table to read. The
 * key is built from the number as in CtUserOrderM, and the raw maps from the store are converted
 * through a shared ObjectMapper.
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
 * Uses the same database, slicing and UGeoProv partitioning as CtUserOrderM, but a separate table,
 * so records written to one table are not found through the other class.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_order_mask_m", enableSlice = true, partitions = UGeoProv.class)
public class CtUserOrderMaskM {
	/**
	 * Derived from the annotation above. getObject takes the database and table names from it on
	 * every call.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserOrderMaskM.class);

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
	 * md5号码
	 */
	@JsonProperty(value = "f2")
	private String accsNbrMd5;
	/**
	 * 号码归属地市
	 */
	@JsonProperty(value = "f3")
	private String latnId;
	/**
	 * 用户实例编号
	 */
	@JsonProperty(value = "f4")
	private String prodInstId;
	/**
	 * 账户id
	 */
	@JsonProperty(value = "f5")
	private String acctId;
	/**
	 * 客户id
	 */
	@JsonProperty(value = "f6")
	private String ownCustId;
	/**
	 * 开户日期
	 */
	@JsonProperty(value = "f7")
	private String openDate;

	/**
	 * 长话包名称
	 */
	@JsonProperty(value = "f8")
	private String lhOfferName;
	/**
	 * 长话包产品规格名称
	 */
	@JsonProperty(value = "f9")
	private String lhOfferSpecName;
	/**
	 * 长话包描述
	 */
	@JsonProperty(value = "f10")
	private String lhOfferDesc;
	/**
	 * eoffer包名称
	 */
	@JsonProperty(value = "f11")
	private String eOfferName;
	/**
	 * eoffer包产品规格名称
	 */
	@JsonProperty(value = "f12")
	private String eOfferSpecName;
	/**
	 * eoffer描述
	 */
	@JsonProperty(value = "f13")
	private String eOfferDesc;
	/**
	 * eoffer会员流量
	 */
	@JsonProperty(value = "f14")
	private Integer eMemberDur;
	/**
	 * eoffer语音时长
	 */
	@JsonProperty(value = "f15")
	private Integer eVoiceDur;
	/**
	 * eoffer流量
	 */
	@JsonProperty(value = "f16")
	private Integer eBrdDur;

	/**
	 * tyoffer包名称
	 */
	@JsonProperty(value = "f17")
	private String tyOfferName;
	/**
	 * tyoffer产品规格编号
	 */
	@JsonProperty(value = "f18")
	private String tyOfferSpecCode;
	/**
	 * tyoffer 描述
	 */
	@JsonProperty(value = "f19")
	private String tyOfferDesc;
	/**
	 * tyoffer  语音时长
	 */
	@JsonProperty(value = "f20")
	private Integer tyVoiceDur;
	/**
	 * tyoffer 流量
	 */
	@JsonProperty(value = "f21")
	private Long tyDataFlux;
	/**
	 * tyoffer wlan时长
	 */
	@JsonProperty(value = "f22")
	private Integer tyWlanDur;
	/**
	 * tyoffer 短信条数
	 */
	@JsonProperty(value = "f23")
	private Integer tySmsCnt;
	/**
	 * tyoffer mms条数
	 */
	@JsonProperty(value = "f24")
	private Integer tyMmsCnt;

	/**
	 * aloffer包类型名称
	 */
	@JsonProperty(value = "f25")
	private String alTypeName;
	/**
	 * aloffer包名称
	 */
	@JsonProperty(value = "f26")
	private String alOfferName;
	/**
	 * aloffer包产品规格名称
	 */
	@JsonProperty(value = "f27")
	private String alOfferSpecName;
	/**
	 * aloffer包描述
	 */
	@JsonProperty(value = "f28")
	private String alOfferDesc;
	/**
	 * aloffer等约时长
	 */
	@JsonProperty(value = "f29")
	private Integer alAgrmntInetTime;
	/**
	 * aloffer包年标志
	 */
	@JsonProperty(value = "f30")
	private String alYearFlag;
	/**
	 * aloffer 最低消费
	 */
	@JsonProperty(value = "f31")
	private Integer alLimitMonChrg;
	/**
	 * aloffer 套餐费
	 */
	@JsonProperty(value = "f32")
	private Integer alChrg;

	/**
	 * 是否为融合用户，0-否，1-是
	 */
	@JsonProperty(value = "f33")
	private String ifMix;

	/**
	 * Keys f34 to f49 continue the numbering without gaps after ifMix at f33, so a new field would
	 * take f50. Renaming an existing key would make stored records that carry the old key fail to
	 * convert.
	 */
	@JsonProperty(value = "f34")
	private String mainOfferName;

	/**
	 * Declared Long, so any stored integer in the long range binds here, unlike the Integer
	 * duration and charge fields above.
	 */
	@JsonProperty(value = "f35")
	private Long mainOfferChar;

	@JsonProperty(value = "f36")
	private Long mainOfferFlux;

	@JsonProperty(value = "f37")
	private String mainOfferTypeName;

	@JsonProperty(value = "f38")
	private String offerNbrLh;

	@JsonProperty(value = "f39")
	private String offerNbrE;

	@JsonProperty(value = "f40")
	private String offerNbrTy;

	@JsonProperty(value = "f41")
	private String offerNbrAl;

	@JsonProperty(value = "f42")
	private String offerNbr4g;

	@JsonProperty(value = "f43")
	private String groupOfferNbr;

	@JsonProperty(value = "f44")
	private String provPinYin;

	/**
	 * strOther1 to strOther5 are plain String slots with no logic attached in this class. They are
	 * read under f45 to f49 like the other text fields.
	 */
	@JsonProperty(value = "f45")
	private String strOther1;

	@JsonProperty(value = "f46")
	private String strOther2;

	@JsonProperty(value = "f47")
	private String strOther3;

	@JsonProperty(value = "f48")
	private String strOther4;

	@JsonProperty(value = "f49")
	private String strOther5;


	/**
	 * The only constructor. Jackson needs it to create each value during getObject's conversion.
	 */
	public CtUserOrderMaskM() {
	};

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	public String getMonthId() {
		return monthId;
	}

	public void setMonthId(String monthId) {
		this.monthId = monthId;
	}

	/**
	 * accsNbrMd5 stands in this record where CtUserOrderM keeps the clear number. Nothing in this
	 * class computes it; it is read as stored.
	 */
	public String getAccsNbrMd5() {
		return accsNbrMd5;
	}

	public void setAccsNbrMd5(String accsNbrMd5) {
		this.accsNbrMd5 = accsNbrMd5;
	}

	public String getLatnId() {
		return latnId;
	}

	public void setLatnId(String latnId) {
		this.latnId = latnId;
	}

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

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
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

	/**
	 * tyVoiceDur, tyWlanDur, tySmsCnt and tyMmsCnt are Integer here, although CtUserOrderM
	 * declares them Long. A stored value such as 3000000000 makes the conversion in getObject
	 * throw here, while CtUserOrderM accepts it.
	 */
	public Integer getTyVoiceDur() {
		return tyVoiceDur;
	}

	public void setTyVoiceDur(Integer tyVoiceDur) {
		this.tyVoiceDur = tyVoiceDur;
	}

	public Long getTyDataFlux() {
		return tyDataFlux;
	}

	public void setTyDataFlux(Long tyDataFlux) {
		this.tyDataFlux = tyDataFlux;
	}

	public Integer getTyWlanDur() {
		return tyWlanDur;
	}

	public void setTyWlanDur(Integer tyWlanDur) {
		this.tyWlanDur = tyWlanDur;
	}

	public Integer getTySmsCnt() {
		return tySmsCnt;
	}

	public void setTySmsCnt(Integer tySmsCnt) {
		this.tySmsCnt = tySmsCnt;
	}

	public Integer getTyMmsCnt() {
		return tyMmsCnt;
	}

	public void setTyMmsCnt(Integer tyMmsCnt) {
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

	/**
	 * alAgrmntInetTime, alLimitMonChrg and alChrg are Integer as well, with the same int range
	 * limit on conversion.
	 */
	public Integer getAlAgrmntInetTime() {
		return alAgrmntInetTime;
	}

	public void setAlAgrmntInetTime(Integer alAgrmntInetTime) {
		this.alAgrmntInetTime = alAgrmntInetTime;
	}

	public String getAlYearFlag() {
		return alYearFlag;
	}

	public void setAlYearFlag(String alYearFlag) {
		this.alYearFlag = alYearFlag;
	}

	public Integer getAlLimitMonChrg() {
		return alLimitMonChrg;
	}

	public void setAlLimitMonChrg(Integer alLimitMonChrg) {
		this.alLimitMonChrg = alLimitMonChrg;
	}

	public Integer getAlChrg() {
		return alChrg;
	}

	public void setAlChrg(Integer alChrg) {
		this.alChrg = alChrg;
	}

	public String getIfMix() {
		return ifMix;
	}

	public void setIfMix(String ifMix) {
		this.ifMix = ifMix;
	}

	public String getMainOfferName() {
		return mainOfferName;
	}

	public void setMainOfferName(String mainOfferName) {
		this.mainOfferName = mainOfferName;
	}

	public Long getMainOfferChar() {
		return mainOfferChar;
	}

	public void setMainOfferChar(Long mainOfferChar) {
		this.mainOfferChar = mainOfferChar;
	}

	public Long getMainOfferFlux() {
		return mainOfferFlux;
	}

	public void setMainOfferFlux(Long mainOfferFlux) {
		this.mainOfferFlux = mainOfferFlux;
	}

	public String getMainOfferTypeName() {
		return mainOfferTypeName;
	}

	public void setMainOfferTypeName(String mainOfferTypeName) {
		this.mainOfferTypeName = mainOfferTypeName;
	}

	public String getOfferNbrLh() {
		return offerNbrLh;
	}

	public void setOfferNbrLh(String offerNbrLh) {
		this.offerNbrLh = offerNbrLh;
	}

	public String getOfferNbrE() {
		return offerNbrE;
	}

	public void setOfferNbrE(String offerNbrE) {
		this.offerNbrE = offerNbrE;
	}

	public String getOfferNbrTy() {
		return offerNbrTy;
	}

	public void setOfferNbrTy(String offerNbrTy) {
		this.offerNbrTy = offerNbrTy;
	}

	public String getOfferNbrAl() {
		return offerNbrAl;
	}

	public void setOfferNbrAl(String offerNbrAl) {
		this.offerNbrAl = offerNbrAl;
	}

	public String getOfferNbr4g() {
		return offerNbr4g;
	}

	public void setOfferNbr4g(String offerNbr4g) {
		this.offerNbr4g = offerNbr4g;
	}

	public String getGroupOfferNbr() {
		return groupOfferNbr;
	}

	public void setGroupOfferNbr(String groupOfferNbr) {
		this.groupOfferNbr = groupOfferNbr;
	}

	public String getProvPinYin() { return provPinYin; }

	public void setProvPinYin(String provPinYin) { this.provPinYin = provPinYin; }

	public String getStrOther1() {
		return strOther1;
	}

	public void setStrOther1(String strOther1) {
		this.strOther1 = strOther1;
	}

	public String getStrOther2() {
		return strOther2;
	}

	public void setStrOther2(String strOther2) {
		this.strOther2 = strOther2;
	}

	public String getStrOther3() {
		return strOther3;
	}

	public void setStrOther3(String strOther3) {
		this.strOther3 = strOther3;
	}

	public String getStrOther4() {
		return strOther4;
	}

	public void setStrOther4(String strOther4) {
		this.strOther4 = strOther4;
	}

	public String getStrOther5() {
		return strOther5;
	}

	public void setStrOther5(String strOther5) {
		this.strOther5 = strOther5;
	}

	/**
	 * Shared by all calls to getObject and left at Jackson's defaults, so any stored key outside
	 * f0 to f49 makes the conversion throw.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Looks up the masked order records for one number. mdntype chooses between a clear number and
	 * a hex key, and province counts only for the hex form. Null comes back when nothing is
	 * stored, and decode, lookup and conversion errors propagate.
	 */
	public static Map<String, CtUserOrderMaskM> getObject(KvStore store, String mdn, String mdntype,String province)
			throws Exception {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns;
		// Matched ignoring case. A null mdntype throws NullPointerException before any lookup.
		if ("clear".equals(mdntype.toLowerCase())) {
			// 明文号码：按号码解析省份，解析失败则不指定省份
			province = null;
			try {
				province = UMdn.getProvinceCode(mdn);
			} catch (Exception e) {
			}
			// The md5 of the UTF-8 bytes of the number, always 16 bytes long.
			mdns = DigestUtils.md5(mdn);
		} else {
			// mdn is read as hex. For example, the 4 characters 0a1b give the 2 bytes 0x0a and
			// 0x1b, and a 32-character hex md5 gives the same 16 bytes the clear branch computes.
			// Odd length or non-hex input throws DecoderException.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}

		// The bytes become the key string through the platform default charset. The value comes
		// back untyped as a Map and is null when no record exists.
		Map<String, CtUserOrderMaskM> result = table.getObject(province, new String(mdns), Map.class);
		Map<String, CtUserOrderMaskM> myObjects = null;
		if (result != null) {
			// The write-then-read round trip turns each untyped value into a CtUserOrderMaskM by
			// matching its f-keys to the @JsonProperty fields. For example, f2 fills accsNbrMd5
			// and f34 fills mainOfferName.
			myObjects = mapper.readValue(mapper.writeValueAsString(result),
					new TypeReference<Map<String, CtUserOrderMaskM>>() {});
		}
		// Null only when the store had no value. Otherwise the map keeps the keys the store
		// returned.
		return myObjects;
	}

}
