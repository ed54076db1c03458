/*
 * Maps a province name, written in Chinese characters, to a code string from "1" to "32". The
 * table is filled once in a static initializer and only read afterwards.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import java.util.HashMap;
import java.util.Map;

public class TerminalProvinceCodeUtil {

    /**
     * Keys must match the name exactly, so a name with a suffix or written another way finds no
     * code.
     */
    private static Map<String, String> provinceCode = new HashMap<>();

    static {
        provinceCode.put("天津", "1");
        provinceCode.put("江苏", "2");
        provinceCode.put("吉林", "3");
        provinceCode.put("河北", "4");
        provinceCode.put("山东", "5");
        provinceCode.put("江西", "6");
        provinceCode.put("山西", "7");
        provinceCode.put("贵州", "8");
        provinceCode.put("宁夏", "9");
        provinceCode.put("陕西", "10");
        provinceCode.put("西藏", "11");
        provinceCode.put("河南", "12");
        provinceCode.put("湖北", "13");
        provinceCode.put("新疆", "14");
        provinceCode.put("青海", "15");
        provinceCode.put("上海", "16");
        provinceCode.put("北京", "17");
        provinceCode.put("四川", "18");
        provinceCode.put("湖南", "19");
        provinceCode.put("甘肃", "20");
        provinceCode.put("内蒙古", "21");
        provinceCode.put("黑龙江", "22");
        provinceCode.put("重庆", "23");
        provinceCode.put("辽宁", "24");
        provinceCode.put("福建", "25");
        provinceCode.put("广东", "26");
        provinceCode.put("广西", "27");
        provinceCode.put("安徽", "28");
        provinceCode.put("云南", "29");
        provinceCode.put("浙江", "30");
        provinceCode.put("海南", "31");
        // 32 entries, each with a distinct code.
        provinceCode.put("澳门", "32");
    }

    /**
     * Returns null for any name not in the table, null included, so callers must handle a missing
     * code.
     */
    public static String getProvinceCode(String provinceName) {
        return provinceCode.get(provinceName);
    }

}
