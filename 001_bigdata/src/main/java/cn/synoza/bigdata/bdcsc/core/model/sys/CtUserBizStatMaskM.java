/*
 * Holds one row of a per-number statistics table as 208 nullable fields, and reads such rows back
 * from a key-value store. In JSON the fields are written under the short keys "f0" to "f207".
 * getObject opens the table through MAPPING and turns the caller's number into a binary lookup
 * key: an MD5 digest for "clear" input, or hex-decoded bytes otherwise. It then fetches the raw
 * map stored under the province and that key. The raw map is round-tripped through the shared
 * Jackson mapper so that each value becomes a typed instance of this class, matched field by field
 * through the @JsonProperty keys. Every other member is a plain accessor that copies a reference
 * with no checks.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class-level storage metadata naming a database, a table, slicing and a partition class.
 * getObject does not read these literals itself; it reaches its table through MAPPING, which is
 * built from this class, and always passes a province value as the first argument of its lookup.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_biz_stat_mask_m", enableSlice = true, partitions = UGeoProv.class)
public class CtUserBizStatMaskM {

    /**
     * Shared by every getObject call, and never reconfigured after construction. Jackson's
     * ObjectMapper is thread-safe once configured, so concurrent lookups can reuse it. It runs
     * with default settings, so a stored value carrying a key outside f0 to f207 makes readValue
     * throw rather than be skipped.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Public, so other code can share the same mapping object. Inside this class it only supplies
     * the database and table names that getObject opens on each call.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserBizStatMaskM.class);

    /**
     * Used only in getObject, when province resolution fails for a clear number. The exception is
     * logged with its stack trace and the lookup continues instead of failing.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(CtUserBizStatMaskM.class);

    /**
     * Each field is serialized under its "fN" key, not its Java name, so stored values carry f0,
     * f1 and so on. Those numbers are the contract with existing data: renumbering a field would
     * make old rows fill the wrong member. The keys run from f0 to f207 with no gaps and one key
     * per field. f0 to f6 are the String-typed block at the head of the list.
     */
    @JsonProperty("f0")
    private String prov;

    @JsonProperty("f1")
    private String monthId;

    /**
     * Filled only from stored data or by a caller's setter. The MD5 that getObject computes goes
     * into the lookup key and is never copied into this field.
     */
    @JsonProperty("f2")
    private String accsNbrMd5;

    @JsonProperty("f3")
    private String pdInstStateCode;

    @JsonProperty("f4")
    private String prodInstId;

    @JsonProperty("f5")
    private String acctId;

    @JsonProperty("f6")
    private String ownCustId;

    /**
     * f7 to f32 are boxed Long, so a key that is absent or null in the stored JSON leaves the
     * field null. Unboxing one of them into a primitive long without a null check throws
     * NullPointerException.
     */
    @JsonProperty("f7")
    private Long pMessageSum;

    @JsonProperty("f8")
    private Long pMessageAm;

    @JsonProperty("f9")
    private Long pMessagePm;

    @JsonProperty("f10")
    private Long pMessageNight;

    @JsonProperty("f11")
    private Long pMessageLateNight;

    @JsonProperty("f12")
    private Long pMessageeBeforeDawn;

    @JsonProperty("f13")
    private Long pMessageFirstTen;

    @JsonProperty("f14")
    private Long pMessageSecondTen;

    @JsonProperty("f15")
    private Long pMessageThirdTen;

    @JsonProperty("f16")
    private Long pMessageHolidays;

    @JsonProperty("f17")
    private Long pMessageUnholidays;

    @JsonProperty("f18")
    private Long pMessageActiveDays;

    @JsonProperty("f19")
    private Long pRoam;

    @JsonProperty("f20")
    private Long iMessageSum;

    @JsonProperty("f21")
    private Long iMessageAm;

    @JsonProperty("f22")
    private Long iMessagePm;

    @JsonProperty("f23")
    private Long iMessageNight;

    @JsonProperty("f24")
    private Long iMessageLateNight;

    @JsonProperty("f25")
    private Long iMessageBeforeDawn;

    @JsonProperty("f26")
    private Long iMessageFirstTen;

    @JsonProperty("f27")
    private Long iMessageSecondTen;

    @JsonProperty("f28")
    private Long iMessageThirdTen;

    @JsonProperty("f29")
    private Long iMessageHolidays;

    @JsonProperty("f30")
    private Long iMessageUnholidays;

    @JsonProperty("f31")
    private Long iMessageActiveDays;

    /**
     * f32 is the last Long of the first numeric run; the next key, f33, switches to String. Types
     * alternate like this throughout the list, so check the declared type before adding arithmetic
     * on a field.
     */
    @JsonProperty("f32")
    private Long messageActiveDays;

    /**
     * Declared String even though it sits between Long counters. Its value comes back as text and
     * cannot be summed without parsing.
     */
    @JsonProperty("f33")
    private String messageActiveDate;

    /**
     * f34 opens the longest uninterrupted Long run, which lasts through f106. Every field in it is
     * boxed and may be null.
     */
    @JsonProperty("f34")
    private Long iRoam;

    @JsonProperty("f35")
    private Long noTalk;

    @JsonProperty("f36")
    private Long noRoam;

    @JsonProperty("f37")
    private Long iNoTalk;

    @JsonProperty("f38")
    private Long iNoLocal;

    @JsonProperty("f39")
    private Long iNoLongDistance;

    @JsonProperty("f40")
    private Long iNoRoam;

    @JsonProperty("f41")
    private Long iNoLongDisRoam;

    @JsonProperty("f42")
    private Long pNoLongDisRoam;

    @JsonProperty("f43")
    private Long iInterNoRoam;

    @JsonProperty("f44")
    private Long pNoTalk;

    @JsonProperty("f45")
    private Long pNoLocal;

    @JsonProperty("f46")
    private Long pNoLongDistance;

    @JsonProperty("f47")
    private Long pNoRoam;

    @JsonProperty("f48")
    private Long pInterNoRoam;

    @JsonProperty("f49")
    private Long iNoTalkAm;

    @JsonProperty("f50")
    private Long iNoTalkPm;

    @JsonProperty("f51")
    private Long iNoTalkNight;

    @JsonProperty("f52")
    private Long iNoTalkLateNight;

    @JsonProperty("f53")
    private Long iNoTalkBeforeDawn;

    @JsonProperty("f54")
    private Long pNoTalkAm;

    @JsonProperty("f55")
    private Long pNoTalkPm;

    @JsonProperty("f56")
    private Long pNoTalkNigth;

    @JsonProperty("f57")
    private Long pNoTalkBeforeDawn;

    @JsonProperty("f58")
    private Long pNoTalkLateNight;

    @JsonProperty("f59")
    private Long iNoFirstTenDuration;

    @JsonProperty("f60")
    private Long iNoSecondTenDuration;

    @JsonProperty("f61")
    private Long iNoThirdTenDuration;

    @JsonProperty("f62")
    private Long pNoFirstTenDuration;

    @JsonProperty("f63")
    private Long pNoSecondTenDuration;

    @JsonProperty("f64")
    private Long pNoThirdTenDuration;

    /**
     * f65 to f94 are Long-typed; compare f109 below, which is a String despite a similar name.
     */
    @JsonProperty("f65")
    private Long iTalkDuration;

    @JsonProperty("f66")
    private Long iNoLocalDuration;

    @JsonProperty("f67")
    private Long iNoLongDistanceDuration;

    @JsonProperty("f68")
    private Long iNoRoamDuration;

    @JsonProperty("f69")
    private Long iInterRoamDuration;

    @JsonProperty("f70")
    private Long pTalkDuration;

    @JsonProperty("f71")
    private Long pLocalDuration;

    @JsonProperty("f72")
    private Long pLongDistanceDuration;

    @JsonProperty("f73")
    private Long pRoamDuration;

    @JsonProperty("f74")
    private Long pInterRoamDuration;

    @JsonProperty("f75")
    private Long pTalkAmDuration;

    @JsonProperty("f76")
    private Long pTalkPmDuration;

    @JsonProperty("f77")
    private Long pTalkNightDuration;

    @JsonProperty("f78")
    private Long pTalkLateNightDuration;

    @JsonProperty("f79")
    private Long pTalkBeforeDawnDuration;

    @JsonProperty("f80")
    private Long iTalkAmDuration;

    @JsonProperty("f81")
    private Long iTalkPmDuration;

    @JsonProperty("f82")
    private Long iTalkNightDuration;

    @JsonProperty("f83")
    private Long iTalkLateNightDuration;

    @JsonProperty("f84")
    private Long iTalkBeforeDawnDuration;

    @JsonProperty("f85")
    private Long iTalkFirstTenDuration;

    @JsonProperty("f86")
    private Long iTalkSecondTenDuration;

    @JsonProperty("f87")
    private Long iTalkThirdTenDuration;

    @JsonProperty("f88")
    private Long pTalkFirstTenDuration;

    @JsonProperty("f89")
    private Long pTalkSecondTenDuration;

    @JsonProperty("f90")
    private Long pTalkThirdTenDuration;

    @JsonProperty("f91")
    private Long pUnholidaysTalkDuration;

    @JsonProperty("f92")
    private Long iUnholidaysTalkDuration;

    @JsonProperty("f93")
    private Long pHolidaysTalkDuration;

    @JsonProperty("f94")
    private Long iHolidaysTalkDuration;

    /**
     * f95 to f106 remain Long. The digits inside names such as callingCustomerService10001 and
     * calling400Times belong to the Java identifiers only; the JSON keys stay plain "fN".
     */
    @JsonProperty("f95")
    private Long callingCustomerService;

    @JsonProperty("f96")
    private Long callingCustomerService10001;

    @JsonProperty("f97")
    private Long calling400Times;

    @JsonProperty("f98")
    private Long called400Times;

    @JsonProperty("f99")
    private Long calling400Ducation;

    @JsonProperty("f100")
    private Long called400Duration;

    @JsonProperty("f101")
    private Long callingWhiteTimes;

    @JsonProperty("f102")
    private Long calledWhiteTimes;

    @JsonProperty("f103")
    private Long callingWhiteDuration;

    @JsonProperty("f104")
    private Long calledWhiteDuration;

    @JsonProperty("f105")
    private Long noTalkActiveDays;

    @JsonProperty("f106")
    private Long lastCallDuration;

    /**
     * f107 to f110 are Strings. They include talkDuration at f109, which holds text while the
     * duration fields at f65 to f94 and f106 are Long.
     */
    @JsonProperty("f107")
    private String longDisCityList;

    @JsonProperty("f108")
    private String talkRoamCityList;

    @JsonProperty("f109")
    private String talkDuration;

    @JsonProperty("f110")
    private String lastCallLatn;

    /**
     * f111 and f112 return to Long for two fields before another String block.
     */
    @JsonProperty("f111")
    private Long monthLastCallDuration;

    @JsonProperty("f112")
    private Long monthLastCallNo;

    /**
     * f113 to f116 are Strings, so any structure inside them is opaque to this class and passes
     * through unparsed.
     */
    @JsonProperty("f113")
    private String talkConcentration;

    @JsonProperty("f114")
    private String iTalkConcentration;

    @JsonProperty("f115")
    private String abnormalContact;

    @JsonProperty("f116")
    private String fundContact;

    /**
     * f117 and f118 are the first Double fields. Like the Long fields they are boxed, so null
     * means the key was absent or null in the stored value. Unboxing to double without a check
     * throws NullPointerException.
     */
    @JsonProperty("f117")
    private Double pulinFundContact;

    @JsonProperty("f118")
    private Double pulinAbnormalContact;

    /**
     * f119 is a String; the three keys after it, f120 to f122, are Long.
     */
    @JsonProperty("f119")
    private String allStopTimes;

    @JsonProperty("f120")
    private Long allStopSecs;

    @JsonProperty("f121")
    private Long twoStopSecs;

    @JsonProperty("f122")
    private Long haltDays;

    /**
     * f123 to f127 are Strings, f128 is a Long, f129 is a String and f130 to f133 are Long. The
     * digits in names like localTop10Num are only part of the identifier.
     */
    @JsonProperty("f123")
    private String localTop10Num;

    @JsonProperty("f124")
    private String top20Num;

    @JsonProperty("f125")
    private String iTop20Num;

    @JsonProperty("f126")
    private String pTop20Num;

    @JsonProperty("f127")
    private String top5TalkAvg;

    @JsonProperty("f128")
    private Long top5TalkNo;

    @JsonProperty("f129")
    private String isFriend;

    @JsonProperty("f130")
    private Long callOutNo;

    @JsonProperty("f131")
    private Long localFixedNo;

    @JsonProperty("f132")
    private Long longDisFixedNo;

    @JsonProperty("f133")
    private Long fixedNo;

    /**
     * f134 to f136 are Strings, including pCallAvgDuration, which stays text even though it sits
     * among numeric fields.
     */
    @JsonProperty("f134")
    private String talkActiveDate;

    @JsonProperty("f135")
    private String pCallAvgDuration;

    @JsonProperty("f136")
    private String stayCityMax;

    /**
     * f137 starts another Long run that lasts through f180, covering all the surf and flow fields
     * up to flowDownActiveDays.
     */
    @JsonProperty("f137")
    private Long zoneSizeScore;

    @JsonProperty("f138")
    private Long sumSurfDuration;

    @JsonProperty("f139")
    private Long firstTenSurfDuration;

    @JsonProperty("f140")
    private Long secondTenSurfDuration;

    @JsonProperty("f141")
    private Long thirdTenSurfDuration;

    @JsonProperty("f142")
    private Long provInSurfDuration;

    @JsonProperty("f143")
    private Long provOutSurfDuration;

    @JsonProperty("f144")
    private Long roamSurfDuration;

    @JsonProperty("f145")
    private Long interSurfDuration;

    @JsonProperty("f146")
    private Long amSurfDuration;

    @JsonProperty("f147")
    private Long pmSurfDuration;

    @JsonProperty("f148")
    private Long nightSurfDuration;

    @JsonProperty("f149")
    private Long lateNightSurfDuration;

    @JsonProperty("f150")
    private Long beforeDawnSurfDuration;

    @JsonProperty("f151")
    private Long flowSum;

    @JsonProperty("f152")
    private Long flowAm;

    @JsonProperty("f153")
    private Long flowPm;

    @JsonProperty("f154")
    private Long flowNight;

    @JsonProperty("f155")
    private Long flowLateNight;

    @JsonProperty("f156")
    private Long flowBeforeDawn;

    @JsonProperty("f157")
    private Long flowFirstTen;

    @JsonProperty("f158")
    private Long flowSecondTen;

    @JsonProperty("f159")
    private Long flowThirdTen;

    @JsonProperty("f160")
    private Long holidaysSurfFlow;

    @JsonProperty("f161")
    private Long unHolidaysSurfFlow;

    @JsonProperty("f162")
    private Long holidaysSurfDuration;

    @JsonProperty("f163")
    private Long unHolidaysSurfDuration;

    @JsonProperty("f164")
    private Long flowUpSum;

    @JsonProperty("f165")
    private Long flowDownSum;

    @JsonProperty("f166")
    private Long flowDownFirstTen;

    @JsonProperty("f167")
    private Long flowDownSecondTen;

    @JsonProperty("f168")
    private Long flowDownThirdTen;

    @JsonProperty("f169")
    private Long flowDownHolidays;

    @JsonProperty("f170")
    private Long flowDownUnholidays;

    @JsonProperty("f171")
    private Long flowDownProvIn;

    @JsonProperty("f172")
    private Long flowDownProvOut;

    @JsonProperty("f173")
    private Long flowDownRoam;

    @JsonProperty("f174")
    private Long flowDownInter;

    @JsonProperty("f175")
    private Long flowDownAm;

    @JsonProperty("f176")
    private Long flowDownPm;

    @JsonProperty("f177")
    private Long flowDownNight;

    @JsonProperty("f178")
    private Long flowDownLateNight;

    @JsonProperty("f179")
    private Long flowDownBeforeDawn;

    @JsonProperty("f180")
    private Long flowDownActiveDays;

    /**
     * f181 is the only Double outside f117, f118 and the f198 to f202 block; f182 right after it
     * is Long.
     */
    @JsonProperty("f181")
    private Double avgDaySurfDuration;

    @JsonProperty("f182")
    private Long cessTimesDaily;

    /**
     * f183 to f187 are Strings, including flowRoamSum, which is text rather than a Long like the
     * other flow fields.
     */
    @JsonProperty("f183")
    private String flowRoamSum;

    @JsonProperty("f184")
    private String flowRoamCityList;

    @JsonProperty("f185")
    private String dataActiveDate;

    @JsonProperty("f186")
    private String commonApn;

    @JsonProperty("f187")
    private String provPinYin;

    /**
     * f188 to f207 form three generic groups by type: ten Strings (f188 to f197), five Doubles
     * (f198 to f202) and five Longs (f203 to f207). No logic in this class reads or writes them
     * beyond the accessors.
     */
    @JsonProperty("f188")
    private String strOther1;

    @JsonProperty("f189")
    private String strOther2;

    @JsonProperty("f190")
    private String strOther3;

    @JsonProperty("f191")
    private String strOther4;

    @JsonProperty("f192")
    private String strOther5;

    @JsonProperty("f193")
    private String strOther6;

    @JsonProperty("f194")
    private String strOther7;

    @JsonProperty("f195")
    private String strOther8;

    @JsonProperty("f196")
    private String strOther9;

    @JsonProperty("f197")
    private String strOther10;

    @JsonProperty("f198")
    private Double doubleOther1;

    @JsonProperty("f199")
    private Double doubleOther2;

    @JsonProperty("f200")
    private Double doubleOther3;

    @JsonProperty("f201")
    private Double doubleOther4;

    @JsonProperty("f202")
    private Double doubleOther5;

    @JsonProperty("f203")
    private Long longOther1;

    @JsonProperty("f204")
    private Long longOther2;

    @JsonProperty("f205")
    private Long longOther3;

    @JsonProperty("f206")
    private Long longOther4;

    @JsonProperty("f207")
    private Long longOther5;

    /**
     * Getters and setters from here down only copy references, with no validation, trimming or
     * defaulting. A null stored value therefore reaches callers as null, and a setter accepts
     * null.
     */
    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getAccsNbrMd5() {
        return accsNbrMd5;
    }

    public void setAccsNbrMd5(String accsNbrMd5) {
        this.accsNbrMd5 = accsNbrMd5;
    }

    public String getPdInstStateCode() {
        return pdInstStateCode;
    }

    public void setPdInstStateCode(String pdInstStateCode) {
        this.pdInstStateCode = pdInstStateCode;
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
     * For fields whose second letter is lower case, the accessor names keep that letter after get
     * and set. Callers must use getpMessageSum, not getPMessageSum, and likewise for the
     * i-prefixed fields below.
     */
    public Long getpMessageSum() {
        return pMessageSum;
    }

    public void setpMessageSum(Long pMessageSum) {
        this.pMessageSum = pMessageSum;
    }

    public Long getpMessageAm() {
        return pMessageAm;
    }

    public void setpMessageAm(Long pMessageAm) {
        this.pMessageAm = pMessageAm;
    }

    public Long getpMessagePm() {
        return pMessagePm;
    }

    public void setpMessagePm(Long pMessagePm) {
        this.pMessagePm = pMessagePm;
    }

    public Long getpMessageNight() {
        return pMessageNight;
    }

    public void setpMessageNight(Long pMessageNight) {
        this.pMessageNight = pMessageNight;
    }

    public Long getpMessageLateNight() {
        return pMessageLateNight;
    }

    public void setpMessageLateNight(Long pMessageLateNight) {
        this.pMessageLateNight = pMessageLateNight;
    }

    public Long getpMessageeBeforeDawn() {
        return pMessageeBeforeDawn;
    }

    public void setpMessageeBeforeDawn(Long pMessageeBeforeDawn) {
        this.pMessageeBeforeDawn = pMessageeBeforeDawn;
    }

    public Long getpMessageFirstTen() {
        return pMessageFirstTen;
    }

    public void setpMessageFirstTen(Long pMessageFirstTen) {
        this.pMessageFirstTen = pMessageFirstTen;
    }

    public Long getpMessageSecondTen() {
        return pMessageSecondTen;
    }

    public void setpMessageSecondTen(Long pMessageSecondTen) {
        this.pMessageSecondTen = pMessageSecondTen;
    }

    public Long getpMessageThirdTen() {
        return pMessageThirdTen;
    }

    public void setpMessageThirdTen(Long pMessageThirdTen) {
        this.pMessageThirdTen = pMessageThirdTen;
    }

    public Long getpMessageHolidays() {
        return pMessageHolidays;
    }

    public void setpMessageHolidays(Long pMessageHolidays) {
        this.pMessageHolidays = pMessageHolidays;
    }

    public Long getpMessageUnholidays() {
        return pMessageUnholidays;
    }

    public void setpMessageUnholidays(Long pMessageUnholidays) {
        this.pMessageUnholidays = pMessageUnholidays;
    }

    public Long getpMessageActiveDays() {
        return pMessageActiveDays;
    }

    public void setpMessageActiveDays(Long pMessageActiveDays) {
        this.pMessageActiveDays = pMessageActiveDays;
    }

    public Long getpRoam() {
        return pRoam;
    }

    public void setpRoam(Long pRoam) {
        this.pRoam = pRoam;
    }

    public Long getiMessageSum() {
        return iMessageSum;
    }

    public void setiMessageSum(Long iMessageSum) {
        this.iMessageSum = iMessageSum;
    }

    public Long getiMessageAm() {
        return iMessageAm;
    }

    public void setiMessageAm(Long iMessageAm) {
        this.iMessageAm = iMessageAm;
    }

    public Long getiMessagePm() {
        return iMessagePm;
    }

    public void setiMessagePm(Long iMessagePm) {
        this.iMessagePm = iMessagePm;
    }

    public Long getiMessageNight() {
        return iMessageNight;
    }

    public void setiMessageNight(Long iMessageNight) {
        this.iMessageNight = iMessageNight;
    }

    public Long getiMessageLateNight() {
        return iMessageLateNight;
    }

    public void setiMessageLateNight(Long iMessageLateNight) {
        this.iMessageLateNight = iMessageLateNight;
    }

    public Long getiMessageBeforeDawn() {
        return iMessageBeforeDawn;
    }

    public void setiMessageBeforeDawn(Long iMessageBeforeDawn) {
        this.iMessageBeforeDawn = iMessageBeforeDawn;
    }

    public Long getiMessageFirstTen() {
        return iMessageFirstTen;
    }

    public void setiMessageFirstTen(Long iMessageFirstTen) {
        this.iMessageFirstTen = iMessageFirstTen;
    }

    public Long getiMessageSecondTen() {
        return iMessageSecondTen;
    }

    public void setiMessageSecondTen(Long iMessageSecondTen) {
        this.iMessageSecondTen = iMessageSecondTen;
    }

    public Long getiMessageThirdTen() {
        return iMessageThirdTen;
    }

    public void setiMessageThirdTen(Long iMessageThirdTen) {
        this.iMessageThirdTen = iMessageThirdTen;
    }

    public Long getiMessageHolidays() {
        return iMessageHolidays;
    }

    public void setiMessageHolidays(Long iMessageHolidays) {
        this.iMessageHolidays = iMessageHolidays;
    }

    public Long getiMessageUnholidays() {
        return iMessageUnholidays;
    }

    public void setiMessageUnholidays(Long iMessageUnholidays) {
        this.iMessageUnholidays = iMessageUnholidays;
    }

    public Long getiMessageActiveDays() {
        return iMessageActiveDays;
    }

    public void setiMessageActiveDays(Long iMessageActiveDays) {
        this.iMessageActiveDays = iMessageActiveDays;
    }

    public Long getMessageActiveDays() {
        return messageActiveDays;
    }

    public void setMessageActiveDays(Long messageActiveDays) {
        this.messageActiveDays = messageActiveDays;
    }

    public String getMessageActiveDate() {
        return messageActiveDate;
    }

    public void setMessageActiveDate(String messageActiveDate) {
        this.messageActiveDate = messageActiveDate;
    }

    public Long getiRoam() {
        return iRoam;
    }

    public void setiRoam(Long iRoam) {
        this.iRoam = iRoam;
    }

    public Long getNoTalk() {
        return noTalk;
    }

    public void setNoTalk(Long noTalk) {
        this.noTalk = noTalk;
    }

    public Long getNoRoam() {
        return noRoam;
    }

    public void setNoRoam(Long noRoam) {
        this.noRoam = noRoam;
    }

    public Long getiNoTalk() {
        return iNoTalk;
    }

    public void setiNoTalk(Long iNoTalk) {
        this.iNoTalk = iNoTalk;
    }

    public Long getiNoLocal() {
        return iNoLocal;
    }

    public void setiNoLocal(Long iNoLocal) {
        this.iNoLocal = iNoLocal;
    }

    public Long getiNoLongDistance() {
        return iNoLongDistance;
    }

    public void setiNoLongDistance(Long iNoLongDistance) {
        this.iNoLongDistance = iNoLongDistance;
    }

    public Long getiNoRoam() {
        return iNoRoam;
    }

    public void setiNoRoam(Long iNoRoam) {
        this.iNoRoam = iNoRoam;
    }

    public Long getiNoLongDisRoam() {
        return iNoLongDisRoam;
    }

    public void setiNoLongDisRoam(Long iNoLongDisRoam) {
        this.iNoLongDisRoam = iNoLongDisRoam;
    }

    public Long getpNoLongDisRoam() {
        return pNoLongDisRoam;
    }

    public void setpNoLongDisRoam(Long pNoLongDisRoam) {
        this.pNoLongDisRoam = pNoLongDisRoam;
    }

    public Long getiInterNoRoam() {
        return iInterNoRoam;
    }

    public void setiInterNoRoam(Long iInterNoRoam) {
        this.iInterNoRoam = iInterNoRoam;
    }

    public Long getpNoTalk() {
        return pNoTalk;
    }

    public void setpNoTalk(Long pNoTalk) {
        this.pNoTalk = pNoTalk;
    }

    public Long getpNoLocal() {
        return pNoLocal;
    }

    public void setpNoLocal(Long pNoLocal) {
        this.pNoLocal = pNoLocal;
    }

    public Long getpNoLongDistance() {
        return pNoLongDistance;
    }

    public void setpNoLongDistance(Long pNoLongDistance) {
        this.pNoLongDistance = pNoLongDistance;
    }

    public Long getpNoRoam() {
        return pNoRoam;
    }

    public void setpNoRoam(Long pNoRoam) {
        this.pNoRoam = pNoRoam;
    }

    public Long getpInterNoRoam() {
        return pInterNoRoam;
    }

    public void setpInterNoRoam(Long pInterNoRoam) {
        this.pInterNoRoam = pInterNoRoam;
    }

    public Long getiNoTalkAm() {
        return iNoTalkAm;
    }

    public void setiNoTalkAm(Long iNoTalkAm) {
        this.iNoTalkAm = iNoTalkAm;
    }

    public Long getiNoTalkPm() {
        return iNoTalkPm;
    }

    public void setiNoTalkPm(Long iNoTalkPm) {
        this.iNoTalkPm = iNoTalkPm;
    }

    public Long getiNoTalkNight() {
        return iNoTalkNight;
    }

    public void setiNoTalkNight(Long iNoTalkNight) {
        this.iNoTalkNight = iNoTalkNight;
    }

    public Long getiNoTalkLateNight() {
        return iNoTalkLateNight;
    }

    public void setiNoTalkLateNight(Long iNoTalkLateNight) {
        this.iNoTalkLateNight = iNoTalkLateNight;
    }

    public Long getiNoTalkBeforeDawn() {
        return iNoTalkBeforeDawn;
    }

    public void setiNoTalkBeforeDawn(Long iNoTalkBeforeDawn) {
        this.iNoTalkBeforeDawn = iNoTalkBeforeDawn;
    }

    public Long getpNoTalkAm() {
        return pNoTalkAm;
    }

    public void setpNoTalkAm(Long pNoTalkAm) {
        this.pNoTalkAm = pNoTalkAm;
    }

    public Long getpNoTalkPm() {
        return pNoTalkPm;
    }

    public void setpNoTalkPm(Long pNoTalkPm) {
        this.pNoTalkPm = pNoTalkPm;
    }

    /**
     * The accessor spelling follows the field name pNoTalkNigth exactly; both must be used as
     * written.
     */
    public Long getpNoTalkNigth() {
        return pNoTalkNigth;
    }

    public void setpNoTalkNigth(Long pNoTalkNigth) {
        this.pNoTalkNigth = pNoTalkNigth;
    }

    public Long getpNoTalkBeforeDawn() {
        return pNoTalkBeforeDawn;
    }

    public void setpNoTalkBeforeDawn(Long pNoTalkBeforeDawn) {
        this.pNoTalkBeforeDawn = pNoTalkBeforeDawn;
    }

    public Long getpNoTalkLateNight() {
        return pNoTalkLateNight;
    }

    public void setpNoTalkLateNight(Long pNoTalkLateNight) {
        this.pNoTalkLateNight = pNoTalkLateNight;
    }

    public Long getiNoFirstTenDuration() {
        return iNoFirstTenDuration;
    }

    public void setiNoFirstTenDuration(Long iNoFirstTenDuration) {
        this.iNoFirstTenDuration = iNoFirstTenDuration;
    }

    public Long getiNoSecondTenDuration() {
        return iNoSecondTenDuration;
    }

    public void setiNoSecondTenDuration(Long iNoSecondTenDuration) {
        this.iNoSecondTenDuration = iNoSecondTenDuration;
    }

    public Long getiNoThirdTenDuration() {
        return iNoThirdTenDuration;
    }

    public void setiNoThirdTenDuration(Long iNoThirdTenDuration) {
        this.iNoThirdTenDuration = iNoThirdTenDuration;
    }

    public Long getpNoFirstTenDuration() {
        return pNoFirstTenDuration;
    }

    public void setpNoFirstTenDuration(Long pNoFirstTenDuration) {
        this.pNoFirstTenDuration = pNoFirstTenDuration;
    }

    public Long getpNoSecondTenDuration() {
        return pNoSecondTenDuration;
    }

    public void setpNoSecondTenDuration(Long pNoSecondTenDuration) {
        this.pNoSecondTenDuration = pNoSecondTenDuration;
    }

    public Long getpNoThirdTenDuration() {
        return pNoThirdTenDuration;
    }

    public void setpNoThirdTenDuration(Long pNoThirdTenDuration) {
        this.pNoThirdTenDuration = pNoThirdTenDuration;
    }

    public Long getiTalkDuration() {
        return iTalkDuration;
    }

    public void setiTalkDuration(Long iTalkDuration) {
        this.iTalkDuration = iTalkDuration;
    }

    public Long getiNoLocalDuration() {
        return iNoLocalDuration;
    }

    public void setiNoLocalDuration(Long iNoLocalDuration) {
        this.iNoLocalDuration = iNoLocalDuration;
    }

    public Long getiNoLongDistanceDuration() {
        return iNoLongDistanceDuration;
    }

    public void setiNoLongDistanceDuration(Long iNoLongDistanceDuration) {
        this.iNoLongDistanceDuration = iNoLongDistanceDuration;
    }

    public Long getiNoRoamDuration() {
        return iNoRoamDuration;
    }

    public void setiNoRoamDuration(Long iNoRoamDuration) {
        this.iNoRoamDuration = iNoRoamDuration;
    }

    public Long getiInterRoamDuration() {
        return iInterRoamDuration;
    }

    public void setiInterRoamDuration(Long iInterRoamDuration) {
        this.iInterRoamDuration = iInterRoamDuration;
    }

    public Long getpTalkDuration() {
        return pTalkDuration;
    }

    public void setpTalkDuration(Long pTalkDuration) {
        this.pTalkDuration = pTalkDuration;
    }

    public Long getpLocalDuration() {
        return pLocalDuration;
    }

    public void setpLocalDuration(Long pLocalDuration) {
        this.pLocalDuration = pLocalDuration;
    }

    public Long getpLongDistanceDuration() {
        return pLongDistanceDuration;
    }

    public void setpLongDistanceDuration(Long pLongDistanceDuration) {
        this.pLongDistanceDuration = pLongDistanceDuration;
    }

    public Long getpRoamDuration() {
        return pRoamDuration;
    }

    public void setpRoamDuration(Long pRoamDuration) {
        this.pRoamDuration = pRoamDuration;
    }

    public Long getpInterRoamDuration() {
        return pInterRoamDuration;
    }

    public void setpInterRoamDuration(Long pInterRoamDuration) {
        this.pInterRoamDuration = pInterRoamDuration;
    }

    public Long getpTalkAmDuration() {
        return pTalkAmDuration;
    }

    public void setpTalkAmDuration(Long pTalkAmDuration) {
        this.pTalkAmDuration = pTalkAmDuration;
    }

    public Long getpTalkPmDuration() {
        return pTalkPmDuration;
    }

    public void setpTalkPmDuration(Long pTalkPmDuration) {
        this.pTalkPmDuration = pTalkPmDuration;
    }

    public Long getpTalkNightDuration() {
        return pTalkNightDuration;
    }

    public void setpTalkNightDuration(Long pTalkNightDuration) {
        this.pTalkNightDuration = pTalkNightDuration;
    }

    public Long getpTalkLateNightDuration() {
        return pTalkLateNightDuration;
    }

    public void setpTalkLateNightDuration(Long pTalkLateNightDuration) {
        this.pTalkLateNightDuration = pTalkLateNightDuration;
    }

    public Long getpTalkBeforeDawnDuration() {
        return pTalkBeforeDawnDuration;
    }

    public void setpTalkBeforeDawnDuration(Long pTalkBeforeDawnDuration) {
        this.pTalkBeforeDawnDuration = pTalkBeforeDawnDuration;
    }

    public Long getiTalkAmDuration() {
        return iTalkAmDuration;
    }

    public void setiTalkAmDuration(Long iTalkAmDuration) {
        this.iTalkAmDuration = iTalkAmDuration;
    }

    public Long getiTalkPmDuration() {
        return iTalkPmDuration;
    }

    public void setiTalkPmDuration(Long iTalkPmDuration) {
        this.iTalkPmDuration = iTalkPmDuration;
    }

    public Long getiTalkNightDuration() {
        return iTalkNightDuration;
    }

    public void setiTalkNightDuration(Long iTalkNightDuration) {
        this.iTalkNightDuration = iTalkNightDuration;
    }

    public Long getiTalkLateNightDuration() {
        return iTalkLateNightDuration;
    }

    public void setiTalkLateNightDuration(Long iTalkLateNightDuration) {
        this.iTalkLateNightDuration = iTalkLateNightDuration;
    }

    public Long getiTalkBeforeDawnDuration() {
        return iTalkBeforeDawnDuration;
    }

    public void setiTalkBeforeDawnDuration(Long iTalkBeforeDawnDuration) {
        this.iTalkBeforeDawnDuration = iTalkBeforeDawnDuration;
    }

    public Long getiTalkFirstTenDuration() {
        return iTalkFirstTenDuration;
    }

    public void setiTalkFirstTenDuration(Long iTalkFirstTenDuration) {
        this.iTalkFirstTenDuration = iTalkFirstTenDuration;
    }

    public Long getiTalkSecondTenDuration() {
        return iTalkSecondTenDuration;
    }

    public void setiTalkSecondTenDuration(Long iTalkSecondTenDuration) {
        this.iTalkSecondTenDuration = iTalkSecondTenDuration;
    }

    public Long getiTalkThirdTenDuration() {
        return iTalkThirdTenDuration;
    }

    public void setiTalkThirdTenDuration(Long iTalkThirdTenDuration) {
        this.iTalkThirdTenDuration = iTalkThirdTenDuration;
    }

    public Long getpTalkFirstTenDuration() {
        return pTalkFirstTenDuration;
    }

    public void setpTalkFirstTenDuration(Long pTalkFirstTenDuration) {
        this.pTalkFirstTenDuration = pTalkFirstTenDuration;
    }

    public Long getpTalkSecondTenDuration() {
        return pTalkSecondTenDuration;
    }

    public void setpTalkSecondTenDuration(Long pTalkSecondTenDuration) {
        this.pTalkSecondTenDuration = pTalkSecondTenDuration;
    }

    public Long getpTalkThirdTenDuration() {
        return pTalkThirdTenDuration;
    }

    public void setpTalkThirdTenDuration(Long pTalkThirdTenDuration) {
        this.pTalkThirdTenDuration = pTalkThirdTenDuration;
    }

    public Long getpUnholidaysTalkDuration() {
        return pUnholidaysTalkDuration;
    }

    public void setpUnholidaysTalkDuration(Long pUnholidaysTalkDuration) {
        this.pUnholidaysTalkDuration = pUnholidaysTalkDuration;
    }

    public Long getiUnholidaysTalkDuration() {
        return iUnholidaysTalkDuration;
    }

    public void setiUnholidaysTalkDuration(Long iUnholidaysTalkDuration) {
        this.iUnholidaysTalkDuration = iUnholidaysTalkDuration;
    }

    public Long getpHolidaysTalkDuration() {
        return pHolidaysTalkDuration;
    }

    public void setpHolidaysTalkDuration(Long pHolidaysTalkDuration) {
        this.pHolidaysTalkDuration = pHolidaysTalkDuration;
    }

    public Long getiHolidaysTalkDuration() {
        return iHolidaysTalkDuration;
    }

    public void setiHolidaysTalkDuration(Long iHolidaysTalkDuration) {
        this.iHolidaysTalkDuration = iHolidaysTalkDuration;
    }

    public Long getCallingCustomerService() {
        return callingCustomerService;
    }

    public void setCallingCustomerService(Long callingCustomerService) {
        this.callingCustomerService = callingCustomerService;
    }

    public Long getCallingCustomerService10001() {
        return callingCustomerService10001;
    }

    public void setCallingCustomerService10001(Long callingCustomerService10001) {
        this.callingCustomerService10001 = callingCustomerService10001;
    }

    public Long getCalling400Times() {
        return calling400Times;
    }

    public void setCalling400Times(Long calling400Times) {
        this.calling400Times = calling400Times;
    }

    public Long getCalled400Times() {
        return called400Times;
    }

    public void setCalled400Times(Long called400Times) {
        this.called400Times = called400Times;
    }

    /**
     * The accessor spelling follows the field name calling400Ducation exactly, unlike the Duration
     * spelling of its neighbours.
     */
    public Long getCalling400Ducation() {
        return calling400Ducation;
    }

    public void setCalling400Ducation(Long calling400Ducation) {
        this.calling400Ducation = calling400Ducation;
    }

    public Long getCalled400Duration() {
        return called400Duration;
    }

    public void setCalled400Duration(Long called400Duration) {
        this.called400Duration = called400Duration;
    }

    public Long getCallingWhiteTimes() {
        return callingWhiteTimes;
    }

    public void setCallingWhiteTimes(Long callingWhiteTimes) {
        this.callingWhiteTimes = callingWhiteTimes;
    }

    public Long getCalledWhiteTimes() {
        return calledWhiteTimes;
    }

    public void setCalledWhiteTimes(Long calledWhiteTimes) {
        this.calledWhiteTimes = calledWhiteTimes;
    }

    public Long getCallingWhiteDuration() {
        return callingWhiteDuration;
    }

    public void setCallingWhiteDuration(Long callingWhiteDuration) {
        this.callingWhiteDuration = callingWhiteDuration;
    }

    public Long getCalledWhiteDuration() {
        return calledWhiteDuration;
    }

    public void setCalledWhiteDuration(Long calledWhiteDuration) {
        this.calledWhiteDuration = calledWhiteDuration;
    }

    public Long getNoTalkActiveDays() {
        return noTalkActiveDays;
    }

    public void setNoTalkActiveDays(Long noTalkActiveDays) {
        this.noTalkActiveDays = noTalkActiveDays;
    }

    public Long getLastCallDuration() {
        return lastCallDuration;
    }

    public void setLastCallDuration(Long lastCallDuration) {
        this.lastCallDuration = lastCallDuration;
    }

    public String getLongDisCityList() {
        return longDisCityList;
    }

    public void setLongDisCityList(String longDisCityList) {
        this.longDisCityList = longDisCityList;
    }

    public String getTalkRoamCityList() {
        return talkRoamCityList;
    }

    public void setTalkRoamCityList(String talkRoamCityList) {
        this.talkRoamCityList = talkRoamCityList;
    }

    public String getTalkDuration() {
        return talkDuration;
    }

    public void setTalkDuration(String talkDuration) {
        this.talkDuration = talkDuration;
    }

    public String getLastCallLatn() {
        return lastCallLatn;
    }

    public void setLastCallLatn(String lastCallLatn) {
        this.lastCallLatn = lastCallLatn;
    }

    public Long getMonthLastCallDuration() {
        return monthLastCallDuration;
    }

    public void setMonthLastCallDuration(Long monthLastCallDuration) {
        this.monthLastCallDuration = monthLastCallDuration;
    }

    public Long getMonthLastCallNo() {
        return monthLastCallNo;
    }

    public void setMonthLastCallNo(Long monthLastCallNo) {
        this.monthLastCallNo = monthLastCallNo;
    }

    public String getTalkConcentration() {
        return talkConcentration;
    }

    public void setTalkConcentration(String talkConcentration) {
        this.talkConcentration = talkConcentration;
    }

    public String getiTalkConcentration() {
        return iTalkConcentration;
    }

    public void setiTalkConcentration(String iTalkConcentration) {
        this.iTalkConcentration = iTalkConcentration;
    }

    public String getAbnormalContact() {
        return abnormalContact;
    }

    public void setAbnormalContact(String abnormalContact) {
        this.abnormalContact = abnormalContact;
    }

    public String getFundContact() {
        return fundContact;
    }

    public void setFundContact(String fundContact) {
        this.fundContact = fundContact;
    }

    public Double getPulinFundContact() {
        return pulinFundContact;
    }

    public void setPulinFundContact(Double pulinFundContact) {
        this.pulinFundContact = pulinFundContact;
    }

    public Double getPulinAbnormalContact() {
        return pulinAbnormalContact;
    }

    public void setPulinAbnormalContact(Double pulinAbnormalContact) {
        this.pulinAbnormalContact = pulinAbnormalContact;
    }

    public String getAllStopTimes() {
        return allStopTimes;
    }

    public void setAllStopTimes(String allStopTimes) {
        this.allStopTimes = allStopTimes;
    }

    public Long getAllStopSecs() {
        return allStopSecs;
    }

    public void setAllStopSecs(Long allStopSecs) {
        this.allStopSecs = allStopSecs;
    }

    public Long getTwoStopSecs() {
        return twoStopSecs;
    }

    public void setTwoStopSecs(Long twoStopSecs) {
        this.twoStopSecs = twoStopSecs;
    }

    public Long getHaltDays() {
        return haltDays;
    }

    public void setHaltDays(Long haltDays) {
        this.haltDays = haltDays;
    }

    public String getLocalTop10Num() {
        return localTop10Num;
    }

    public void setLocalTop10Num(String localTop10Num) {
        this.localTop10Num = localTop10Num;
    }

    public String getTop20Num() {
        return top20Num;
    }

    public void setTop20Num(String top20Num) {
        this.top20Num = top20Num;
    }

    public String getiTop20Num() {
        return iTop20Num;
    }

    public void setiTop20Num(String iTop20Num) {
        this.iTop20Num = iTop20Num;
    }

    public String getpTop20Num() {
        return pTop20Num;
    }

    public void setpTop20Num(String pTop20Num) {
        this.pTop20Num = pTop20Num;
    }

    public String getTop5TalkAvg() {
        return top5TalkAvg;
    }

    public void setTop5TalkAvg(String top5TalkAvg) {
        this.top5TalkAvg = top5TalkAvg;
    }

    public Long getTop5TalkNo() {
        return top5TalkNo;
    }

    public void setTop5TalkNo(Long top5TalkNo) {
        this.top5TalkNo = top5TalkNo;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public Long getCallOutNo() {
        return callOutNo;
    }

    public void setCallOutNo(Long callOutNo) {
        this.callOutNo = callOutNo;
    }

    public Long getLocalFixedNo() {
        return localFixedNo;
    }

    public void setLocalFixedNo(Long localFixedNo) {
        this.localFixedNo = localFixedNo;
    }

    public Long getLongDisFixedNo() {
        return longDisFixedNo;
    }

    public void setLongDisFixedNo(Long longDisFixedNo) {
        this.longDisFixedNo = longDisFixedNo;
    }

    public Long getFixedNo() {
        return fixedNo;
    }

    public void setFixedNo(Long fixedNo) {
        this.fixedNo = fixedNo;
    }

    public String getTalkActiveDate() {
        return talkActiveDate;
    }

    public void setTalkActiveDate(String talkActiveDate) {
        this.talkActiveDate = talkActiveDate;
    }

    public String getpCallAvgDuration() {
        return pCallAvgDuration;
    }

    public void setpCallAvgDuration(String pCallAvgDuration) {
        this.pCallAvgDuration = pCallAvgDuration;
    }

    public String getStayCityMax() {
        return stayCityMax;
    }

    public void setStayCityMax(String stayCityMax) {
        this.stayCityMax = stayCityMax;
    }

    public Long getZoneSizeScore() {
        return zoneSizeScore;
    }

    public void setZoneSizeScore(Long zoneSizeScore) {
        this.zoneSizeScore = zoneSizeScore;
    }

    public Long getSumSurfDuration() {
        return sumSurfDuration;
    }

    public void setSumSurfDuration(Long sumSurfDuration) {
        this.sumSurfDuration = sumSurfDuration;
    }

    public Long getFirstTenSurfDuration() {
        return firstTenSurfDuration;
    }

    public void setFirstTenSurfDuration(Long firstTenSurfDuration) {
        this.firstTenSurfDuration = firstTenSurfDuration;
    }

    public Long getSecondTenSurfDuration() {
        return secondTenSurfDuration;
    }

    public void setSecondTenSurfDuration(Long secondTenSurfDuration) {
        this.secondTenSurfDuration = secondTenSurfDuration;
    }

    public Long getThirdTenSurfDuration() {
        return thirdTenSurfDuration;
    }

    public void setThirdTenSurfDuration(Long thirdTenSurfDuration) {
        this.thirdTenSurfDuration = thirdTenSurfDuration;
    }

    public Long getProvInSurfDuration() {
        return provInSurfDuration;
    }

    public void setProvInSurfDuration(Long provInSurfDuration) {
        this.provInSurfDuration = provInSurfDuration;
    }

    public Long getProvOutSurfDuration() {
        return provOutSurfDuration;
    }

    public void setProvOutSurfDuration(Long provOutSurfDuration) {
        this.provOutSurfDuration = provOutSurfDuration;
    }

    public Long getRoamSurfDuration() {
        return roamSurfDuration;
    }

    public void setRoamSurfDuration(Long roamSurfDuration) {
        this.roamSurfDuration = roamSurfDuration;
    }

    public Long getInterSurfDuration() {
        return interSurfDuration;
    }

    public void setInterSurfDuration(Long interSurfDuration) {
        this.interSurfDuration = interSurfDuration;
    }

    public Long getAmSurfDuration() {
        return amSurfDuration;
    }

    public void setAmSurfDuration(Long amSurfDuration) {
        this.amSurfDuration = amSurfDuration;
    }

    public Long getPmSurfDuration() {
        return pmSurfDuration;
    }

    public void setPmSurfDuration(Long pmSurfDuration) {
        this.pmSurfDuration = pmSurfDuration;
    }

    public Long getNightSurfDuration() {
        return nightSurfDuration;
    }

    public void setNightSurfDuration(Long nightSurfDuration) {
        this.nightSurfDuration = nightSurfDuration;
    }

    public Long getLateNightSurfDuration() {
        return lateNightSurfDuration;
    }

    public void setLateNightSurfDuration(Long lateNightSurfDuration) {
        this.lateNightSurfDuration = lateNightSurfDuration;
    }

    public Long getBeforeDawnSurfDuration() {
        return beforeDawnSurfDuration;
    }

    public void setBeforeDawnSurfDuration(Long beforeDawnSurfDuration) {
        this.beforeDawnSurfDuration = beforeDawnSurfDuration;
    }

    public Long getFlowSum() {
        return flowSum;
    }

    public void setFlowSum(Long flowSum) {
        this.flowSum = flowSum;
    }

    public Long getFlowAm() {
        return flowAm;
    }

    public void setFlowAm(Long flowAm) {
        this.flowAm = flowAm;
    }

    public Long getFlowPm() {
        return flowPm;
    }

    public void setFlowPm(Long flowPm) {
        this.flowPm = flowPm;
    }

    public Long getFlowNight() {
        return flowNight;
    }

    public void setFlowNight(Long flowNight) {
        this.flowNight = flowNight;
    }

    public Long getFlowLateNight() {
        return flowLateNight;
    }

    public void setFlowLateNight(Long flowLateNight) {
        this.flowLateNight = flowLateNight;
    }

    public Long getFlowBeforeDawn() {
        return flowBeforeDawn;
    }

    public void setFlowBeforeDawn(Long flowBeforeDawn) {
        this.flowBeforeDawn = flowBeforeDawn;
    }

    public Long getFlowFirstTen() {
        return flowFirstTen;
    }

    public void setFlowFirstTen(Long flowFirstTen) {
        this.flowFirstTen = flowFirstTen;
    }

    public Long getFlowSecondTen() {
        return flowSecondTen;
    }

    public void setFlowSecondTen(Long flowSecondTen) {
        this.flowSecondTen = flowSecondTen;
    }

    public Long getFlowThirdTen() {
        return flowThirdTen;
    }

    public void setFlowThirdTen(Long flowThirdTen) {
        this.flowThirdTen = flowThirdTen;
    }

    public Long getHolidaysSurfFlow() {
        return holidaysSurfFlow;
    }

    public void setHolidaysSurfFlow(Long holidaysSurfFlow) {
        this.holidaysSurfFlow = holidaysSurfFlow;
    }

    public Long getUnHolidaysSurfFlow() {
        return unHolidaysSurfFlow;
    }

    public void setUnHolidaysSurfFlow(Long unHolidaysSurfFlow) {
        this.unHolidaysSurfFlow = unHolidaysSurfFlow;
    }

    public Long getHolidaysSurfDuration() {
        return holidaysSurfDuration;
    }

    public void setHolidaysSurfDuration(Long holidaysSurfDuration) {
        this.holidaysSurfDuration = holidaysSurfDuration;
    }

    public Long getUnHolidaysSurfDuration() {
        return unHolidaysSurfDuration;
    }

    public void setUnHolidaysSurfDuration(Long unHolidaysSurfDuration) {
        this.unHolidaysSurfDuration = unHolidaysSurfDuration;
    }

    public Long getFlowUpSum() {
        return flowUpSum;
    }

    public void setFlowUpSum(Long flowUpSum) {
        this.flowUpSum = flowUpSum;
    }

    public Long getFlowDownSum() {
        return flowDownSum;
    }

    public void setFlowDownSum(Long flowDownSum) {
        this.flowDownSum = flowDownSum;
    }

    public Long getFlowDownFirstTen() {
        return flowDownFirstTen;
    }

    public void setFlowDownFirstTen(Long flowDownFirstTen) {
        this.flowDownFirstTen = flowDownFirstTen;
    }

    public Long getFlowDownSecondTen() {
        return flowDownSecondTen;
    }

    public void setFlowDownSecondTen(Long flowDownSecondTen) {
        this.flowDownSecondTen = flowDownSecondTen;
    }

    public Long getFlowDownThirdTen() {
        return flowDownThirdTen;
    }

    public void setFlowDownThirdTen(Long flowDownThirdTen) {
        this.flowDownThirdTen = flowDownThirdTen;
    }

    public Long getFlowDownHolidays() {
        return flowDownHolidays;
    }

    public void setFlowDownHolidays(Long flowDownHolidays) {
        this.flowDownHolidays = flowDownHolidays;
    }

    public Long getFlowDownUnholidays() {
        return flowDownUnholidays;
    }

    public void setFlowDownUnholidays(Long flowDownUnholidays) {
        this.flowDownUnholidays = flowDownUnholidays;
    }

    public Long getFlowDownProvIn() {
        return flowDownProvIn;
    }

    public void setFlowDownProvIn(Long flowDownProvIn) {
        this.flowDownProvIn = flowDownProvIn;
    }

    public Long getFlowDownProvOut() {
        return flowDownProvOut;
    }

    public void setFlowDownProvOut(Long flowDownProvOut) {
        this.flowDownProvOut = flowDownProvOut;
    }

    public Long getFlowDownRoam() {
        return flowDownRoam;
    }

    public void setFlowDownRoam(Long flowDownRoam) {
        this.flowDownRoam = flowDownRoam;
    }

    public Long getFlowDownInter() {
        return flowDownInter;
    }

    public void setFlowDownInter(Long flowDownInter) {
        this.flowDownInter = flowDownInter;
    }

    public Long getFlowDownAm() {
        return flowDownAm;
    }

    public void setFlowDownAm(Long flowDownAm) {
        this.flowDownAm = flowDownAm;
    }

    public Long getFlowDownPm() {
        return flowDownPm;
    }

    public void setFlowDownPm(Long flowDownPm) {
        this.flowDownPm = flowDownPm;
    }

    public Long getFlowDownNight() {
        return flowDownNight;
    }

    public void setFlowDownNight(Long flowDownNight) {
        this.flowDownNight = flowDownNight;
    }

    public Long getFlowDownLateNight() {
        return flowDownLateNight;
    }

    public void setFlowDownLateNight(Long flowDownLateNight) {
        this.flowDownLateNight = flowDownLateNight;
    }

    public Long getFlowDownBeforeDawn() {
        return flowDownBeforeDawn;
    }

    public void setFlowDownBeforeDawn(Long flowDownBeforeDawn) {
        this.flowDownBeforeDawn = flowDownBeforeDawn;
    }

    public Long getFlowDownActiveDays() {
        return flowDownActiveDays;
    }

    public void setFlowDownActiveDays(Long flowDownActiveDays) {
        this.flowDownActiveDays = flowDownActiveDays;
    }

    public Double getAvgDaySurfDuration() {
        return avgDaySurfDuration;
    }

    public void setAvgDaySurfDuration(Double avgDaySurfDuration) {
        this.avgDaySurfDuration = avgDaySurfDuration;
    }

    public Long getCessTimesDaily() {
        return cessTimesDaily;
    }

    public void setCessTimesDaily(Long cessTimesDaily) {
        this.cessTimesDaily = cessTimesDaily;
    }

    public String getFlowRoamSum() {
        return flowRoamSum;
    }

    public void setFlowRoamSum(String flowRoamSum) {
        this.flowRoamSum = flowRoamSum;
    }

    public String getFlowRoamCityList() {
        return flowRoamCityList;
    }

    public void setFlowRoamCityList(String flowRoamCityList) {
        this.flowRoamCityList = flowRoamCityList;
    }

    public String getDataActiveDate() {
        return dataActiveDate;
    }

    public void setDataActiveDate(String dataActiveDate) {
        this.dataActiveDate = dataActiveDate;
    }

    public String getCommonApn() {
        return commonApn;
    }

    public void setCommonApn(String commonApn) {
        this.commonApn = commonApn;
    }

    public String getProvPinYin() {
        return provPinYin;
    }

    public void setProvPinYin(String provPinYin) {
        this.provPinYin = provPinYin;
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

    // A "clear" mdn is hashed with MD5 and its province resolved from the number;
    // otherwise the mdn is taken as the hex form of the already hashed key.
    public static Map<String, CtUserBizStatMaskM> getObject(KvStore store, String mdn,
                                                              String mdntype, String province) throws Exception {
        // The table is resolved from the passed-in store on every call, since this class caches
        // nothing between calls. The database and table names both come from MAPPING.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        // Holds the binary row key. Both branches below produce raw bytes, so the key is never the
        // readable number or its hex text.
        byte[] mdns;
        // mdntype must be non-null because toLowerCase runs on it directly. The comparison ignores
        // case, so "CLEAR" or "Clear" also take this branch, and every other value takes the hex
        // branch.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // In clear mode the caller's province argument is discarded and replaced by the
                // code UMdn derives from the number. The province parameter therefore only matters
                // in the hex branch.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                LOGGER.error("获取省份信息异常：", e);
                // A failed derivation does not abort the lookup. province becomes null, and the
                // fetch below runs with that null value.
                province = null;
            }
            // DigestUtils.md5 returns the 16 raw digest bytes of the string's UTF-8 encoding. For
            // example, an 11-character number yields a 16-byte key, the same length as any other
            // input.
            mdns = DigestUtils.md5(mdn);
        } else {
            // Hex.decodeHex turns each pair of hex characters into one byte, so a 32-character
            // string becomes 16 bytes, the same size as the clear branch produces. An odd length
            // or a non-hex character throws DecoderException, which propagates out of this method.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // The raw bytes are wrapped in a String to form the key, and the store is asked for a
        // plain Map. That makes the assignment an unchecked conversion: the values are whatever
        // generic objects the store decodes, not yet instances of this class, and nothing checks
        // them here.
        Map<String,CtUserBizStatMaskM> result = table.getObject(province, new String(mdns), Map.class);
        // Stays null when the store returns nothing, so callers receive null rather than an empty
        // map and must check for it.
        Map<String, CtUserBizStatMaskM> myObjects = null;

        // Only a non-null result is converted; a missing row skips Jackson entirely.
        if (result != null) {
            // Writing the map to a JSON string and reading it back rebuilds every value as a
            // CtUserBizStatMaskM by matching its "fN" keys to the annotated fields. The anonymous
            // TypeReference keeps the value type, which a bare Map.class would erase. For example,
            // a value {"f1":"m","f7":5} yields an object with monthId "m", pMessageSum 5 and every
            // other field null. Outer map keys are kept as they are.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtUserBizStatMaskM>>() {
            });
        }
        // Returns the newly built map, not the one the store returned, or null when no row was
        // found. Any error from the store, the hex decoding or Jackson has already been thrown to
        // the caller.
        return myObjects;
    }
}
