/*
 * Contract for handling one completed console statement, writing output to the writer.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util;

import java.io.PrintWriter;

public interface CommandLineCallback
{
	void execute(String commandLine, PrintWriter writer) throws Exception;


}
