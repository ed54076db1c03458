/*
 * Keeps a single process-wide registry of named counters. Its constructor starts a daemon thread
 * that wakes every two seconds and logs, for each non-zero counter, the total and the rate since
 * the previous tick. Counters are created on first request and kept in the order they were
 * registered. print and printWithPrefix log totals on demand. These calls share each counter's
 * snapshot fields with the printer thread.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Counters {



    private static final Logger LOG = LoggerFactory.getLogger(Counters.class);

    /**
     * Eager creation starts the printer thread as soon as the class is loaded.
     */
    private static final Counters COUNTERS = new Counters();

    private ConcurrentMap<String, Counter> counters = new ConcurrentHashMap<String, Counters.Counter>();

    /* 计数器名称 */
    private List<String> names = new CopyOnWriteArrayList<String>();

    /**
     * 定时输出任务计数器的计数量, 输出周期(2秒)内的处理速度
     *
     */
    private class CounterPrintThread extends Thread {

        public CounterPrintThread() {
            setDaemon(true);
        }

        @Override
        public void run() {
            // The loop ends only when the thread is interrupted during its sleep.
            while (true) {
                long start = System.currentTimeMillis();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
                StringBuilder buf = new StringBuilder();
                try {
                    for (String name : names) {
                        Counter counter = counters.get(name);
                        counter.snapshot();
                        if (counter.snapshot > 0L) {
                            // time runs from before the sleep, so it is about 2000 ms; with
                            // snapshot 500 and last 300 the rate is 200*1000/2000 = 100 per
                            // second.
                            long time = System.currentTimeMillis() - start;
                            buf.append(String.format("%s:\t%s\t%s\n", counter.name, counter.snapshot, (counter.snapshot - counter.last) * 1000 / time));
                        }
                    }
                    if (buf.length() > 0) {
                        LOG.info("\n" + buf.toString());
                    }
                } catch (Exception e) {
                    LOG.error(e.getMessage());
                }
            }
        }
    }

    private Counters() {
        new CounterPrintThread().start();
    }

    public static Counters get() {
        return COUNTERS;
    }

    /**
     * Synchronized so that concurrent first requests for one name share a single Counter and names
     * never gets a duplicate entry.
     */
    public synchronized Counter getCounter(String name) {
        Counter c = counters.get(name);
        if (null == c) {
            c = new Counter(name);
            counters.putIfAbsent(name, c);
            names.add(name);
        }
        return c;
    }

    public void print() {
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            Counter counter = counters.get(name);
            // Taking a snapshot here also shifts last, which the printer thread uses as the base
            // for its next rate.
            counter.snapshot();
            if (counter.snapshot > 0L) {
                buf.append(String.format("%s:\t%s\n", counter.name, counter.value.get()));
            }
        }
        if (buf.length() > 0) {
            LOG.info("\n" + buf.toString());
        }
    }
    /**
     * Same totals as print, with prefix placed before the list in the one log entry.
     */
    public void printWithPrefix(String prefix) {
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            Counter counter = counters.get(name);
            counter.snapshot();
            if (counter.snapshot > 0L) {
                buf.append(String.format("%s:\t%s\n", counter.name, counter.value.get()));
            }
        }
        if (buf.length() > 0) {
            LOG.info("\n" + prefix + buf.toString());
        }
    }
    public class Counter {

        private final AtomicLong value = new AtomicLong(0L);

        /**
         * snapshot holds the value at the latest snapshot and last the one before it; their
         * difference is the count gained between two snapshots.
         */
        private long snapshot = 0L;

        private long last = 0L;

        private final String name;

        private Counter(String name) {
            this.name = name;
        }

        public long incr() {
            return value.incrementAndGet();
        }

        public long decr() {
            return value.decrementAndGet();
        }

        void snapshot() {
            last = snapshot;
            snapshot = value.get();
        }

        public long get() {
            return value.get();
        }

        long getSnapshot() {
            return snapshot;
        }

        public String getName() {
            return name;
        }
    }

}
