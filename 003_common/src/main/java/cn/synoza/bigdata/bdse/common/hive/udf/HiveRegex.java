/*
 * Returns "true" only when the regex matches the whole column value, as String.matches requires; a
 * null column gives "false".
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveRegex extends UDF{
	public Text evaluate(Text column,Text regex) {
		if(column==null){
			return new Text("false");
		}else if(column.toString().matches(regex.toString())){
			return new Text("true");
		}else{
			return new Text("false");
		}
	}
}
