package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单封装Jackson，实现JSON String<->Java Object的Mapper.
 */
public class JsonMapper
{

	private static Logger logger = LoggerFactory.getLogger(JsonMapper.class);

	/**
	 * One shared mapper, configured once when the class loads.
	 */
	private static final ObjectMapper JSON = createMapper();

	private static ObjectMapper createMapper()
	{
		ObjectMapper mapper = new ObjectMapper();
		// Set the null for bean attribute, return string with no that attribute.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// Ignore properties in the Json that the target bean does not have.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

		return mapper;
	}

	/**
	 * Bean转换为字符串（Json）.
	 * 
	 * @param object
	 *            Need to deal with Object.
	 * @return String Json，Return null if error.
	 */
	public static String toJson(Object object)
	{

		try
		{
			return JSON.writeValueAsString(object);
		} catch (IOException e)
		{
			// Callers get null on failure and must handle it.
			logger.warn("write to json string error:" + object, e);
			return null;
		}
	}

	/**
	 * json数据填充到bean。
	 * 
	 * @param jsonString
	 *            json 字符串
	 * @param object
	 *            待填充对象
	 * @return 如果成功填充，返回true, 否则false
	 */
	public static boolean populate(String jsonString, Object object)
	{
		// Null, blank or the word null in any case leaves the bean untouched and returns false.
		if (jsonString == null || jsonString.trim().length() == 0 || "null".equals(jsonString.toLowerCase()))
			return false;

		try
		{
			// Fills the existing object in place. A parse error is thrown as an unchecked
			// exception and never turns into false.
			JSON.readerForUpdating(object).readValue(jsonString);
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		return true;
	}

}
