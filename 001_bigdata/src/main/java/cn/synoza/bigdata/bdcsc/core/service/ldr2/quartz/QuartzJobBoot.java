/*
 * Command-line entry point that configures logging and the data-load Config from the arguments,
 * then schedules HiveToHdfsJob through Quartz. main calls loaderConfig first and stops if it
 * returns false. Otherwise it builds the job and a trigger that fires immediately with no repeat
 * schedule, and attaches a JobListenerLoader matched only to that job's key. Only then does it
 * schedule the job and start the scheduler, so the listener is in place before the first firing.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.quartz;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataLoader;
import cn.synoza.bigdata.bdcsc.core.utility.UCmdLine;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.PropertyConfigurator;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Matcher;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.KeyMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuartzJobBoot {
    private static final Logger LOG = LoggerFactory.getLogger(DataLoader.class);

    public static void main(String[] args) {
        if (!loaderConfig(args)) {
            return;
        }
        SchedulerFactory sf = new StdSchedulerFactory();
        Scheduler sched = null;
        try {
            //schedule job
            sched = sf.getScheduler();
            //job_detail
            JobDetail job = JobBuilder.newJob(HiveToHdfsJob.class)
                    .withIdentity("HiveToHdsfJob")
                    .build();
            Trigger trigger = TriggerBuilder.newTrigger().withIdentity("trigger1").startNow().build();
            JobListener listener = new JobListenerLoader();
            // KeyMatcher limits the listener to this job's key, so other jobs in the same
            // scheduler do not notify it.
            Matcher<JobKey> matcher = KeyMatcher.keyEquals(job.getKey());
            sched.getListenerManager().addJobListener(listener, matcher);
            //load job-trigger
            sched.scheduleJob(job, trigger);
            // main returns once the scheduler is started; the job then runs on Quartz's own
            // threads.
            sched.start();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    /** Returns false when only the usage was printed, so main does not schedule the job. */
    public static boolean loaderConfig(String[] args) {
        // With no arguments, usage is printed and neither log4j nor Config is loaded.
        if (args.length == 0) {
            printUsage();
            return false;
        }
        // UCmdLine yields options one at a time: next returns -1 when none remain, and getName and
        // getValue describe the current option.
        UCmdLine getopt = new UCmdLine(args);
        String configFiles = "";
        String log4jLocation = "";
        while (getopt.next() != -1) {
            switch (getopt.getName()) {
                case "help":
                case "h":
                    printUsage();
                    return false;
                case "dataload.configfile":
                    configFiles = getopt.getValue();
                    break;
                case "log4j.location":
                    log4jLocation = getopt.getValue();
                    break;
                // Unknown options are ignored rather than rejected.
                default:
                    break;
            }
        }
         /*加载log4j*/
        if (StringUtils.isEmpty(log4jLocation)) {
            // log4j is configured before Config is loaded, so errors logged while loading go
            // through these log4j settings. With no log4j.location, config/log4j.properties is
            // resolved against the working directory.
            PropertyConfigurator.configure("config/log4j.properties");
        } else {
            PropertyConfigurator.configure(log4jLocation);
        }
        /* load data-load config */
        if (!StringUtils.isEmpty(configFiles)) {
            String configArgs = configFiles;
            try {
                Config.loadConfig(configArgs);
            } catch (Exception e) {
                LOG.error("加载数据导入配置文件出错", e);
            }
        } else {
            LOG.error("请输入需要加载的配置文件");
        }
        return true;
    }

    /**
     * 帮助信息
     */
    private static void printUsage() {
        System.out.println("read data from  file and write to kv.");
        // The usage line prints DataLoader's class name, not this class's.
        System.out.println("usage: java " + DataLoader.class.getName() + " [options]");
        System.out.println("where options can be:");
        // An empty short name makes printOption print --dataload.configfile followed by a tab and
        // a lone dash.
        printOption("dataload.configfile", "", "config file");
    }

    private static void printOption(String longName, String shortName, String desc) {
        System.out.println("    --" + longName + "\t-" + shortName);
        System.out.println("        " + desc);
        System.out.println();
    }

}
