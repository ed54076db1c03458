/*
 * Holds one masked user record of the ct_user_info_mask_m key-value table and fetches it by a
 * phone-number key. Sixty-two private fields, each tagged with a short Jackson name from f0 to
 * f61, carry the record's values, and plain getters and setters expose them without checks. The
 * static MAPPING is built once from this class and supplies the database and table names.
 * getObject uses those names to open the table, turns the caller's MDN into raw digest bytes used
 * as the key, and reads the record for a province. Instances share no state, and a caller needs
 * nothing but a KvStore to perform a lookup.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * MAPPING exposes these database and table names to getObject, which also passes a province code
 * as the first argument of every lookup, alongside this UGeoProv partition setting.
 */
@Table(
        database = "synoza_bdcsc_sys",
        table = "ct_user_info_mask_m",
        enableSlice = true,
        partitions = UGeoProv.class)
public class CtUserInfoMaskM {
  /**
   * Built once at class load and shared by every call to getObject, which reads only its database
   * and table names.
   */
  public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoMaskM.class);

  /**
   * Jackson reads and writes each field under its short fN name rather than its Java name, so a
   * Java field can be renamed freely, but changing or reusing an fN value makes records already
   * stored map to a different field.
   */
  @JsonProperty("f0")
  private String provCode;

  @JsonProperty("f1")
  private String monthId;

  /**
   * Stored exactly as supplied; nothing in this class hashes or checks this value, unlike the key
   * that getObject builds.
   */
  @JsonProperty("f2")
  private String dealAccsNbrMd5;

  @JsonProperty("f3")
  private String prodInstId;

  @JsonProperty("f4")
  private String acctId;

  @JsonProperty("f5")
  private String ownCustId;

  @JsonProperty("f6")
  private String latnCode;

  @JsonProperty("f7")
  private String areaCode;

  @JsonProperty("f8")
  private String installAddrDesc;

  @JsonProperty("f9")
  private String pdInstStateCode;

  @JsonProperty("f10")
  private String finishDate;

  @JsonProperty("f11")
  private String openDate;

  @JsonProperty("f12")
  private String uninstallDate;

  @JsonProperty("f13")
  private String modifyDate;

  @JsonProperty("f14")
  private String paymentModeCode;

  @JsonProperty("f15")
  private String freeFlag;

  @JsonProperty("f16")
  private String imsiMd5;

  @JsonProperty("f17")
  private String prmryCardProdInstId;

  @JsonProperty("f18")
  private String cardType;

  @JsonProperty("f19")
  private String custCreateDate;

  @JsonProperty("f20")
  private String subNameCharMd5;

  @JsonProperty("f21")
  private String custNamePinYin;

  @JsonProperty("f22")
  private String custNameMd5;

  @JsonProperty("f23")
  private String prntCustId;

  @JsonProperty("f24")
  private String certType;

  @JsonProperty("f25")
  private String certNbrMd5;

  @JsonProperty("f26")
  private String industryCode;

  @JsonProperty("f27")
  private String creditLevel;

  @JsonProperty("f28")
  private String custServiceLevel;

  @JsonProperty("f29")
  private String membershipLevel;

  @JsonProperty("f30")
  private String firstNameChar;

  @JsonProperty("f31")
  private String gender;

  @JsonProperty("f32")
  private String custStateCode;

  @JsonProperty("f33")
  private String birthDate;

  @JsonProperty("f34")
  private String clubFlag;

  @JsonProperty("f35")
  private String taxpayerFlag;

  /**
   * Numeric fields use boxed types, so a value missing from a record stays null instead of
   * becoming 0; callers must null-check before unboxing, for example custPoint.doubleValue() on an
   * absent f36 throws NullPointerException.
   */
  @JsonProperty("f36")
  private Double custPoint;

  @JsonProperty("f37")
  private Double addPoint;

  @JsonProperty("f38")
  private String chngPointFlag;

  @JsonProperty("f39")
  private Double exchgablPoint;

  @JsonProperty("f40")
  private Integer onlineDur;

  @JsonProperty("f41")
  private String provPinYin;

  /**
   * Held as an Integer read from the record, not computed from birthDate, so the two values can
   * disagree.
   */
  @JsonProperty("f42")
  private Integer age;

  /**
   * Declared Long, unlike the String flags clubFlag and taxpayerFlag, so a fractional value cannot
   * be held here.
   */
  @JsonProperty("f43")
  private Long groupCustFlag;

  @JsonProperty("f44")
  private String prodTypeCode;

  @JsonProperty("f45")
  private String dialAccount;

  @JsonProperty("f46")
  private String sendRate;

  @JsonProperty("f47")
  private String recvRate;

  @JsonProperty("f48")
  private String accsModeCd;

  @JsonProperty("f49")
  private String limitMonCnt;

  @JsonProperty("f50")
  private String limitHourDur;

  /**
   * Fields f51 to f61 are generic typed slots, five strings, three doubles and three longs, with
   * no logic attached to them in this class.
   */
  @JsonProperty("f51")
  private String strOther1;

  @JsonProperty("f52")
  private String strOther2;

  @JsonProperty("f53")
  private String strOther3;

  @JsonProperty("f54")
  private String strOther4;

  @JsonProperty("f55")
  private String strOther5;

  @JsonProperty("f56")
  private Double doubleOther1;

  @JsonProperty("f57")
  private Double doubleOther2;

  @JsonProperty("f58")
  private Double doubleOther3;

  @JsonProperty("f59")
  private Long longOther1;

  @JsonProperty("f60")
  private Long longOther2;

  /**
   * This is the last key, f61; a new field needs a fresh key such as f62 so that existing keys
   * keep their meaning.
   */
  @JsonProperty("f61")
  private Long longOther3;

  /**
   * Accessors perform no validation or conversion; a getter returns null for any field that was
   * never set and was absent from the deserialized record.
   */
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

  public String getDealAccsNbrMd5() {
    return dealAccsNbrMd5;
  }

  public void setDealAccsNbrMd5(String dealAccsNbrMd5) {
    this.dealAccsNbrMd5 = dealAccsNbrMd5;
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

  public String getLatnCode() {
    return latnCode;
  }

  public void setLatnCode(String latnCode) {
    this.latnCode = latnCode;
  }

  public String getAreaCode() {
    return areaCode;
  }

  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }

  public String getInstallAddrDesc() {
    return installAddrDesc;
  }

  public void setInstallAddrDesc(String installAddrDesc) {
    this.installAddrDesc = installAddrDesc;
  }

  public String getPdInstStateCode() {
    return pdInstStateCode;
  }

  public void setPdInstStateCode(String pdInstStateCode) {
    this.pdInstStateCode = pdInstStateCode;
  }

  public String getFinishDate() {
    return finishDate;
  }

  public void setFinishDate(String finishDate) {
    this.finishDate = finishDate;
  }

  public String getOpenDate() {
    return openDate;
  }

  public void setOpenDate(String openDate) {
    this.openDate = openDate;
  }

  public String getUninstallDate() {
    return uninstallDate;
  }

  public void setUninstallDate(String uninstallDate) {
    this.uninstallDate = uninstallDate;
  }

  public String getModifyDate() {
    return modifyDate;
  }

  public void setModifyDate(String modifyDate) {
    this.modifyDate = modifyDate;
  }

  public String getPaymentModeCode() {
    return paymentModeCode;
  }

  public void setPaymentModeCode(String paymentModeCode) {
    this.paymentModeCode = paymentModeCode;
  }

  public String getFreeFlag() {
    return freeFlag;
  }

  public void setFreeFlag(String freeFlag) {
    this.freeFlag = freeFlag;
  }

  public String getImsiMd5() {
    return imsiMd5;
  }

  public void setImsiMd5(String imsiMd5) {
    this.imsiMd5 = imsiMd5;
  }

  public String getPrmryCardProdInstId() {
    return prmryCardProdInstId;
  }

  public void setPrmryCardProdInstId(String prmryCardProdInstId) {
    this.prmryCardProdInstId = prmryCardProdInstId;
  }

  public String getCardType() {
    return cardType;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public String getCustCreateDate() {
    return custCreateDate;
  }

  public void setCustCreateDate(String custCreateDate) {
    this.custCreateDate = custCreateDate;
  }

  public String getSubNameCharMd5() {
    return subNameCharMd5;
  }

  public void setSubNameCharMd5(String subNameCharMd5) {
    this.subNameCharMd5 = subNameCharMd5;
  }

  public String getCustNamePinYin() {
    return custNamePinYin;
  }

  public void setCustNamePinYin(String custNamePinYin) {
    this.custNamePinYin = custNamePinYin;
  }

  public String getCustNameMd5() {
    return custNameMd5;
  }

  public void setCustNameMd5(String custNameMd5) {
    this.custNameMd5 = custNameMd5;
  }

  public String getPrntCustId() {
    return prntCustId;
  }

  public void setPrntCustId(String prntCustId) {
    this.prntCustId = prntCustId;
  }

  public String getCertType() {
    return certType;
  }

  public void setCertType(String certType) {
    this.certType = certType;
  }

  public String getCertNbrMd5() {
    return certNbrMd5;
  }

  public void setCertNbrMd5(String certNbrMd5) {
    this.certNbrMd5 = certNbrMd5;
  }

  public String getIndustryCode() {
    return industryCode;
  }

  public void setIndustryCode(String industryCode) {
    this.industryCode = industryCode;
  }

  public String getCreditLevel() {
    return creditLevel;
  }

  public void setCreditLevel(String creditLevel) {
    this.creditLevel = creditLevel;
  }

  public String getCustServiceLevel() {
    return custServiceLevel;
  }

  public void setCustServiceLevel(String custServiceLevel) {
    this.custServiceLevel = custServiceLevel;
  }

  public String getMembershipLevel() {
    return membershipLevel;
  }

  public void setMembershipLevel(String membershipLevel) {
    this.membershipLevel = membershipLevel;
  }

  public String getFirstNameChar() {
    return firstNameChar;
  }

  public void setFirstNameChar(String firstNameChar) {
    this.firstNameChar = firstNameChar;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getCustStateCode() {
    return custStateCode;
  }

  public void setCustStateCode(String custStateCode) {
    this.custStateCode = custStateCode;
  }

  public String getBirthDate() {
    return birthDate;
  }

  public void setBirthDate(String birthDate) {
    this.birthDate = birthDate;
  }

  public String getClubFlag() {
    return clubFlag;
  }

  public void setClubFlag(String clubFlag) {
    this.clubFlag = clubFlag;
  }

  public String getTaxpayerFlag() {
    return taxpayerFlag;
  }

  public void setTaxpayerFlag(String taxpayerFlag) {
    this.taxpayerFlag = taxpayerFlag;
  }

  public Double getCustPoint() {
    return custPoint;
  }

  public void setCustPoint(Double custPoint) {
    this.custPoint = custPoint;
  }

  public Double getAddPoint() {
    return addPoint;
  }

  public void setAddPoint(Double addPoint) {
    this.addPoint = addPoint;
  }

  public String getChngPointFlag() {
    return chngPointFlag;
  }

  public void setChngPointFlag(String chngPointFlag) {
    this.chngPointFlag = chngPointFlag;
  }

  public Double getExchgablPoint() {
    return exchgablPoint;
  }

  public void setExchgablPoint(Double exchgablPoint) {
    this.exchgablPoint = exchgablPoint;
  }

  public Integer getOnlineDur() {
    return onlineDur;
  }

  public void setOnlineDur(Integer onlineDur) {
    this.onlineDur = onlineDur;
  }

  public String getProvPinYin() {
    return provPinYin;
  }

  public void setProvPinYin(String provPinYin) {
    this.provPinYin = provPinYin;
  }

  public Integer getAge() {
    return age;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public Long getGroupCustFlag() {
    return groupCustFlag;
  }

  public void setGroupCustFlag(Long groupCustFlag) {
    this.groupCustFlag = groupCustFlag;
  }

  public String getProdTypeCode() {
    return prodTypeCode;
  }

  public void setProdTypeCode(String prodTypeCode) {
    this.prodTypeCode = prodTypeCode;
  }

  public String getDialAccount() {
    return dialAccount;
  }

  public void setDialAccount(String dialAccount) {
    this.dialAccount = dialAccount;
  }

  public String getSendRate() {
    return sendRate;
  }

  public void setSendRate(String sendRate) {
    this.sendRate = sendRate;
  }

  public String getRecvRate() {
    return recvRate;
  }

  public void setRecvRate(String recvRate) {
    this.recvRate = recvRate;
  }

  public String getAccsModeCd() {
    return accsModeCd;
  }

  public void setAccsModeCd(String accsModeCd) {
    this.accsModeCd = accsModeCd;
  }

  public String getLimitMonCnt() {
    return limitMonCnt;
  }

  public void setLimitMonCnt(String limitMonCnt) {
    this.limitMonCnt = limitMonCnt;
  }

  public String getLimitHourDur() {
    return limitHourDur;
  }

  public void setLimitHourDur(String limitHourDur) {
    this.limitHourDur = limitHourDur;
  }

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


  // A "clear" MDN is MD5-hashed and its province looked up; otherwise mdn is already the hex-encoded hash.
  public static CtUserInfoMaskM getObject(KvStore store, String mdn, String mdntype, String province)
      throws DecoderException {
    // The database and table come from MAPPING, so the @Table values above decide where the lookup
    // goes; store.getDataBase and getTable run on every call, with no caching here.
    KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
    byte[] mdns;
    // The type check ignores case, so "CLEAR" or "Clear" also take this branch, and any other
    // value is treated as a hex hash; a null mdntype throws NullPointerException before any
    // lookup, and a null mdn throws NullPointerException in either branch.
    if ("clear".equals(mdntype.toLowerCase())) {
      try {
        // In this branch the caller's province argument is always replaced by the code derived
        // from the number, so the value passed in is ignored.
        province = UMdn.getProvinceCode(mdn);
      } catch (Exception e) {
        // Any failure of the province lookup is swallowed, and the read continues with a null
        // province instead of aborting.
        province = null;
      }
      // Hyphens are stripped only when the first one sits after position 0, so "123-456" is hashed
      // as "123456", while "-123456" is hashed with its hyphen kept; DigestUtils.md5 hashes the
      // string's UTF-8 bytes and yields 16 bytes.
      mdns = DigestUtils.md5(mdn.indexOf("-") > 0 ? mdn.replace("-", "") : mdn);
    } else {
      // Hex.decodeHex turns each pair of hex characters into one byte, so a 32-character MD5
      // string gives the same 16 bytes that the clear branch computes; an odd length or a non-hex
      // character throws DecoderException, which reaches the caller.
      mdns = Hex.decodeHex(mdn.toCharArray());
    }

    // The key is built from the raw digest bytes using the platform default charset, not from a
    // hex string, so stored keys match only if they were built from the same bytes under the same
    // charset; after the clear branch the province may be null here.
    return table.getObject(province, new String(mdns), CtUserInfoMaskM.class);
  }
}
