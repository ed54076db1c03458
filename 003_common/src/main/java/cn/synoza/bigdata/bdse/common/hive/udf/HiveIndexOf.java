/*
 * Returns the 1-based position of chars in str, or "0" when absent.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveIndexOf extends UDF{
	
	public Text evaluate(final Text str,final Text chars) {
		return new Text(str.toString().indexOf(chars.toString())+1+"");
	}

}
