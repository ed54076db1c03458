/*
 * Keeps one process-wide set of named long counters and logs them on a timer. A daemon thread
 * started by the private constructor wakes about every two seconds. It snapshots each counter in
 * the order the counter was first requested, then logs the counter's value and a per-second rate.
 * print and toString take the same snapshots on demand. Callers get a counter through
 * get().getCounter(name) and call incr or decr on it from any thread.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3;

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

    /**
     * Counters are looked up by name here, while names keeps creation order for output and can be
     * iterated while getCounter adds to it.
     */
    private ConcurrentMap<String, Counter> counters = new ConcurrentHashMap<>();
    private List<String> names = new CopyOnWriteArrayList<>();

    private Counters() {
        new CounterPrintThread().start();
    }

    public static Counters get() {
        return COUNTERS;
    }

    /**
     * Synchronized so that two first calls for the same name cannot both create a counter and add
     * the name twice; later calls return the existing counter.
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

            // Taking a snapshot here also moves last, so the next rate line from the print thread
            // covers only the time since this call.
            counter.snapshot();

            if (counter.snapshot > 0) {
                buf.append(String.format("%s:\t%s\n", counter.name, counter.value.get()));
            }
        }

        if (buf.length() > 0) {
            LOGGER.info("\n" + buf.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        for (String name : names) {
            Counter counter = counters.get(name);

            counter.snapshot();

            if (counter.snapshot > 0) {
                buf.append(String.format("%s:%s,", counter.name, counter.value.get()));
            }
        }

        return buf.toString();
    }

    private class CounterPrintThread extends Thread {

        public CounterPrintThread() {
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                // Recorded before the sleep, so time is at least about 2000 ms and the rate
                // division is never by zero.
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

                        // Counters whose snapshot is zero or negative are left out, so a counter
                        // that has only been decremented never appears.
                        if (counter.snapshot > 0) {
                            long time = System.currentTimeMillis() - start;
                            // The rate is the change since the previous snapshot scaled to per
                            // second: snapshot 5000, last 1000 and time 2000 ms give 4000 * 1000 /
                            // 2000 = 2000.
                            buf.append(String.format("%s:\t%s\t%s\n",
                                    counter.name,
                                    counter.snapshot,
                                    (counter.snapshot - counter.last) * 1000 / time));
                        }
                    }

                    if (buf.length() > 0) {
                        LOGGER.info("\n" + buf.toString());
                    }
                } catch (Exception e) {
                    // An error is logged by its message only and the loop goes on; only an
                    // interrupt during the sleep ends the thread.
                    LOGGER.error(e.getMessage());
                }
            }
        }
    }

    public class Counter {
        private final AtomicLong value = new AtomicLong(0);
        private long snapshot = 0;
        private long last = 0;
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

        /**
         * Shifts the previous snapshot into last before reading the current value; snapshot and
         * last are plain fields written by whichever thread calls this.
         */
        void snapshot() {
            last = snapshot;
            snapshot = value.get();
        }

        public long get() {
            return value.get();
        }

        long getSnapshot() {
            return this.snapshot;
        }

        public String getName() {
            return name;
        }
    }
}
