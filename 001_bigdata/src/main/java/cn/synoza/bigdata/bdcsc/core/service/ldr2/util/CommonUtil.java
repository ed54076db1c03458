/*
 * Date helpers that format the current time or the previous month's last day as strings, and parse
 * a string to epoch milliseconds; each call builds its own SimpleDateFormat.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {


	/**
	 * Formats the current date as yyyyMMdd, which is eight digits.
	 */
	public static String getSysDay(){
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}
	
	public static String getSysDay(String formatStr){
		Date date = new Date();
		DateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}
	
	public static String getPreMonthLastDay(){
		Calendar calendar = Calendar.getInstance();
		// Day 1 first, so that moving back a month from the 29th to 31st does not overflow into
		// the current month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int month = calendar.get(Calendar.MONTH);
		// In January month-1 is -1, and Calendar's lenient default rolls that back to December of
		// the previous year.
		calendar.set(Calendar.MONTH, month-1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date date = calendar.getTime();
		
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}
	
	/**
	 * 获取dateStr时间毫秒数
	 */
	public static long getCurrentMillions(String dateStr,String format){
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// With a ParsePosition, parse returns null instead of throwing when dateStr does not match
		// format, and getTime then throws NullPointerException.
		Date actionDate = dateFormat.parse(dateStr,
				new ParsePosition(0));
		return actionDate.getTime();
	}
}
