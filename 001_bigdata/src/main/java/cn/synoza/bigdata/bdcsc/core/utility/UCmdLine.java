package cn.synoza.bigdata.bdcsc.core.utility;

/**
 * Walks a command line of options: "--name value", "-n value", or a bare flag ("--help") when the
 * next argument is absent or is itself an option. Names keep their case, so "-p" and "-P" differ.
 */
public final class UCmdLine {
    private final String[] args;
    private int next = 0;
    private int index = -1;
    private String name;
    private String value;

    public UCmdLine(String[] args) {
        this.args = args;
    }

    /**
     * Moves to the next option and returns its index in the arguments, or -1 at the end. An
     * argument that is not an option is returned as an option with its whole text as the name.
     */
    public int next() {
        if (next >= args.length) {
            return -1;
        }
        index = next++;
        String arg = args[index];
        name = arg.startsWith("--") ? arg.substring(2) : arg.startsWith("-") ? arg.substring(1) : arg;
        value = null;
        if (next < args.length && !args[next].startsWith("-")) {
            value = args[next++];
        }
        return index;
    }

    public String getName() {
        return name;
    }

    /** The option's value, or null for a bare flag. */
    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
