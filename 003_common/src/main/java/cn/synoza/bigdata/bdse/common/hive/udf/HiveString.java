/*
 * Returns the middle comma-separated item, at index length/2: "a,b,c" gives "b", and "a,b,c,d"
 * gives "c".
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveString extends UDF{
	
	// 经度,纬度
	public Text evaluate(Text longilati) {
		String[] split = longilati.toString().split(",");
		return new Text(split[split.length/2]);
	}
	
}
