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
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.quartz.impl.SchedulerRepository;

/** L7: QuartzJobBoot exports the listed tables from the stand-in, loads them into the KV store and ends. */
public class QuartzJobBootTest {

    @Test
    public void exportedTablesAreLoadedAndTheSchedulerEnds() throws Exception {
        try (HiveTestBed bed = new HiveTestBed("l7", OthCdrDay.class)) {
            String columns = Stream.of(OthCdrDay.class.getDeclaredFields()).map(Field::getName)
                    .collect(Collectors.joining(" varchar, ", "(", " varchar)"));
            String row = "'%s', '010', '%s', '%s', '01', '1', '0', '010', '1', '2', '3', '4', '5', '1', '1', '1', '1', '1', "
                    + "'20190101080000', '5', '15'";
            bed.sql("create table oth_cdr_day_20190101" + columns, "create table oth_cdr_day_20190102" + columns,
                    "insert into oth_cdr_day_20190101 values (" + String.format(row, "20190101", MDN_BJ, "x") + "), ("
                            + String.format(row, "20190101", MDN_NONE, "y") + ")",
                    "insert into oth_cdr_day_20190102 values (" + String.format(row, "20190102", MDN_BJ, "z") + ")");
            String export = bed.dir + "/export";

            QuartzJobBoot.main(new String[] {"--dataload.configfile", bed.settings("quartz-hive.properties",
                    "dataload.hive.directoy=" + export, "dataload.hdfs.file.name=" + export,
                    "dataload.hdfs.donedir=" + bed.dir + "/done"), "--log4j.location", HiveTestBed.log4j()});
            for (int i = 0; SchedulerRepository.getInstance().lookup("DefaultQuartzScheduler") != null; i++) {
                assertTrue("the scheduler has not ended", i < 600);
                Thread.sleep(100);
            }

            KvTable table = bed.store.getDataBase("synoza_bdcsc_sys").getTable("oth_cdr_day");
            Map<?, ?> days = table.getObject("BJ", MDN_BJ, Map.class);
            assertEquals("[20190101, 20190102]", new java.util.TreeSet<>(days.keySet().stream().map(String::valueOf)
                    .collect(Collectors.toList())).toString());
            assertEquals("[z]", ((Map<?, ?>) days.get("20190102")).keySet().toString());
            assertNull(table.getObject("BJ", MDN_NONE, Map.class));
        }
    }
}
