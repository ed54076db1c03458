package cn.synoza.bigdata.bdse.common.util;

import cn.synoza.bigdata.bdse.common.execption.CommonException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class CommonUtil {

	private CommonUtil() {
	}

	/**
	 * Loads a UTF-8 properties file, from the class path when inClassPath is true, otherwise from
	 * the file system. A missing or unreadable file throws CommonException.
	 */
	public static Properties loadProperties(String name, boolean inClassPath) {
		Properties properties = new Properties();
		try (InputStream in = inClassPath ? CommonUtil.class.getClassLoader().getResourceAsStream(name)
				: new FileInputStream(name)) {
			if (in == null)
				throw new IllegalArgumentException("Resource not found: " + name);
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			throw new CommonException(e);
		}
		return properties;
	}
}
