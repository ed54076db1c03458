/*
 * A mutable bean of ten string fields with a getter and setter each. No field is checked, parsed
 * or derived, so each keeps whatever text was set, and an unset field reads as null.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

/**
 * One terminal registration line of terminal_daily; a number keeps a list of them, one per meid.
 */
public class TerminalDaily {
    /**
     * meid is what tells one record from another in a number's list, but nothing in this class
     * prevents two records from sharing a meid.
     */
    private String meid;
    private String mdn;
    private String imsi;
    private String province;
    private String city;
    private String manufac;
    private String devcode;
    private String version;
    /**
     * regtime is text, not a date. Sorting records by it compares strings, which matches time
     * order only when every value uses one fixed-width format.
     */
    private String regtime;
    /**
     * provinceid sits beside province, and the class never fills one from the other.
     */
    private String provinceid;

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getManufac() {
        return manufac;
    }

    public void setManufac(String manufac) {
        this.manufac = manufac;
    }

    public String getDevcode() {
        return devcode;
    }

    public void setDevcode(String devcode) {
        this.devcode = devcode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
}
