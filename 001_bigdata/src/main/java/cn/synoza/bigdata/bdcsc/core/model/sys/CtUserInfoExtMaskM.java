/*
 * Maps one row of the ct_user_info_ext_mask_m table in the synoza_bdcsc_sys database. Each row
 * holds per-number subscriber attributes (location, device, usage and billing figures) plus
 * reserved string, double and long slots. Each field is bound by a Jackson JsonProperty annotation
 * to a short key from f0 to f69, and the getters and setters only read and write those fields,
 * with no checks. The static MAPPING, built from this class, supplies the database and table names
 * that getObject uses. getObject turns a phone number, given either as plain digits or as hex
 * text, into a byte-derived key, then fetches the stored object for that key and a province from a
 * KvStore.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Model of ct_user_info_ext_mask_m
 */

@Table(database = "synoza_bdcsc_sys", table = "ct_user_info_ext_mask_m", enableSlice = true, partitions = UGeoProv.class)
public class CtUserInfoExtMaskM {

	/**
	 * Created once from this class and shared by all callers; getObject asks it for the database
	 * and table names on every call, so lookups follow whatever those names resolve to rather than
	 * any literal in this method.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoExtMaskM.class);

	/** 省份代码 */
	@JsonProperty(value = "f0")
	private String provCode;
	/** 帐期 */
	@JsonProperty(value = "f1")
	private String monthId;
	/** 加密手机号 */
	@JsonProperty(value = "f2")
	private String accsNbrMd5;

	/** 产品实例id 融合新增 */
	@JsonProperty(value = "f3")
	private String prodInstId;
	/** 账户标识 融合新增 */
	@JsonProperty(value = "f4")
	private String acctId;
	/** 客户标识 融合新增 */
	@JsonProperty(value = "f5")
	private String ownCustId;
	/** 地市编码 融合新增 */
	@JsonProperty(value = "f6")
	private String latnId;
	/** 停机0-365关联手机号 */
	@JsonProperty(value = "f7")
	private String phoneToNumber;
	/** 5-12月在用手机号 */
	@JsonProperty(value = "f8")
	private String phoneInUseNumber;
	/** 5-12月放号后未启用手机号 */
	@JsonProperty(value = "f9")
	private String phoneNotUseNumber;
	/** 45天换人的次数 */
	@JsonProperty(value = "f10")
	private Long hisCertNbrCount;
	/** 5-12月次卡号码 */
	@JsonProperty(value = "f11")
	private String vicecardToNumber;
	/** 星座 */
	@JsonProperty(value = "f12")
	private String phoneXingZuo;
	/** 4-12月同一个客户换号次数 */
	@JsonProperty(value = "f13")
	private Long allocationNum;
	/** 139省份名称 */
	@JsonProperty(value = "f14")
	private String provName;
	/** 真实城市 */
	@JsonProperty(value = "f15")
	private String cityName;
	/** 省份和城市 */
	@JsonProperty(value = "f16")
	private String provAndCity;
	/** 省份拼音 */
	@JsonProperty(value = "f17")
	private String provPinYin;
	/** 5-12是否使用4G网络 */
	@JsonProperty(value = "f18")
	private String phoneIf4g;
	/** imsi关联的手机号数 */
	@JsonProperty(value = "f19")
	private String phoneImsiNumber;
	/** 4-12最高网络网络类型 */
	@JsonProperty(value = "f20")
	private String dmNetType;
	/** 4-12imsi更换次数 */
	@JsonProperty(value = "f21")
	private Long changeNbrCount;
	/** 停机至今天数 */
	@JsonProperty(value = "f22")
	private String phoneHjTime;
	/** 品次 */
	@JsonProperty(value = "f23")
	private Long phonePinci;
	/** 账单一年的计费金额 */
	@JsonProperty(value = "f24")
	private Double phoneZdPriceYear;
	/** 品牌 */
	@JsonProperty(value = "f25")
	private String phoneBrand;
	/** 型号 */
	@JsonProperty(value = "f26")
	private String phoneXh;
	/** 账期内账单计费金额 */
	@JsonProperty(value = "f27")
	private Double phoneZdPrice;
	/** MEID（或IMEI） */
	@JsonProperty(value = "f28")
	private String phoneMeid;
	/** 型号公司 */
	@JsonProperty(value = "f29")
	private String modelCompany;
	/** 是否智能机 */
	@JsonProperty(value = "f30")
	private String isIntelligent;
	/** 是否ios */
	@JsonProperty(value = "f31")
	private String ios;
	/** 屏幕尺寸 */
	@JsonProperty(value = "f32")
	private String screenSize;
	/** 上市价格 */
	@JsonProperty(value = "f33")
	private Double listedPrice;
	/** 近45天换人的次数 */
	@JsonProperty(value = "f34")
	private String changeList;
	/** 最近一次停机距离11.30天数 */
	@JsonProperty(value = "f35")
	private Long lastStopDays;
	/** 30天常用号码数（打+主） */
	@JsonProperty(value = "f36")
	private Long phoneTjNo;
	/** 30天常用号码通话时长（打+主） */
	@JsonProperty(value = "f37")
	private Long phoneTjtotalts;
	/** 30天交往号码数（打+次） */
	@JsonProperty(value = "f38")
	private Long phoneDouNo;
	/** 30天交往号码通话时长数（打+次） */
	@JsonProperty(value = "f39")
	private Long phoneDouTjtotalts;
	//以上字段停机通用

	/** 预留字符1 */
	@JsonProperty(value = "f40")
	private String strOther1;
	/** 预留字符2 */
	@JsonProperty(value = "f41")
	private String strOther2;
	/** 预留字符3 */
	@JsonProperty(value = "f42")
	private String strOther3;
	/** 预留字符4 */
	@JsonProperty(value = "f43")
	private String strOther4;
	/** 预留字符5 */
	@JsonProperty(value = "f44")
	private String strOther5;
	/** 预留字符6 */
	@JsonProperty(value = "f45")
	private String strOther6;
	/** 预留字符7 */
	@JsonProperty(value = "f46")
	private String strOther7;
	/** 预留字符8。不在用 */
	@JsonProperty(value = "f47")
	private String strOther8;
	/** 预留字符9。关联固话 */
	@JsonProperty(value = "f48")
	private String strOther9;
	/** 预留字符10 */
	@JsonProperty(value = "f49")
	private String strOther10;
	/** 预留字符11 */
	@JsonProperty(value = "f50")
	private String strOther11;
	/** 预留字符12 */
	@JsonProperty(value = "f51")
	private String strOther12;
	/** 预留字符13。FLOWFEE国内一般的流量 */
	@JsonProperty(value = "f52")
	private String strOther13;
	/** 预留字符14。FLOWFEE省内一般流量 */
	@JsonProperty(value = "f53")
	private String strOther14;
	/** 预留字符15 */
	@JsonProperty(value = "f54")
	private String strOther15;
	/** 是否支持微信 */
	@JsonProperty(value = "f55")
	private String strOther16;
	/** 预留字符17 */
	@JsonProperty(value = "f56")
	private String strOther17;
	/** 预留字符18 */
	@JsonProperty(value = "f57")
	private String strOther18;
	/** 预留字符19。WIFI上网时长 */
	@JsonProperty(value = "f58")
	private String strOther19;
	/** 预留字符20 */
	@JsonProperty(value = "f59")
	private String strOther20;
	/** 预留double1。wifi费用 */
	@JsonProperty(value = "f60")
	private Double doubleOther1;
	/** 预留double2。流量费 */
	@JsonProperty(value = "f61")
	private Double doubleOther2;
	/** 预留double3 */
	@JsonProperty(value = "f62")
	private Double doubleOther3;
	/** 预留double4 */
	@JsonProperty(value = "f63")
	private Double doubleOther4;
	/** 预留double5 */
	@JsonProperty(value = "f64")
	private Double doubleOther5;
	/** 前两个月常用联系人 */
	@JsonProperty(value = "f65")
	private Long longOther1;
	/** 家庭常用号码数 */
	@JsonProperty(value = "f66")
	private Long longOther2;
	/** 个人常用号码数 */
	@JsonProperty(value = "f67")
	private Long longOther3;
	/** 预留long4。有效路由规则数 */
	@JsonProperty(value = "f68")
	private Long longOther4;
	/** 预留long5。有效路由计费规则 */
	@JsonProperty(value = "f69")
	private Long longOther5;

	/**
	 * getObject never reads this field; it routes each lookup by its own province argument or by a
	 * code derived from the number.
	 */
	public String getProvCode() {
		return provCode;
	}

	/**
	 * Stores the value as given, null included, with no format check; Jackson writes it under key
	 * f0, so renaming the Java field does not change that key.
	 */
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	/**
	 * Kept as a String with no format check, so any ordering or range test on billing periods is
	 * textual unless the caller parses it.
	 */
	public String getMonthId() {
		return monthId;
	}

	public void setMonthId(String monthId) {
		this.monthId = monthId;
	}

	/**
	 * getObject does not use this field; it builds its own key bytes from the mdn argument instead
	 * of reading a stored hash.
	 */
	public String getAccsNbrMd5() {
		return accsNbrMd5;
	}

	public void setAccsNbrMd5(String accsNbrMd5) {
		this.accsNbrMd5 = accsNbrMd5;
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

	/**
	 * Kept as a String even where the value is an identifier, so leading zeros, if present,
	 * survive.
	 */
	public String getLatnId() {
		return latnId;
	}

	public void setLatnId(String latnId) {
		this.latnId = latnId;
	}

	public String getPhoneToNumber() {
		return phoneToNumber;
	}

	public void setPhoneToNumber(String phoneToNumber) {
		this.phoneToNumber = phoneToNumber;
	}

	public String getPhoneInUseNumber() {
		return phoneInUseNumber;
	}

	public void setPhoneInUseNumber(String phoneInUseNumber) {
		this.phoneInUseNumber = phoneInUseNumber;
	}

	public String getPhoneNotUseNumber() {
		return phoneNotUseNumber;
	}

	public void setPhoneNotUseNumber(String phoneNotUseNumber) {
		this.phoneNotUseNumber = phoneNotUseNumber;
	}

	/**
	 * Returns the boxed Long, which is null when the value was never set or the key f10 was absent
	 * when Jackson filled the object; unboxing it straight into a long then throws
	 * NullPointerException.
	 */
	public Long getHisCertNbrCount() {
		return hisCertNbrCount;
	}

	public void setHisCertNbrCount(Long hisCertNbrCount) {
		this.hisCertNbrCount = hisCertNbrCount;
	}

	public String getVicecardToNumber() {
		return vicecardToNumber;
	}

	public void setVicecardToNumber(String vicecardToNumber) {
		this.vicecardToNumber = vicecardToNumber;
	}

	public String getPhoneXingZuo() {
		return phoneXingZuo;
	}

	public void setPhoneXingZuo(String phoneXingZuo) {
		this.phoneXingZuo = phoneXingZuo;
	}

	public String getProvName() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvAndCity() {
		return provAndCity;
	}

	public void setProvAndCity(String provAndCity) {
		this.provAndCity = provAndCity;
	}

	public String getProvPinYin() {
		return provPinYin;
	}

	public void setProvPinYin(String provPinYin) {
		this.provPinYin = provPinYin;
	}

	public String getPhoneIf4g() {
		return phoneIf4g;
	}

	public void setPhoneIf4g(String phoneIf4g) {
		this.phoneIf4g = phoneIf4g;
	}

	public String getPhoneImsiNumber() {
		return phoneImsiNumber;
	}

	public void setPhoneImsiNumber(String phoneImsiNumber) {
		this.phoneImsiNumber = phoneImsiNumber;
	}

	public String getDmNetType() {
		return dmNetType;
	}

	public void setDmNetType(String dmNetType) {
		this.dmNetType = dmNetType;
	}

	public Long getChangeNbrCount() {
		return changeNbrCount;
	}

	public void setChangeNbrCount(Long changeNbrCount) {
		this.changeNbrCount = changeNbrCount;
	}

	/**
	 * Although the label describes a number of days, the value is held as a String, so callers
	 * must parse it before any arithmetic.
	 */
	public String getPhoneHjTime() {
		return phoneHjTime;
	}

	public void setPhoneHjTime(String phoneHjTime) {
		this.phoneHjTime = phoneHjTime;
	}

	public Long getPhonePinci() {
		return phonePinci;
	}

	public void setPhonePinci(Long phonePinci) {
		this.phonePinci = phonePinci;
	}

	/**
	 * Null when unset, with the same unboxing risk as the Long fields; the amount is a binary
	 * floating-point value, so adding many of them can leave small rounding errors.
	 */
	public Double getPhoneZdPriceYear() {
		return phoneZdPriceYear;
	}

	public void setPhoneZdPriceYear(Double phoneZdPriceYear) {
		this.phoneZdPriceYear = phoneZdPriceYear;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public String getPhoneXh() {
		return phoneXh;
	}

	public void setPhoneXh(String phoneXh) {
		this.phoneXh = phoneXh;
	}

	public Double getPhoneZdPrice() {
		return phoneZdPrice;
	}

	public void setPhoneZdPrice(Double phoneZdPrice) {
		this.phoneZdPrice = phoneZdPrice;
	}

	/**
	 * Stored as plain text under key f28; nothing here masks or hashes the device identifier.
	 */
	public String getPhoneMeid() {
		return phoneMeid;
	}

	public void setPhoneMeid(String phoneMeid) {
		this.phoneMeid = phoneMeid;
	}

	public String getModelCompany() {
		return modelCompany;
	}

	public void setModelCompany(String modelCompany) {
		this.modelCompany = modelCompany;
	}

	public String getIsIntelligent() {
		return isIntelligent;
	}

	public void setIsIntelligent(String isIntelligent) {
		this.isIntelligent = isIntelligent;
	}

	public String getIos() {
		return ios;
	}

	public void setIos(String ios) {
		this.ios = ios;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public Double getListedPrice() {
		return listedPrice;
	}

	public void setListedPrice(Double listedPrice) {
		this.listedPrice = listedPrice;
	}

	/**
	 * Typed as a String even though its label describes a count, unlike hisCertNbrCount, which is
	 * a Long, so the two cannot be compared without parsing.
	 */
	public String getChangeList() {
		return changeList;
	}

	public void setChangeList(String changeList) {
		this.changeList = changeList;
	}

	public Long getLastStopDays() {
		return lastStopDays;
	}

	public void setLastStopDays(Long lastStopDays) {
		this.lastStopDays = lastStopDays;
	}

	public Long getPhoneTjNo() {
		return phoneTjNo;
	}

	public void setPhoneTjNo(Long phoneTjNo) {
		this.phoneTjNo = phoneTjNo;
	}

	public Long getPhoneTjtotalts() {
		return phoneTjtotalts;
	}

	public void setPhoneTjtotalts(Long phoneTjtotalts) {
		this.phoneTjtotalts = phoneTjtotalts;
	}

	public Long getPhoneDouNo() {
		return phoneDouNo;
	}

	public void setPhoneDouNo(Long phoneDouNo) {
		this.phoneDouNo = phoneDouNo;
	}

	public Long getPhoneDouTjtotalts() {
		return phoneDouTjtotalts;
	}

	public void setPhoneDouTjtotalts(Long phoneDouTjtotalts) {
		this.phoneDouTjtotalts = phoneDouTjtotalts;
	}

	/**
	 * The reserved slots strOther1 to strOther20, doubleOther1 to doubleOther5 and longOther1 to
	 * longOther5 are generic; whatever meaning one has is given only by its field label, for
	 * example f55, which backs strOther16.
	 */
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

	public String getStrOther6() {
		return strOther6;
	}

	public void setStrOther6(String strOther6) {
		this.strOther6 = strOther6;
	}

	public String getStrOther7() {
		return strOther7;
	}

	public void setStrOther7(String strOther7) {
		this.strOther7 = strOther7;
	}

	public String getStrOther8() {
		return strOther8;
	}

	public void setStrOther8(String strOther8) {
		this.strOther8 = strOther8;
	}

	public String getStrOther9() {
		return strOther9;
	}

	public void setStrOther9(String strOther9) {
		this.strOther9 = strOther9;
	}

	public String getStrOther10() {
		return strOther10;
	}

	public void setStrOther10(String strOther10) {
		this.strOther10 = strOther10;
	}

	public String getStrOther11() {
		return strOther11;
	}

	public void setStrOther11(String strOther11) {
		this.strOther11 = strOther11;
	}

	public String getStrOther12() {
		return strOther12;
	}

	public void setStrOther12(String strOther12) {
		this.strOther12 = strOther12;
	}

	public String getStrOther13() {
		return strOther13;
	}

	public void setStrOther13(String strOther13) {
		this.strOther13 = strOther13;
	}

	public String getStrOther14() {
		return strOther14;
	}

	public void setStrOther14(String strOther14) {
		this.strOther14 = strOther14;
	}

	public String getStrOther15() {
		return strOther15;
	}

	public void setStrOther15(String strOther15) {
		this.strOther15 = strOther15;
	}

	public String getStrOther16() {
		return strOther16;
	}

	public void setStrOther16(String strOther16) {
		this.strOther16 = strOther16;
	}

	public String getStrOther17() {
		return strOther17;
	}

	public void setStrOther17(String strOther17) {
		this.strOther17 = strOther17;
	}

	public String getStrOther18() {
		return strOther18;
	}

	public void setStrOther18(String strOther18) {
		this.strOther18 = strOther18;
	}

	public String getStrOther19() {
		return strOther19;
	}

	public void setStrOther19(String strOther19) {
		this.strOther19 = strOther19;
	}

	public String getStrOther20() {
		return strOther20;
	}

	public void setStrOther20(String strOther20) {
		this.strOther20 = strOther20;
	}

	/**
	 * Reserved Double slot under key f60; null when unset, like the other boxed numeric fields.
	 */
	public Double getDoubleOther1() {
		return doubleOther1;
	}

	public void setDoubleOther1(Double doubleOther1) {
		this.doubleOther1 = doubleOther1;
	}

	public Double getDoubleOther2() {
		return doubleOther2;
	}

	public void setDoubleOther2(Double doubleOther2) {
		this.doubleOther2 = doubleOther2;
	}

	public Double getDoubleOther3() {
		return doubleOther3;
	}

	public void setDoubleOther3(Double doubleOther3) {
		this.doubleOther3 = doubleOther3;
	}

	public Double getDoubleOther4() {
		return doubleOther4;
	}

	public void setDoubleOther4(Double doubleOther4) {
		this.doubleOther4 = doubleOther4;
	}

	public Double getDoubleOther5() {
		return doubleOther5;
	}

	public void setDoubleOther5(Double doubleOther5) {
		this.doubleOther5 = doubleOther5;
	}

	/**
	 * Reserved Long slot under key f65; its label gives the meaning, and the getter returns null
	 * when unset.
	 */
	public Long getLongOther1() {
		return longOther1;
	}

	public void setLongOther1(Long longOther1) {
		this.longOther1 = longOther1;
	}

	public Long getLongOther2() {
		return longOther2;
	}

	public void setLongOther2(Long longOther2) {
		this.longOther2 = longOther2;
	}

	public Long getLongOther3() {
		return longOther3;
	}

	public void setLongOther3(Long longOther3) {
		this.longOther3 = longOther3;
	}

	public Long getLongOther4() {
		return longOther4;
	}

	public void setLongOther4(Long longOther4) {
		this.longOther4 = longOther4;
	}

	public Long getLongOther5() {
		return longOther5;
	}

	public void setLongOther5(Long longOther5) {
		this.longOther5 = longOther5;
	}

	/**
	 * Loads one record by phone number. mdntype chooses how mdn is read: "clear" in any letter
	 * case means plain digits, and any other value means hex text. A null mdntype or mdn throws
	 * NullPointerException, and exceptions from the table lookup or hex decoding propagate to the
	 * caller.
	 */
	public static CtUserInfoExtMaskM getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
		// The table is looked up through the store on every call using the mapping's names;
		// nothing is cached in this class.
		final KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());

		byte[] mdns;
		// Lowercasing first makes the match case-insensitive, so "CLEAR", "Clear" and "clear" all
		// take the plain-digits branch.
		if ("clear".equals(mdntype.toLowerCase())) {
			try {
				// In this branch the caller's province is discarded and replaced by the code UMdn
				// derives from the number itself, so the argument only matters in the hex branch.
				province = UMdn.getProvinceCode(mdn);
			} catch (Exception e) {
				// When the derivation throws, province becomes null rather than falling back to
				// the caller's value, and the lookup still goes ahead with that null.
				province = null;
			}
			// DigestUtils.md5 encodes the String as UTF-8 and returns the 16-byte MD5 digest; the
			// key is built from these raw bytes, not from their 32-character hex text.
			mdns = DigestUtils.md5(mdn);
		} else {
			// decodeHex turns each pair of hex digits into one byte, so a 32-digit string becomes
			// 16 bytes, the same length as the digest in the plain branch; an odd digit count or a
			// non-hex character throws DecoderException. If the hex text is the MD5 of the number,
			// both branches yield identical bytes.
			mdns = Hex.decodeHex(mdn.toCharArray());
		}
		// new String(mdns) decodes the raw bytes with the platform default charset, so equal byte
		// arrays from either branch give the same key String; the province, which may be null, is
		// passed alongside the key and this class to the table's getObject, whose result is
		// returned unchanged.
		return table.getObject(province, new String(mdns), CtUserInfoExtMaskM.class);
	}

}
