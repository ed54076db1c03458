/*
 * Runs up to twenty HiveDataSource loads in parallel: startTask reads the count from
 * dataload.hive.parallel, then submits one source per condition hive.conditions.1 to
 * hive.conditions.N, after swapping {} for replaceValue. Unlike the file loaders, every source
 * shares the booter's listener and dao.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.ds.HiveDataSource;

import org.apache.commons.lang3.StringUtils;

public class HiveDataLoadTaskBooter extends DataLoadTaskBooter {

    public HiveDataLoadTaskBooter(String taskName) {
        super(taskName);
    }

    private static int MAX_PARALLEL = 20;

    private static String HIVE_CONDITION_HEAD = "hive.conditions.";

    @Override
    public void startTask() throws Exception {
        int parallel = 1;
        if (!StringUtils.isEmpty(Config.getString("dataload.hive.parallel"))) {
            parallel = Integer.parseInt(Config.getString("dataload.hive.parallel"));
        }

        // For example a setting of 50 becomes 20, a blank setting gives 1, and 0 or less submits
        // nothing; a non-number makes parseInt throw out of startTask.
        if (parallel > MAX_PARALLEL) {
            parallel = MAX_PARALLEL;
        }

        for (int i = 1; i <= parallel; i++) {
            String condition = Config.getString(HIVE_CONDITION_HEAD + i);
            if (!StringUtils.isEmpty(getReplaceValue())) {
                // For example a condition "part={}" with replaceValue p7 becomes "part=p7"; every
                // occurrence is replaced.
                condition = condition.replace(replaceExp, getReplaceValue());
            }
            final String realCond = condition;
            executor.execute(new Runnable() {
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
            public DataSourceEvent createDataSourceEvent(DataSource source, DataElement data) {
                return new DataSourceEvent(source, data);
            }
        });

        // Blocks this pool thread until the source has handled every element it fired.
        dataSource.start();
    }

}
