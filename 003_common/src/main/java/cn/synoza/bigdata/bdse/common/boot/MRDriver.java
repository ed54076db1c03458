/*
 * Runs the Hadoop Tool class named by the first argument through ToolRunner with the configuration
 * from HadoopUtil, passing the remaining arguments on.
 */
package cn.synoza.bigdata.bdse.common.boot;

import cn.synoza.bigdata.bdse.common.hadoop.util.HadoopUtil;

import java.util.Arrays;

import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class MRDriver {
	public static void main(String[] args) throws Exception {

		String clazz=args[0];

		String[] newArgs= Arrays.copyOfRange(args,1,args.length);
		ToolRunner.run(HadoopUtil.getHadoopConfig(), (Tool) Class.forName(clazz).newInstance(), newArgs);

	}
}
