/*
 * Updates one authentication entry in the server's auth store, uploads the store, and answers with
 * the refreshed list of entity descriptions. Five per-thread parameters carry the request values.
 * validateParams rejects the call unless all five are present, and execute then runs the update,
 * the upload and the listing in that order.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;

import org.restexpress.Request;
import org.restexpress.Response;

@RxModule(
 modulePath = "/system/authUpdate"
 ,accessArea = SAclTiz.ACCESS_AREA.WAN
 ,accessTIL = {}
 ,enableCache = false
 ,enableCounter = false
 ,enableAudit = true
)
public final class AuthUpdate extends RxController<ArrayList<String>> {

 // Each field is a ThreadLocal, so concurrent requests on different threads keep separate values;
 // all must be set on the calling thread before validateParams and execute run.
 public ThreadLocal<String> ref = new ThreadLocal<String>();
 public ThreadLocal<String> sign = new ThreadLocal<String>();
 public ThreadLocal<String> ht = new ThreadLocal<String>();
 public ThreadLocal<String> pwd = new ThreadLocal<String>();
 public ThreadLocal<String> st = new ThreadLocal<String>();

 public AuthUpdate(final RxServer _rxServer) throws Exception { super(_rxServer);}

 public AuthUpdate(final RxController<?> _rxController) throws Exception { super(_rxController); }

 @Override
 protected Boolean validateParams() throws Exception {
  UFormat.checkEmptyParam(AuthUpdate.class.getSimpleName(),"validateParams",ref.get(),sign.get(),ht.get(),pwd.get(),st.get());
  return true;
 }

 @Override
 protected ArrayList<String> execute(final Request _req, final Response _resp) throws Exception {
  // ht and st must name constants of the hash and seed enums exactly; otherwise valueOf throws
  // IllegalArgumentException before the store is touched.
  getRxServer().getAuthRss().updateAuth(ref.get(),sign.get(),UEncrypt.HASH_TYPE.valueOf(ht.get()),pwd.get(),SAuthRss.SEED_TYPE.valueOf(st.get()));
  getRxServer().syncAuthRss(RxServer.SYNC_DIRECTION.UPLOAD);
  // Reuses AuthList's execute, so the reply reflects the store after this update and upload.
  return new AuthList(this).execute(_req,_resp);
 }
 
 @Override
 protected ArrayList<String> fake(final Request _req, final Response _resp) throws Exception { return new ArrayList<String>(); }

}
