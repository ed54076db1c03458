/*
 * An immutable pair of an enumeration item's code value and its description. EnumerationObject
 * stores it under both of those keys, and EnumerationCache lookups return its fields.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

/**
 * 枚举项对象，包含枚举值和枚举描述
 */
public class EnumerationElement {

    /**
     * 枚举项值
     */
    public final String enumCode;
    /**
     * 枚举项描述信息
     */
    public final String enumDesc;

    /**
     * 枚举项构建方法
     * 
     * @param enumCode
     *            枚举编码值
     * @param enumDesc
     *            枚举描述信息
     */
    public EnumerationElement(String enumCode, String enumDesc) {
        this.enumCode = enumCode;
        this.enumDesc = enumDesc;
    }

    @Override
    public String toString() {
        return "[enumCode:" + enumCode + ",enumDesc:" + enumDesc + "]";
    }

}
