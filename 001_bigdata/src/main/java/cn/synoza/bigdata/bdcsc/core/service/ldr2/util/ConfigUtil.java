/*
 * Shared constants; spliter is the regex \\^, which String.split treats as a literal caret.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

public class ConfigUtil {

	public static String LOGGER_DATA_ERROR="dataError";
	
	public static final String spliter="\\^";
}
