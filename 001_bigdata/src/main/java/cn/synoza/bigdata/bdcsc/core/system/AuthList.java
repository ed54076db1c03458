/*
 * Returns the description of every authentication entity in the server's auth store, for the
 * /system/authList endpoint. The store is exported as JSON, read back into a map of entities, and
 * each entity's description is collected; no request parameters are read, so validation always
 * passes and the fake path returns an empty list.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.restexpress.Request;
import org.restexpress.Response;

@RxModule(
 modulePath = "/system/authList"
 ,accessArea = SAclTiz.ACCESS_AREA.WAN
 ,accessTIL = {}
 ,enableCache = false
 ,enableCounter = false
 ,enableAudit = true
)
public final class AuthList extends RxController<ArrayList<String>> {

 public AuthList(final RxServer _rxServer) throws Exception { super(_rxServer);}
 
 public AuthList(final RxController<?> _rxController) throws Exception { super(_rxController); }

 @Override
 protected Boolean validateParams() throws Exception {
  return true;
 }

 @Override
 protected ArrayList<String> execute(final Request _req, final Response _resp) throws Exception {
  final ArrayList<String> targetList = new ArrayList<String>();
  final HashSet<SAuthRss.AuthEntity> entitySet = new HashSet<SAuthRss.AuthEntity>();
  // Exporting and re-parsing yields entity objects keyed by string; the HashSet keeps only one of
  // any values that are equal under the entity's own equality, so such duplicates across keys
  // appear once.
  entitySet.addAll(UFormat.json2map(getRxServer().getAuthRss().exportStore(),ConcurrentHashMap.class,String.class,SAuthRss.AuthEntity.class).values());
  for(SAuthRss.AuthEntity entity : entitySet) {
   // Order follows HashSet iteration, so callers get no stable ordering.
   targetList.add(entity.getDesc());
  }
  return targetList;
 }
 
 @Override
 protected ArrayList<String> fake(final Request _req, final Response _resp) throws Exception { return new ArrayList<String>(); }

}
