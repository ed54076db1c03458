/*
 * Hive function returning EncodeUtil.MD5Encode of the text, uppercased; a null input comes back as
 * null. main prints one sample.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveMD5 extends UDF {
	public Text evaluate(Text str) {
		if (str != null) {
			return new Text(EncodeUtil.MD5Encode(str.toString()).toUpperCase());
		}
		return str;
	}

	public static void main(String[] args) {
		System.out.println(EncodeUtil.MD5Encode("10000000000").toUpperCase());
	}

}
