/*
 * Reads a file, or each entry of a directory in sorted name order, line by line as UTF-8, and
 * queues each line for the worker pool. start() then shuts the pool down, waits until every queued
 * line has been handled, and logs the final counters once.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDataSource extends DataSource {
    private final File file;
    private static final Logger LOG = LoggerFactory.getLogger(FileDataSource.class);

    public FileDataSource(String file) {
        this.file = new File(file);
    }

    private void processSingleFile(File file) {
        try {
            LOG.info("process file: " + file.getAbsolutePath());
            // An exception while reading is logged and ends only this file; start() moves on to
            // the next entry, and lines already queued are still processed.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    this.fireDataReceived(line);
                }
            }
            LOG.info(file.getAbsolutePath() + " finished.");
        } catch (Exception e) {
            LOG.error("error process line: ", e);
        }
    }

    @Override
    public void start() {
        if (this.file.isDirectory()) {
            File[] files = this.file.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                processSingleFile(f);
            }
        } else {
            processSingleFile(this.file);
        }

        // shutdown() lets queued tasks finish. The loop polls once per second and retries after an
        // interrupt, so start() returns only when the pool has terminated.
        this.executor.shutdown();
        while (true) {
            try {
                if (this.executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    break;
                }
            } catch (InterruptedException e) {
                continue;
            }
        }

        Counters.get().print();
    }
}
