/*
 * Loads Hive data in parallel slices. Each numbered condition from the configuration, up to 20 of
 * them, becomes one pool task that reads a Hive data source filtered by that condition. All tasks
 * share the booter's listener and store. Each row map is delivered as an event that carries both a
 * single value and the whole row.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSource;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEventFactory;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.ds.HiveDataSource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HiveDataLoadTaskBooter extends DataLoadTaskBooter{
  private static int MAX_PARALLEL = 20; 
  private static String HIVE_CONDITION_HEAD = "hive.conditions."; 
  
  @Override
  public void startTask() throws Exception {
    int parallel = 1;
    // Defaults to one slice. A non-numeric value throws NumberFormatException, and zero or a
    // negative value submits no tasks.
    if(!(StringUtils.isEmpty(Config.getString("dataload.hive.parallel")))){
      parallel = Integer.parseInt(Config.getString("dataload.hive.parallel"));
    }
    if(parallel > MAX_PARALLEL){
      parallel = MAX_PARALLEL;
    }
    for(int i=1; i<=parallel; i++){
      // E.g. parallel 3 reads hive.conditions.1, hive.conditions.2 and hive.conditions.3, one per
      // task.
      final String condition = Config.getString(HIVE_CONDITION_HEAD + i);
      executor.execute(new Runnable() {
      public void run() {
        process(condition);
      }
    });
    }
  }
  public void process(String condition) {
    HiveDataSource dataSource = new HiveDataSource();
    dataSource.setCondition(condition);
    // The same listener object is shared by every slice, so it is called from several pool threads
    // at once.
    dataSource.setListener(getListener());
    dataSource.setKvStore(getStore());
    dataSource.setEventFactory(new DataSourceEventFactory() {
        @SuppressWarnings("unchecked")
        public DataSourceEvent createDataSourceEvent(DataSource source, Object data) {
          // The row's column 1 is the line the line listeners read; the Map listeners read the row.
          Map<String, String> row = (Map<String, String>)data;
          DataSourceEvent event = new DataSourceEvent(source, row.values().iterator().next());
          event.setObjVal(row);
          return event;
        }
      });
    dataSource.start();
  }
  
}
