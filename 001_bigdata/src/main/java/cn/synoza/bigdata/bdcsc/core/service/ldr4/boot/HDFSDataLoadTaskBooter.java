/*
 * Loads files from HDFS: each '|'-separated configured path is resolved on the filesystem at the
 * configured URL; a directory is walked recursively and each file in it is opened and submitted to
 * the pool, and a single file is submitted the same way. Each stream is opened on the submitting
 * thread and closed by process after its HDFSDataSource has run with a per-file listener, the
 * shared dao and a plain event factory.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.ds.HDFSDataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr4.util.CommonUtil;

import java.io.IOException;
import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.LocatedFileStatus;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.RemoteIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HDFSDataLoadTaskBooter extends DataLoadTaskBooter {
    public HDFSDataLoadTaskBooter(String taskName) {
        super(taskName);
    }

    private static final Logger LOG = LoggerFactory.getLogger(HDFSDataLoadTaskBooter.class);

    @Override
    public void startTask() throws Exception {
        String fileName = Config.getString("dataload.hdfs.file.name");
        String hdfsUrl = Config.getString("dataload.hdfs.url");

        // Unlike the local-file booter there is no empty check here; the key must be set for split
        // to run.
        String[] fileList = fileName.split("\\|");

        // 首先创建一个configuration对象
        Configuration conf = new Configuration();

        // 根据hdfsUrl创建一个文件系统对象
        FileSystem fs = FileSystem.get(URI.create(hdfsUrl), conf);

        for (int i = 0; i < fileList.length; i++) {
            Path filePath = new Path(fileList[i]);
            // getFileStatus throws for a missing path, which ends startTask at that entry; paths
            // listed after it are not loaded, while tasks already submitted still finish during
            // shutdownBlocking.
            FileStatus fileStatus = fs.getFileStatus(filePath);
            // hdfs目录
            if (fileStatus.isDirectory()) {
                // With recursive set to true, listFiles yields only files, from every level below
                // the directory; no name filter is applied.
                RemoteIterator<LocatedFileStatus> iterator = fs.listFiles(filePath, true);
                while (iterator.hasNext()) {
                    final LocatedFileStatus locatedFileStatus = iterator.next();
                    // Opening before submission means a queued task already holds an open stream,
                    // so up to 130 streams (30 running plus 100 queued) can be open at once; when
                    // both are full, CallerRunsPolicy runs the task on this thread.
                    final FSDataInputStream is = fs.open(locatedFileStatus.getPath());
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            process(is);
                            // Logged even when the load failed, because process logs and swallows
                            // its own errors.
                            LOG.info("#HDFS TASK DONE [" + locatedFileStatus.getPath() + "] AT " + CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss"));
                        }
                    });
                }
            } else {
                final FSDataInputStream is = fs.open(filePath);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        process(is);
                        LOG.info("#HDFS TASK DONE [" + filePath + "] AT " + CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss"));
                    }
                });
            }
        }
    }

    public void process(FSDataInputStream inputStream) {
        try {
            DataSource dataSource = new HDFSDataSource(inputStream);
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
        } finally {
            // Closing in finally releases the stream even when listener creation or the load
            // fails.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {
    }
}
