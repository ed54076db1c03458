/*
 * Runs QuartzJobBoot end to end against a HiveTestBed: two H2 tables named by day hold the rows to
 * export, and the boot exports them, loads them into the bed's KV store and shuts down. The test
 * waits until the default Quartz scheduler is no longer registered, then reads one number's day
 * map back. The export, HDFS file and done directories all sit inside the bed's temporary
 * directory, so closing the bed removes them.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import static cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed.MDN_BJ;
import static cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed.MDN_NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdcsc.core.model.sys.OthCdrDay;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.HiveTestBed;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.quartz.impl.SchedulerRepository;

/** QuartzJobBoot exports the listed tables from the stand-in, loads them into the KV store and ends. */
public class QuartzJobBootTest {

    @Test
    public void exportedTablesAreLoadedAndTheSchedulerEnds() throws Exception {
        try (HiveTestBed bed = new HiveTestBed("quartz")) {
            // One varchar column per declared field of OthCdrDay, in getDeclaredFields order;
            // fields a and b would give "(a varchar, b varchar)".
            String columns = Stream.of(OthCdrDay.class.getDeclaredFields()).map(Field::getName)
                    .collect(Collectors.joining(" varchar, ", "(", " varchar)"));
            bed.sql("create table oth_cdr_day_20190101" + columns, "create table oth_cdr_day_20190102" + columns);
            // rows of one number in both tables, other parties a to h
            String[] parties = {"a", "b", "c", "d", "e", "f", "g", "h"};
            // The first day gets eight MDN_BJ rows and one MDN_NONE row; the second day gets the
            // same eight parties only.
            bed.insert("oth_cdr_day_20190101", Stream.concat(Stream.of(parties).map(p -> row("20190101", MDN_BJ, p)),
                    Stream.<Object[]>of(row("20190101", MDN_NONE, "y"))).toArray(Object[][]::new));
            bed.insert("oth_cdr_day_20190102", Stream.of(parties).map(p -> row("20190102", MDN_BJ, p)).toArray(Object[][]::new));
            String export = bed.dir + "/export";

            QuartzJobBoot.main(new String[] {"--dataload.configfile", bed.settings("quartz-hive.properties",
                    "dataload.hive.directoy=" + export, "dataload.hdfs.file.name=" + export,
                    "dataload.hdfs.donedir=" + bed.dir + "/done"), "--log4j.location", HiveTestBed.log4j()});
            // Polls every 100 ms and fails after 600 tries, about a minute, if the scheduler is
            // still registered.
            for (int i = 0; SchedulerRepository.getInstance().lookup("DefaultQuartzScheduler") != null; i++) {
                assertTrue("the scheduler has not ended", i < 600);
                Thread.sleep(100);
            }

            KvTable table = bed.store.getDataBase("synoza_bdcsc_sys").getTable("oth_cdr_day");
            // both tables' rows, loaded in parallel, as OthCdrDayListener keeps them: day, then other party
            assertEquals("{20190101=[a, b, c, d, e, f, g, h], 20190102=[a, b, c, d, e, f, g, h]}", days(table, MDN_BJ));
            // MDN_NONE has no province, so nothing is stored for it under BJ.
            assertNull(table.getObject("BJ", MDN_NONE, Map.class));
        }
    }

    private static Object[] row(String day, String mdn, String otherParty) {
        // The row's columns are the day first, the number third and the other party fourth.
        return new Object[] {day, "010", mdn, otherParty, "01", "1", "0", "010", "1", "2", "3", "4", "5", "1", "1", "1", "1", "1",
                "20190101080000", "5", "15"};
    }

    private static String days(KvTable table, String mdn) {
        Map<?, ?> days = table.getObject("BJ", mdn, Map.class);
        // Both levels go through a TreeMap so that days and parties print sorted, e.g.
        // "{20190101=[a, b, ...]}".
        return new TreeMap<>(days).entrySet().stream()
                .map(e -> e.getKey() + "=" + new TreeMap<>((Map<?, ?>) e.getValue()).keySet())
                .collect(Collectors.joining(", ", "{", "}"));
    }
}
