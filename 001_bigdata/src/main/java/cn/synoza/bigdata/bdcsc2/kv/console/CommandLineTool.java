/*
 * Gathers input lines into a command ending with a semicolon and passes it, with the shared
 * writer, to a callback. start loops until end of input, printing prompts and the stack traces of
 * failed commands.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

public class CommandLineTool {
    private final BufferedReader reader;
    private final PrintWriter writer;
    private final StringBuilder cmdBuf = new StringBuilder();

    private final CommandLineCallback callback;
    private final String name;
    private static final Charset UTF8 = Charset.forName("UTF-8");


    public CommandLineTool(String name, BufferedReader reader, PrintWriter writer, CommandLineCallback callback) {
        this.name = name;
        this.reader = reader;
        this.writer = writer;
        this.callback = callback;
    }

    public CommandLineTool(String name, CommandLineCallback callback) {
        this(name, new BufferedReader(new InputStreamReader(System.in, UTF8)),
                new PrintWriter(new OutputStreamWriter(System.out, UTF8)), callback);
    }

    private void printName() {
        writer.format("%s> ", name);
    }

    public void start() throws Exception {
        printName();
        writer.flush();
        String line;
        while ((line = reader.readLine()) != null) {
            // Trimmed lines are joined with one space, so the lines count and *; become the
            // command count *. Text left unfinished at end of input is dropped.
            cmdBuf.append(line.trim());
            if (cmdBuf.length() == 0) {
                printName();
            } else if (cmdBuf.charAt(cmdBuf.length() - 1) == ';') {
                // A lone semicolon gives an empty command, which is skipped but still clears the
                // buffer.
                String command = cmdBuf.substring(0, cmdBuf.length() - 1);
                if (command.length() > 0) {
                    try {
                        callback.execute(command, writer);
                    } catch (Exception e) {
                        e.printStackTrace(writer);
                    }
                }
                cmdBuf.setLength(0);
                printName();
            } else {
                cmdBuf.append(' ');
                // One space per name character lines the continuation prompt up under the main
                // prompt.
                for (int i = 0; i < name.length(); i++) {
                    writer.print(' ');
                }
                writer.print("> ");
            }
            writer.flush();
        }
    }

}
