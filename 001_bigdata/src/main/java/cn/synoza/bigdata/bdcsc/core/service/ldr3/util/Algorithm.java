/*
 * Converts identity numbers between the 15-character and 18-character forms. Going to 18 inserts a
 * two-digit century and appends a weighted-sum check character. Going to 15 removes both again.
 * convertAnother picks the direction from the input length.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

/**
 * 18位和15位身份证相互转换
 */
public class Algorithm {

	// 加权因子
	private static int[] weights = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * 将15位的身份证转成18位身份证
	 */
	public static String convertTo18(String id) {
		if (id == null) {
			return id;
		}

		// Any other length is returned as-is, except that a lowercase x becomes uppercase X.
		if (id.length() != 15) {
			return id.replace("x", "X");
		}
		// 获取出生年份(两位)
		int age = Integer.parseInt(id.substring(6, 8));
		String century = "";

		// Two-digit years below 15 are taken as 20xx, all others as 19xx.
		if (age < 15) {
			century = "20";
		} else {
			century = "19";
		}
		// 在15位id中加入一个century. 得到17位id
		id = id.substring(0, 6) + century + id.substring(6, 15);
		// 获取校验码
		String code = caculateCode(id);
		// 将code与之前的id连接,得到一个18位的id
		return id + code;
	}

	/**
	 * 计算校验码
	 */
	private static String caculateCode(String id) {
		String code = "";
		char[] chars = id.toCharArray();
		int num = 0;
		for (int i = 0; i < weights.length; i++) {
			// Each of the first 17 characters must be a digit, or parseInt throws
			// NumberFormatException.
			num += weights[i] * Integer.parseInt(String.valueOf(chars[i]));
		}
		// Maps the weighted sum to a check character: num%11 of 0 gives 1, 1 gives 0, and 2 gives
		// 10, which is written as "X".
		int remainder = (12 - num % 11) % 11;
		if (remainder == 10) {
			code = "X";
		} else {
			code = remainder + "";
		}
		return code;
	}

	/**
	 * 将18位的身份证转为15位
	 */
	public static String convertTo15(String id) {
		if (id == null) {
			return id;
		}
		if (id.length() != 18) {
			return id;
		}
		// Drops the two century digits at positions 6–7 and the final check character, leaving 15
		// characters.
		return id.substring(0, 6) + id.substring(8, 17);
	}

	/**
	 * 15转18位，18转15位
	 */
	public static String convertAnother(String id) {
		if (id == null) {
			return id;
		}

		if (id.length() == 15) {
			return convertTo18(id);
		} else if (id.length() == 18) {
			return convertTo15(id);
		}

		return id;
	}

	public static void main(String args[]) {
		System.out.println(convertTo18("420821920810451"));
	}

}
