/*
 * Date helpers built on the current system time, plus a helper that trims a map by key order.
 * Every SimpleDateFormat is created per call, so no formatter instance is shared between threads.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CommonUtil
 */
public class CommonUtil {

	public static String getSysDay() {
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	public static String getSysDay(String formatStr) {
		Date date = new Date();
		DateFormat format = new SimpleDateFormat(formatStr);
		return format.format(date);
	}

	// 显示上个月最后一天的日期
	public static String getPreMonthLastDay() {
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		// Day 1 first, so that moving back a month from the 29th to 31st does not overflow into
		// the current month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// In January this sets month -1. The lenient Calendar rolls that back to December of the
		// previous year.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(
				Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date date = calendar.getTime();
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}

	/**
	 * Return the given date string, parsed with the given format, in milliseconds
	 */
	public static long getCurrentMillions(String dateStr, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// "February 14, 2006 7:54 am"
		Date actionDate = dateFormat.parse(dateStr, new ParsePosition(0));
		return actionDate.getTime();
	}

	/**
	 * Keeps only the maxSize largest keys in String order by removing the smallest ones. For keys
	 * "a","b","c","d" and maxSize 2, it removes "a" and "b". A null map, or one already within the
	 * limit, is left unchanged.
	 */
	public static void removeMapElements(Map<String, Object> dataMap,int maxSize){
		if((dataMap!=null) && (dataMap.size() > maxSize)){
			
			List<String> mappingList = null;

			 //通过ArrayList构造函数把map.keySet()转换成list
	          
	           mappingList = new ArrayList<String>(dataMap.keySet());
	           
	           //通过比较器实现比较排序
	           Collections.sort(mappingList, new Comparator<String>(){
	               public int compare(String key1, String key2) {
	            	  return key1.compareTo(key2);//升序排列
	               }
	           }); 
		
	           int delta = mappingList.size() - maxSize;

	           for(int i=0; i< delta; i++){
	        	   dataMap.remove(mappingList.get(i));
	           	}
		
		}
		
	}
	

}
