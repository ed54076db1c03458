/*
 * Runs the interactive main of both ldr3's and ldr4's HiveTools against an in-memory H2 table,
 * feeds a script through System.in and collects System.out as UTF-8 text. Each tool gets its own
 * named database and the same script: a select split over two lines, a desc and a set, each ended
 * by a semicolon. The printed text must show only the matching row and both column names, and no
 * syntax error.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/** ldr3's and ldr4's HiveTools over the Hive stand-in, commands typed in as a user would. */
public class HiveToolsTest {

    /**
     * Lets both tools' static main methods be passed as method references, since each may throw a
     * checked Exception.
     */
    private interface Main {
        void main(String[] args) throws Exception;
    }

    @Test
    public void ldr3SelectDescAndSetAnswer() throws Exception {
        selectDescAndSetAnswer("ldr3", HiveTools::main);
    }

    @Test
    public void ldr4SelectDescAndSetAnswer() throws Exception {
        selectDescAndSetAnswer("ldr4", cn.synoza.bigdata.bdcsc.core.service.ldr4.util.HiveTools::main);
    }

    private static void selectDescAndSetAnswer(String name, Main hiveTools) throws Exception {
        // The tool name keeps the two tests' databases apart. DB_CLOSE_DELAY=-1 keeps the
        // in-memory database alive after the setup connection below closes.
        String h2Url = "jdbc:h2:mem:hivetools_" + name + ";DB_CLOSE_DELAY=-1";
        // The URL is set as a system property, and the table is filled, before main starts reading
        // the script.
        System.setProperty("hive.h2.url", h2Url);
        try (Connection h2 = DriverManager.getConnection(h2Url); Statement st = h2.createStatement()) {
            st.execute("create table terminal(mdn varchar, brand varchar)");
            st.execute("insert into terminal values ('13900000001', 'x'), ('13900000002', 'y')");
        }
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            // The select ends only at the semicolon on the second line, so the two lines must be
            // read as one statement for the mdn filter to apply.
            System.setIn(new ByteArrayInputStream(("select brand from terminal\nwhere mdn = '13900000002';\n"
                    + "desc terminal;\nset @load_day = '20190101';\n").getBytes("UTF-8")));
            System.setOut(new PrintStream(text, true, "UTF-8"));
            hiveTools.main(new String[] {"--url", "jdbc:hive2://127.0.0.1:10000/default", "--hive.user", "hive"});
        } finally {
            // Standard input and output are restored even when main throws, so later tests keep
            // the real streams.
            System.setIn(in);
            System.setOut(out);
        }
        String shown = text.toString("UTF-8");
        assertTrue(shown, shown.contains("{BRAND:y}\n"));
        assertFalse(shown, shown.contains("{BRAND:x}"));
        // H2 reports unquoted identifiers in upper case, which is why the desc output is matched
        // as MDN and BRAND.
        assertTrue(shown, shown.contains("{COLUMN_NAME:MDN,"));
        assertTrue(shown, shown.contains("{COLUMN_NAME:BRAND,"));
        assertFalse(shown, shown.contains("syntanx error"));
    }
}
