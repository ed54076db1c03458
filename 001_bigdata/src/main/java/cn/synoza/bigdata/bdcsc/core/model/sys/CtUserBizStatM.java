/*
 * Holds one record of statistics per key as a bean of nullable Integer counters plus a few String
 * identifiers, and fetches such records from a key-value store. getObject resolves the table
 * through the static MAPPING. It turns the caller's number into a binary key, either by
 * MD5-hashing a clear number or by hex-decoding an already encoded one, and reads a raw Map from a
 * province partition. That raw map becomes typed CtUserBizStatM values by writing it to JSON and
 * reading it back with a shared Jackson ObjectMapper. For that step every property name in the
 * stored data must match a getter, setter or public field of this class, and two accessor pairs
 * share one field.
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
 * Records live in the ct_user_biz_stat_m table of synoza_bdcsc_sys, split into partitions declared
 * through UGeoProv; getObject supplies the partition value as a province next to the key.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_biz_stat_m", enableSlice = true, partitions = UGeoProv.class)
public class CtUserBizStatM {
    /**
     * Static and built once when the class loads; getObject takes the database and table names
     * from it on every call, so the lookup goes wherever this mapping points.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserBizStatM.class);
    /**
     * Every statistic is a boxed Integer, so a field stays null when the stored record lacks it,
     * which callers can tell apart from a stored zero; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer baseTariffRank;
    private Integer billRank;
    /**
     * The i-prefixed fields here and the p-prefixed ones from pNoLocal on form parallel sets with
     * the same suffixes, such as iNoLocal and pNoLocal, and each field has its own getter and
     * setter.
     */
    private Integer iNoLocal;
    private Integer iNoLongDistance;
    private Integer iNoRoam;
    private Integer iLocalDuration;
    private Integer iLongDistanceDuration;
    private Integer iRoamDuration;
    private Integer pNoLocal;
    private Integer pNoLongDistance;
    private Integer pNoRoam;
    private Integer pLocalDuration;
    private Integer pLongDistanceDuration;
    private Integer pRoamDuration;
    /**
     * Message counts come as a total plus splits by the suffixes Am, Pm, Night, LateNight and
     * BeforeDawn and by FirstTen, SecondTen and ThirdTen; nothing here checks that the splits add
     * up to noMessage.
     */
    private Integer noMessage;
    private Integer noMessageAm;
    private Integer noMessageNight;
    private Integer noMessageLateNight;
    private Integer noMessageBeforeDawn;
    private Integer noMessagePm;
    private Integer noMessageFirstTen;
    private Integer noMessageSecondTen;
    private Integer noMessageThirdTen;
    private Integer messageActiveDays;
    private Integer noRoam;
    private Integer offTime;
    private Integer offDays;
    /**
     * transferCallList is the only String among the statistics; its contents are carried as
     * stored, with no parsing in this class.
     */
    private String transferCallList;
    private Integer noHolidaysMessage;
    /**
     * The trailing l in noUnholidaysMessagel is part of the property name Jackson derives from its
     * accessors, so stored data must use that exact spelling to fill this field.
     */
    private Integer noUnholidaysMessagel;
    private Integer holidaysSurfFlow;
    private Integer holidaysSurfDuration;
    private Integer unHolidaysSurfFlow;
    private Integer unHolidaysSurfDuration;
    private Integer iHolidaysTalkDuration;
    private Integer pHolidaysTalkDuration;
    private Integer iUnholidaysTalkDuration;
    private Integer pUnholidaysTalkDuration;
    /**
     * Talk counts and durations here are split by the same Am, Pm, Night, LateNight and BeforeDawn
     * suffixes, and the p-prefixed fields further down repeat the split.
     */
    private Integer iNoTalkAm;
    private Integer iNoTalkPm;
    private Integer iNoTalkNight;
    private Integer iNoTalkLateNight;
    private Integer iNoTalkBeforeDawn;
    private Integer iTalkAmDuration;
    private Integer iTalkPmDuration;
    private Integer iInterNoRoam;
    private Integer iInterRoamDuration;
    private Integer iTalkNightDuration;
    private Integer iTalkLateNightDuration;
    private Integer iTalkBeforeDawnDuration;
    /**
     * Several fields from here on are public while the rest are private; with default visibility
     * Jackson picks up public fields directly as well as getter and setter pairs, so both kinds
     * take part in the JSON round trip in getObject.
     */
    public Integer pNoTalkAm;
    public Integer pNoTalkPm;
    /**
     * Stored data must use the key pNoTalkNigth, spelled as in the accessor names, to fill this
     * field.
     */
    private Integer pNoTalkNigth;
    private Integer pNoTalkLateNight;
    private Integer pNoTalkBeforeDawn;
    public Integer pTalkAmDuration;
    public Integer pTalkPmDuration;
    private Integer pTalkNightDuration;
    private Integer pTalkLateNightDuration;
    private Integer pTalkBeforeDawnDuration;
    public Integer baseTariffType;
    public Integer baseTariffCost; //基础资费金额
    public Integer inTariffCall;
    public Integer inTariffMessage;
    public Integer inTariffFlow;
    public Integer outTariffCall;
    public Integer outTariffMessage;
    public Integer outTariffFlow;   //套外流量费
    /**
     * The FirstTen, SecondTen and ThirdTen suffixes recur on talk durations, message counts and
     * flow, giving three parallel buckets for each of those measures.
     */
    public Integer iTalkFirstTenDuration;
    public Integer iTalkSecondTenDuration;
    public Integer iTalkThirdTenDuration;
    public Integer pTalkFirstTenDuration;
    public Integer pTalkSecondTenDuration;
    public Integer pTalkThirdTenDuration;
    public Integer totalStopDay;
    public Integer lastStopDay;
    public Integer lastCallDuration;
    public Integer noNonlocalLandlineCalled;
    public Integer flowAm;
    public Integer flowPm;
    /**
     * flowNight, flowLateNight and flowBeforeDawn are private while flowAm and flowPm are public;
     * the private ones reach Jackson only through their getFlowNight-style accessors.
     */
    private Integer flowNight;
    private Integer flowLateNight;
    private Integer flowBeforeDawn;
    public Integer flowFirstTen;
    public Integer flowSecondTen;
    public Integer flowThirdTen;
    /**
     * These four totals are stored as given; nothing in this class checks them against the
     * per-period fields above, such as iNoTalkAm plus iNoTalkPm.
     */
    public Integer iNoTalk;
    public Integer iTalkDuration;
    public Integer pNoTalk;
    public Integer pTalkDuration;
    /**
     * None of the three String identifiers is used by getObject to build the key, which comes only
     * from the mdn argument.
     */
    private String accsNbr;
    private String monthId;
    private String prodInstId;


    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getProdInstId() {
        return prodInstId;
    }

    public void setProdInstId(String prodInstId) {
        this.prodInstId = prodInstId;
    }

    public String getAccsNbr() {
        return accsNbr;
    }

    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
    }

    /**
     * Accessor names keep the lowercase letter after get, as in getiInterNoRoam; Jackson derives
     * the property name iInterNoRoam from it, which matches the field, so stored keys must be
     * spelled that way.
     */
    public Integer getiInterNoRoam() {
        return iInterNoRoam;
    }

    public void setiInterNoRoam(Integer iInterNoRoam) {
        this.iInterNoRoam = iInterNoRoam;
    }

    public Integer getiInterRoamDuration() {
        return iInterRoamDuration;
    }

    public void setiInterRoamDuration(Integer iInterRoamDuration) {
        this.iInterRoamDuration = iInterRoamDuration;
    }

    /**
     * This pair and the getpNoTalkMid and setpNoTalkMid pair further down both read and write
     * pNoTalkAm, so a write through either name is seen by both getters.
     */
    public Integer getpNoTalkAm() {
        return pNoTalkAm;
    }

    public void setpNoTalkAm(Integer pNoTalkAm) {
        this.pNoTalkAm = pNoTalkAm;
    }

    public Integer getiNoTalkNight() {
        return iNoTalkNight;
    }

    public void setiNoTalkNight(Integer iNoTalkNight) {
        this.iNoTalkNight = iNoTalkNight;
    }

    public Integer getiNoTalkLateNight() {
        return iNoTalkLateNight;
    }

    public void setiNoTalkLateNight(Integer iNoTalkLateNight) {
        this.iNoTalkLateNight = iNoTalkLateNight;
    }

    public Integer getiNoTalkBeforeDawn() {
        return iNoTalkBeforeDawn;
    }

    public void setiNoTalkBeforeDawn(Integer iNoTalkBeforeDawn) {
        this.iNoTalkBeforeDawn = iNoTalkBeforeDawn;
    }

    public Integer getiTalkNightDuration() {
        return iTalkNightDuration;
    }

    public void setiTalkNightDuration(Integer iTalkNightDuration) {
        this.iTalkNightDuration = iTalkNightDuration;
    }

    public Integer getiTalkLateNightDuration() {
        return iTalkLateNightDuration;
    }

    public void setiTalkLateNightDuration(Integer iTalkLateNightDuration) {
        this.iTalkLateNightDuration = iTalkLateNightDuration;
    }

    public Integer getiTalkBeforeDawnDuration() {
        return iTalkBeforeDawnDuration;
    }

    public void setiTalkBeforeDawnDuration(Integer iTalkBeforeDawnDuration) {
        this.iTalkBeforeDawnDuration = iTalkBeforeDawnDuration;
    }

    public Integer getpNoTalkNigth() {
        return pNoTalkNigth;
    }

    public void setpNoTalkNigth(Integer pNoTalkNigth) {
        this.pNoTalkNigth = pNoTalkNigth;
    }

    public Integer getpNoTalkLateNight() {
        return pNoTalkLateNight;
    }

    public void setpNoTalkLateNight(Integer pNoTalkLateNight) {
        this.pNoTalkLateNight = pNoTalkLateNight;
    }

    public Integer getpNoTalkBeforeDawn() {
        return pNoTalkBeforeDawn;
    }

    public void setpNoTalkBeforeDawn(Integer pNoTalkBeforeDawn) {
        this.pNoTalkBeforeDawn = pNoTalkBeforeDawn;
    }

    public Integer getpTalkNightDuration() {
        return pTalkNightDuration;
    }

    public void setpTalkNightDuration(Integer pTalkNightDuration) {
        this.pTalkNightDuration = pTalkNightDuration;
    }

    public Integer getpTalkLateNightDuration() {
        return pTalkLateNightDuration;
    }

    public void setpTalkLateNightDuration(Integer pTalkLateNightDuration) {
        this.pTalkLateNightDuration = pTalkLateNightDuration;
    }

    public Integer getpTalkBeforeDawnDuration() {
        return pTalkBeforeDawnDuration;
    }

    public void setpTalkBeforeDawnDuration(Integer pTalkBeforeDawnDuration) {
        this.pTalkBeforeDawnDuration = pTalkBeforeDawnDuration;
    }

    public Integer getFlowNight() {
        return flowNight;
    }

    public void setFlowNight(Integer flowNight) {
        this.flowNight = flowNight;
    }

    public Integer getFlowLateNight() {
        return flowLateNight;
    }

    public void setFlowLateNight(Integer flowLateNight) {
        this.flowLateNight = flowLateNight;
    }

    public Integer getFlowBeforeDawn() {
        return flowBeforeDawn;
    }

    public void setFlowBeforeDawn(Integer flowBeforeDawn) {
        this.flowBeforeDawn = flowBeforeDawn;
    }

    public Integer getBaseTariffRank() {
        return baseTariffRank;
    }

    public void setBaseTariffRank(Integer baseTariffRank) {
        this.baseTariffRank = baseTariffRank;
    }

    public Integer getBillRank() {
        return billRank;
    }

    public void setBillRank(Integer billRank) {
        this.billRank = billRank;
    }

    public Integer getiNoLocal() {
        return iNoLocal;
    }

    public void setiNoLocal(Integer iNoLocal) {
        this.iNoLocal = iNoLocal;
    }

    public Integer getiNoLongDistance() {
        return iNoLongDistance;
    }

    public void setiNoLongDistance(Integer iNoLongDistance) {
        this.iNoLongDistance = iNoLongDistance;
    }

    public Integer getiNoRoam() {
        return iNoRoam;
    }

    public void setiNoRoam(Integer iNoRoam) {
        this.iNoRoam = iNoRoam;
    }

    public Integer getiLocalDuration() {
        return iLocalDuration;
    }

    public void setiLocalDuration(Integer iLocalDuration) {
        this.iLocalDuration = iLocalDuration;
    }

    public Integer getiLongDistanceDuration() {
        return iLongDistanceDuration;
    }

    public void setiLongDistanceDuration(Integer iLongDistanceDuration) {
        this.iLongDistanceDuration = iLongDistanceDuration;
    }

    public Integer getiRoamDuration() {
        return iRoamDuration;
    }

    public void setiRoamDuration(Integer iRoamDuration) {
        this.iRoamDuration = iRoamDuration;
    }

    public Integer getpNoLocal() {
        return pNoLocal;
    }

    public void setpNoLocal(Integer pNoLocal) {
        this.pNoLocal = pNoLocal;
    }

    public Integer getpNoLongDistance() {
        return pNoLongDistance;
    }

    public void setpNoLongDistance(Integer pNoLongDistance) {
        this.pNoLongDistance = pNoLongDistance;
    }

    public Integer getpNoRoam() {
        return pNoRoam;
    }

    public void setpNoRoam(Integer pNoRoam) {
        this.pNoRoam = pNoRoam;
    }

    public Integer getpLocalDuration() {
        return pLocalDuration;
    }

    public void setpLocalDuration(Integer pLocalDuration) {
        this.pLocalDuration = pLocalDuration;
    }

    public Integer getpLongDistanceDuration() {
        return pLongDistanceDuration;
    }

    public void setpLongDistanceDuration(Integer pLongDistanceDuration) {
        this.pLongDistanceDuration = pLongDistanceDuration;
    }

    public Integer getpRoamDuration() {
        return pRoamDuration;
    }

    public void setpRoamDuration(Integer pRoamDuration) {
        this.pRoamDuration = pRoamDuration;
    }

    public Integer getNoMessage() {
        return noMessage;
    }

    public void setNoMessage(Integer noMessage) {
        this.noMessage = noMessage;
    }

    public Integer getNoMessageAm() {
        return noMessageAm;
    }

    public void setNoMessageAm(Integer noMessageAm) {
        this.noMessageAm = noMessageAm;
    }

    public Integer getNoMessageNight() {
        return noMessageNight;
    }

    public void setNoMessageNight(Integer noMessageNight) {
        this.noMessageNight = noMessageNight;
    }

    public Integer getNoMessageLateNight() {
        return noMessageLateNight;
    }

    public void setNoMessageLateNight(Integer noMessageLateNight) {
        this.noMessageLateNight = noMessageLateNight;
    }

    public Integer getNoMessageBeforeDawn() {
        return noMessageBeforeDawn;
    }

    public void setNoMessageBeforeDawn(Integer noMessageBeforeDawn) {
        this.noMessageBeforeDawn = noMessageBeforeDawn;
    }

    public Integer getNoMessagePm() {
        return noMessagePm;
    }

    public void setNoMessagePm(Integer noMessagePm) {
        this.noMessagePm = noMessagePm;
    }

    public Integer getNoMessageFirstTen() {
        return noMessageFirstTen;
    }

    public void setNoMessageFirstTen(Integer noMessageFirstTen) {
        this.noMessageFirstTen = noMessageFirstTen;
    }

    public Integer getNoMessageSecondTen() {
        return noMessageSecondTen;
    }

    public void setNoMessageSecondTen(Integer noMessageSecondTen) {
        this.noMessageSecondTen = noMessageSecondTen;
    }

    public Integer getNoMessageThirdTen() {
        return noMessageThirdTen;
    }

    public void setNoMessageThirdTen(Integer noMessageThirdTen) {
        this.noMessageThirdTen = noMessageThirdTen;
    }

    public Integer getMessageActiveDays() {
        return messageActiveDays;
    }

    public void setMessageActiveDays(Integer messageActiveDays) {
        this.messageActiveDays = messageActiveDays;
    }

    public Integer getNoRoam() {
        return noRoam;
    }

    public void setNoRoam(Integer noRoam) {
        this.noRoam = noRoam;
    }

    public Integer getOffTime() {
        return offTime;
    }

    public void setOffTime(Integer offTime) {
        this.offTime = offTime;
    }

    public Integer getOffDays() {
        return offDays;
    }

    public void setOffDays(Integer offDays) {
        this.offDays = offDays;
    }

    public String getTransferCallList() {
        return transferCallList;
    }

    public void setTransferCallList(String transferCallList) {
        this.transferCallList = transferCallList;
    }

    public Integer getNoHolidaysMessage() {
        return noHolidaysMessage;
    }

    public void setNoHolidaysMessage(Integer noHolidaysMessage) {
        this.noHolidaysMessage = noHolidaysMessage;
    }

    public Integer getNoUnholidaysMessagel() {
        return noUnholidaysMessagel;
    }

    public void setNoUnholidaysMessagel(Integer noUnholidaysMessagel) {
        this.noUnholidaysMessagel = noUnholidaysMessagel;
    }

    public Integer getHolidaysSurfFlow() {
        return holidaysSurfFlow;
    }

    public void setHolidaysSurfFlow(Integer holidaysSurfFlow) {
        this.holidaysSurfFlow = holidaysSurfFlow;
    }

    public Integer getHolidaysSurfDuration() {
        return holidaysSurfDuration;
    }

    public void setHolidaysSurfDuration(Integer holidaysSurfDuration) {
        this.holidaysSurfDuration = holidaysSurfDuration;
    }

    public Integer getUnHolidaysSurfFlow() {
        return unHolidaysSurfFlow;
    }

    public void setUnHolidaysSurfFlow(Integer unHolidaysSurfFlow) {
        this.unHolidaysSurfFlow = unHolidaysSurfFlow;
    }

    public Integer getUnHolidaysSurfDuration() {
        return unHolidaysSurfDuration;
    }

    public void setUnHolidaysSurfDuration(Integer unHolidaysSurfDuration) {
        this.unHolidaysSurfDuration = unHolidaysSurfDuration;
    }

    public Integer getiHolidaysTalkDuration() {
        return iHolidaysTalkDuration;
    }

    public void setiHolidaysTalkDuration(Integer iHolidaysTalkDuration) {
        this.iHolidaysTalkDuration = iHolidaysTalkDuration;
    }

    public Integer getpHolidaysTalkDuration() {
        return pHolidaysTalkDuration;
    }

    public void setpHolidaysTalkDuration(Integer pHolidaysTalkDuration) {
        this.pHolidaysTalkDuration = pHolidaysTalkDuration;
    }

    public Integer getiUnholidaysTalkDuration() {
        return iUnholidaysTalkDuration;
    }

    public void setiUnholidaysTalkDuration(Integer iUnholidaysTalkDuration) {
        this.iUnholidaysTalkDuration = iUnholidaysTalkDuration;
    }

    public Integer getpUnholidaysTalkDuration() {
        return pUnholidaysTalkDuration;
    }

    public void setpUnholidaysTalkDuration(Integer pUnholidaysTalkDuration) {
        this.pUnholidaysTalkDuration = pUnholidaysTalkDuration;
    }

    public Integer getiNoTalkAm() {
        return iNoTalkAm;
    }

    public void setiNoTalkAm(Integer iNoTalkAm) {
        this.iNoTalkAm = iNoTalkAm;
    }

    public Integer getiNoTalkPm() {
        return iNoTalkPm;
    }

    public void setiNoTalkPm(Integer iNoTalkPm) {
        this.iNoTalkPm = iNoTalkPm;
    }

    public Integer getiTalkAmDuration() {
        return iTalkAmDuration;
    }

    public void setiTalkAmDuration(Integer iTalkAmDuration) {
        this.iTalkAmDuration = iTalkAmDuration;
    }

    public Integer getiTalkPmDuration() {
        return iTalkPmDuration;
    }

    public void setiTalkPmDuration(Integer iTalkPmDuration) {
        this.iTalkPmDuration = iTalkPmDuration;
    }

    /**
     * Reads the same field as getpNoTalkAm; when getObject serializes a record, both pNoTalkAm and
     * pNoTalkMid properties are emitted with that one value, and on reading, whichever of the two
     * keys comes later in the input decides the field.
     */
    public Integer getpNoTalkMid() {
        return pNoTalkAm;
    }

    /**
     * Writes pNoTalkAm, the same field setpNoTalkAm writes.
     */
    public void setpNoTalkMid(Integer pNoTalkAm) {
        this.pNoTalkAm = pNoTalkAm;
    }

    public Integer getpNoTalkPm() {
        return pNoTalkPm;
    }

    public void setpNoTalkPm(Integer pNoTalkPm) {
        this.pNoTalkPm = pNoTalkPm;
    }

    public Integer getpTalkAmDuration() {
        return pTalkAmDuration;
    }

    public void setpTalkAmDuration(Integer pTalkAmDuration) {
        this.pTalkAmDuration = pTalkAmDuration;
    }

    public Integer getpTalkPmDuration() {
        return pTalkPmDuration;
    }

    public void setpTalkPmDuration(Integer pTalkPmDuration) {
        this.pTalkPmDuration = pTalkPmDuration;
    }

    public Integer getBaseTariffType() {
        return baseTariffType;
    }

    public void setBaseTariffType(Integer baseTariffType) {
        this.baseTariffType = baseTariffType;
    }

    public Integer getBaseTariffCost() {
        return baseTariffCost;
    }

    public void setBaseTariffCost(Integer baseTariffCost) {
        this.baseTariffCost = baseTariffCost;
    }

    public Integer getInTariffCall() {
        return inTariffCall;
    }

    public void setInTariffCall(Integer inTariffCall) {
        this.inTariffCall = inTariffCall;
    }

    public Integer getInTariffMessage() {
        return inTariffMessage;
    }

    public void setInTariffMessage(Integer inTariffMessage) {
        this.inTariffMessage = inTariffMessage;
    }

    public Integer getInTariffFlow() {
        return inTariffFlow;
    }

    public void setInTariffFlow(Integer inTariffFlow) {
        this.inTariffFlow = inTariffFlow;
    }

    public Integer getOutTariffCall() {
        return outTariffCall;
    }

    public void setOutTariffCall(Integer outTariffCall) {
        this.outTariffCall = outTariffCall;
    }

    public Integer getOutTariffMessage() {
        return outTariffMessage;
    }

    public void setOutTariffMessage(Integer outTariffMessage) {
        this.outTariffMessage = outTariffMessage;
    }

    public Integer getOutTariffFlow() {
        return outTariffFlow;
    }

    public void setOutTariffFlow(Integer outTariffFlow) {
        this.outTariffFlow = outTariffFlow;
    }

    public Integer getiTalkFirstTenDuration() {
        return iTalkFirstTenDuration;
    }

    public void setiTalkFirstTenDuration(Integer iTalkFirstTenDuration) {
        this.iTalkFirstTenDuration = iTalkFirstTenDuration;
    }

    public Integer getiTalkSecondTenDuration() {
        return iTalkSecondTenDuration;
    }

    public void setiTalkSecondTenDuration(Integer iTalkSecondTenDuration) {
        this.iTalkSecondTenDuration = iTalkSecondTenDuration;
    }

    public Integer getiTalkThirdTenDuration() {
        return iTalkThirdTenDuration;
    }

    public void setiTalkThirdTenDuration(Integer iTalkThirdTenDuration) {
        this.iTalkThirdTenDuration = iTalkThirdTenDuration;
    }

    public Integer getpTalkFirstTenDuration() {
        return pTalkFirstTenDuration;
    }

    public void setpTalkFirstTenDuration(Integer pTalkFirstTenDuration) {
        this.pTalkFirstTenDuration = pTalkFirstTenDuration;
    }

    public Integer getpTalkSecondTenDuration() {
        return pTalkSecondTenDuration;
    }

    public void setpTalkSecondTenDuration(Integer pTalkSecondTenDuration) {
        this.pTalkSecondTenDuration = pTalkSecondTenDuration;
    }

    public Integer getpTalkThirdTenDuration() {
        return pTalkThirdTenDuration;
    }

    public void setpTalkThirdTenDuration(Integer pTalkThirdTenDuration) {
        this.pTalkThirdTenDuration = pTalkThirdTenDuration;
    }

    public Integer getTotalStopDay() {
        return totalStopDay;
    }

    public void setTotalStopDay(Integer totalStopDay) {
        this.totalStopDay = totalStopDay;
    }

    public Integer getLastStopDay() {
        return lastStopDay;
    }

    public void setLastStopDay(Integer lastStopDay) {
        this.lastStopDay = lastStopDay;
    }

    public Integer getLastCallDuration() {
        return lastCallDuration;
    }

    public void setLastCallDuration(Integer lastCallDuration) {
        this.lastCallDuration = lastCallDuration;
    }

    public Integer getNoNonlocalLandlineCalled() {
        return noNonlocalLandlineCalled;
    }

    public void setNoNonlocalLandlineCalled(Integer noNonlocalLandlineCalled) {
        this.noNonlocalLandlineCalled = noNonlocalLandlineCalled;
    }

    public Integer getFlowAm() {
        return flowAm;
    }

    public void setFlowAm(Integer flowAm) {
        this.flowAm = flowAm;
    }

    public Integer getFlowPm() {
        return flowPm;
    }

    public void setFlowPm(Integer flowPm) {
        this.flowPm = flowPm;
    }

    public Integer getFlowFirstTen() {
        return flowFirstTen;
    }

    public void setFlowFirstTen(Integer flowFirstTen) {
        this.flowFirstTen = flowFirstTen;
    }

    public Integer getFlowSecondTen() {
        return flowSecondTen;
    }

    public void setFlowSecondTen(Integer flowSecondTen) {
        this.flowSecondTen = flowSecondTen;
    }

    public Integer getFlowThirdTen() {
        return flowThirdTen;
    }

    public void setFlowThirdTen(Integer flowThirdTen) {
        this.flowThirdTen = flowThirdTen;
    }

    public Integer getiNoTalk() {
        return iNoTalk;
    }

    public void setiNoTalk(Integer iNoTalk) {
        this.iNoTalk = iNoTalk;
    }

    public Integer getiTalkDuration() {
        return iTalkDuration;
    }

    public void setiTalkDuration(Integer iTalkDuration) {
        this.iTalkDuration = iTalkDuration;
    }

    public Integer getpNoTalk() {
        return pNoTalk;
    }

    public void setpNoTalk(Integer pNoTalk) {
        this.pNoTalk = pNoTalk;
    }

    public Integer getpTalkDuration() {
        return pTalkDuration;
    }

    public void setpTalkDuration(Integer pTalkDuration) {
        this.pTalkDuration = pTalkDuration;
    }

    /**
     * One ObjectMapper with default settings, shared by every getObject call and never
     * reconfigured here; with those defaults a key in the stored data that matches no property of
     * this class makes readValue throw instead of being skipped.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns the records stored under one number in a province partition, keyed as the stored map
     * is, or null when the table has nothing for that key; an empty stored map yields an empty
     * result map. mdntype selects how mdn is read: "clear" in any letter case means a plain
     * number, and anything else means a hex string of the key bytes.
     */
    public static Map<String, CtUserBizStatM> getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
        // The database and table are resolved through the store on each call rather than held in a
        // field.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        // toLowerCase makes the match case-insensitive, so "CLEAR" and "Clear" both take this
        // branch; a null mdntype throws NullPointerException here before any lookup.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // In this branch the province argument is discarded and replaced by the code
                // derived from the number itself.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                // If no province can be derived, the exception is swallowed and the lookup goes on
                // with a null partition instead of failing.
                province = null;
            }
            // DigestUtils.md5 hashes the UTF-8 bytes of the number into a 16-byte digest; the hex
            // form of those 16 bytes is 32 characters, which the else branch would decode back to
            // the same bytes and so reach the same key.
            mdns = DigestUtils.md5(mdn);
        } else {
            // Here mdn must already be a hex string of the key bytes, so "0aff" decodes to the two
            // bytes 0x0a and 0xff; an odd length or a non-hex character makes decodeHex throw
            // DecoderException, which leaves the method. The province argument is used as passed.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // Both branches turn their bytes into the row key the same way, through new String with
        // the platform default charset. Map.class makes the store return an untyped map whose
        // values are not checked against the declared type, which is why the conversion below is
        // needed.
        Map<String, CtUserBizStatM> result = table.getObject(province, new String(mdns), Map.class);
        // Stays null when the lookup finds nothing, so callers must check for null rather than for
        // an empty map.
        Map<String, CtUserBizStatM> myObjects = null;
        if (result != null) {
            // Writing the raw map to a JSON string and reading it back with a TypeReference turns
            // each value into a CtUserBizStatM through its setters and public fields. The
            // anonymous subclass keeps the full Map<String, CtUserBizStatM> type, which a plain
            // class literal would lose to erasure.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtUserBizStatM>>() {
            });
        }
        return myObjects;
    }
}
