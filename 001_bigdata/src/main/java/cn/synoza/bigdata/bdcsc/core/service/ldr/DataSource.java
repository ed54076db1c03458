/*
 * Base class for record sources. A subclass's start() reads raw records and passes each one to
 * fireDataReceived, which queues work on a shared pool where the event factory builds an event and
 * the listener handles it. Listener and factory must be set before start().
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DataSource {
    protected DataSourceListener listener;
    protected DataSourceEventFactory eventFactory;

    /**
     * 24 fixed workers over a queue of up to 1,000,000 tasks; when the queue is full,
     * CallerRunsPolicy runs the task on the submitting reader thread, which slows reading.
     */
    protected ThreadPoolExecutor executor = new ThreadPoolExecutor(24, 24,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1000000),
            new ThreadPoolExecutor.CallerRunsPolicy());

    public abstract void start();

    protected void fireDataReceived(final Object data) {
        executor.execute(new Runnable() {
            public void run() {
                // the event is built on the worker thread
                DataSourceEvent event = eventFactory.createDataSourceEvent(DataSource.this, data);
                // A null event means the factory rejected the record, so it never reaches the
                // listener.
                if (null != event) {
                    listener.dataReceived(event);
                }
            }
        });
    }

    public void setListener(DataSourceListener listener) {
        this.listener = listener;
    }

    public DataSourceListener getListener() {
        return listener;
    }

    public DataSourceEventFactory getEventFactory() {
        return eventFactory;
    }

    public void setEventFactory(DataSourceEventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }
}
