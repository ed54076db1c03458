/*
 * Holds the shared parts of a load job: a data source, a listener, a key-value store and a fixed
 * pool of 50 worker threads. start drives one run. Subclasses implement startTask to submit work
 * to the pool. start then shuts the pool down, blocks until every submitted task has ended, and
 * prints the global counters with a completion time. Once shut down, the pool discards any later
 * submission under CallerRunsPolicy, so a second run needs a fresh executor from setExecutor.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DataLoadTaskBooter {

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private DataSource dataSource ;
    
    private DataSourceListener listener;
    
    private KvStore store;
    /**
     * 50 fixed threads and a queue of 100. When both are full, CallerRunsPolicy runs the task on
     * the submitting thread, which slows the submit loop instead of failing it.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(50, 50, 60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100),
            new ThreadPoolExecutor.CallerRunsPolicy());
    
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public DataSourceListener getListener() {
        return listener;
    }

    public void setListener(DataSourceListener listener) {
        this.listener = listener;
    }

    public KvStore getStore() {
        return store;
    }

    public void setStore(KvStore store) {
        this.store = store;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        
    }
    
    /**
     * shutdownBlocking runs even when validate returns false. If startTask throws, the shutdown
     * wait and the counter printout are both skipped, and tasks already submitted keep running.
     */
    public void start() throws Exception {
        if (validate()) {
            this.startTask();
        }
        this.shutdownBlocking();
        
        Counters.get().printWithPrefix("#TASK COMPLETED AT " + formatter.format(new Date()) + ":");
    }
    
    
    public abstract void startTask() throws Exception;
    
    public boolean validate(){
        return true;
        
    }
    public void shutdownBlocking() {
        executor.shutdown();
        // Polls in one-second steps until every task has finished. An interrupt is swallowed, so
        // this returns only once the pool has terminated.
        while (true) {
          try {
            if (executor.awaitTermination(1, TimeUnit.SECONDS)) {
              break;
            }
          } catch (InterruptedException e) {
            // Ignore; wait until the blocking job completes.
          }
        }
    }
    
  /**
   * Creates an empty marker file, making any missing parent directories first. An existing file is
   * left as it is, because the false result of createNewFile is not checked.
   */
  public void writeDoneFile(String absolutePath) throws Exception {
    File finishCheckFile = new File(absolutePath);
    File parentDir = finishCheckFile.getParentFile();
    if (parentDir != null) {
      parentDir.mkdirs();
    }
    finishCheckFile.createNewFile();
  }
}
