/*
 * Loads local files: startTask splits the configured path list on '|', sends each file in a listed
 * directory that fileCheck accepts to the executor, and handles every other entry directly on the
 * calling thread. process wraps one file in a FileDataSource with a newly reflected listener, the
 * shared dao and a factory that wraps each element in a DataSourceEvent, then runs it to
 * completion.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.ds.FileDataSource;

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

        // For example "/in/a|/in/b" gives two entries; a value with no '|' gives one.
        String[] fileList = fileName.split("\\|");

        for (int t = 0; t < fileList.length; t++) {
            File file = new File(fileList[t]);
            // Only direct children are listed; an entry that is not a directory, including a
            // missing path, skips fileCheck and is processed synchronously.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    LOG.error("cannot list directory " + file.getAbsolutePath());
                    continue;
                }
                // Files are submitted in File's path order, but up to thirty run at once, so they
                // may finish in any order.
                Arrays.sort(files);
                for (final File f : files) {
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
     * 检测文件
     * 
     * @param file 文件路径
     * @return 是否需要处理
     */
    public boolean fileCheck(String file) {
        // Paths such as a.done_1 or x.check are skipped, while a.txt or x.checked pass, since
        // matches needs the whole path to fit.
        boolean flag = true;
        Pattern finishPattern = Pattern.compile(".*[.]{1}done[_]{1}.*");// 完成后的文件名
        Pattern checkPattern = Pattern.compile(".*[.]{1}check");// 校验文件名
        Matcher finishMatcher = finishPattern.matcher(file);
        Matcher checkMatcher = checkPattern.matcher(file);
        if (finishMatcher.matches() || checkMatcher.matches()) {
            flag = false;
        }
        return flag;
    }

    public void process(String fileName) {
        try {
            DataSource dataSource = new FileDataSource(fileName);
            // A new listener is built by reflection for each file, so listener state is not shared
            // between files; the class needs an accessible no-argument constructor.
            Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
            DataSourceListener listener = (DataSourceListener) clazz.newInstance();
            dataSource.setListener(listener);
            dataSource.setDao(getDao());
            dataSource.setEventFactory(new DataSourceEventFactory() {
                @Override
                public DataSourceEvent createDataSourceEvent(DataSource source, DataElement data) {
                    return new DataSourceEvent(source, data);
                }
            });

            // Blocks until every element of this file is handled; any exception, from here or from
            // the listener class, is logged below and does not stop other files.
            dataSource.start();
        } catch (Exception e) {
            LOG.error("创建listener失败", e);
        }

    }

}
