/*
 * Keeps named, process-wide AtomicLong counters and logs them every 2 seconds from a daemon
 * thread. The single instance is built when the class loads, and its constructor starts that
 * thread, so the periodic log runs for the life of the JVM once Counters is first used. getCounter
 * creates each counter once and appends its name to a list in creation order, which the printer
 * thread, print() and toString() all walk. Each of those calls snapshot(), which moves the
 * previous snapshot into last, so calling print() or toString() shifts the baseline for the next
 * rate the thread logs.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Counters {
    private static final Logger LOGGER = LoggerFactory.getLogger(Counters.class);
    private static final Counters COUNTERS = new Counters();

    private ConcurrentMap<String, Counter> counters = new ConcurrentHashMap<>();
    private List<String> names = new CopyOnWriteArrayList<>();

    private Counters() {
        new CounterPrintThread().start();
    }

    public static Counters get() {
        return COUNTERS;
    }

    /**
     * Synchronized so the lookup, creation and names.add happen once per name. The counter is put
     * in the map before its name is listed, so a lookup by any listed name finds a counter.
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

    private class CounterPrintThread extends Thread {
        public CounterPrintThread() {
            setDaemon(true);
        }

        public void run() {
            while (true) {
                long start = System.currentTimeMillis();
                try {
                    // An interrupt during the sleep ends the thread for good.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }

                StringBuilder buf = new StringBuilder();
                try {
                    for (String name : names) {
                        Counter counter = counters.get(name);
                        counter.snapshot();
                        // Counters whose total is zero or negative are left out of the log.
                        if (counter.snapshot > 0) {
                            long time = (System.currentTimeMillis() - start);
                            // Rate per second is the change since the previous snapshot times
                            // 1000, divided by the milliseconds elapsed since before the sleep.
                            // For example, snapshot 5000, last 3000 and time 2000 give 2000 * 1000
                            // / 2000 = 1000.
                            buf.append(String.format("%s:\t%s\t%s\n", counter.name, counter.snapshot, (counter.snapshot - counter.last) * 1000 / time));
                        }
                    }
                    if (buf.length() > 0) {
                        LOGGER.info("\n" + buf.toString());
                    }
                } catch (Exception e) {
                    // Only the message is logged, and the loop goes on to the next round.
                    LOGGER.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Logs live totals rather than snapshots, for counters whose fresh snapshot is above zero.
     */
    public void print() {
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            Counter counter = counters.get(name);
            counter.snapshot();
            if (counter.snapshot > 0)
                buf.append(String.format("%s:\t%s\n", counter.name, counter.value.get()));
        }
        if (buf.length() > 0) {
            LOGGER.info("\n" + buf.toString());
        }
    }

    /**
     * Builds "name:value," pairs with a trailing comma, for example "rows:12,errors:3,". It
     * returns an empty string when no counter is positive.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            Counter counter = counters.get(name);
            counter.snapshot();
            if (counter.snapshot > 0)
                buf.append(String.format("%s:%s,", counter.name, counter.value.get()));
        }
        return buf.toString();
    }

    /**
     * value may be changed from any thread. snapshot and last are moved only by snapshot(), called
     * from the printer and from print() and toString().
     */
    public class Counter {
        private final AtomicLong value = new AtomicLong(0L);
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
