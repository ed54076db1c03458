/*
 * Runs an interactive prompt loop that joins trimmed input lines until one ends with a semicolon,
 * then passes the statement, minus that semicolon, to the callback. Exceptions thrown by the
 * callback are printed to the same writer, so the loop keeps going. The loop ends only when the
 * reader reaches end of input.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

public class CommandLineTool
{
	private final BufferedReader reader;
	private final PrintWriter writer;

	private final StringBuilder cmdBuf;
	private final CommandLineCallback callback;
	private final String name;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public CommandLineTool(String name, final BufferedReader reader,
			final PrintWriter writer, final CommandLineCallback callback)
	{
		this.cmdBuf = new StringBuilder();
		this.name = name;
		this.reader = reader;
		this.writer = writer;
		this.callback = callback;
	}

	public CommandLineTool(String name, final CommandLineCallback callback)
	{
		this(name,
				new BufferedReader(new InputStreamReader(System.in, UTF8)),
				new PrintWriter(new OutputStreamWriter(System.out, UTF8)),
				callback);
	}

	private void printName()
	{
		writer.format("%s> ", name);
	}

	public void start() throws Exception
	{
		printName();
		writer.flush();
		String line;
		while ((line = reader.readLine()) != null)
		{
			// The line is trimmed first, so a semicolon followed by trailing spaces still ends the
			// statement.
			cmdBuf.append(line.trim());
			// The buffer can only be empty here when no statement is pending, because every
			// continuation line leaves a trailing space.
			if (cmdBuf.length() == 0) // CR only
			{
				printName();
			} else if (cmdBuf.charAt(cmdBuf.length() - 1) != ';')
			{
				// The space keeps words apart across lines, so "get t" followed by "k;" becomes
				// "get t k;".
				cmdBuf.append(' ');
				// The continuation prompt is padded to the width of the name, so with name "kv" it
				// prints "  > " under "kv> ".
				for (int i = 0; i < name.length(); i++)
					writer.print(' ');
				writer.print("> ");
			} else
			{
				// A lone ";" yields an empty command, which the check below skips.
				String command = cmdBuf.substring(0, cmdBuf.length() - 1);
				if (command.length() > 0)
				{
					try
					{
						callback.execute(command, writer);
					} catch (final Exception e)
					{
						e.printStackTrace(writer);
					}
				}
				// The buffer is cleared even when the callback failed, so a bad statement is not
				// run again.
				cmdBuf.setLength(0);
				printName();
			}
			// Flushing after every line makes prompts and results appear immediately on the
			// buffered writer.
			writer.flush();
		}
	}

}
