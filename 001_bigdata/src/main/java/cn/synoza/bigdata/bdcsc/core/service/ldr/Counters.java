/*
 * Keeps one process-wide registry of named long counters and logs them on a timer. The single
 * instance is created when the class is initialised, and its constructor starts a daemon thread
 * that every two seconds snapshots each counter in registration order and logs its value and
 * per-second rate. Callers fetch a counter once by name and then increment or decrement it from
 * any thread; print() logs the current values on demand.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Counters {
    private static final Logger LOG = LoggerFactory.getLogger(Counters.class);
    private static final Counters COUNTERS = new Counters();
    /**
     * Counters keyed by name; names holds the same names in first-registration order and is what
     * both logging paths iterate.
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
     * Returns the single counter for a name, creating it on first use. On the first call for
     * "ods.total" the map has no entry, putIfAbsent stores the new counter and returns null, so
     * the name is appended and the new counter returned. Later calls find the existing counter and
     * return it, so a name is appended once.
     */
    public synchronized Counter getCounter(String name) {
        Counter c = counters.get(name);
        Counter old = c;

        if (null == c) {
            c = new Counter(name);
            old = counters.putIfAbsent(name, c);
        }

        if (null == old) {
            this.names.add(name);
            return c;
        }

        return old;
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
         * Moves the previous snapshot into last before reading the live value, so snapshot minus
         * last is the growth since the prior call; print() also calls this, which moves the base
         * the thread measures its next rate from.
         */
        void snapshot() {
            this.last = this.snapshot;
            this.snapshot = value.get();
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

    public void print() {
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            Counter counter = counters.get(name);
            counter.snapshot();
            // Counters whose value is zero or below at snapshot time are left out of the log.
            if (counter.getSnapshot() > 0) {
                buf.append(String.format("%s:\t%s\n", counter.getName(), counter.get()));
            }
        }
        if (buf.length() > 0) {
            LOG.info("\n" + buf.toString());
        }
    }

    private class CounterPrintThread extends Thread {
        public CounterPrintThread() {
            this.setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                long start = System.currentTimeMillis();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }

                StringBuilder buf = new StringBuilder();
                for (String name : names) {
                    Counter counter = counters.get(name);
                    counter.snapshot();
                    if (counter.getSnapshot() > 0) {
                        // The rate is growth per second over the measured interval: snapshot 5000,
                        // last 3000 and 2000 ms elapsed give (5000 - 3000) * 1000 / 2000 = 1000.
                        long time = System.currentTimeMillis() - start;
                        buf.append(String.format("%s:\t%s\t%s\n",
                                counter.getName(),
                                counter.getSnapshot(),
                                (counter.getSnapshot() - counter.last) * 1000/time));
                    }
                }
                if (buf.length() > 0) {
                    LOG.info("\n" + buf.toString());
                }
            }
        }
    }
}
