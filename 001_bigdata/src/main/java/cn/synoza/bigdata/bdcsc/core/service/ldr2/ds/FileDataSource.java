/*
 * Feeds one local text file into the loader line by line, then waits for the inherited executor to
 * finish the queued work and may drop an empty done marker file. start reads through
 * processSingleFile, shuts the executor down and waits for it. If dataload.done.parentpath is set
 * and the whole file was read, it builds the marker path from that setting, the file's parent
 * directory name, its file name and a day suffix from CommonUtil.getSysDay.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.ds;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 类功能描述：读取文件作为数据源
 */
public class FileDataSource extends DataSource {

    /**
     * A relative path resolves against the working directory; getAbsolutePath supplies both the
     * event tags and the marker path.
     */
    private final File file;
    private static final Logger LOG = LoggerFactory.getLogger(FileDataSource.class);

    public FileDataSource(String file) {
        this.file = new File(file);
    }

    /**
     * Reads the file as UTF-8, one line per event, tagged with the absolute path and a 1-based
     * line number, e.g. "/data/in/a.txt|1". Any exception is logged and ends reading this file,
     * and false is returned, so start writes no done marker for it.
     */
    private boolean processSingleFile(File file) {

        try {
            LOG.info("process file: " + file.getAbsolutePath());
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {

                int count = 1;
                String line;
                while ((line = reader.readLine()) != null) {
                    fireDataReceived(line, file.getAbsolutePath() + "|" + (count++));
                }
            }
            LOG.info(file.getAbsolutePath() + " finished.");
            return true;
        } catch (Exception e) {
            LOG.error("error process line: ", e);
            return false;
        }
    }

    @Override
    public void start() {

        boolean read = processSingleFile(file);

        // shutdown has to come first: awaitTermination keeps returning false until a shut-down
        // executor has run out of tasks, so without it the wait below would never end.
        executor.shutdown();

        while (true){
            try{
                // Polls once a second. An interrupt is swallowed and the outer loop starts the
                // wait again.
                while (!executor.awaitTermination(1, TimeUnit.SECONDS)){

                };
            }catch (InterruptedException e){continue;}

            // The done marker is written only when dataload.done.parentpath is set and the whole
            // file was read.
            String logPath = Config.getString("dataload.done.parentpath");
            if (read && !StringUtils.isEmpty(logPath)) {
                String filePath = file.getAbsolutePath();
                // "/data/in/a.txt" splits into "", "data", "in", "a.txt", so with logPath "/done"
                // the marker is "/done/in/a.txt.done_" plus the day. "C:\data\a.txt" has no "/"
                // and gives one element, so backslashes are turned into slashes first, which gives
                // ".../data/a.txt".
                String[] splitArray = filePath.split("/");
                if (splitArray.length < 2) {
                    filePath=filePath.replace("\\","/");
                    splitArray = filePath.split("/");
                }
                // A path with a single segment gets no marker.
                if (splitArray.length > 1) {
                    logPath += "/" + splitArray[splitArray.length - 2];
                    logPath += "/" + splitArray[splitArray.length - 1];
                    File finishCheckFile = new File(logPath + ".done_" + CommonUtil.getSysDay());
                    try {
                        // Parent directories are created as needed, and an existing marker is left
                        // as it is. Failures are only logged.
                        finishCheckFile.getParentFile().mkdirs();
                        finishCheckFile.createNewFile();
                    } catch (IOException e) {
                        LOG.error("error to create done file: ", e);
                    }
                }
            }
            // The outer loop exists only to retry the wait after an interrupt, so this return ends
            // start after one pass.
            return;
        }

    }

}
