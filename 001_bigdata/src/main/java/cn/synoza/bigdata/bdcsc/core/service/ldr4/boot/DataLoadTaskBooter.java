/*
 * Provides the shared run skeleton for data-load tasks: start() writes a start record, runs the
 * subclass's startTask() when validate() allows it, then shuts down the pool and waits for every
 * submitted task before writing an end record that includes Counters.get(). Subclasses submit
 * their per-unit work to the executor field and read the dao, listener and replacement value,
 * which the caller sets before start().
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.boot;

import cn.synoza.bigdata.bdcsc.core.service.ldr4.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.CommonUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据入库各个Task的入口Booter
 */
public abstract class DataLoadTaskBooter {
    /**
     * Looked up by the name "taskRecord" rather than by class, so these start and end records go
     * wherever that logger name is configured.
     */
    private static Logger TASKRECORD_LOGGER = LoggerFactory.getLogger("taskRecord");
    //分区替换表达字符串
    protected String replaceExp = "{}";
    //分区替换值
    private String replaceValue;
    //任务名称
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
    //创建线程池，同时并发task
    ThreadPoolExecutor executor;

    public DataLoadTaskBooter(String taskName) {
        executor = new ThreadPoolExecutor(
                30,
                30,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(100),
                new ThreadPoolExecutor.CallerRunsPolicy());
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
     * The end record is written even when validate() returns false. If startTask throws, the pool
     * is still shut down but the end record is not written.
     */
    public void start() throws Exception {
        TASKRECORD_LOGGER.info(taskName + "_" + CommonUtil.getSysDay() + "|start|" + CommonUtil.getSysDay(DATE_FORMAT));
        //特殊校验
        try {
            if (validate()) {
                startTask();
            }
        } finally {
            //关闭线程池，阻塞直到所有task完成
            shutdownBlocking();
        }
        TASKRECORD_LOGGER.info(taskName + "_" + CommonUtil.getSysDay() + "|end|" + CommonUtil.getSysDay(DATE_FORMAT) + "|" + Counters.get());
    }

    /**
     * 不同task有具体实现
     *
     * @throws Exception
     */
    public abstract void startTask() throws Exception;

    /**
     * 启动前校验，子类可覆盖
     */
    public boolean validate() {
        return true;
    }

    /**
     * 关闭线程池，阻塞等待所有task结束
     */
    public void shutdownBlocking() {
        // shutdown() lets queued and running tasks finish but accepts no new ones; the loop then
        // polls in one-second steps and ignores interruption, returning only once the pool has
        // fully terminated.
        executor.shutdown();
        while (true) {
            try {
                if (executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    break;
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
