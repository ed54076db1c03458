/*
 * Base class for sources that push DataElements to a listener through a thread pool. Subclasses
 * implement process() and call fireDataReceived for each element. Each call queues a task that
 * asks eventFactory for an event and, if one comes back, passes it with the Counters singleton and
 * dao to the listener. start() runs process() and then blocks until every queued task has
 * finished. listener, eventFactory and dao must be set before start(), since worker threads read
 * them.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DataSource {

    protected DataSourceListener listener;
    protected DataSourceEventFactory eventFactory;
    /**
     * 30 fixed threads and a queue of 10000 tasks. When the queue is full, CallerRunsPolicy runs
     * the task on the thread calling fireDataReceived, which slows process() instead of dropping
     * elements. After shutdown the same policy discards tasks, so running start() a second time
     * needs a new pool passed to setExecutor.
     */
    protected ThreadPoolExecutor executor =
            new ThreadPoolExecutor(30, 30, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000), new ThreadPoolExecutor.CallerRunsPolicy());
    protected KVDataPersistDao dao;

    public KVDataPersistDao getDao() {
        return dao;
    }

    public void setDao(KVDataPersistDao dao) {
        this.dao = dao;
    }

    public DataSource() {
        super();
    }

    public DataSource(DataSourceListener listener, DataSourceEventFactory eventFactory, KVDataPersistDao dao) {
        this.listener = listener;
        this.eventFactory = eventFactory;
        this.dao = dao;
    }

    public void start() {
        try {
            process();
        } finally {
            // In finally so queued work is drained and the pool stopped even when process()
            // throws.
            shutDownBlocking();
        }
    }

    public abstract void process();

    protected void fireDataReceived(final DataElement data) {
        executor.execute(new Runnable() {
            public void run() {
                // The event is created on the worker thread, so a slow factory does not hold up
                // process().
                DataSourceEvent event = eventFactory.createDataSourceEvent(DataSource.this, data);
                if (null != event) {
                    listener.dataReceived(event, Counters.get(), dao);
                }
            }
        });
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

    public DataSourceEventFactory getEventFactory() {
        return eventFactory;
    }

    public void setEventFactory(DataSourceEventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    public void shutDownBlocking() {

        // shutdown refuses new tasks but lets queued ones run. The loop polls every second, and an
        // interrupt only restarts the wait, so this returns only once the pool has terminated.
        executor.shutdown();
        while (true) {
            try {
                while (!executor.awaitTermination(1, TimeUnit.SECONDS)) ;
                return;
            } catch (InterruptedException e) {

            }
        }
    }

}
