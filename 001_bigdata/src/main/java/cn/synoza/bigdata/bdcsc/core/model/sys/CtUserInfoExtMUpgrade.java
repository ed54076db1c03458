/*
 * Holds one customer extension record stored in a province-partitioned key-value table, and offers
 * two static lookups against that store. Each field is written and read under a short JSON key (f0
 * to f78), so a stored record carries those keys rather than the Java field names. getObject turns
 * a phone number into a row key, either by taking the MD5 of clear text or by hex-decoding an
 * already hashed value. It then reads the record from the table named by MAPPING, in a province
 * partition. getMdnByImsi derives a key from an IMSI the same way and reads a separate index table
 * in the same database to return the stored phone number.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 客户信息扩展表
 */
@Table(database = "synoza_bdcsc_sys",
        table = "ct_user_info_ext_upgrade_m_v2",
        enableSlice = true,
        partitions = UGeoProv.class)
public class CtUserInfoExtMUpgrade {

    /**
     * Built once when the class loads and shared by every call. getObject takes both the database
     * and the table name from it, while getMdnByImsi uses only its database name and supplies its
     * own table name.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoExtMUpgrade.class);
    /**
     * Table that maps an IMSI key to a map holding the phone number under the "MDN" entry. It sits
     * in MAPPING's database but is read without a province argument, unlike the main table.
     */
    public static final String IMSI_MDN_INDEX_TABLE = "ct_user_imsi_mdn_index_v2";

    /**
     * 电信省编码
     */
    @JsonProperty("f0")
    private String provCode;

    /**
     * 账期
     */
    @JsonProperty("f1")
    private String monthId;

    /**
     * 手机号
     */
    @JsonProperty("f2")
    private String accsNbr;

    /**
     * 手机号md5
     */
    @JsonProperty("f3")
    private String accsNbrMd5;

    /**
     * 手机号码对应产品号
     */
    @JsonProperty("f4")
    private String prodInstId;

    /**
     * 用户对应账户号
     */
    @JsonProperty("f5")
    private String acctId;

    /**
     * 最大属主客户ID
     */
    @JsonProperty("f6")
    private String ownCustId;

    /**
     * 性别
     */
    @JsonProperty("f7")
    private String phoneGender;

    /**
     * 年龄
     */
    @JsonProperty("f8")
    private Long age;

    /**
     * 客户星级
     */
    @JsonProperty("f9")
    private String phoneXs;

    /**
     * 联系人账号
     */
    @JsonProperty("f10")
    private String phoneAcount;

    /**
     * 联系人地址
     */
    @JsonProperty("f11")
    private String phonePensonAdr;

    /**
     * 家庭地址
     */
    @JsonProperty("f12")
    private String phoneAdr;

    /**
     * 入库文化程度
     */
    @JsonProperty("f13")
    private String phoneDiploma;

    /**
     * 是否4G用户
     */
    @JsonProperty("f14")
    private String phoneIf4g;

    /**
     * 来电号码标签
     */
    @JsonProperty("f15")
    private String phoneToNumber;

    /**
     * 是否宽带用户
     */
    @JsonProperty("f16")
    private String phoneIfKd;

    /**
     * 是否政企用户
     */
    @JsonProperty("f17")
    private String phoneIfGh;

    /**
     * 长期携转标签
     */
    @JsonProperty("f18")
    private String phoneLongZw;

    /**
     * 主使用地
     */
    @JsonProperty("f19")
    private String phoneZcArea;

    /**
     * IMEI号码
     */
    @JsonProperty("f20")
    private String phoneImeiNumber;

    /**
     * IMSI号码
     */
    @JsonProperty("f21")
    private String phoneImsiNumber;

    /**
     * 号码状态
     */
    @JsonProperty("f22")
    private String phoneHhMd;

    /**
     * 渠道类型
     */
    @JsonProperty("f23")
    private String phoneQd;

    /**
     * 用户级别
     */
    @JsonProperty("f24")
    private String phoneJt;

    /**
     * 信用额度
     */
    @JsonProperty("f25")
    private String phoneXyed;

    /**
     * 是否多号码手机
     */
    @JsonProperty("f26")
    private String phoneIfDoubleNumber;

    /**
     * 是否双呼手机
     */
    @JsonProperty("f27")
    private String phoneIfDoubleCall;

    /**
     * 投诉次数
     */
    @JsonProperty("f28")
    private Long phoneComplaintNo;

    /**
     * 上网类型
     */
    @JsonProperty("f29")
    private String phoneLx;

    /**
     * 入网渠道
     */
    @JsonProperty("f30")
    private String phoneRqJd;

    /**
     * 入网品牌
     */
    @JsonProperty("f31")
    private String phoneRhProduct;

    /**
     * 用户品牌
     */
    @JsonProperty("f32")
    private String phoneProductLx;

    /**
     * 用户标签
     */
    @JsonProperty("f33")
    private String phoneUser;

    /**
     * 合约类型
     */
    @JsonProperty("f34")
    private String phoneHyLx;

    /**
     * 联系信息
     */
    @JsonProperty("f35")
    private String phoneMc;

    /**
     * 缴费能力
     */
    @JsonProperty("f36")
    private String phoneFee;

    /**
     * 生效日期
     */
    @JsonProperty("f37")
    private String phoneSxRq;

    /**
     * 到期时间
     */
    @JsonProperty("f38")
    private String phoneDqMon;

    /**
     * 合约取值
     */
    @JsonProperty("f39")
    private String phoneHyNo;

    /**
     * 平均消费金额
     */
    @JsonProperty("f40")
    private String phoneFeeAverage;

    /**
     * 月综合消费（最低）
     */
    @JsonProperty("f41")
    private Double phoneLowFee;

    /**
     * 联系方式
     */
    @JsonProperty("f42")
    private String phonePersonNo;

    /**
     * 套餐或营外事项
     */
    @JsonProperty("f43")
    private String phoneTcYwsx;

    /**
     * 是否倍待增机用户
     */
    @JsonProperty("f44")
    private String phoneIfBdzj;

    /**
     * 宽带地址
     */
    @JsonProperty("f45")
    private String phoneKdAdr;

    /**
     * 宽带状态
     */
    @JsonProperty("f46")
    private String phoneKdStat;

    /**
     * VDR用户等级
     */
    @JsonProperty("f47")
    private String phoneVdrLevel;

    /**
     * 流量统计条数（全年）
     */
    @JsonProperty("f48")
    private Long phoneTjNo;

    /**
     * 流量统计总数（全年）
     */
    @JsonProperty("f49")
    private Long phoneTjtotalts;

    /**
     * 流量统计条数（近六月）
     */
    @JsonProperty("f50")
    private Long phoneDouNo;

    /**
     * 流量统计总数（近六月）
     */
    @JsonProperty("f51")
    private Long phoneDouTjtotalts;

    /**
     * 服务类型
     */
    @JsonProperty("f52")
    private String phoneFwlx;

    /**
     * 套餐标签
     */
    @JsonProperty("f53")
    private String phoneTc;

    /**
     * 月人均流量
     */
    @JsonProperty("f54")
    private Long phoneMonthZcCm;

    /**
     * 月人均流量(按占据产品个数均分)
     */
    @JsonProperty("f55")
    private Long phoneMonthBcCm;

    /**
     * 手机实际消费总和
     */
    @JsonProperty("f56")
    private Long phoneQfCm;

    /**
     * 星座
     */
    @JsonProperty("f57")
    private String phoneXingZuo;

    /**
     * 电视端合作方ID
     */
    @JsonProperty("f58")
    private String phoneMeitiId;

    /**
     * 电视端合作方ID
     */
    @JsonProperty("f59")
    private String phoneLuntanId;

    /**
     * 电子邮件
     */
    @JsonProperty("f60")
    private String phoneEmail;

    /**
     * QQ号码
     */
    @JsonProperty("f61")
    private String phoneQq;

    /**
     * 手机二手市场入网时间
     */
    @JsonProperty("f62")
    private String phoneHjTime;


    /**
     * 机型品牌
     */
    @JsonProperty("f63")
    private String phoneBrand;

    /**
     * 机型型号
     */
    @JsonProperty("f64")
    private String phoneXh;

    /**
     * 当前价格
     */
    @JsonProperty("f65")
    private Double phoneZdPrice;

    /**
     * 机型排名（全年所有上架机型）
     */
    @JsonProperty("f66")
    private String phoneRanking;

    /**
     * 当前机型使用频次排名
     */
    @JsonProperty("f67")
    private Long phonePinci;

    /**
     * 流行次数全年
     */
    @JsonProperty("f68")
    private Long phonePinciRanking;

    /**
     * 当前价格（全年均值）
     */
    @JsonProperty("f69")
    private Double phoneZdPriceYear;

    /**
     * 排名（全年价格均值）
     */
    @JsonProperty("f70")
    private Long phoneRankingYear;

    /**
     * 机型厂商
     */
    @JsonProperty("f71")
    private String modelCompany;
    /**
     * 是否智能
     */
    @JsonProperty("f72")
    private String isIntelligent;

    /**
     * ios安卓
     */
    @JsonProperty("f73")
    private String ios;

    /**
     * 手机大小
     */
    @JsonProperty("f74")
    private String screenSize;

    /**
     * 标价
     */
    @JsonProperty("f75")
    private Double listedPrice;

    /**
     * 省名称
     */
    @JsonProperty("f76")
    private String provName;
    /**
     * 市名称
     */
    @JsonProperty("f77")
    private String cityName;

    /**
     * 省和市名称
     */
    @JsonProperty("f78")
    private String provAndCity;

    /**
     * Stored under key f76. Nothing here keeps it consistent with provCode or provAndCity; each
     * setter stores only its own value.
     */
    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    /**
     * Stored under key f77. It is set on its own and is not derived from phoneZcArea or any other
     * field.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Stored under key f78. This is a separate stored value, not computed from provName and
     * cityName, so setting those two leaves it unchanged.
     */
    public String getProvAndCity() {
        return provAndCity;
    }

    public void setProvAndCity(String provAndCity) {
        this.provAndCity = provAndCity;
    }

    /**
     * Boxed Long, so it is null when never set or when key f8 was absent from the stored record.
     * Unboxing it into a long without a check would throw NullPointerException.
     */
    public Long getAge() {
        return age;
    }

    public void setAge(Long age) {
        this.age = age;
    }

    /**
     * Stored under key f0. getObject does not read this field; it chooses the partition from its
     * own arguments, not from the record.
     */
    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    /**
     * Boxed Double under key f75. It is null when unset, and no range or currency rule is applied
     * here.
     */
    public Double getListedPrice() {
        return listedPrice;
    }

    public void setListedPrice(Double listedPrice) {
        this.listedPrice = listedPrice;
    }

    /**
     * Boxed Double under key f41. By contrast, phoneFeeAverage is kept as a String, so callers
     * that compare the two must convert one of them.
     */
    public Double getPhoneLowFee() {
        return phoneLowFee;
    }

    public void setPhoneLowFee(Double phoneLowFee) {
        this.phoneLowFee = phoneLowFee;
    }

    /**
     * Boxed Double under key f65. It is independent of phoneZdPriceYear, which holds a separate
     * stored value.
     */
    public Double getPhoneZdPrice() {
        return phoneZdPrice;
    }

    public void setPhoneZdPrice(Double phoneZdPrice) {
        this.phoneZdPrice = phoneZdPrice;
    }

    public Double getPhoneZdPriceYear() {
        return phoneZdPriceYear;
    }

    public void setPhoneZdPriceYear(Double phoneZdPriceYear) {
        this.phoneZdPriceYear = phoneZdPriceYear;
    }

    /**
     * Boxed Long under key f28. It is null rather than zero when the count was not stored.
     */
    public Long getPhoneComplaintNo() {
        return phoneComplaintNo;
    }

    public void setPhoneComplaintNo(Long phoneComplaintNo) {
        this.phoneComplaintNo = phoneComplaintNo;
    }

    /**
     * Boxed Long under key f50. No relation to phoneTjNo is enforced, even though both hold
     * counts.
     */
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
     * Boxed Long under key f55. It is stored as given and is not computed from phoneMonthZcCm.
     */
    public Long getPhoneMonthBcCm() {
        return phoneMonthBcCm;
    }

    public void setPhoneMonthBcCm(Long phoneMonthBcCm) {
        this.phoneMonthBcCm = phoneMonthBcCm;
    }

    public Long getPhoneMonthZcCm() {
        return phoneMonthZcCm;
    }

    public void setPhoneMonthZcCm(Long phoneMonthZcCm) {
        this.phoneMonthZcCm = phoneMonthZcCm;
    }

    /**
     * Boxed Long under key f67. Unlike phoneRanking, which is a String, this is numeric.
     */
    public Long getPhonePinci() {
        return phonePinci;
    }

    public void setPhonePinci(Long phonePinci) {
        this.phonePinci = phonePinci;
    }

    public Long getPhonePinciRanking() {
        return phonePinciRanking;
    }

    public void setPhonePinciRanking(Long phonePinciRanking) {
        this.phonePinciRanking = phonePinciRanking;
    }

    public Long getPhoneQfCm() {
        return phoneQfCm;
    }

    public void setPhoneQfCm(Long phoneQfCm) {
        this.phoneQfCm = phoneQfCm;
    }

    /**
     * String under key f66, while the yearly counterpart phoneRankingYear is a Long. Sorting by
     * this value orders text, so "10" comes before "9".
     */
    public String getPhoneRanking() {
        return phoneRanking;
    }

    public void setPhoneRanking(String phoneRanking) {
        this.phoneRanking = phoneRanking;
    }

    /**
     * Boxed Long under key f70. It may be null when the record lacks this key.
     */
    public Long getPhoneRankingYear() {
        return phoneRankingYear;
    }

    public void setPhoneRankingYear(Long phoneRankingYear) {
        this.phoneRankingYear = phoneRankingYear;
    }

    /**
     * Boxed Long under key f48. It is read and written as given, with no check that it is
     * non-negative.
     */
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

    /**
     * Clear phone number under key f2. getObject does not use it; the lookup key comes from the
     * method argument.
     */
    public String getAccsNbr() {
        return accsNbr;
    }

    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
    }

    /**
     * Stored under key f3. The setter does not compute an MD5 from accsNbr, so the two fields can
     * disagree if only one is set.
     */
    public String getAccsNbrMd5() {
        return accsNbrMd5;
    }

    public void setAccsNbrMd5(String accsNbrMd5) {
        this.accsNbrMd5 = accsNbrMd5;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getIos() {
        return ios;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public String getIsIntelligent() {
        return isIntelligent;
    }

    public void setIsIntelligent(String isIntelligent) {
        this.isIntelligent = isIntelligent;
    }

    public String getModelCompany() {
        return modelCompany;
    }

    public void setModelCompany(String modelCompany) {
        this.modelCompany = modelCompany;
    }

    /**
     * String under key f1. The class checks no format, so any text is accepted.
     */
    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getOwnCustId() {
        return ownCustId;
    }

    public void setOwnCustId(String ownCustId) {
        this.ownCustId = ownCustId;
    }

    public String getPhoneAcount() {
        return phoneAcount;
    }

    public void setPhoneAcount(String phoneAcount) {
        this.phoneAcount = phoneAcount;
    }

    public String getPhoneAdr() {
        return phoneAdr;
    }

    public void setPhoneAdr(String phoneAdr) {
        this.phoneAdr = phoneAdr;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneDiploma() {
        return phoneDiploma;
    }

    public void setPhoneDiploma(String phoneDiploma) {
        this.phoneDiploma = phoneDiploma;
    }

    public String getPhoneDqMon() {
        return phoneDqMon;
    }

    public void setPhoneDqMon(String phoneDqMon) {
        this.phoneDqMon = phoneDqMon;
    }

    public String getPhoneEmail() {
        return phoneEmail;
    }

    public void setPhoneEmail(String phoneEmail) {
        this.phoneEmail = phoneEmail;
    }

    public String getPhoneFee() {
        return phoneFee;
    }

    public void setPhoneFee(String phoneFee) {
        this.phoneFee = phoneFee;
    }

    public String getPhoneFeeAverage() {
        return phoneFeeAverage;
    }

    public void setPhoneFeeAverage(String phoneFeeAverage) {
        this.phoneFeeAverage = phoneFeeAverage;
    }

    public String getPhoneFwlx() {
        return phoneFwlx;
    }

    public void setPhoneFwlx(String phoneFwlx) {
        this.phoneFwlx = phoneFwlx;
    }

    public String getPhoneGender() {
        return phoneGender;
    }

    public void setPhoneGender(String phoneGender) {
        this.phoneGender = phoneGender;
    }

    public String getPhoneHhMd() {
        return phoneHhMd;
    }

    public void setPhoneHhMd(String phoneHhMd) {
        this.phoneHhMd = phoneHhMd;
    }

    public String getPhoneHjTime() {
        return phoneHjTime;
    }

    public void setPhoneHjTime(String phoneHjTime) {
        this.phoneHjTime = phoneHjTime;
    }

    public String getPhoneHyLx() {
        return phoneHyLx;
    }

    public void setPhoneHyLx(String phoneHyLx) {
        this.phoneHyLx = phoneHyLx;
    }

    public String getPhoneHyNo() {
        return phoneHyNo;
    }

    public void setPhoneHyNo(String phoneHyNo) {
        this.phoneHyNo = phoneHyNo;
    }

    public String getPhoneIf4g() {
        return phoneIf4g;
    }

    public void setPhoneIf4g(String phoneIf4g) {
        this.phoneIf4g = phoneIf4g;
    }

    public String getPhoneIfBdzj() {
        return phoneIfBdzj;
    }

    public void setPhoneIfBdzj(String phoneIfBdzj) {
        this.phoneIfBdzj = phoneIfBdzj;
    }

    public String getPhoneIfDoubleCall() {
        return phoneIfDoubleCall;
    }

    public void setPhoneIfDoubleCall(String phoneIfDoubleCall) {
        this.phoneIfDoubleCall = phoneIfDoubleCall;
    }

    public String getPhoneIfDoubleNumber() {
        return phoneIfDoubleNumber;
    }

    public void setPhoneIfDoubleNumber(String phoneIfDoubleNumber) {
        this.phoneIfDoubleNumber = phoneIfDoubleNumber;
    }

    public String getPhoneIfGh() {
        return phoneIfGh;
    }

    public void setPhoneIfGh(String phoneIfGh) {
        this.phoneIfGh = phoneIfGh;
    }

    public String getPhoneIfKd() {
        return phoneIfKd;
    }

    public void setPhoneIfKd(String phoneIfKd) {
        this.phoneIfKd = phoneIfKd;
    }

    /**
     * String under key f20. It is held as text, so leading zeros are kept.
     */
    public String getPhoneImeiNumber() {
        return phoneImeiNumber;
    }

    public void setPhoneImeiNumber(String phoneImeiNumber) {
        this.phoneImeiNumber = phoneImeiNumber;
    }

    /**
     * String under key f21. Setting it does not update the IMSI index table that getMdnByImsi
     * reads; that table is maintained outside this class.
     */
    public String getPhoneImsiNumber() {
        return phoneImsiNumber;
    }

    public void setPhoneImsiNumber(String phoneImsiNumber) {
        this.phoneImsiNumber = phoneImsiNumber;
    }

    public String getPhoneJt() {
        return phoneJt;
    }

    public void setPhoneJt(String phoneJt) {
        this.phoneJt = phoneJt;
    }

    public String getPhoneKdAdr() {
        return phoneKdAdr;
    }

    public void setPhoneKdAdr(String phoneKdAdr) {
        this.phoneKdAdr = phoneKdAdr;
    }

    public String getPhoneKdStat() {
        return phoneKdStat;
    }

    public void setPhoneKdStat(String phoneKdStat) {
        this.phoneKdStat = phoneKdStat;
    }

    public String getPhoneLongZw() {
        return phoneLongZw;
    }

    public void setPhoneLongZw(String phoneLongZw) {
        this.phoneLongZw = phoneLongZw;
    }

    public String getPhoneLuntanId() {
        return phoneLuntanId;
    }

    public void setPhoneLuntanId(String phoneLuntanId) {
        this.phoneLuntanId = phoneLuntanId;
    }

    public String getPhoneLx() {
        return phoneLx;
    }

    public void setPhoneLx(String phoneLx) {
        this.phoneLx = phoneLx;
    }

    public String getPhoneMc() {
        return phoneMc;
    }

    public void setPhoneMc(String phoneMc) {
        this.phoneMc = phoneMc;
    }

    public String getPhoneMeitiId() {
        return phoneMeitiId;
    }

    public void setPhoneMeitiId(String phoneMeitiId) {
        this.phoneMeitiId = phoneMeitiId;
    }

    public String getPhonePensonAdr() {
        return phonePensonAdr;
    }

    public void setPhonePensonAdr(String phonePensonAdr) {
        this.phonePensonAdr = phonePensonAdr;
    }

    public String getPhonePersonNo() {
        return phonePersonNo;
    }

    public void setPhonePersonNo(String phonePersonNo) {
        this.phonePersonNo = phonePersonNo;
    }

    public String getPhoneProductLx() {
        return phoneProductLx;
    }

    public void setPhoneProductLx(String phoneProductLx) {
        this.phoneProductLx = phoneProductLx;
    }

    public String getPhoneQd() {
        return phoneQd;
    }

    public void setPhoneQd(String phoneQd) {
        this.phoneQd = phoneQd;
    }

    public String getPhoneQq() {
        return phoneQq;
    }

    public void setPhoneQq(String phoneQq) {
        this.phoneQq = phoneQq;
    }

    public String getPhoneRhProduct() {
        return phoneRhProduct;
    }

    public void setPhoneRhProduct(String phoneRhProduct) {
        this.phoneRhProduct = phoneRhProduct;
    }

    public String getPhoneRqJd() {
        return phoneRqJd;
    }

    public void setPhoneRqJd(String phoneRqJd) {
        this.phoneRqJd = phoneRqJd;
    }

    public String getPhoneSxRq() {
        return phoneSxRq;
    }

    public void setPhoneSxRq(String phoneSxRq) {
        this.phoneSxRq = phoneSxRq;
    }

    public String getPhoneTc() {
        return phoneTc;
    }

    public void setPhoneTc(String phoneTc) {
        this.phoneTc = phoneTc;
    }

    public String getPhoneTcYwsx() {
        return phoneTcYwsx;
    }

    public void setPhoneTcYwsx(String phoneTcYwsx) {
        this.phoneTcYwsx = phoneTcYwsx;
    }

    public String getPhoneToNumber() {
        return phoneToNumber;
    }

    public void setPhoneToNumber(String phoneToNumber) {
        this.phoneToNumber = phoneToNumber;
    }

    public String getPhoneUser() {
        return phoneUser;
    }

    public void setPhoneUser(String phoneUser) {
        this.phoneUser = phoneUser;
    }

    public String getPhoneVdrLevel() {
        return phoneVdrLevel;
    }

    public void setPhoneVdrLevel(String phoneVdrLevel) {
        this.phoneVdrLevel = phoneVdrLevel;
    }

    public String getPhoneXh() {
        return phoneXh;
    }

    public void setPhoneXh(String phoneXh) {
        this.phoneXh = phoneXh;
    }

    public String getPhoneXingZuo() {
        return phoneXingZuo;
    }

    public void setPhoneXingZuo(String phoneXingZuo) {
        this.phoneXingZuo = phoneXingZuo;
    }

    public String getPhoneXs() {
        return phoneXs;
    }

    public void setPhoneXs(String phoneXs) {
        this.phoneXs = phoneXs;
    }

    public String getPhoneXyed() {
        return phoneXyed;
    }

    public void setPhoneXyed(String phoneXyed) {
        this.phoneXyed = phoneXyed;
    }

    public String getPhoneZcArea() {
        return phoneZcArea;
    }

    public void setPhoneZcArea(String phoneZcArea) {
        this.phoneZcArea = phoneZcArea;
    }

    /**
     * String under key f4. It is kept as text, so identifiers that do not fit a number are
     * preserved.
     */
    public String getProdInstId() {
        return prodInstId;
    }

    public void setProdInstId(String prodInstId) {
        this.prodInstId = prodInstId;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * Returns the record for one phone number, or whatever table.getObject returns when no row
     * matches. mdntype selects the key form: "clear" in any letter case means mdn is the plain
     * number. Any other value means mdn is already the hexadecimal text of the hashed key. A null
     * mdntype throws NullPointerException before the store is touched.
     */
    public static CtUserInfoExtMUpgrade getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
        // The database and table names both come from MAPPING, so this always reads the annotated
        // main table.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        // Lower-casing first means "Clear" and "CLEAR" also take the hashing branch.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // For clear input, the caller's province argument is discarded and replaced with
                // the code derived from the number itself. Clear lookups therefore cannot be
                // pointed at another partition.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                // Any failure in deriving the province is swallowed and the read goes ahead with a
                // null partition, so an unrecognised number does not raise an exception here.
                province = null;
            }
            // DigestUtils.md5 hashes the UTF-8 bytes of the string into a 16-byte digest. For
            // example, a 11-digit number yields 16 bytes regardless of its length.
            mdns = DigestUtils.md5(mdn);
        } else {
            // Hashed input must be an even-length string of hex digits, since two characters make
            // one byte; for example, "0a1b" decodes to the bytes 0x0a and 0x1b. An odd length or a
            // non-hex character makes Hex.decodeHex throw, and that exception propagates to the
            // caller. In this branch the caller's province is used as given.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // The raw key bytes are turned into a String with the platform default charset to form the
        // row key. Stored keys must be built the same way for a lookup to match.
        return table.getObject(province, new String(mdns), CtUserInfoExtMUpgrade.class);
    }

    /**
     * Returns the phone number indexed under an IMSI, or null when the index has no entry.
     * imsiType follows the same "clear" or hex rule as mdntype in getObject, and a null imsiType
     * throws NullPointerException.
     */
    public static String getMdnByImsi(KvStore store, String imsi, String imsiType) throws Exception {
        byte[] imsiBytes;
        // Matching is case-insensitive, as in getObject, so any letter case of "clear" hashes the
        // input.
        if ("clear".equals(imsiType.toLowerCase())) {
            // A clear IMSI is hashed to its 16-byte MD5, the same derivation that getObject uses
            // for phone numbers.
            imsiBytes = DigestUtils.md5(imsi);
        } else {
            // A non-clear IMSI must be even-length hex text; malformed input throws here before
            // any store access.
            imsiBytes = Hex.decodeHex(imsi.toCharArray());
        }

        // Only the database name comes from MAPPING; the table is the fixed IMSI index, not the
        // customer table.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(IMSI_MDN_INDEX_TABLE);
        // No partition is passed, so the whole index is one unpartitioned keyspace. The row is
        // read as a raw Map and its values are assumed to be strings.
        Map<String, String> result = table.getObject(new String(imsiBytes), Map.class);
        // A missing index row gives null here and falls through to the final null return instead
        // of throwing.
        if (result != null) {
            // A row that exists without an "MDN" entry also yields null, so callers cannot tell a
            // missing row from a row missing that entry.
            String mdn = result.get("MDN");
            return mdn;
        }
        // Reached only when the index lookup returned no row.
        return null;
    }

}
