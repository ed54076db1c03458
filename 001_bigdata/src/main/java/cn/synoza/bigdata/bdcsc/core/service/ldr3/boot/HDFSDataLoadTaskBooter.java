/*
 * Loads files from HDFS: startTask connects to the configured file system URL, splits the path
 * list on '|', and for each entry opens an input stream for a plain file or for every file under a
 * directory, recursively, submitting each stream to the executor. process wraps the stream in an
 * HDFSDataSource with a reflected listener, the shared dao and a plain event factory, runs it, and
 * always closes the stream. No name filtering is applied here.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataElement;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.ds.HDFSDataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;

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

        String[] fileList = fileName.split("\\|");

        // A default Hadoop Configuration, so settings come from the Hadoop resource files on the
        // classpath.
        Configuration conf = new Configuration();

        FileSystem fs = FileSystem.get(URI.create(hdfsUrl), conf);

        for (int i = 0; i < fileList.length; i++) {
            final Path filePath = new Path(fileList[i]);
            // getFileStatus throws for a missing path, which ends startTask; tasks already
            // submitted still finish because start drains the executor.
            FileStatus fileStatus = fs.getFileStatus(filePath);

            if (fileStatus.isDirectory()) {
                // The true flag walks subdirectories, and the iterator yields files only.
                RemoteIterator<LocatedFileStatus> iterator = fs.listFiles(filePath, true);

                while (iterator.hasNext()) {
                    final LocatedFileStatus locatedFileStatus = iterator.next();
                    // The stream is opened on this thread before submission, so open streams can
                    // reach the running tasks plus the 100 queued ones; when the queue is full the
                    // task runs here.
                    final FSDataInputStream is = fs.open(locatedFileStatus.getPath());
                    executor.execute(new Runnable() {
                        public void run() {
                            process(is);
                            LOG.info("#HDFS TASK DONE [" + locatedFileStatus.getPath() + "] AT " + CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss"));
                        }
                    });
                }
            } else {
                final FSDataInputStream is = fs.open(filePath);
                executor.execute(new Runnable() {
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
            // Each stream gets its own listener instance, built by reflection from the configured
            // class name.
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

            dataSource.start();
        } catch (Exception e) {
            LOG.error("创建listener失败", e);
        } finally {
            // Closing here ties the stream's lifetime to this call, whether start succeeded or
            // failed.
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
