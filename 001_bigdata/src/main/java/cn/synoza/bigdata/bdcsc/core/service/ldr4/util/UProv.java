package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 省份编码 -> 省份拼音简写
public class UProv {
	/**
	 * In each three-digit code, the middle digit groups a region: 81x is the north, 82x the
	 * northeast, and so on. The last digit orders provinces within the group. For example, "843"
	 * gives "HN" and "842" gives "HB". HE, HA, HN and HB are distinct, as are SX and SN.
	 */
	private static Map<String, String> province = new HashMap<>();
	static {
		// 华北
		province.put("811", "BJ");			// 北京
		province.put("812", "TJ"); 			// 天津
		province.put("813", "HE");			// 河北
		province.put("814", "SX");			// 山西
		province.put("815", "NM");			// 内蒙古
		// 东北
		province.put("821", "LN");			// 辽宁
		province.put("822", "JL");			// 吉林
		province.put("823", "HL");			// 黑龙江
		// 华东
		province.put("831", "SH");			// 上海
		province.put("832", "JS");			// 江苏
		province.put("833", "ZJ");			// 浙江
		province.put("834", "AH");			// 安徽
		province.put("835", "FJ");			// 福建
		province.put("836", "JX");			// 江西
		province.put("837", "SD");			// 山东
		// 华中、华南
		province.put("841", "HA");			// 河南
		province.put("842", "HB");			// 湖北
		province.put("843", "HN");			// 湖南
		province.put("844", "GD");			// 广东
		province.put("845", "GX");			// 广西
		province.put("846", "HI");			// 海南
		// 西南
		province.put("850", "CQ");			// 重庆
		province.put("851", "SC");			// 四川
		province.put("852", "GZ");			// 贵州
		province.put("853", "YN");			// 云南
		province.put("854", "XZ");			// 西藏
		// 西北
		province.put("861", "SN");			// 陕西
		province.put("862", "GS");			// 甘肃
		province.put("863", "QH");			// 青海
		province.put("864", "NX");			// 宁夏
		province.put("865", "XJ");			// 新疆
		// 港澳台
		province.put("871", "TW");			// 台湾
		province.put("881", "HK");			// 香港
		province.put("882", "MO");			// 澳门
	}

	/**
	 * Returns the map's live key view, not a copy. Removing from it removes the entry from the
	 * map.
	 */
	public static Set<String> getProvCode() {
		return province.keySet();
	}

	/**
	 * This is a live view of the map's values, in no defined order.
	 */
	public static Collection<String> getProvPinyin() {
		return province.values();
	}

	public static String getProvince(String provCode) {
		return province.get(provCode);
	}

	/**
	 * Prints every abbreviation, then shows that an unknown abbreviation is not contained.
	 */
	public static void main(String[] args) {
		System.out.println(UProv.getProvPinyin());
		System.out.println(UProv.getProvPinyin().contains("Qdsa"));
	}
}
