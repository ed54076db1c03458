/*
 * Holds one wide record of 220 nullable values bound to the short JSON keys f0 through f219, plus
 * a static lookup that reads a map of such records from a key-value table. getObject finds the
 * table through MAPPING and turns the caller's number into an MD5-based key, either by hashing a
 * clear-text number or by decoding a hex string. It then queries the table with that key and a
 * province. The raw map the table returns goes through the shared ObjectMapper, so each value
 * becomes an instance of this class bound by its fN keys. MAPPING and mapper, both static finals,
 * are the only shared state. The instance fields carry no logic, validation or derived values
 * beyond plain get and set.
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
 * getObject asks MAPPING, which is built from this class, for the database and table to open.
 * enableSlice and the UGeoProv partitions class are read nowhere in this class, so their effect
 * lies with the key-value library the annotation belongs to and not with how fields bind.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_biz_stat_upgrade_m_v3", enableSlice = true, partitions = UGeoProv.class)
public class CtUserBizStatMUpgrade {
    /**
     * Built once when the class is initialised and shared by every lookup. getObject uses only its
     * database and table names, so every call to getObject opens the same table whatever its
     * arguments.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserBizStatMUpgrade.class);
    /**
     * Every field is stored under a short key fN instead of its Java name, numbered in declaration
     * order from f0 here to f219 at the end. getObject binds stored values to fields purely by
     * these keys. Changing a number makes existing stored values land in a different field or be
     * rejected as unknown. Renaming the Java field is harmless only if its getter and setter are
     * renamed with it.
     */
    @JsonProperty("f0")
    private String prov;
    /**
     * The first six keys, f0 to f5, are text identifiers kept as Strings; none of them is parsed,
     * checked or used to build the lookup key.
     */
    @JsonProperty("f1")
    private String monthId;
    /**
     * accsNbr at f2 is read back as stored. getObject never compares it with its mdn argument, and
     * the lookup key is a digest of mdn rather than this field.
     */
    @JsonProperty("f2")
    private String accsNbr;
    @JsonProperty("f3")
    private String prodInstId;
    @JsonProperty("f4")
    private String acctId;
    @JsonProperty("f5")
    private String ownCustId;
    /**
     * Counters from here on are boxed Long rather than long, so a key missing from the stored map
     * leaves the field null instead of 0. Code that unboxes a getter result, for example long n =
     * rec.getpMessageSum(), throws NullPointerException for such a record.
     */
    @JsonProperty("f6")
    private Long pMessageSum;
    @JsonProperty("f7")
    private Long pMessageAm;
    @JsonProperty("f8")
    private Long pMessagePm;
    @JsonProperty("f9")
    private Long pMessageNight;
    @JsonProperty("f10")
    private Long pMessageLateNight;
    /**
     * getpMessageeBeforeDawn and setpMessageeBeforeDawn repeat this Java name exactly, which is
     * how Jackson links them to this field. The stored key is f11 either way, so a rename must
     * touch all three together, or the accessors turn into a separate property under their own
     * name.
     */
    @JsonProperty("f11")
    private Long pMessageeBeforeDawn;
    @JsonProperty("f12")
    private Long pMessageFirstTen;
    @JsonProperty("f13")
    private Long pMessageSecondTen;
    @JsonProperty("f14")
    private Long pMessageThirdTen;
    @JsonProperty("f15")
    private Long pMessageHolidays;
    @JsonProperty("f16")
    private Long pMessageUnholidays;
    @JsonProperty("f17")
    private Long pMessageActiveDays;
    /**
     * pRoam takes f18 and closes the run that starts at f6. Its counterpart iRoam sits further
     * down at f33, so key numbers follow this declaration order and not any grouping by name.
     */
    @JsonProperty("f18")
    private Long pRoam;
    /**
     * Keys f19 to f30 follow the same twelve-step order as f6 to f17, with the i prefix, so
     * matching pairs sit exactly 13 keys apart. For example, pMessageAm is f7 and iMessageAm is
     * f20, and pMessageActiveDays is f17 and iMessageActiveDays is f30.
     */
    @JsonProperty("f19")
    private Long iMessageSum;
    @JsonProperty("f20")
    private Long iMessageAm;
    @JsonProperty("f21")
    private Long iMessagePm;
    @JsonProperty("f22")
    private Long iMessageNight;
    @JsonProperty("f23")
    private Long iMessageLateNight;
    @JsonProperty("f24")
    private Long iMessageBeforeDawn;
    @JsonProperty("f25")
    private Long iMessageFirstTen;
    @JsonProperty("f26")
    private Long iMessageSecondTen;
    @JsonProperty("f27")
    private Long iMessageThirdTen;
    @JsonProperty("f28")
    private Long iMessageHolidays;
    @JsonProperty("f29")
    private Long iMessageUnholidays;
    @JsonProperty("f30")
    private Long iMessageActiveDays;
    /**
     * messageActiveDays is a Long while messageActiveDate at f32 is a String. The two are stored
     * independently, and nothing here keeps them consistent with each other or with the prefixed
     * active-day counts at f17 and f30.
     */
    @JsonProperty("f31")
    private Long messageActiveDays;
    @JsonProperty("f32")
    private String messageActiveDate;
    @JsonProperty("f33")
    private Long iRoam;
    /**
     * noTalk and noRoam carry no prefix and sit at f34 and f35, between iRoam and the iNo keys.
     * Like every field here, they are read as stored and not summed from the prefixed counters.
     */
    @JsonProperty("f34")
    private Long noTalk;
    @JsonProperty("f35")
    private Long noRoam;
    @JsonProperty("f36")
    private Long iNoTalk;
    @JsonProperty("f37")
    private Long iNoLocal;
    @JsonProperty("f38")
    private Long iNoLongDistance;
    @JsonProperty("f39")
    private Long iNoRoam;
    @JsonProperty("f40")
    private Long iNoLongDisRoam;
    @JsonProperty("f41")
    private Long pNoLongDisRoam;
    @JsonProperty("f42")
    private Long iInterNoRoam;
    @JsonProperty("f43")
    private Long pNoTalk;
    @JsonProperty("f44")
    private Long pNoLocal;
    @JsonProperty("f45")
    private Long pNoLongDistance;
    @JsonProperty("f46")
    private Long pNoRoam;
    @JsonProperty("f47")
    private Long pInterNoRoam;
    /**
     * The iNoTalk time-of-day keys run Am, Pm, Night, LateNight, BeforeDawn over f48 to f52. The
     * pNoTalk run at f53 to f57 ends with BeforeDawn and then LateNight, so pNoTalkLateNight is
     * f57 while iNoTalkLateNight is f51. Look each key up by its field, not by position.
     */
    @JsonProperty("f48")
    private Long iNoTalkAm;
    @JsonProperty("f49")
    private Long iNoTalkPm;
    @JsonProperty("f50")
    private Long iNoTalkNight;
    @JsonProperty("f51")
    private Long iNoTalkLateNight;
    @JsonProperty("f52")
    private Long iNoTalkBeforeDawn;
    @JsonProperty("f53")
    private Long pNoTalkAm;
    @JsonProperty("f54")
    private Long pNoTalkPm;
    /**
     * As with f11, getpNoTalkNigth and setpNoTalkNigth match this Java name character for
     * character, and that match is what links them to key f55.
     */
    @JsonProperty("f55")
    private Long pNoTalkNigth;
    @JsonProperty("f56")
    private Long pNoTalkBeforeDawn;
    @JsonProperty("f57")
    private Long pNoTalkLateNight;
    /**
     * The FirstTen, SecondTen and ThirdTen keys come in threes for each prefix, f58 to f60 for i
     * and f61 to f63 for p. They are separate stored values, and nothing checks that they add up
     * to any total.
     */
    @JsonProperty("f58")
    private Long iNoFirstTenDuration;
    @JsonProperty("f59")
    private Long iNoSecondTenDuration;
    @JsonProperty("f60")
    private Long iNoThirdTenDuration;
    @JsonProperty("f61")
    private Long pNoFirstTenDuration;
    @JsonProperty("f62")
    private Long pNoSecondTenDuration;
    @JsonProperty("f63")
    private Long pNoThirdTenDuration;
    /**
     * iTalkDuration begins the Long duration keys f64 to f93. talkDuration at f99 has a similar
     * stem but is a String, so the two are not interchangeable, and any conversion is left to
     * callers.
     */
    @JsonProperty("f64")
    private Long iTalkDuration;
    @JsonProperty("f65")
    private Long iNoLocalDuration;
    @JsonProperty("f66")
    private Long iNoLongDistanceDuration;
    @JsonProperty("f67")
    private Long iNoRoamDuration;
    @JsonProperty("f68")
    private Long iInterRoamDuration;
    @JsonProperty("f69")
    private Long pTalkDuration;
    @JsonProperty("f70")
    private Long pLocalDuration;
    @JsonProperty("f71")
    private Long pLongDistanceDuration;
    @JsonProperty("f72")
    private Long pRoamDuration;
    @JsonProperty("f73")
    private Long pInterRoamDuration;
    /**
     * Both time-of-day talk runs use the order Am, Pm, Night, LateNight, BeforeDawn, so p and i
     * keys at the same position are 5 apart. For example, pTalkNightDuration is f76 and
     * iTalkNightDuration is f81.
     */
    @JsonProperty("f74")
    private Long pTalkAmDuration;
    @JsonProperty("f75")
    private Long pTalkPmDuration;
    @JsonProperty("f76")
    private Long pTalkNightDuration;
    @JsonProperty("f77")
    private Long pTalkLateNightDuration;
    @JsonProperty("f78")
    private Long pTalkBeforeDawnDuration;
    @JsonProperty("f79")
    private Long iTalkAmDuration;
    @JsonProperty("f80")
    private Long iTalkPmDuration;
    @JsonProperty("f81")
    private Long iTalkNightDuration;
    @JsonProperty("f82")
    private Long iTalkLateNightDuration;
    @JsonProperty("f83")
    private Long iTalkBeforeDawnDuration;
    /**
     * The ten-day split of talk durations puts the i keys f84 to f86 before the p keys f87 to f89.
     * This is the reverse of the time-of-day block just above, where p comes first.
     */
    @JsonProperty("f84")
    private Long iTalkFirstTenDuration;
    @JsonProperty("f85")
    private Long iTalkSecondTenDuration;
    @JsonProperty("f86")
    private Long iTalkThirdTenDuration;
    @JsonProperty("f87")
    private Long pTalkFirstTenDuration;
    @JsonProperty("f88")
    private Long pTalkSecondTenDuration;
    @JsonProperty("f89")
    private Long pTalkThirdTenDuration;
    /**
     * The holiday split alternates prefixes instead: f90 is pUnholidaysTalkDuration, f91
     * iUnholidaysTalkDuration, f92 pHolidaysTalkDuration and f93 iHolidaysTalkDuration.
     */
    @JsonProperty("f90")
    private Long pUnholidaysTalkDuration;
    @JsonProperty("f91")
    private Long iUnholidaysTalkDuration;
    @JsonProperty("f92")
    private Long pHolidaysTalkDuration;
    @JsonProperty("f93")
    private Long iHolidaysTalkDuration;
    /**
     * Keys f94 to f96 are single unprefixed Long values. lastCallDuration at f96 is a Long while
     * monthLastCallDuration at f100 is a String, so the two cannot be compared without converting
     * one of them.
     */
    @JsonProperty("f94")
    private Long callingCustomerService;
    @JsonProperty("f95")
    private Long noTalkActiveDays;
    @JsonProperty("f96")
    private Long lastCallDuration;
    /**
     * From f97 the record mixes Strings with Longs. String fields such as these city lists are
     * held as one opaque value that this class never splits or parses, so any separator or
     * encoding inside them is set by whoever wrote the record.
     */
    @JsonProperty("f97")
    private String longDisCityList;
    @JsonProperty("f98")
    private String talkRoamCityList;
    @JsonProperty("f99")
    private String talkDuration;
    @JsonProperty("f100")
    private String monthLastCallDuration;
    @JsonProperty("f101")
    private Long monthLastCallNo;
    @JsonProperty("f102")
    private String talkConcentration;
    @JsonProperty("f103")
    private String iTalkConcentration;
    @JsonProperty("f104")
    private String abnormalContact;
    @JsonProperty("f105")
    private String fundContact;
    @JsonProperty("f106")
    private Long haltDays;
    /**
     * The keys f107 to f111 are Strings even where a name ends in Num or Avg, while top5TalkNo at
     * f112 is a Long. A caller needing numbers from the String ones must parse them itself.
     */
    @JsonProperty("f107")
    private String localTop10Num;
    @JsonProperty("f108")
    private String top20Num;
    @JsonProperty("f109")
    private String iTop20Num;
    @JsonProperty("f110")
    private String pTop20Num;
    @JsonProperty("f111")
    private String top5TalkAvg;
    @JsonProperty("f112")
    private Long top5TalkNo;
    /**
     * isFriend is a String, not a Boolean, so Jackson links it through the ordinary get prefix of
     * getIsFriend and setIsFriend, and the property keeps the field's own name. The same holds for
     * isBlackList at f214.
     */
    @JsonProperty("f113")
    private String isFriend;
    /**
     * Keys f114 to f117 are Long counts. fixedNo is stored on its own and is not computed here
     * from localFixedNo and longDisFixedNo.
     */
    @JsonProperty("f114")
    private Long callOutNo;
    @JsonProperty("f115")
    private Long localFixedNo;
    @JsonProperty("f116")
    private Long longDisFixedNo;
    @JsonProperty("f117")
    private Long fixedNo;
    @JsonProperty("f118")
    private String talkActiveDate;
    /**
     * pCallAvgDuration is a Long, unlike avgDaySurfDuration at f165, which is a Double. Under
     * Jackson's default settings a stored value with a fraction, say 12.5, is truncated to 12 when
     * read into this field.
     */
    @JsonProperty("f119")
    private Long pCallAvgDuration;
    /**
     * stayCityMax and zoneSizeScore are a String and a Long read exactly as stored. Like every
     * ranked or averaged value in this record, the class holds no logic to recompute them.
     */
    @JsonProperty("f120")
    private String stayCityMax;
    @JsonProperty("f121")
    private Long zoneSizeScore;
    /**
     * The surf duration keys f122 to f134 run: one total, then three ten-day parts, then four
     * location parts, then five time-of-day parts, 1+3+4+5 = 13 keys. None of the parts is checked
     * against sumSurfDuration.
     */
    @JsonProperty("f122")
    private Long sumSurfDuration;
    @JsonProperty("f123")
    private Long firstTenSurfDuration;
    @JsonProperty("f124")
    private Long secondTenSurfDuration;
    @JsonProperty("f125")
    private Long thirdTenSurfDuration;
    @JsonProperty("f126")
    private Long provInSurfDuration;
    @JsonProperty("f127")
    private Long provOutSurfDuration;
    @JsonProperty("f128")
    private Long roamSurfDuration;
    @JsonProperty("f129")
    private Long interSurfDuration;
    @JsonProperty("f130")
    private Long amSurfDuration;
    @JsonProperty("f131")
    private Long pmSurfDuration;
    @JsonProperty("f132")
    private Long nightSurfDuration;
    @JsonProperty("f133")
    private Long lateNightSurfDuration;
    @JsonProperty("f134")
    private Long beforeDawnSurfDuration;
    /**
     * flowSum to flowThirdTen (f135 to f143) put the time-of-day parts before the ten-day parts.
     * The surf durations above use the opposite order.
     */
    @JsonProperty("f135")
    private Long flowSum;
    @JsonProperty("f136")
    private Long flowAm;
    @JsonProperty("f137")
    private Long flowPm;
    @JsonProperty("f138")
    private Long flowNight;
    @JsonProperty("f139")
    private Long flowLateNight;
    @JsonProperty("f140")
    private Long flowBeforeDawn;
    @JsonProperty("f141")
    private Long flowFirstTen;
    @JsonProperty("f142")
    private Long flowSecondTen;
    @JsonProperty("f143")
    private Long flowThirdTen;
    /**
     * These four keys spell unHolidays with a capital H, and getUnHolidaysSurfFlow repeats it.
     * Jackson lower-cases only the leading capital of the getter suffix, so UnHolidaysSurfFlow
     * maps back to the field name unHolidaysSurfFlow and the pair stays on f145.
     */
    @JsonProperty("f144")
    private Long holidaysSurfFlow;
    @JsonProperty("f145")
    private Long unHolidaysSurfFlow;
    @JsonProperty("f146")
    private Long holidaysSurfDuration;
    @JsonProperty("f147")
    private Long unHolidaysSurfDuration;
    /**
     * flowUpSum at f148 and flowDownSum at f149 are separate values. flowDownSum is followed by
     * fifteen further flowDown keys, f150 to f164, each stored independently of the sum.
     */
    @JsonProperty("f148")
    private Long flowUpSum;
    @JsonProperty("f149")
    private Long flowDownSum;
    @JsonProperty("f150")
    private Long flowDownFirstTen;
    @JsonProperty("f151")
    private Long flowDownSecondTen;
    @JsonProperty("f152")
    private Long flowDownThirdTen;
    @JsonProperty("f153")
    private Long flowDownHolidays;
    @JsonProperty("f154")
    private Long flowDownUnholidays;
    @JsonProperty("f155")
    private Long flowDownProvIn;
    @JsonProperty("f156")
    private Long flowDownProvOut;
    @JsonProperty("f157")
    private Long flowDownRoam;
    @JsonProperty("f158")
    private Long flowDownInter;
    @JsonProperty("f159")
    private Long flowDownAm;
    @JsonProperty("f160")
    private Long flowDownPm;
    @JsonProperty("f161")
    private Long flowDownNight;
    @JsonProperty("f162")
    private Long flowDownLateNight;
    @JsonProperty("f163")
    private Long flowDownBeforeDawn;
    @JsonProperty("f164")
    private Long flowDownActiveDays;
    /**
     * avgDaySurfDuration is the first Double in the record. It is read as stored and is not
     * derived from sumSurfDuration or any day count, so the class never divides and cannot hit a
     * zero divisor.
     */
    @JsonProperty("f165")
    private Double avgDaySurfDuration;
    @JsonProperty("f166")
    private Long cessTimesDaily;
    /**
     * flowRoamSum is a String despite its name, so it cannot be added to flowSum or other Long
     * totals without parsing.
     */
    @JsonProperty("f167")
    private String flowRoamSum;
    @JsonProperty("f168")
    private String flowRoamCityList;
    /**
     * Dates in this record, such as dataActiveDate here, messageActiveDate at f32 and
     * talkActiveDate at f118, are Strings. No date type or format is enforced, so comparisons
     * between them are plain text comparisons unless the caller parses them.
     */
    @JsonProperty("f169")
    private String dataActiveDate;
    /**
     * commonApn at f170 is a String with no structure given by the class, so whether it holds one
     * value or several is decided by the writer.
     */
    @JsonProperty("f170")
    private String commonApn;
    /**
     * billDetail and billDetailRank are Strings holding whatever was written. billFeesNum and
     * billFeesSum next to them use two different numeric types, Double at f173 and Long at f174.
     */
    @JsonProperty("f171")
    private String billDetail;
    @JsonProperty("f172")
    private String billDetailRank;
    @JsonProperty("f173")
    private Double billFeesNum;
    @JsonProperty("f174")
    private Long billFeesSum;
    /**
     * The amounts from f175 to f183, all Double except latestBillTime at f182, carry binary
     * floating-point rounding. Adding 0.1 and 0.2 gives 0.30000000000000004, which matters if a
     * caller sums these and compares the result with a stored total such as totalCosumeBill.
     */
    @JsonProperty("f175")
    private Double prepayBill;
    @JsonProperty("f176")
    private Double balanceBill;
    @JsonProperty("f177")
    private Double broadbandBill;
    @JsonProperty("f178")
    private Double fixPhoneBill;
    @JsonProperty("f179")
    private Double increBill;
    @JsonProperty("f180")
    private Double flowBill;
    @JsonProperty("f181")
    private Double totalCosumeBill;
    /**
     * latestBillTime sits between two Double amounts but is a String. As with the date fields, no
     * time format is parsed or checked.
     */
    @JsonProperty("f182")
    private String latestBillTime;
    @JsonProperty("f183")
    private Double increCosumeBill;
    /**
     * increCosumeTime, payTime at f188 and broadbandPayTime at f190 are Longs. payTool at f189 and
     * broadbandPayTool at f191 are Strings placed beside them by key only, not tied to them by any
     * code.
     */
    @JsonProperty("f184")
    private Long increCosumeTime;
    @JsonProperty("f185")
    private Long oweBillRank;
    @JsonProperty("f186")
    private Long inTariffSum;
    @JsonProperty("f187")
    private Long offTariffSum;
    @JsonProperty("f188")
    private Long payTime;
    @JsonProperty("f189")
    private String payTool;
    @JsonProperty("f190")
    private Long broadbandPayTime;
    @JsonProperty("f191")
    private String broadbandPayTool;
    @JsonProperty("f192")
    private Long cityRoamCallTime;
    @JsonProperty("f193")
    private Long areaRoamFlow;
    /**
     * baseTariffType at f194 is a String and baseTariffTypeRank at f195 a Long. baseTariffRank at
     * f211 and billRank at f212 are further Long ranks stored separately and computed from nothing
     * here.
     */
    @JsonProperty("f194")
    private String baseTariffType;
    @JsonProperty("f195")
    private Long baseTariffTypeRank;
    @JsonProperty("f196")
    private Double baseTariffCost;
    /**
     * The tariff parts f197 to f202 come as three in-keys then three out-keys. inTariffSum at f186
     * and offTariffSum at f187 are stored on their own and not checked against these parts.
     */
    @JsonProperty("f197")
    private Long inTariffCall;
    @JsonProperty("f198")
    private Long inTariffMessage;
    @JsonProperty("f199")
    private Long inTariffFlow;
    @JsonProperty("f200")
    private Long outTariffCall;
    @JsonProperty("f201")
    private Long outTariffMessage;
    @JsonProperty("f202")
    private Long outTariffFlow;
    @JsonProperty("f203")
    private Long offTime;
    @JsonProperty("f204")
    private Long offDaysVPT;
    /**
     * urlBill and singleUrlBill are Doubles, while the four spec counters after them, f207 to
     * f210, are Longs.
     */
    @JsonProperty("f205")
    private Double urlBill;
    @JsonProperty("f206")
    private Double singleUrlBill;
    @JsonProperty("f207")
    private Long specAppUrl;
    @JsonProperty("f208")
    private Long specAppKeyWords;
    @JsonProperty("f209")
    private Long specBroadbandUrl;
    @JsonProperty("f210")
    private Long specBroadbandKeywords;
    @JsonProperty("f211")
    private Long baseTariffRank;
    @JsonProperty("f212")
    private Long billRank;
    /**
     * noSpecialAppVisit, noAppPay and the two tyApp lists are Strings, whereas noComplaint and
     * noApp at the end are Longs. Names that share the no prefix do not share one type.
     */
    @JsonProperty("f213")
    private String noSpecialAppVisit;
    @JsonProperty("f214")
    private String isBlackList;
    @JsonProperty("f215")
    private String noAppPay;
    @JsonProperty("f216")
    private String tyAppBeforeList;
    @JsonProperty("f217")
    private String tyAppAfterList;
    @JsonProperty("f218")
    private Long noComplaint;
    /**
     * noApp holds the highest key, f219. A field added after it should take f220, because reusing
     * any lower number would bind values already stored under that key into the new field.
     */
    @JsonProperty("f219")
    private Long noApp;

    /**
     * Each accessor below only reads or writes its field, with no checks, copies or defaults; a
     * setter given null stores null. When getObject binds records, Jackson uses these getters and
     * setters together with the field annotations.
     */
    public String getMessageActiveDate() {
        return messageActiveDate;
    }

    public void setMessageActiveDate(String messageActiveDate) {
        this.messageActiveDate = messageActiveDate;
    }

    /**
     * Accessors for fields starting with a lower-case letter followed by a capital keep that
     * letter after get and set, as in getiNoLongDisRoam. Jackson derives the implied name
     * iNoLongDisRoam from it, which matches the field, so the getter and setter share key f40.
     */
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

    public Long getpCallAvgDuration() {
        return pCallAvgDuration;
    }

    public void setpCallAvgDuration(Long pCallAvgDuration) {
        this.pCallAvgDuration = pCallAvgDuration;
    }

    public String getStayCityMax() {
        return stayCityMax;
    }

    public void setStayCityMax(String stayCityMax) {
        this.stayCityMax = stayCityMax;
    }

    public String getDataActiveDate() {
        return dataActiveDate;
    }

    public void setDataActiveDate(String dataActiveDate) {
        this.dataActiveDate = dataActiveDate;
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

    public String getMonthLastCallDuration() {
        return monthLastCallDuration;
    }

    public void setMonthLastCallDuration(String monthLastCallDuration) {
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

    /**
     * getFlowUpSum sits apart from the other flow accessors further down. The order of methods has
     * no effect on binding, which follows only the fN keys on the fields.
     */
    public Long getFlowUpSum() {
        return flowUpSum;
    }

    public void setFlowUpSum(Long flowUpSum) {
        this.flowUpSum = flowUpSum;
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

    public String getNoSpecialAppVisit() {
        return noSpecialAppVisit;
    }

    public void setNoSpecialAppVisit(String noSpecialAppVisit) {
        this.noSpecialAppVisit = noSpecialAppVisit;
    }

    public String getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(String isBlackList) {
        this.isBlackList = isBlackList;
    }

    public String getNoAppPay() {
        return noAppPay;
    }

    public void setNoAppPay(String noAppPay) {
        this.noAppPay = noAppPay;
    }

    public String getTyAppBeforeList() {
        return tyAppBeforeList;
    }

    public void setTyAppBeforeList(String tyAppBeforeList) {
        this.tyAppBeforeList = tyAppBeforeList;
    }

    public String getTyAppAfterList() {
        return tyAppAfterList;
    }

    public void setTyAppAfterList(String tyAppAfterList) {
        this.tyAppAfterList = tyAppAfterList;
    }

    public Long getNoComplaint() {
        return noComplaint;
    }

    public void setNoComplaint(Long noComplaint) {
        this.noComplaint = noComplaint;
    }

    public Long getNoApp() {
        return noApp;
    }

    public void setNoApp(Long noApp) {
        this.noApp = noApp;
    }

    public Long getMessageActiveDays() {
        return messageActiveDays;
    }

    public void setMessageActiveDays(Long messageActiveDays) {
        this.messageActiveDays = messageActiveDays;
    }

    /**
     * One ObjectMapper is shared by every getObject call; a Jackson ObjectMapper can be used from
     * several threads once configured, and this one is never reconfigured. Left at its defaults,
     * it fails on any stored key that matches no fN annotation here. Although it is declared after
     * some accessors, static fields initialise in textual order before any static method runs, so
     * getObject sees it set.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * getBillFeesNum and the bill getters after it return the boxed Double itself. A missing
     * stored value reaches the caller as null, and unboxing it to double throws
     * NullPointerException.
     */
    public Double getBillFeesNum() {
        return billFeesNum;
    }

    public void setBillFeesNum(Double billFeesNum) {
        this.billFeesNum = billFeesNum;
    }

    public Double getPrepayBill() {
        return prepayBill;
    }

    public void setPrepayBill(Double prepayBill) {
        this.prepayBill = prepayBill;
    }

    public Double getBalanceBill() {
        return balanceBill;
    }

    public void setBalanceBill(Double balanceBill) {
        this.balanceBill = balanceBill;
    }

    public Double getBroadbandBill() {
        return broadbandBill;
    }

    public void setBroadbandBill(Double broadbandBill) {
        this.broadbandBill = broadbandBill;
    }

    public Double getFixPhoneBill() {
        return fixPhoneBill;
    }

    public void setFixPhoneBill(Double fixPhoneBill) {
        this.fixPhoneBill = fixPhoneBill;
    }

    public Double getIncreBill() {
        return increBill;
    }

    public void setIncreBill(Double increBill) {
        this.increBill = increBill;
    }

    public Double getFlowBill() {
        return flowBill;
    }

    public void setFlowBill(Double flowBill) {
        this.flowBill = flowBill;
    }

    public Double getTotalCosumeBill() {
        return totalCosumeBill;
    }

    public void setTotalCosumeBill(Double totalCosumeBill) {
        this.totalCosumeBill = totalCosumeBill;
    }

    public Double getIncreCosumeBill() {
        return increCosumeBill;
    }

    public void setIncreCosumeBill(Double increCosumeBill) {
        this.increCosumeBill = increCosumeBill;
    }

    /**
     * The getters from here to getiRoam follow key order f6 to f30 and then f33. The accessors for
     * f31 and f32 appear earlier in the class, which does not matter for binding.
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

    public Long getiRoam() {
        return iRoam;
    }

    public void setiRoam(Long iRoam) {
        this.iRoam = iRoam;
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

    /**
     * getiNoRoam and setiNoRoam are separated by the lastCallDuration pair. Jackson pairs
     * accessors by derived name, not by position, so both still bind to f39.
     */
    public Long getiNoRoam() {
        return iNoRoam;
    }

    public Long getLastCallDuration() {
        return lastCallDuration;
    }

    public void setLastCallDuration(Long lastCallDuration) {
        this.lastCallDuration = lastCallDuration;
    }

    public void setiNoRoam(Long iNoRoam) {
        this.iNoRoam = iNoRoam;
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

    public Long getNoTalkActiveDays() {
        return noTalkActiveDays;
    }

    public void setNoTalkActiveDays(Long noTalkActiveDays) {
        this.noTalkActiveDays = noTalkActiveDays;
    }

    public Long getZoneSizeScore() {
        return zoneSizeScore;
    }

    public void setZoneSizeScore(Long zoneSizeScore) {
        this.zoneSizeScore = zoneSizeScore;
    }

    /**
     * getSumSurfDuration returns only the stored total. Adding up the part getters below gives a
     * separate figure, since nothing here ties the parts to the total.
     */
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

    /**
     * getBillFeesSum is the Long partner of getBillFeesNum above; the two return different types
     * and are set independently.
     */
    public Long getBillFeesSum() {
        return billFeesSum;
    }

    public void setBillFeesSum(Long billFeesSum) {
        this.billFeesSum = billFeesSum;
    }

    public Long getIncreCosumeTime() {
        return increCosumeTime;
    }

    public void setIncreCosumeTime(Long increCosumeTime) {
        this.increCosumeTime = increCosumeTime;
    }

    public Long getOweBillRank() {
        return oweBillRank;
    }

    public void setOweBillRank(Long oweBillRank) {
        this.oweBillRank = oweBillRank;
    }

    public Long getInTariffSum() {
        return inTariffSum;
    }

    public void setInTariffSum(Long inTariffSum) {
        this.inTariffSum = inTariffSum;
    }

    public Long getOffTariffSum() {
        return offTariffSum;
    }

    public void setOffTariffSum(Long offTariffSum) {
        this.offTariffSum = offTariffSum;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public Long getBroadbandPayTime() {
        return broadbandPayTime;
    }

    public void setBroadbandPayTime(Long broadbandPayTime) {
        this.broadbandPayTime = broadbandPayTime;
    }

    public Long getCityRoamCallTime() {
        return cityRoamCallTime;
    }

    public void setCityRoamCallTime(Long cityRoamCallTime) {
        this.cityRoamCallTime = cityRoamCallTime;
    }

    public Long getAreaRoamFlow() {
        return areaRoamFlow;
    }

    public void setAreaRoamFlow(Long areaRoamFlow) {
        this.areaRoamFlow = areaRoamFlow;
    }

    public Long getBaseTariffTypeRank() {
        return baseTariffTypeRank;
    }

    public void setBaseTariffTypeRank(Long baseTariffTypeRank) {
        this.baseTariffTypeRank = baseTariffTypeRank;
    }

    public Double getBaseTariffCost() {
        return baseTariffCost;
    }

    public void setBaseTariffCost(Double baseTariffCost) {
        this.baseTariffCost = baseTariffCost;
    }

    public Long getInTariffCall() {
        return inTariffCall;
    }

    public void setInTariffCall(Long inTariffCall) {
        this.inTariffCall = inTariffCall;
    }

    public Long getInTariffMessage() {
        return inTariffMessage;
    }

    public void setInTariffMessage(Long inTariffMessage) {
        this.inTariffMessage = inTariffMessage;
    }

    public Long getInTariffFlow() {
        return inTariffFlow;
    }

    public void setInTariffFlow(Long inTariffFlow) {
        this.inTariffFlow = inTariffFlow;
    }

    public Long getOutTariffCall() {
        return outTariffCall;
    }

    public void setOutTariffCall(Long outTariffCall) {
        this.outTariffCall = outTariffCall;
    }

    public Long getOutTariffMessage() {
        return outTariffMessage;
    }

    public void setOutTariffMessage(Long outTariffMessage) {
        this.outTariffMessage = outTariffMessage;
    }

    public Long getOutTariffFlow() {
        return outTariffFlow;
    }

    public void setOutTariffFlow(Long outTariffFlow) {
        this.outTariffFlow = outTariffFlow;
    }

    public Long getOffTime() {
        return offTime;
    }

    public void setOffTime(Long offTime) {
        this.offTime = offTime;
    }

    /**
     * Jackson lower-cases only the leading capital of OffDaysVPT and leaves the trailing capitals
     * alone, so the implied name is offDaysVPT, matching the field and keeping this pair on f204.
     */
    public Long getOffDaysVPT() {
        return offDaysVPT;
    }

    public void setOffDaysVPT(Long offDaysVPT) {
        this.offDaysVPT = offDaysVPT;
    }

    public Double getUrlBill() {
        return urlBill;
    }

    public void setUrlBill(Double urlBill) {
        this.urlBill = urlBill;
    }

    public Double getSingleUrlBill() {
        return singleUrlBill;
    }

    public void setSingleUrlBill(Double singleUrlBill) {
        this.singleUrlBill = singleUrlBill;
    }

    public Long getSpecAppUrl() {
        return specAppUrl;
    }

    public void setSpecAppUrl(Long specAppUrl) {
        this.specAppUrl = specAppUrl;
    }

    public Long getSpecAppKeyWords() {
        return specAppKeyWords;
    }

    public void setSpecAppKeyWords(Long specAppKeyWords) {
        this.specAppKeyWords = specAppKeyWords;
    }

    public Long getSpecBroadbandUrl() {
        return specBroadbandUrl;
    }

    public void setSpecBroadbandUrl(Long specBroadbandUrl) {
        this.specBroadbandUrl = specBroadbandUrl;
    }

    public Long getSpecBroadbandKeywords() {
        return specBroadbandKeywords;
    }

    public void setSpecBroadbandKeywords(Long specBroadbandKeywords) {
        this.specBroadbandKeywords = specBroadbandKeywords;
    }

    public Long getBaseTariffRank() {
        return baseTariffRank;
    }

    public void setBaseTariffRank(Long baseTariffRank) {
        this.baseTariffRank = baseTariffRank;
    }

    public Long getBillRank() {
        return billRank;
    }

    public void setBillRank(Long billRank) {
        this.billRank = billRank;
    }

    /**
     * The identifier accessors for f0 to f5 come last among the getters. prov here is the record's
     * own stored value and is separate from the province argument getObject passes to the table.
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

    /**
     * getCommonApn and the String getters after it return the text exactly as Jackson read it,
     * with no trimming, splitting or parsing.
     */
    public String getCommonApn() {
        return commonApn;
    }

    public void setCommonApn(String commonApn) {
        this.commonApn = commonApn;
    }

    public String getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(String billDetail) {
        this.billDetail = billDetail;
    }

    public String getBillDetailRank() {
        return billDetailRank;
    }

    public void setBillDetailRank(String billDetailRank) {
        this.billDetailRank = billDetailRank;
    }

    public String getLatestBillTime() {
        return latestBillTime;
    }

    public void setLatestBillTime(String latestBillTime) {
        this.latestBillTime = latestBillTime;
    }

    public String getPayTool() {
        return payTool;
    }

    public void setPayTool(String payTool) {
        this.payTool = payTool;
    }

    public String getBroadbandPayTool() {
        return broadbandPayTool;
    }

    public void setBroadbandPayTool(String broadbandPayTool) {
        this.broadbandPayTool = broadbandPayTool;
    }

    public String getBaseTariffType() {
        return baseTariffType;
    }

    public void setBaseTariffType(String baseTariffType) {
        this.baseTariffType = baseTariffType;
    }

    /**
     * Looks up the records stored under one number and returns them as a map of instances of this
     * class, or null when the table has nothing for the key. mdntype chooses how mdn is read:
     * "clear" in any letter case means a plain number, and any other value means a hex string. A
     * null mdntype throws NullPointerException at toLowerCase. The province argument is used only
     * on the hex path, because the clear path replaces it.
     */
    public static Map<String, CtUserBizStatMUpgrade> getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
        // The database and table come from MAPPING alone, so every call reads the same table. The
        // store is asked for it again on each call, and nothing is cached here.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        // mdns ends up as the 16 raw bytes of an MD5 digest in the clear branch, or as whatever
        // the hex string decodes to in the other branch. The hex branch does not check length: 32
        // hex characters give 16 bytes, while any other even length gives a different number of
        // bytes.
        byte[] mdns;
        // A clear-text number is hashed with MD5 and its province derived; otherwise mdn is the hex-encoded hash
        if("clear".equals(mdntype.toLowerCase())){
            try {
                // The province derived from the number overwrites the caller's argument, so on
                // this path the passed province is ignored even when derivation fails.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                // Any exception from the derivation is swallowed and leaves province null. That
                // null is what goes to the table below, and the lookup still proceeds with the
                // hashed key.
                province = null;
            }
            // DigestUtils.md5 encodes the String as UTF-8 and returns its 16-byte MD5 digest, so
            // equal strings give equal keys. Spaces or any other formatting difference in mdn
            // produce a different digest and miss the record.
            mdns = DigestUtils.md5(mdn);
        }else {
            // Hex.decodeHex turns each pair of hex characters into one byte and accepts upper or
            // lower case, so "0aff" becomes the two bytes 0x0A and 0xFF. An odd number of
            // characters or a non-hex character throws DecoderException, which leaves through the
            // throws clause, and a null mdn throws NullPointerException at toCharArray.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // new String(mdns) decodes the key bytes with the platform default charset, so lookups
        // match only records whose keys were built by the same conversion under the same default.
        // The table is asked for a plain Map, which is all it can know of the value type. The
        // generic type on result is assigned without any check, so its values are not yet
        // instances of this class.
        Map<String, CtUserBizStatMUpgrade> result = table.getObject(province,new String(mdns), Map.class);
        // Stays null when the table returns null, so the caller gets null rather than an empty
        // map. A non-null but empty result becomes an empty map below.
        Map<String, CtUserBizStatMUpgrade> myObjects = null;
        if (result!=null) {
            // Writing the raw map to JSON and reading it back with a TypeReference makes Jackson
            // bind every value to this class by its fN keys. This works whether the values arrived
            // as plain maps or as instances, since serialising an instance also emits fN keys.
            // Reading a plain-map value directly as CtUserBizStatMUpgrade would throw
            // ClassCastException instead. Under default settings, a stored key outside f0 to f219
            // makes readValue throw.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtUserBizStatMUpgrade>>() {
            });
        }
        // The returned map is a new one built by Jackson, separate from the map the table
        // returned. Changes to it or its records are not written back by anything here.
        return myObjects;
    }
}
