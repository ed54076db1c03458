/*
 * Runs Hive loads in parallel: it reads up to MAX_PARALLEL numbered condition strings from
 * configuration, substitutes the partition value into each, and submits one HiveDataSource per
 * condition to the pool, all sharing the booter's listener and dao.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.ds.HiveDataSource;

import org.apache.commons.lang3.StringUtils;

public class HiveDataLoadTaskBooter extends DataLoadTaskBooter {
    public HiveDataLoadTaskBooter(String taskName) {
        super(taskName);
    }

    private static int MAX_PARALLEL = 36;
    private static String HIVE_CONDITION_HEAD = "hive.conditions.";

    @Override
    public void startTask() throws Exception {
        // Defaults to 1 when unset; a non-integer value throws NumberFormatException out of
        // startTask, and zero or a negative value submits nothing. Values above 36 are capped,
        // which exceeds the 30 pool threads, so up to six conditions wait in the queue.
        int parallel = 1;
        if (!StringUtils.isEmpty(Config.getString("dataload.hive.parallel"))) {
            parallel = Integer.parseInt(Config.getString("dataload.hive.parallel"));
        }
        if (parallel > MAX_PARALLEL) {
            parallel = MAX_PARALLEL;
        }
        // Keys are 1-based: parallel 3 reads hive.conditions.1 through hive.conditions.3.
        for (int i = 1; i <= parallel; i++) {
            String condition = Config.getString(HIVE_CONDITION_HEAD + i);
            // With replaceValue "p1", a condition "part='{}'" becomes "part='p1'"; when
            // replaceValue is empty the condition is used as is.
            if (!StringUtils.isEmpty(getReplaceValue())) {
                condition = condition.replace(replaceExp, getReplaceValue());
            }
            final String realCond = condition;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    process(realCond);
                }
            });
        }
    }

    public void process(String condition) {
        HiveDataSource dataSource = new HiveDataSource();
        dataSource.setCondition(condition);
        dataSource.setListener(getListener());
        dataSource.setDao(getDao());
        dataSource.setEventFactory(new DataSourceEventFactory() {
            @Override
            public DataSourceEvent createDataSourceEvent(DataSource source,
                                                         DataElement data) {
                return new DataSourceEvent(source, data);
            }

        });
        dataSource.start();
    }
}
