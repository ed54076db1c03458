/*
 * Plain bean for one daily row of ct_user_info_ext_d, with a MAPPING that other code can use to
 * find its database and table; it has no lookup method of its own.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

/**
 * The table is split into slices keyed by the UGeoProv partitions, as with the two monthly tables.
 */
@Table(
        database = "synoza_bdcsc_sys",
        table = "ct_user_info_ext_d",
        enableSlice = true,
        partitions = UGeoProv.class
)
public class CtUserInfoExtD {
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoExtD.class);
    /**
     * All fields are Strings, including the day and the two dates, so no format is checked when
     * they are set.
     */
    private String provCode;
    private String dayId;
    private String accsNbr;
    private String prodInstId;
    private String lastBussinessAction;
    private String lastStartDate;
    private String lastStopDate;

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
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

    public String getLastBussinessAction() {
        return lastBussinessAction;
    }

    public void setLastBussinessAction(String lastBussinessAction) {
        this.lastBussinessAction = lastBussinessAction;
    }

    public String getLastStartDate() {
        return lastStartDate;
    }

    public void setLastStartDate(String lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    public String getLastStopDate() {
        return lastStopDate;
    }

    public void setLastStopDate(String lastStopDate) {
        this.lastStopDate = lastStopDate;
    }

}
