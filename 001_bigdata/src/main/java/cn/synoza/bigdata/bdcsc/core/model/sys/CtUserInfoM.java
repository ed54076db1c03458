/*
 * Holds one user record of 49 fields and reads it back from a key-value store. Jackson serializes
 * each field under a short name from f0 to f48 rather than its Java name. Apart from plain getters
 * and setters, the only logic is the static getObject. It takes the database and table from
 * MAPPING and chooses the partition, either the caller's province or one derived from the number.
 * It then turns the number into a binary key, hashing a clear-text number and decoding an already
 * hashed one, and passes the partition and key to the table's getObject.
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
 * Rows live in database synoza_bdcsc_sys, table ct_user_info_m_v2, partitioned by UGeoProv.
 * getObject passes a province as the first argument of each lookup, so the province and the key
 * together locate a record.
 */
@Table(
        database = "synoza_bdcsc_sys",
        table = "ct_user_info_m_v2",
        enableSlice = true,
        partitions = UGeoProv.class
)
public class CtUserInfoM {
    /**
     * Shared by every lookup. getObject reads the database and table names through this mapping's
     * getDatabase and getTable rather than from literals.
     */
    public final static RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoM.class);
    /**
     * Jackson writes and reads each field under its fN name, so renaming a Java field leaves the
     * stored form unchanged. Changing or reusing an index would make records already written under
     * that index fill a different field.
     */
    @JsonProperty("f0")
    private String provCode;
    @JsonProperty("f1")
    private String monthId;
    @JsonProperty("f2")
    private String accsNbr;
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
    private String imsi;
    @JsonProperty("f17")
    private String prmryCardProdInstId;
    @JsonProperty("f18")
    private String cardType;
    @JsonProperty("f19")
    private String custCreateDate;
    @JsonProperty("f20")
    private String custName;
    @JsonProperty("f21")
    private String prntCustId;
    @JsonProperty("f22")
    private String certType;
    @JsonProperty("f23")
    private String certNbr;
    @JsonProperty("f24")
    private String industryCode;
    @JsonProperty("f25")
    private String creditLevel;
    @JsonProperty("f26")
    private String custServiceLevel;
    @JsonProperty("f27")
    private String membershipLevel;
    @JsonProperty("f28")
    private String gender;
    @JsonProperty("f29")
    private String custStateCode;
    @JsonProperty("f30")
    private String birthDate;
    @JsonProperty("f31")
    private String clubFlag;
    @JsonProperty("f32")
    private String taxpayerFlag;
    /**
     * A boxed Double rather than a primitive, so a missing value reads as null instead of 0.0. The
     * Integer and Long fields below follow the same rule.
     */
    @JsonProperty("f33")
    private Double custPoint;
    @JsonProperty("f34")
    private Double addPoint;
    @JsonProperty("f35")
    private String chngPointFlag;
    @JsonProperty("f36")
    private Double exchgablPoint;
    @JsonProperty("f37")
    private Integer passstopTimes;
    @JsonProperty("f38")
    private Integer lastPassstopDays;
    @JsonProperty("f39")
    private Integer onlineDur;
    @JsonProperty("f40")
    private Integer age;
    /**
     * Long rather than Integer for the durations and flux counters, so values above
     * Integer.MAX_VALUE (2147483647) fit.
     */
    @JsonProperty("f41")
    private Long mblInnetDur;
    @JsonProperty("f42")
    private Long mblInnetBillingDur;
    @JsonProperty("f43")
    private Long mblInnetFlux;
    @JsonProperty("f44")
    private Long mblInnetRecvFlux;
    @JsonProperty("f45")
    private Long mblInnetSendFlux;
    @JsonProperty("f46")
    private Long mblInnet1xFlux;
    @JsonProperty("f47")
    private Long mblInnet3gFlux;
    @JsonProperty("f48")
    private Long mblInnetTddFlux;

    /**
     * The custName accessors come first although custName is field f20. Accessor order has no
     * effect on the JSON names, which come from the annotations.
     */
    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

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

    public String getAccsNbr() {
        return accsNbr;
    }

    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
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

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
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

    public String getCertNbr() {
        return certNbr;
    }

    public void setCertNbr(String certNbr) {
        this.certNbr = certNbr;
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

    public Integer getPassstopTimes() {
        return passstopTimes;
    }

    public void setPassstopTimes(Integer passstopTimes) {
        this.passstopTimes = passstopTimes;
    }

    public Integer getLastPassstopDays() {
        return lastPassstopDays;
    }

    public void setLastPassstopDays(Integer lastPassstopDays) {
        this.lastPassstopDays = lastPassstopDays;
    }

    public Integer getOnlineDur() {
        return onlineDur;
    }

    public void setOnlineDur(Integer onlineDur) {
        this.onlineDur = onlineDur;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Long getMblInnetDur() {
        return mblInnetDur;
    }

    public void setMblInnetDur(Long mblInnetDur) {
        this.mblInnetDur = mblInnetDur;
    }

    public Long getMblInnetBillingDur() {
        return mblInnetBillingDur;
    }

    public void setMblInnetBillingDur(Long mblInnetBillingDur) {
        this.mblInnetBillingDur = mblInnetBillingDur;
    }

    public Long getMblInnetFlux() {
        return mblInnetFlux;
    }

    public void setMblInnetFlux(Long mblInnetFlux) {
        this.mblInnetFlux = mblInnetFlux;
    }

    public Long getMblInnetRecvFlux() {
        return mblInnetRecvFlux;
    }

    public void setMblInnetRecvFlux(Long mblInnetRecvFlux) {
        this.mblInnetRecvFlux = mblInnetRecvFlux;
    }

    public Long getMblInnetSendFlux() {
        return mblInnetSendFlux;
    }

    public void setMblInnetSendFlux(Long mblInnetSendFlux) {
        this.mblInnetSendFlux = mblInnetSendFlux;
    }

    public Long getMblInnet1xFlux() {
        return mblInnet1xFlux;
    }

    public void setMblInnet1xFlux(Long mblInnet1xFlux) {
        this.mblInnet1xFlux = mblInnet1xFlux;
    }

    public Long getMblInnet3gFlux() {
        return mblInnet3gFlux;
    }

    public void setMblInnet3gFlux(Long mblInnet3gFlux) {
        this.mblInnet3gFlux = mblInnet3gFlux;
    }

    public Long getMblInnetTddFlux() {
        return mblInnetTddFlux;
    }

    public void setMblInnetTddFlux(Long mblInnetTddFlux) {
        this.mblInnetTddFlux = mblInnetTddFlux;
    }

    /**
     * Resolves the table, picks the partition, builds the key and returns whatever table.getObject
     * returns for that pair. mdn and mdntype must not be null, because both are dereferenced.
     * mdntype is matched against "clear" ignoring case; any other value means mdn is hex text. In
     * clear mode the province argument is ignored and replaced. A DecoderException from malformed
     * hex goes to the caller unchanged.
     */
    public static CtUserInfoM getObject(KvStore store, String mdn, String mdntype, String province) throws DecoderException {
        // The table is looked up again on every call, so nothing here is cached between lookups.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        // "CLEAR", "Clear" and "clear" all take this branch. In that case the partition comes from
        // the number itself, not from the caller.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // Overwrites the caller's province, so in clear mode the passed value never
                // reaches the lookup.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                // Any failure, checked or unchecked, becomes a null province instead of an
                // exception. The lookup below still runs, with null as the partition argument.
                province = null;
            }
        }
        // clear-text numbers are keyed by their MD5 digest, otherwise the mdn is already a hex digest
        byte[] mdns;
        // In clear mode hyphens are removed only when the first one is at index 1 or later.
        // "123-456" hashes as "123456", but "-12-3" has its first hyphen at index 0 and is hashed
        // unchanged, later hyphen included. DigestUtils.md5 on a String hashes its UTF-8 bytes and
        // always yields 16 bytes. Otherwise Hex.decodeHex turns each pair of hex digits into one
        // byte, so "0a1b" gives the two bytes 0x0a and 0x1b. Text of odd length or with a non-hex
        // character throws DecoderException.
        if ("clear".equals(mdntype.toLowerCase()))
            mdns = DigestUtils.md5(mdn.indexOf("-") > 0 ? mdn.replace("-", "") : mdn);
        else
            mdns = Hex.decodeHex(mdn.toCharArray());
        // The raw key bytes become a String through new String(byte[]), which uses the platform
        // default charset. A stored record matches only if its key was built from the same bytes
        // in the same way. The province chosen above is passed as the partition argument alongside
        // that key.
        return table.getObject(province, new String(mdns), CtUserInfoM.class);
    }
}
