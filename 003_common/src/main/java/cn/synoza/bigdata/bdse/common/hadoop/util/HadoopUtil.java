package cn.synoza.bigdata.bdse.common.hadoop.util;

import org.apache.hadoop.conf.Configuration;

public class HadoopUtil {

	private HadoopUtil() {
	}

	/**
	 * A Configuration from the *-site.xml files on the class path; without them the file system
	 * is the local one (file:///) and jobs run on the LocalJobRunner.
	 */
	public static Configuration getHadoopConfig() {
		return new Configuration();
	}
}
