/*
 * Hive function returning EncodeUtil.sha1Hex of the text as is; a null input comes back as null.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveSha1 extends UDF {
	public Text evaluate(Text str) {
		if (str != null) {
			return new Text(EncodeUtil.sha1Hex(str.toString()));
		}
		return str;
	}

	public static void main(String[] args) {
		System.out.println(EncodeUtil.sha1Hex("10000000000"));
	}

}
