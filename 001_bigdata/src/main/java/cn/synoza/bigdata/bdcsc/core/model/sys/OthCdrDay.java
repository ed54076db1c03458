/*
 * Holds one day's call summary between a number and another party, with call, business and roaming
 * type codes as strings. It also keeps counts and durations split into five call length bands, and
 * overall totals. Every method is a plain accessor, so nothing keeps the five band fields in step
 * with CALL_CON or CALL_DURATION.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;

/**
 * Row of table oth_cdr_day in database synoza_bdcsc_sys, partitioned by UGeoProv like OthCdmMon.
 * Unlike that class it carries DAY_ID, AREA_ID and OTHER_PARTY alongside MSISDN. All counters are
 * boxed Long, so an unset value is null rather than 0.
 */
@Table(database = "synoza_bdcsc_sys", table = "oth_cdr_day", enableSlice = true, partitions = UGeoProv.class)
public class OthCdrDay implements Serializable {
    /**
     * Kept as a String, so sorting or range filtering on it compares text rather than dates or
     * numbers, and "9" sorts after "10" unless values share a fixed width.
     */
    private String DAY_ID;
    //地市
    private String AREA_ID;
    /**
     * Same field name and type as in OthCdmMon, so a value can be copied across directly without
     * conversion.
     */
    private String MSISDN;
    //对方号码
    private String  OTHER_PARTY;
    //呼叫类型
    private String CALL_TYPE;
    //通信类型
    private String BIZ_TYPE;
    //漫游类型
    private String ROAMTYPE;
    //漫游地标识
    private String VISIT_AREA_CODE;

    //按照通话时长分类次数
    //1分钟内按人数统计3-20, 00-01
    private Long CALL_DURATION_1;
    //1-3分钟(含) 21-60, 01-03
    private Long CALL_DURATION_2;
    //3-5分钟(含) 61-100, 03-05
    private Long CALL_DURATION_3;
    //5-10分钟(含) 101-200, 05-10
    private Long CALL_DURATION_4;
    //10分钟以上 201> 10分钟以上
    private Long CALL_DURATION_5;

    //按照通话时长分类通话次数
    //1分钟内按人数统计3-20, 00-01
    private Long CALL_CON_1;
    //1-3分钟(含) 21-60, 01-03
    private Long CALL_CON_2;
    //3-5分钟(含) 61-100, 03-05
    private Long CALL_CON_3;
    //5-10分钟(含) 101-200, 05-10
    private Long CALL_CON_4;
    //10分钟以上 201> 10分钟以上
    private Long CALL_CON_5;
    //当天最少联系人列表
    private String MIN_CALL_TIME;
    //通话次数
    private Long CALL_CON;
    //通话时长
    private Long CALL_DURATION;

    /**
     * Introspector keeps DAY_ID as the property name because its first two letters are capitals;
     * the other accessors here follow the same rule.
     */
    public String getDAY_ID() {
        return DAY_ID;
    }

    public void setDAY_ID(String DAY_ID) {
        this.DAY_ID = DAY_ID;
    }

    public String getAREA_ID() {
        return AREA_ID;
    }

    public void setAREA_ID(String AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public String getOTHER_PARTY() {
        return OTHER_PARTY;
    }

    public void setOTHER_PARTY(String OTHER_PARTY) {
        this.OTHER_PARTY = OTHER_PARTY;
    }

    public String getCALL_TYPE() {
        return CALL_TYPE;
    }

    public void setCALL_TYPE(String CALL_TYPE) {
        this.CALL_TYPE = CALL_TYPE;
    }

    public String getBIZ_TYPE() {
        return BIZ_TYPE;
    }

    public void setBIZ_TYPE(String BIZ_TYPE) {
        this.BIZ_TYPE = BIZ_TYPE;
    }

    public String getROAMTYPE() {
        return ROAMTYPE;
    }

    public void setROAMTYPE(String ROAMTYPE) {
        this.ROAMTYPE = ROAMTYPE;
    }

    public String getVISIT_AREA_CODE() {
        return VISIT_AREA_CODE;
    }

    public void setVISIT_AREA_CODE(String VISIT_AREA_CODE) {
        this.VISIT_AREA_CODE = VISIT_AREA_CODE;
    }

    /**
     * Adding the five band values with + unboxes each one, so a single unset band makes the sum
     * throw NullPointerException.
     */
    public Long getCALL_DURATION_1() {
        return CALL_DURATION_1;
    }

    public void setCALL_DURATION_1(Long CALL_DURATION_1) {
        this.CALL_DURATION_1 = CALL_DURATION_1;
    }

    public Long getCALL_DURATION_2() {
        return CALL_DURATION_2;
    }

    public void setCALL_DURATION_2(Long CALL_DURATION_2) {
        this.CALL_DURATION_2 = CALL_DURATION_2;
    }

    public Long getCALL_DURATION_3() {
        return CALL_DURATION_3;
    }

    public void setCALL_DURATION_3(Long CALL_DURATION_3) {
        this.CALL_DURATION_3 = CALL_DURATION_3;
    }

    public Long getCALL_DURATION_4() {
        return CALL_DURATION_4;
    }

    public void setCALL_DURATION_4(Long CALL_DURATION_4) {
        this.CALL_DURATION_4 = CALL_DURATION_4;
    }

    public Long getCALL_DURATION_5() {
        return CALL_DURATION_5;
    }

    public void setCALL_DURATION_5(Long CALL_DURATION_5) {
        this.CALL_DURATION_5 = CALL_DURATION_5;
    }

    public Long getCALL_CON_1() {
        return CALL_CON_1;
    }

    public void setCALL_CON_1(Long CALL_CON_1) {
        this.CALL_CON_1 = CALL_CON_1;
    }

    public Long getCALL_CON_2() {
        return CALL_CON_2;
    }

    public void setCALL_CON_2(Long CALL_CON_2) {
        this.CALL_CON_2 = CALL_CON_2;
    }

    public Long getCALL_CON_3() {
        return CALL_CON_3;
    }

    public void setCALL_CON_3(Long CALL_CON_3) {
        this.CALL_CON_3 = CALL_CON_3;
    }

    public Long getCALL_CON_4() {
        return CALL_CON_4;
    }

    public void setCALL_CON_4(Long CALL_CON_4) {
        this.CALL_CON_4 = CALL_CON_4;
    }

    public Long getCALL_CON_5() {
        return CALL_CON_5;
    }

    public void setCALL_CON_5(Long CALL_CON_5) {
        this.CALL_CON_5 = CALL_CON_5;
    }

    /**
     * Returned as the raw string set; nothing in this class parses or splits it despite the TIME
     * in its name.
     */
    public String getMIN_CALL_TIME() {
        return MIN_CALL_TIME;
    }

    public void setMIN_CALL_TIME(String MIN_CALL_TIME) {
        this.MIN_CALL_TIME = MIN_CALL_TIME;
    }

    /**
     * Long.valueOf caches only -128 to 127, so comparing two returned counts with == can fail for
     * equal values such as 500; use equals.
     */
    public Long getCALL_CON() {
        return CALL_CON;
    }

    public void setCALL_CON(Long CALL_CON) {
        this.CALL_CON = CALL_CON;
    }

    public Long getCALL_DURATION() {
        return CALL_DURATION;
    }

    /**
     * Once daily values like this are summed they can exceed 2147483647, which does not fit
     * OthCdmMon's Integer CALL_DURATION.
     */
    public void setCALL_DURATION(Long CALL_DURATION) {
        this.CALL_DURATION = CALL_DURATION;
    }
}
