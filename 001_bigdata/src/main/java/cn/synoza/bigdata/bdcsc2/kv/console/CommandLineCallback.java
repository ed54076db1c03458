/*
 * Receives one complete command without its semicolon and writes output to writer.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import java.io.PrintWriter;

public interface CommandLineCallback
{
	public void execute(String command, PrintWriter writer) throws Exception;
}
