/*
 * Loads files from HDFS. The paths in dataload.hdfs.file.name, separated by '|', are resolved
 * against the file system at dataload.hdfs.url. A directory is walked recursively. Each file under
 * it, like each plain file path, is opened on the calling thread and handed to the pool, where
 * process reads it through an HDFS data source and closes it. After a load the task writes a dated
 * marker file under dataload.hdfs.donedir and logs that it is done.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.ds.HDFSDataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;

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
    private static final Logger LOG = LoggerFactory
            .getLogger(HDFSDataLoadTaskBooter.class);

    @Override
    public void startTask() throws Exception {
        String fileName = Config.getString("dataload.hdfs.file.name");
        String hdfsUrl = Config.getString("dataload.hdfs.url");
        String doneFileDir = Config.getString("dataload.hdfs.donedir");
        String [] fileList = fileName.split("\\|");
        Configuration conf = new Configuration();
        FileSystem fs = FileSystem.get(URI.create(hdfsUrl), conf);
        for(int i=0;i<fileList.length;i++){
            Path filePath = new Path(fileList[i]);
            // getFileStatus throws for a path that does not exist, which ends startTask before the
            // remaining paths are submitted.
            FileStatus fileStatus = fs.getFileStatus(filePath);
            if(fileStatus.isDirectory()){
                // The true flag recurses into subdirectories, and the iterator yields files only,
                // not directories.
                RemoteIterator<LocatedFileStatus> iterator = fs.listFiles(filePath,true);
                while(iterator.hasNext()){
                	LocatedFileStatus locatedFileStatus = iterator.next();
                	// The stream is opened here and belongs to the task from then on. process
                	// closes it in its finally block whether loading succeeds or not.
                	final FSDataInputStream is = fs.open(locatedFileStatus.getPath()); 
	                // Under CallerRunsPolicy this task may run on the submitting thread. In that
	                // case a RuntimeException from process propagates out of startTask.
	                executor.execute(new Runnable() {
	                	
	                    public void run() {
	                        process(is);
	                        try {
	                            // The marker is written only after process returns normally; when
	                            // loading fails process throws, so no marker is written. It is
	                            // written through java.io.File, so it lands on the local
	                            // filesystem under doneFileDir.
	                            writeDoneFile(doneFileDir + "/" + locatedFileStatus.getPath() + ".done_" + CommonUtil.getSysDay());
	                        } catch (Exception e) {
	                            LOG.error("写入处理完成标记文件出错:" +  locatedFileStatus.getPath() + e.getMessage());
	                        }
	                        LOG.info("#HDFS TASK DONE [" + locatedFileStatus.getPath() + "] AT "
	                                + CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss"));
	                    }
	                });
                }
            }else{
            	final FSDataInputStream is = fs.open(filePath);
                executor.execute(new Runnable() {
                    public void run() {
                        process(is);
                        try {
                            // E.g. doneFileDir /data/done and path /in/a.txt give
                            // /data/done//in/a.txt.done_ followed by the CommonUtil.getSysDay()
                            // string. The path's own directories are recreated under doneFileDir.
                            writeDoneFile(doneFileDir + "/" + filePath + ".done_" + CommonUtil.getSysDay());
                        } catch (Exception e) {
                            LOG.error("写入处理完成标记文件出错:" + filePath + e.getMessage());
                        }
                        LOG.info("#HDFS TASK DONE [" + filePath + "] AT "  
                                + CommonUtil.getSysDay("yyyy-MM-dd HH:mm:ss"));
                    }
                });
            }
        }
       
    }
  public void process(FSDataInputStream inputStream) {
    try {
      DataSource dataSource = new HDFSDataSource(inputStream);
      // Each stream gets its own listener instance, built by reflection from
      // dataload.listener.instance.
      Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
      DataSourceListener listener = (DataSourceListener) clazz.newInstance();
      dataSource.setListener(listener);
      dataSource.setKvStore(getStore());
      dataSource.setEventFactory(new DataSourceEventFactory() {
          public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
            String line = (String)data;
            return new DataSourceEvent(source, line);
          }
        });
      dataSource.start();
    } catch (Exception e) {
      LOG.error("创建listener失败",e);
      // Unlike the local-file loader, a failure here is rethrown instead of only logged.
      throw new RuntimeException(e);
    } finally{
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
  }

    /**
     * Runs a booter without setting a store, so data sources receive the null that getStore
     * returns. Exceptions from start are only printed.
     */
    public static void main(String[] args) {
        try {
            new HDFSDataLoadTaskBooter().start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
