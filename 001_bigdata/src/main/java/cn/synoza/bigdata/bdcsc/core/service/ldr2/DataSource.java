/*
 * Base class for record producers. A subclass implements start and passes each record, with its
 * key, to fireDataReceived. That method queues a task on a 24-thread pool. The task turns the
 * record into an event through the factory, attaches the store, database and key, and calls the
 * listener with the shared Counters registry.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DataSource {

    protected DataSourceListener listener;

    protected DataSourceEventFactory eventFactory;

    /**
     * The pool has 24 fixed threads and a queue of 10000. When the queue is full, CallerRunsPolicy
     * runs the task on the submitting thread, which slows the reader down instead of rejecting
     * records.
     */
    protected ThreadPoolExecutor executor = new ThreadPoolExecutor(24, 24, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000),
            new ThreadPoolExecutor.CallerRunsPolicy());

    protected RedisStoreFactory kvFactory = null;
    protected KvStore kvStore = null;
    protected KvDatabase kvDb = null;
    public DataSource() {
    }

    public DataSource(DataSourceListener listener, DataSourceEventFactory eventFactory,KvStore kvStore) {
        this.listener = listener;
        this.eventFactory = eventFactory;
        this.kvStore = kvStore;
    }

    abstract public void start();

    protected void fireDataReceived(final Object data, final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DataSourceEvent event = eventFactory.createDataSourceEvent(DataSource.this, data);
                // A factory may return null to skip a record; no listener call follows.
                if (null != event) {
                    event.setStore(kvStore);
                    // kvDb stays null unless setKvDb was called, and then the event's getTable
                    // throws.
                    event.setDb(kvDb);
                    event.setKey(key);
                    listener.dataReceived(event,Counters.get());
                }
            }
        });
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Each fireDataReceived call uses whichever executor this field holds at that moment.
     */
    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public RedisStoreFactory getKvFactory() {
        return kvFactory;
    }

    public void setKvFactory(RedisStoreFactory kvFactory) {
        this.kvFactory = kvFactory;
    }

    public KvStore getKvStore() {
        return kvStore;
    }

    public void setKvStore(KvStore kvStore) {
        this.kvStore = kvStore;
    }

    public KvDatabase getKvDb() {
        return kvDb;
    }

    public void setKvDb(KvDatabase kvDb) {
        this.kvDb = kvDb;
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


}
