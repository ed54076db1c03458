/*
 * Splits str by a regex and returns the piece at a 0-based index. A null str gives null, and an
 * index past the pieces throws.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveSplit extends UDF{
	public Text evaluate(Text str,Text regex,Text index) {
		if(str!=null&&str.toString()!=null){
			String split = str.toString().split(regex.toString())[Integer.parseInt(index.toString())];
			return new Text(split);
		}
		return null;
	}
}
