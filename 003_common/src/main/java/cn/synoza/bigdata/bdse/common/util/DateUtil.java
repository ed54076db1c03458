package cn.synoza.bigdata.bdse.common.util;

import cn.synoza.bigdata.bdse.common.execption.CommonException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private DateUtil() {
	}

	/**
	 * Parses text in the given SimpleDateFormat pattern; text that does not parse throws
	 * CommonException.
	 */
	public static Date convertString2Date(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new CommonException(e);
		}
	}

	public static String convertDate2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
