/*
 * Runs a load in two phases. First, every file in the work path's ods/<day>_ods directory is
 * loaded in parallel through the inherited process, except marker and check files, and
 * shutdownBlocking waits for all of them. Second, the files work path/vsop/<n>, one for each
 * number n in a configured range, are loaded one after another on the calling thread. They all go
 * through one shared VsopListener and the booter's store. The later shutdownBlocking in start
 * returns at once because the pool has already terminated.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.ds.FileDataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.listener.VsopListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OdsFileDataLoadTaskBooter extends FileDataLoadTaskBooter {
    private static final Logger LOG = LoggerFactory.getLogger(OdsFileDataLoadTaskBooter.class);

    public void startTask() {
        LOG.info("OdsFileDataLoadTaskBooterv:startTask");
        List<String> odsFileList = getOdsFileList(Config.getString("dataload.work.path"),
                Config.getString("dataload.ods.start"));
        List<String> vsopFileList = getVsopFileList(Config.getString("dataload.work.path"),
                Config.getString("dataload.ods.vsop.start"),Config.getString("dataload.ods.vsop.end"));

        DataSourceListener vsopListener = new VsopListener();
        for (final String odsFile : odsFileList) {
            executor.execute(new Runnable() {
                public void run() {
                    process(odsFile);
                }
            });

        }
        // This wait makes every ODS file finish before the first vsop file is read. After it the
        // pool accepts no more tasks, so the vsop phase must stay on this thread.
        shutdownBlocking();
        for (String vsopFile : vsopFileList) {
            startVsopProcess(vsopFile, getStore(),vsopListener);
        }
    }

    public static List<String> getOdsFileList(String workPath, String odsStart) {
        List<String> odsFileList = new ArrayList<String>();
        Pattern finishPattern = Pattern.compile(".*[.]{1}done[_]{1}.*");
        Pattern checkPattern = Pattern.compile(".*[.]{1}check");
        if (odsStart == null || "".equals(odsStart)) {
            //默认取上一个月最后一天
            odsStart = CommonUtil.getPreMonthLastDay();
        }
        // E.g. work path /work and day 20240229 give /work/ods/20240229_ods. A missing directory
        // yields an empty list.
        String dirName = workPath + "/ods/" + odsStart + "_ods";
        File dirFiles = new File(dirName);
        if (dirFiles.isDirectory()) {
            File[] files = dirFiles.listFiles();
            // Only direct entries are listed, in whatever order listFiles returns them. The same
            // marker and check patterns as in fileCheck are applied.
            for (File f : files) {
                String filePath = f.getAbsolutePath();
                Matcher finishMatcher = finishPattern.matcher(filePath);
                Matcher checkMatcher = checkPattern.matcher(filePath);
                if (!finishMatcher.matches() && !checkMatcher.matches()) {
                    odsFileList.add(f.getAbsolutePath());
                }
            }
        }
        return odsFileList;
    }

    public static List<String> getVsopFileList(String workPath, String startDateStr, String endDateStr) {
        List<String> vsopFileList = new ArrayList<String>();
        if (StringUtils.isEmpty(startDateStr)) {
            String sysdateStr = CommonUtil.getSysDay();
            // Without a start date, the last two characters of the CommonUtil.getSysDay() string
            // are replaced by 01, e.g. 20240315 becomes 20240301. Without an end date, the
            // getSysDay string is used as is.
            startDateStr = CommonUtil.getSysDay().substring(0, sysdateStr.length() - 2) + "01";
        }
        if (StringUtils.isEmpty(endDateStr)) {
            endDateStr = CommonUtil.getSysDay();
        }
        int startDay = Integer.parseInt(startDateStr);
        int endDay = Integer.parseInt(endDateStr);
        // Every integer in the range becomes a path, with both ends included. E.g. 20240301 to
        // 20240303 gives three paths, and an end below the start gives none.
        for (int i = startDay; i <= endDay; i++) {
            vsopFileList.add(workPath + "/vsop/" + i);
        }
        return vsopFileList;
    }

    /**
     * Loads one file synchronously with the given listener and store. Unlike process, it catches
     * no exceptions, so they propagate to the caller.
     */
    public static void startVsopProcess(String file, KvStore store, DataSourceListener listener) {
        FileDataSource dataSource = new FileDataSource(file);
        dataSource.setListener(listener);
        dataSource.setKvStore(store);

        dataSource.setEventFactory(new DataSourceEventFactory() {
            public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
                String line = (String) data;
                return new DataSourceEvent(source, line);
            }
        });
        dataSource.start();
    }
}
