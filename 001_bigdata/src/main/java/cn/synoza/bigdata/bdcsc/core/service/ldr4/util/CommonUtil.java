/*
 * Date and map helpers: formatting the current time, finding the last day of the previous month,
 * parsing text to epoch milliseconds, and shrinking a map to a maximum size by removing its
 * smallest keys.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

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

  public static String getPreMonthLastDay() {
    Calendar c = Calendar.getInstance();
    int month = c.get(Calendar.MONTH);
    // 先设为1号,避免月末日期溢出到下个月
    c.set(Calendar.DAY_OF_MONTH, 1);
    // January gives -1, which the lenient Calendar rolls to December of the prior year. On March
    // 31 the steps give March 1, then February 1, then February 28 or 29.
    c.set(Calendar.MONTH, month - 1);
    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    Date date = c.getTime();
    DateFormat format = new SimpleDateFormat("yyyyMMdd");
    return format.format(date);
  }

  public static long getCurrentMillions(String dateStr, String format) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    // A ParsePosition parse returns null instead of throwing on bad input, so the next line then
    // throws NullPointerException.
    Date actionDate = dateFormat.parse(dateStr, new ParsePosition(0));
    return actionDate.getTime();
  }

  public static void removeMapElements(Map<String, Object> dataMap, int maxSize) {
    if (dataMap != null && dataMap.size() > maxSize) {
      List<String> mappingList = null;
      //map.keySet() 转换到list中
      mappingList = new ArrayList<String>(dataMap.keySet());
      //通过比较器来实现排序

      Collections.sort(mappingList, new Comparator<String>() {
        //升序排序
        public int compare(String key1, String key2) {
          // Plain string order, so "10" sorts before "9" and is removed first.
          return key1.compareTo(key2);
        }
      });
      // Number of keys to remove: with 5 keys and maxSize 3, the 2 smallest go. A null map, or one
      // already within maxSize, is left unchanged.
      int delta = mappingList.size() - maxSize;
      for (int i = 0; i < delta; i++) {
        dataMap.remove(mappingList.get(i));
      }
    }
  }

}
