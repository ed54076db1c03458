/*
 * Shared constants: a logger name and a regex matching a literal caret.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

public class ConfigUtil {
  public static String LOGGER_DATA_ERROR = "dataError";
  public final static String spliter = "\\^";
}
