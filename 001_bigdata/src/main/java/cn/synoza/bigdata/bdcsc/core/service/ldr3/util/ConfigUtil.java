package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

/**
 * @ClassName: ConfigUtil
 */
public class ConfigUtil {
	/** 异常数据日志名称 **/
	public static String LOGGER_DATA_ERROR = "dataError";
	/** 分隔符 **/
	public static final String spliter = "\\^";
}
