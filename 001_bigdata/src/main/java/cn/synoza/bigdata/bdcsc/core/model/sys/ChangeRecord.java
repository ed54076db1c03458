/*
 * Plain mutable holder for three string values, meid, devcode and regtime, exposed through getters
 * and setters with no validation and no KV table annotation.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

public class ChangeRecord {

    private String meid;
    private String devcode;
    private String regtime;



    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getDevcode() {
        return devcode;
    }

    public void setDevcode(String devcode) {
        this.devcode = devcode;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }
}
