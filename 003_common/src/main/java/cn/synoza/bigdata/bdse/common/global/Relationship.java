/*
 * Loads code lookup tables from properties files into static Properties when the class initializes
 * and maps county or city ids to area codes through the local-network table. Both lookup methods
 * use the first five characters of the id as the key, except ids starting with 811, 812, 831 or
 * 850, which use their first three characters plus 01. A missing key yields an empty string.
 */
package cn.synoza.bigdata.bdse.common.global;

import cn.synoza.bigdata.bdse.common.util.CommonUtil;

import java.util.Properties;

/**
 * 各种对应关系
 */
public class Relationship {

    private Relationship() {
    }

    /**
     * 城市和本地网对应关系
     */
    public static final Properties CITYID_LOCALNET = CommonUtil.loadProperties("cityid_localnet.properties", true);
    /**
     * 本地网和区号对应关系
     */
    public static final Properties LOCALNET_AREACODE = CommonUtil.loadProperties("localnet_areacode.properties", true);
    /**
     * 城市编码和sid对应关系
     */
    public static final Properties CITYID_SID = CommonUtil.loadProperties("cityid_sid.properties", true);

    /**
     * City and county id mappings read by XzqhId; ids absent here are left unchanged there.
     */
    public static final Properties SW_DX_CITY = CommonUtil.loadProperties("sw_dx_city.properties", true);
    public static final Properties SW_DX_COUNTY = CommonUtil.loadProperties("sw_dx_county.properties", true);

    /**
     * 根据区县cid获取该县所在地区的区号
     */
    public static String getAreaCodeByCountyId(String countyId) {
        // These four prefixes are the UGeoProv ids of 北京, 天津, 上海 and 重庆, so for example 81105 and
        // 81108 both look up key 81101 and share one area code.
        if (countyId.startsWith("811")||countyId.startsWith("812")||countyId.startsWith("831")||countyId.startsWith("850"))
            return LOCALNET_AREACODE.getProperty(countyId.substring(0, 3) + "01", "");
        // An id shorter than five characters makes substring throw, and a null id throws on
        // startsWith.
        return LOCALNET_AREACODE.getProperty(countyId.substring(0, 5), "");

    }
    /**
     * 根据城市cid获取该城市所在地区的区号
     */
    public static String getAreaCodeByCityId(String cityId) {
        if (cityId.startsWith("811")||cityId.startsWith("812")||cityId.startsWith("831")||cityId.startsWith("850"))
            return LOCALNET_AREACODE.getProperty(cityId.substring(0, 3) + "01", "");
        return LOCALNET_AREACODE.getProperty(cityId.substring(0, 5), "");

    }
}
