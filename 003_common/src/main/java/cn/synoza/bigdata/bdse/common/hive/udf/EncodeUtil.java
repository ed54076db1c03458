package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex digests of the UTF-8 bytes of a string, in lower case.
 */
public class EncodeUtil {

	private EncodeUtil() {
	}

	public static String MD5Encode(String str) {
		return DigestUtils.md5Hex(str);
	}

	public static String sha1Hex(String str) {
		return DigestUtils.sha1Hex(str);
	}
}
