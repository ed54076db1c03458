/*
 * Quartz job whose execute hands each run to a new HiveToHdfsJobOp, which exports the configured
 * Hive tables to directories.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class HiveToHdfsJob implements Job {

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        new HiveToHdfsJobOp().hiveToHdfsJob();
    }
}
