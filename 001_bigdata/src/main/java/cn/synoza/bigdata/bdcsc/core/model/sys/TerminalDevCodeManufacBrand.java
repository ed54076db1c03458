/*
 * Plain bean holding device code, manufacturer and brand, each behind a getter and setter. Unlike
 * TerminalDevCodeBrandManufac, it has no @Table mapping, is not Serializable and has no store
 * access.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

/**
 * struct TERMINAL_DEVCODE_MANUFAC_BRAND
 */
public class TerminalDevCodeManufacBrand {
    private String devCode;
    private String manufac;
    private String brand;
    public String getDevCode() {
        return devCode;
    }
    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }
    public String getManufac() {
        return manufac;
    }
    public void setManufac(String manufac) {
        this.manufac = manufac;
    }
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
            
    
}
