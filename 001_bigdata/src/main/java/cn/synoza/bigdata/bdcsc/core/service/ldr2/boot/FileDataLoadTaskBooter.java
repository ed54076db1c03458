/*
 * Loads local files named in the dataload.common.file.name setting, where several paths are
 * separated by '|'. A directory's direct entries are sorted by path, filtered by fileCheck, and
 * each one is handed to the pool. A path that is not a directory is loaded at once on the calling
 * thread. Each load builds its own file data source with the shared store and a fresh listener,
 * created by reflection from dataload.listener.instance. It feeds that source each line as a
 * string event.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.ds.FileDataSource;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDataLoadTaskBooter extends DataLoadTaskBooter{
    private static final Logger LOG = LoggerFactory.getLogger(FileDataLoadTaskBooter.class);

    @Override
    public void startTask() throws Exception {
        String fileName = Config.getString("dataload.common.file.name");
        if (StringUtils.isEmpty(fileName)) {
          throw new Exception("parameter 'dataload.common.file.name' must specify !!!");
        }
        // The bar is escaped because split takes a regex; e.g. "/in/a|/in/b" yields two paths.
        String [] fileList = fileName.split("\\|");
        for(int t=0;t<fileList.length;t++){
            File file = new File(fileList[t]);
            if(file.isDirectory()){
                File[] files = file.listFiles();
                if (files == null) {
                    LOG.error("cannot list directory " + file.getAbsolutePath());
                    continue;
                }
                // Sorting by pathname fixes the order of submission, but pool threads may still
                // finish in any order.
                Arrays.sort(files);
               for (final File f:files){
                   if(fileCheck(f.getAbsolutePath())){
                       executor.execute(new Runnable() {
                           @Override
                           public void run() {
                               process(f.getAbsolutePath());
                           }
                       });
                   }
               }
            }else{
                process(file.getAbsolutePath());
            }
        }
       
    }
    //跳过完成标记文件(.done_)和校验文件(.check)
    public boolean fileCheck(String file){
        // Returns false for any path that contains ".done_" anywhere or ends in ".check". E.g.
        // /in/a.txt.done_x and /in/a.check are skipped, while /in/a.txt is kept.
        boolean flag = true;
        Pattern finishPattern = Pattern.compile(".*[.]{1}done[_]{1}.*");
        Pattern checkPattern = Pattern.compile(".*[.]{1}check");
        Matcher finishMatcher = finishPattern.matcher(file);
        Matcher checkMatcher = checkPattern.matcher(file); 
        if(finishMatcher.matches()||checkMatcher.matches()){
            flag  = false;
        }
        return flag;
    }
    
  public void process(String fileName) {
    try {
      DataSource dataSource = new FileDataSource(fileName);
      Class<?> clazz = Class.forName(Config.getString("dataload.listener.instance"));
      // A new listener per file keeps listener state apart between files, and the class needs a
      // public no-argument constructor. The inherited listener field is not used here.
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
      // Failures are logged and swallowed, so one bad file does not stop the other files.
      LOG.error("创建listener失败",e);
    }
  }
}
