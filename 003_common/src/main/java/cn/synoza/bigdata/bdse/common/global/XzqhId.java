/*
 * Converts city and county ids through the Relationship mapping tables, returning the mapped
 * string when a mapping exists and the input unchanged otherwise.
 */
package cn.synoza.bigdata.bdse.common.global;

public class XzqhId {

    /**
     * 区县编码在对照表中存在则转换，否则不变
     */
    public static String countyIdConvert(String countyId) {
        Object dx = Relationship.SW_DX_COUNTY.get(countyId);
        if (dx != null)
            return (String) dx;
        return countyId;
    }

    public static String cityIdConvert(String cityId) {
        Object dx = Relationship.SW_DX_CITY.get(cityId);
        if (dx != null)
            return (String) dx;
        return cityId;
    }
}
