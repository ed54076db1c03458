/*
 * Template for a load job: start logs a start record to the taskRecord logger, runs the subclass's
 * startTask when validate allows, then waits for the shared executor to drain and flushes the dao
 * before logging an end record with Counters.get(). Subclasses submit per-file or per-condition
 * work to executor, and each piece builds a DataSource with its own thread pool, so work spreads
 * over two pool levels. start shuts the executor down, so each instance runs one job.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.boot;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataLoadTaskBooter {

    private static Logger TASKRECORD_LOGGER = LoggerFactory.getLogger("taskRecord");

    /**
     * Placeholder that subclasses replace with replaceValue inside configured strings;
     * HiveDataLoadTaskBooter uses it on its conditions.
     */
    protected String replaceExp = "{}";

    private String replaceValue;

    private String taskName;

    public String getReplaceValue() {
        return replaceValue;
    }

    public void setReplaceValue(String replaceValue) {
        this.replaceValue = replaceValue;
    }

    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DataSource dataSource;

    private DataSourceListener listener;

    private KVDataPersistDao dao;

    /**
     * Thirty threads with a queue of 100; once all threads are busy and 100 tasks wait,
     * CallerRunsPolicy runs the next task on the submitting thread, so startTask itself slows
     * down.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(30, 30, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100), new ThreadPoolExecutor.CallerRunsPolicy());

    public DataLoadTaskBooter(String taskName) {
        this.taskName = taskName;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public DataSourceListener getListener() {
        return listener;
    }

    public void setListener(DataSourceListener listener) {
        this.listener = listener;
    }

    public KVDataPersistDao getDao() {
        return dao;
    }

    public void setDao(KVDataPersistDao dao) {
        this.dao = dao;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The end record is written only after shutdownBlocking and the dao's flush, so Counters.get()
     * covers every task submitted to the executor and every held write is stored. If validate() is
     * false, both records are still logged. If startTask throws, the executor is still shut down and
     * the dao flushed, but no end record is written.
     */
    public void start() throws Exception {
        TASKRECORD_LOGGER.info(taskName + "_" + CommonUtil.getSysDay() + "|start" + "|" + CommonUtil.getSysDay(DATE_FORMAT));

        try {
            if (validate()) {
                startTask();
            }
        } finally {
            shutdownBlocking();
            if (dao != null) {
                dao.flush();
            }
        }
        TASKRECORD_LOGGER.info(taskName + "_" + CommonUtil.getSysDay() + "|end" + "|" + CommonUtil.getSysDay(DATE_FORMAT) + "|" + Counters.get());
    }

    public abstract void startTask() throws Exception;

    /**
     * Hook checked once by start before startTask; this default always allows the task.
     */
    public boolean validate() {
        return true;
    }

    /**
     * Shuts down, then polls awaitTermination each second until every submitted task has finished;
     * an interrupt is ignored and the wait goes on.
     */
    public void shutdownBlocking() {
        executor.shutdown();
        while (true) {
            try {
                if (executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    return;
                }
            } catch (InterruptedException e) {

            }
        }

    }

}
