/*
 * Holds one phone number's call duration and call count totals, plus their shares by roaming type,
 * by call length band and by direction. It also holds per-day activity figures and data-flow
 * totals and shares, as a plain bean that the annotated table mapping fills and reads through its
 * getters and setters. No method computes, checks or links one field to another, so any relation
 * between a total and its shares is kept by whoever fills the object. The class is Serializable
 * with no declared serialVersionUID, so the runtime derives one from its members. Adding, removing
 * or retyping a field therefore makes objects serialized under the old shape fail to deserialize.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * Row of table oth_cdm_mon in database synoza_bdcsc_sys, with slicing enabled and partitions given
 * by UGeoProv. MSISDN is the only identifying field. Unlike OthCdrDay it has no DAY_ID, AREA_ID or
 * OTHER_PARTY, so an object holds one number's totals and shares with no date or area of its own.
 * Every field is a boxed type, so an unset value stays null rather than 0 or 0.0.
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_cdm_mon", enableSlice = true, partitions = UGeoProv.class)
public class OthCdmMon implements Serializable {
    /**
     * Stored exactly as set, with no format check, so two objects for one subscriber written with
     * and without a prefix are different values.
     */
    private String MSISDN;

    //通话时长:拨出、入通话时长
    private Integer CALL_DURATION;
    //省内国内占比
    private Double ROAMTYPE_0_RATE;
    //省际国内占比
    private Double ROAMTYPE_1_RATE;
    //港澳台占比
    private Double ROAMTYPE_4_RATE;
    //国际占比
    private Double ROAMTYPE_5_RATE;
    //1分钟内通话时长占比（含) 00-01
    private Double CALL_DURATION_1_RATE;
    //1-3分钟(含)通话时长占比 01-03
    private Double CALL_DURATION_2_RATE;
    //3-5分钟(含)通话时长占比 03-05
    private Double CALL_DURATION_3_RATE;
    //5-10分钟(含)通话时长占比 05-10
    private Double CALL_DURATION_4_RATE;
    //10分钟以上通话时长占比
    private Double CALL_DURATION_5_RATE;
    //拨出时长占比
    private Double CALL_TYPE_01_RATE;
    //拨入时长占比
    private Double CALL_TYPE_02_RATE;

    //通话次数:拨出、入通话次数
    private Integer CALL_TYPE_03;
    //通话次数
    private Integer CALL_CON;

    //省内国内占比
    private Double ROAMTYPE_0_CON_RATE;
    //省际国内占比
    private Double ROAMTYPE_1_CON_RATE;
    //港澳台占比
    private Double ROAMTYPE_4_CON_RATE;
    //国际占比
    private Double ROAMTYPE_5_CON_RATE;
    //1分钟内通话次数占比（含) 00-01
    private Double CALL_CON_1_RATE;
    //1-3分钟(含)通话次数占比 01-03
    private Double CALL_CON_2_RATE;
    //3-5分钟(含)通话次数占比 03-05
    private Double CALL_CON_3_RATE;
    //5-10分钟(含)通话次数占比 05-10
    private Double CALL_CON_4_RATE;
    //10分钟以上通话次数占比
    private Double CALL_CON_5_RATE;
    //拨出次数占比
    private Double CALL_TYPE_01_CON_RATE;
    //拨入次数占比
    private Double CALL_TYPE_02_CON_RATE;

    //活跃天数
    private Integer ACTIVE_DAYS;

    //每天电话次数
    private Integer M_CON;
    //每天呼入占比
    private Double M_CON_1_RATE;
    //每天呼出占比
    private Double M_CON_2_RATE;
    //每天发短信占比
    private Double M_CON_3_RATE;
    //每天收短信占比
    private Double M_CON_4_RATE;
    //7*24占比
    private Double M_CON_5_RATE;


    //上网流量
    private Long FLOW;
    //省内国内上网流量占比
    private Double FLOW_ROAMTYPE_0_RATE;
    //省际国内上网流量占比
    private Double FLOW_ROAMTYPE_1_RATE;
    //港澳台上网流量占比
    private Double FLOW_ROAMTYPE_4_RATE;
    //国际上网流量占比
    private Double FLOW_ROAMTYPE_5_RATE;
    //夜间流量占比
    private Double FLOW_1_RATE;
    //全天流量占比
    private Double FLOW_2_RATE;
    //不详流量占比
    private Double FLOW_3_RATE;
    //计费流量占比
    private Double FLOW_4_RATE;
    //闲时流量占比
    private Double FLOW_5_RATE;


    /**
     * Under JavaBeans naming this getter gives the property MSISDN unchanged, because
     * java.beans.Introspector keeps a name as is when its first two letters are both capitals.
     */
    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    /**
     * Returns the boxed value, so assigning it to an int when it was never set throws
     * NullPointerException; check for null first.
     */
    public Integer getCALL_DURATION() {
        return CALL_DURATION;
    }

    /**
     * Integer tops out at 2147483647, while OthCdrDay keeps its CALL_DURATION as Long. Narrowing a
     * Long with intValue() wraps rather than failing, so 3000000000 would arrive here as
     * -1294967296.
     */
    public void setCALL_DURATION(Integer CALL_DURATION) {
        this.CALL_DURATION = CALL_DURATION;
    }

    /**
     * Boxed Double: compare two of these with equals or doubleValue(), since == tests whether they
     * are the same object, not the same number.
     */
    public Double getROAMTYPE_0_RATE() {
        return ROAMTYPE_0_RATE;
    }

    /**
     * Any value is kept, including negatives, values above one or NaN; there is no range check on
     * this or the other share setters.
     */
    public void setROAMTYPE_0_RATE(Double ROAMTYPE_0_RATE) {
        this.ROAMTYPE_0_RATE = ROAMTYPE_0_RATE;
    }

    public Double getROAMTYPE_1_RATE() {
        return ROAMTYPE_1_RATE;
    }

    public void setROAMTYPE_1_RATE(Double ROAMTYPE_1_RATE) {
        this.ROAMTYPE_1_RATE = ROAMTYPE_1_RATE;
    }

    public Double getROAMTYPE_4_RATE() {
        return ROAMTYPE_4_RATE;
    }

    public void setROAMTYPE_4_RATE(Double ROAMTYPE_4_RATE) {
        this.ROAMTYPE_4_RATE = ROAMTYPE_4_RATE;
    }

    public Double getROAMTYPE_5_RATE() {
        return ROAMTYPE_5_RATE;
    }

    public void setROAMTYPE_5_RATE(Double ROAMTYPE_5_RATE) {
        this.ROAMTYPE_5_RATE = ROAMTYPE_5_RATE;
    }

    public Double getCALL_DURATION_1_RATE() {
        return CALL_DURATION_1_RATE;
    }

    public void setCALL_DURATION_1_RATE(Double CALL_DURATION_1_RATE) {
        this.CALL_DURATION_1_RATE = CALL_DURATION_1_RATE;
    }

    public Double getCALL_DURATION_2_RATE() {
        return CALL_DURATION_2_RATE;
    }

    public void setCALL_DURATION_2_RATE(Double CALL_DURATION_2_RATE) {
        this.CALL_DURATION_2_RATE = CALL_DURATION_2_RATE;
    }

    public Double getCALL_DURATION_3_RATE() {
        return CALL_DURATION_3_RATE;
    }

    public void setCALL_DURATION_3_RATE(Double CALL_DURATION_3_RATE) {
        this.CALL_DURATION_3_RATE = CALL_DURATION_3_RATE;
    }

    public Double getCALL_DURATION_4_RATE() {
        return CALL_DURATION_4_RATE;
    }

    public void setCALL_DURATION_4_RATE(Double CALL_DURATION_4_RATE) {
        this.CALL_DURATION_4_RATE = CALL_DURATION_4_RATE;
    }

    public Double getCALL_DURATION_5_RATE() {
        return CALL_DURATION_5_RATE;
    }

    public void setCALL_DURATION_5_RATE(Double CALL_DURATION_5_RATE) {
        this.CALL_DURATION_5_RATE = CALL_DURATION_5_RATE;
    }

    public Double getCALL_TYPE_01_RATE() {
        return CALL_TYPE_01_RATE;
    }

    public void setCALL_TYPE_01_RATE(Double CALL_TYPE_01_RATE) {
        this.CALL_TYPE_01_RATE = CALL_TYPE_01_RATE;
    }

    public Double getCALL_TYPE_02_RATE() {
        return CALL_TYPE_02_RATE;
    }

    public void setCALL_TYPE_02_RATE(Double CALL_TYPE_02_RATE) {
        this.CALL_TYPE_02_RATE = CALL_TYPE_02_RATE;
    }

    /**
     * Kept apart from CALL_CON and never derived from it here, so the two counts can disagree
     * unless the code that fills them keeps them equal.
     */
    public Integer getCALL_TYPE_03() {
        return CALL_TYPE_03;
    }

    public void setCALL_TYPE_03(Integer CALL_TYPE_03) {
        this.CALL_TYPE_03 = CALL_TYPE_03;
    }

    /**
     * Integer.valueOf caches -128 to 127, so == between two returned counts of 100 can be true
     * while two counts of 1000 compare false; use equals.
     */
    public Integer getCALL_CON() {
        return CALL_CON;
    }

    public void setCALL_CON(Integer CALL_CON) {
        this.CALL_CON = CALL_CON;
    }

    public Double getROAMTYPE_0_CON_RATE() {
        return ROAMTYPE_0_CON_RATE;
    }

    public void setROAMTYPE_0_CON_RATE(Double ROAMTYPE_0_CON_RATE) {
        this.ROAMTYPE_0_CON_RATE = ROAMTYPE_0_CON_RATE;
    }

    public Double getROAMTYPE_1_CON_RATE() {
        return ROAMTYPE_1_CON_RATE;
    }

    public void setROAMTYPE_1_CON_RATE(Double ROAMTYPE_1_CON_RATE) {
        this.ROAMTYPE_1_CON_RATE = ROAMTYPE_1_CON_RATE;
    }

    public Double getROAMTYPE_4_CON_RATE() {
        return ROAMTYPE_4_CON_RATE;
    }

    public void setROAMTYPE_4_CON_RATE(Double ROAMTYPE_4_CON_RATE) {
        this.ROAMTYPE_4_CON_RATE = ROAMTYPE_4_CON_RATE;
    }

    public Double getROAMTYPE_5_CON_RATE() {
        return ROAMTYPE_5_CON_RATE;
    }

    public void setROAMTYPE_5_CON_RATE(Double ROAMTYPE_5_CON_RATE) {
        this.ROAMTYPE_5_CON_RATE = ROAMTYPE_5_CON_RATE;
    }

    public Double getCALL_CON_1_RATE() {
        return CALL_CON_1_RATE;
    }

    public void setCALL_CON_1_RATE(Double CALL_CON_1_RATE) {
        this.CALL_CON_1_RATE = CALL_CON_1_RATE;
    }

    public Double getCALL_CON_2_RATE() {
        return CALL_CON_2_RATE;
    }

    public void setCALL_CON_2_RATE(Double CALL_CON_2_RATE) {
        this.CALL_CON_2_RATE = CALL_CON_2_RATE;
    }

    public Double getCALL_CON_3_RATE() {
        return CALL_CON_3_RATE;
    }

    public void setCALL_CON_3_RATE(Double CALL_CON_3_RATE) {
        this.CALL_CON_3_RATE = CALL_CON_3_RATE;
    }

    public Double getCALL_CON_4_RATE() {
        return CALL_CON_4_RATE;
    }

    public void setCALL_CON_4_RATE(Double CALL_CON_4_RATE) {
        this.CALL_CON_4_RATE = CALL_CON_4_RATE;
    }

    public Double getCALL_CON_5_RATE() {
        return CALL_CON_5_RATE;
    }

    public void setCALL_CON_5_RATE(Double CALL_CON_5_RATE) {
        this.CALL_CON_5_RATE = CALL_CON_5_RATE;
    }

    public Double getCALL_TYPE_01_CON_RATE() {
        return CALL_TYPE_01_CON_RATE;
    }

    public void setCALL_TYPE_01_CON_RATE(Double CALL_TYPE_01_CON_RATE) {
        this.CALL_TYPE_01_CON_RATE = CALL_TYPE_01_CON_RATE;
    }

    public Double getCALL_TYPE_02_CON_RATE() {
        return CALL_TYPE_02_CON_RATE;
    }

    public void setCALL_TYPE_02_CON_RATE(Double CALL_TYPE_02_CON_RATE) {
        this.CALL_TYPE_02_CON_RATE = CALL_TYPE_02_CON_RATE;
    }

    /**
     * Null means not set, which differs from 0 days; code that averages per active day must handle
     * both null and 0 before dividing.
     */
    public Integer getACTIVE_DAYS() {
        return ACTIVE_DAYS;
    }

    public void setACTIVE_DAYS(Integer ACTIVE_DAYS) {
        this.ACTIVE_DAYS = ACTIVE_DAYS;
    }

    /**
     * Introspector lowercases the first letter here because the second character is an underscore,
     * not a capital, so the bean property is m_CON rather than M_CON. The same holds for the five
     * M_CON rate accessors below.
     */
    public Integer getM_CON() {
        return M_CON;
    }

    /**
     * The bare assignment reaches the field because the parameter m_CON differs from the field
     * M_CON in case; renaming the parameter to M_CON would make the line assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setM_CON(Integer m_CON) {
        M_CON = m_CON;
    }

    public Double getM_CON_1_RATE() {
        return M_CON_1_RATE;
    }

    public void setM_CON_1_RATE(Double m_CON_1_RATE) {
        M_CON_1_RATE = m_CON_1_RATE;
    }

    public Double getM_CON_2_RATE() {
        return M_CON_2_RATE;
    }

    public void setM_CON_2_RATE(Double m_CON_2_RATE) {
        M_CON_2_RATE = m_CON_2_RATE;
    }

    public Double getM_CON_3_RATE() {
        return M_CON_3_RATE;
    }

    public void setM_CON_3_RATE(Double m_CON_3_RATE) {
        M_CON_3_RATE = m_CON_3_RATE;
    }

    public Double getM_CON_4_RATE() {
        return M_CON_4_RATE;
    }

    public void setM_CON_4_RATE(Double m_CON_4_RATE) {
        M_CON_4_RATE = m_CON_4_RATE;
    }

    public Double getM_CON_5_RATE() {
        return M_CON_5_RATE;
    }

    public void setM_CON_5_RATE(Double m_CON_5_RATE) {
        M_CON_5_RATE = m_CON_5_RATE;
    }

    /**
     * The only Long field in the class; unboxing a null result to long throws NullPointerException
     * just as with the Integer counts.
     */
    public Long getFLOW() {
        return FLOW;
    }

    /**
     * Stored as given with no sign or unit check, so a negative or differently scaled flow is kept
     * unchanged.
     */
    public void setFLOW(Long FLOW) {
        this.FLOW = FLOW;
    }

    public Double getFLOW_ROAMTYPE_0_RATE() {
        return FLOW_ROAMTYPE_0_RATE;
    }

    public void setFLOW_ROAMTYPE_0_RATE(Double FLOW_ROAMTYPE_0_RATE) {
        this.FLOW_ROAMTYPE_0_RATE = FLOW_ROAMTYPE_0_RATE;
    }

    public Double getFLOW_ROAMTYPE_1_RATE() {
        return FLOW_ROAMTYPE_1_RATE;
    }

    public void setFLOW_ROAMTYPE_1_RATE(Double FLOW_ROAMTYPE_1_RATE) {
        this.FLOW_ROAMTYPE_1_RATE = FLOW_ROAMTYPE_1_RATE;
    }

    public Double getFLOW_ROAMTYPE_4_RATE() {
        return FLOW_ROAMTYPE_4_RATE;
    }

    public void setFLOW_ROAMTYPE_4_RATE(Double FLOW_ROAMTYPE_4_RATE) {
        this.FLOW_ROAMTYPE_4_RATE = FLOW_ROAMTYPE_4_RATE;
    }

    public Double getFLOW_ROAMTYPE_5_RATE() {
        return FLOW_ROAMTYPE_5_RATE;
    }

    public void setFLOW_ROAMTYPE_5_RATE(Double FLOW_ROAMTYPE_5_RATE) {
        this.FLOW_ROAMTYPE_5_RATE = FLOW_ROAMTYPE_5_RATE;
    }

    /**
     * The five FLOW_n rates and the four FLOW_ROAMTYPE rates are set independently; nothing here
     * makes either group add up to any total.
     */
    public Double getFLOW_1_RATE() {
        return FLOW_1_RATE;
    }

    public void setFLOW_1_RATE(Double FLOW_1_RATE) {
        this.FLOW_1_RATE = FLOW_1_RATE;
    }

    public Double getFLOW_2_RATE() {
        return FLOW_2_RATE;
    }

    public void setFLOW_2_RATE(Double FLOW_2_RATE) {
        this.FLOW_2_RATE = FLOW_2_RATE;
    }

    public Double getFLOW_3_RATE() {
        return FLOW_3_RATE;
    }

    public void setFLOW_3_RATE(Double FLOW_3_RATE) {
        this.FLOW_3_RATE = FLOW_3_RATE;
    }

    public Double getFLOW_4_RATE() {
        return FLOW_4_RATE;
    }

    public void setFLOW_4_RATE(Double FLOW_4_RATE) {
        this.FLOW_4_RATE = FLOW_4_RATE;
    }

    public Double getFLOW_5_RATE() {
        return FLOW_5_RATE;
    }

    /**
     * Like every setter in the class it replaces the reference outright, so passing null clears a
     * value previously set.
     */
    public void setFLOW_5_RATE(Double FLOW_5_RATE) {
        this.FLOW_5_RATE = FLOW_5_RATE;
    }
}
