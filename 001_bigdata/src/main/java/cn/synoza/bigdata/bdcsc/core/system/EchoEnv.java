/*
 * Reports the server's runtime state: JVM memory and processors, each key-value database with its
 * tables, registered module descriptions, and access counters from a system log table. Two
 * per-thread flags drive it. Unless enableEcho is true, execute returns only the welcome message
 * with empty lists, and enableKvCount chooses between real table counts and a placeholder. The
 * fake path returns a message ending in [F] instead of [N].
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;
import cn.synoza.bigdata.bdcsc2.kv.api.KeyValue;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.LinkedList;

import org.restexpress.Request;
import org.restexpress.Response;

@RxModule(
 modulePath = "/system/echoEnv"
 ,accessArea = SAclTiz.ACCESS_AREA.WAN
 ,accessTIL = {}
 ,enableCache = false
 ,enableCounter = true
 ,enableAudit = true
)
public final class EchoEnv extends RxController<EchoEnv.ResultEntity> {

 // Serialized by XStream under the element name body; each list holds one display line per item.
 @XStreamAlias("body")
 public final static class ResultEntity {
  public String welcomeMsg = "welcome to use bdcsc api platform [N]";
  public LinkedList<String> sysEnv = new LinkedList<String>();
  public LinkedList<String> sysDatabase = new LinkedList<String>();
  public LinkedList<String> sysModule = new LinkedList<String>();
  public LinkedList<String> sysAccess = new LinkedList<String>();
 }

 public EchoEnv(final RxServer _rxServer) throws Exception { super(_rxServer);}

 public EchoEnv(final RxController<?> _rxController) throws Exception { super(_rxController); }

 // A null flag counts as false, so an unset thread value turns the feature off.
 public ThreadLocal<Boolean> enableEcho = new ThreadLocal<Boolean>();
 public ThreadLocal<Boolean> enableKvCount = new ThreadLocal<Boolean>();

 @Override
 protected Boolean validateParams() throws Exception {
  return true;
 }

 @Override
 protected ResultEntity execute(final Request _req, final Response _resp) throws Exception {
  final ResultEntity targetPojo = new ResultEntity();
  if (enableEcho.get() != null && enableEcho.get().booleanValue()) {
   final KvStore sysKvStore = getKvStore(Config.getString("kv.admin.usr"),Config.getString("kv.admin.pwd"));
   
   // Byte counts use integer division by 1048576, so 536870912 bytes prints as "512 MB" and
   // fractions of a megabyte are dropped.
   targetPojo.sysEnv.add(UFormat.buf2str("MemoryTotal : ",String.valueOf(Runtime.getRuntime().totalMemory()/1048576l)," MB"));
   targetPojo.sysEnv.add(UFormat.buf2str("MemoryMax : ",String.valueOf(Runtime.getRuntime().maxMemory()/1048576l)," MB"));
   targetPojo.sysEnv.add(UFormat.buf2str("MemoryFree : ",String.valueOf(Runtime.getRuntime().freeMemory()/1048576l)," MB"));
   targetPojo.sysEnv.add(UFormat.buf2str("Processors : ",String.valueOf(Runtime.getRuntime().availableProcessors())));
   
   final boolean count = enableKvCount.get() != null && enableKvCount.get().booleanValue();
   for(KvDatabase database : sysKvStore.getDatabases()) {
    final StringBuffer databaseContent = new StringBuffer(database.getName());
    for(KvTable table : database.getTables()) {
     databaseContent.append(" [ ").append(table.getName()).append(" / ");
     // With counting off, database d with tables a and b yields "d [ a / * ] [ b / * ]"; with
     // counting on it yields "d [ a / 3 ]  [ b / 5 ] ".
     if (count)
      databaseContent.append(table.count()).append(" ] ");
     else
      databaseContent.append("* ]");
    }
    targetPojo.sysDatabase.add(databaseContent.toString());
   }

   targetPojo.sysModule.addAll(getRxServer().getModuleDescMap().values());
   
   // The database and table names are fixed. Every entry becomes one "key|value" line, with both
   // byte arrays decoded using the platform default charset.
   final KvTable sysCountTable = sysKvStore.getDataBase("synoza_bdcsc_sys").getTable("bdcsc_system_log_count");
   for(KeyValue kv : sysCountTable) {
    targetPojo.sysAccess.add(UFormat.buf2str(new String(kv.getKey()),"|",new String(kv.getValue())));
   }
   
  }
  return targetPojo;
 }

 @Override
 protected ResultEntity fake(final Request _req, final Response _resp) throws Exception {
  final ResultEntity pojo = new ResultEntity();
  pojo.welcomeMsg = "welcome to use bdcsc api platform [F]";
  return pojo;
 }

}
