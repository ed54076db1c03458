/*
 * Loads local files: the configured path list is split on '|', each directory's immediate entries
 * are sorted, filtered and handed to the pool, and each plain path is loaded on the calling
 * thread. Every load builds its own FileDataSource with a freshly created listener, the booter's
 * dao and an event factory, then starts it. A failure in one file is logged inside process, so the
 * remaining files still load.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.ds.FileDataSource;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDataLoadTaskBooter extends DataLoadTaskBooter {
    public FileDataLoadTaskBooter(String taskName) {
        super(taskName);
    }

    private static final Logger LOG = LoggerFactory.getLogger(FileDataLoadTaskBooter.class);

    @Override
    public void startTask() throws Exception {
        String fileName = Config.getString("dataload.common.file.name");
        if (StringUtils.isEmpty(fileName)) {
            throw new Exception("parameter 'dataload.common.file.name' must specify !!!");
        }
        //多个文件以|分隔
        String[] fileList = fileName.split("\\|");
        for (int t = 0; t < fileList.length; t++) {
            File file = new File(fileList[t]);
            //如果传进来的是一个文件夹，则多线程入库该文件夹下面的文件
            if (file.isDirectory()) {
                // listFiles returns null when the path cannot be read as a directory, so that
                // entry is skipped instead of failing the run; entries are taken from this one
                // level only.
                File[] files = file.listFiles();
                if (files == null) {
                    LOG.error("cannot list directory: " + file.getAbsolutePath());
                    continue;
                }
                //按文件名排序
                Arrays.sort(files);
                for (final File f : files) {
                    //过滤.done_.*  .*[.]{1}check文件
                    if (fileCheck(f.getAbsolutePath())) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                process(f.getAbsolutePath());
                            }
                        });
                    }
                }
            } else {
                process(file.getAbsolutePath());
            }
        }
    }

    /**
     * 文件过滤条件
     *
     * @param file
     * @return true: 通过   false:不通过
     */
    public boolean fileCheck(String file) {
        // Both patterns must match the whole absolute path: "/d/a.txt.done_1" and "/d/a.check" are
        // rejected, "/d/a.checked" passes, and a parent directory named like "x.done_y" rejects
        // every file under it.
        boolean flag = true;
        Pattern finishPattern = Pattern.compile(".*[.]{1}done[_]{1}.*");
        Pattern checkPattern = Pattern.compile(".*[.]{1}check");
        Matcher finishMatcher = finishPattern.matcher(file);
        Matcher checkMatcher = checkPattern.matcher(file);
        if (finishMatcher.matches()) {
            flag = false;
        } else if (checkMatcher.matches()) {
            flag = false;
        }
        return flag;
    }

    public void process(String fileName) {
        try {
            DataSource dataSource = new FileDataSource(fileName);
            //listen
            Class<?> clazz = Class.forName(
                    Config.getString("dataload.listener.instance"));
            DataSourceListener listener = (DataSourceListener) clazz.newInstance();
            dataSource.setListener(listener);
            //dao
            dataSource.setDao(getDao());
            //event
            dataSource.setEventFactory(new DataSourceEventFactory() {
                @Override
                public DataSourceEvent createDataSourceEvent(DataSource source,
                                                             DataElement data) {
                    return new DataSourceEvent(source, data);
                }

            });
            dataSource.start();
        } catch (Exception e) {
            LOG.error("创建listener失败", e);
        }
    }

}
