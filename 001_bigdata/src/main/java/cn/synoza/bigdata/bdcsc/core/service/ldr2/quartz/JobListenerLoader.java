package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.SchedulerException;

/**
 * Once HiveToHdfsJob has written the tables out, loads what it wrote with HdfsLoader and then
 * shuts the scheduler down, so that QuartzJobBoot ends.
 */
public class JobListenerLoader implements JobListener {

    @Override
    public String getName() {
        return "JobListenerLoader";
    }

    @Override
    public void jobToBeExecuted(JobExecutionContext context) {
    }

    @Override
    public void jobExecutionVetoed(JobExecutionContext context) {
    }

    @Override
    public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
        try {
            if (jobException == null) {
                new HdfsLoader().execute(context);
            } else {
                jobException.printStackTrace();
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        } finally {
            try {
                context.getScheduler().shutdown();
            } catch (SchedulerException e) {
                e.printStackTrace();
            }
        }
    }
}
