package cn.synoza.bigdata.bdse.common.util;

public class StringUtil {

	private StringUtil() {
	}

	/**
	 * Prepends pad until str is at least length characters long; a longer str is returned as it
	 * is. For example ("7", "0", 2) gives "07".
	 */
	public static String addAtFirst2Fixlength(String str, String pad, int length) {
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < length)
			sb.insert(0, pad);
		return sb.toString();
	}
}
