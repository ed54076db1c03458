/*
 * Lists whitelist rules as description strings, filtered by ref and module when they are set. The
 * other ACL and auth controllers build one from themselves, set ref on the current thread and
 * return its execute result as their own response.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.restexpress.Request;
import org.restexpress.Response;

/**
 * 获取白名单列表
 */
@RxModule(modulePath="/system/aclList", accessArea=SAclTiz.ACCESS_AREA.WAN, accessTIL={}, enableCache=false, enableCounter=false, enableAudit=true)
public final class AclList extends RxController<ArrayList<String>> {

	public ThreadLocal<String> ref = new ThreadLocal<>();
	public ThreadLocal<String> mod = new ThreadLocal<>();
	
	public AclList(RxServer _rxServer) throws Exception {
		super(_rxServer);
	}

	public AclList(RxController<?> rxController) throws Exception {
		super(rxController);
	}

	
	/** 
	 * 校验已接收的参数
	 */
	@Override
	protected Boolean validateParams() throws Exception {

		// No parameter is required. An unset ref or mod means no filter on that field, so with
		// both unset every rule is returned.
		return true;
	}

	@Override
	protected ArrayList<String> execute(Request request, Response response) throws Exception {

		ArrayList<String> targetList = new ArrayList<>();
		HashSet<SAclRms.AclEntity> entitySet = new HashSet<>();
		
		// The store is exported as JSON and parsed back into a map of entities. Only the values
		// are used, and they are gathered in a HashSet.
		entitySet.addAll(UFormat.json2map(super.getRxServer().getAclRms().exportStore(), ConcurrentHashMap.class, String.class, SAclRms.AclEntity.class).values());
		// HashSet iteration order is unspecified, so the returned list has no guaranteed order.
		for (SAclRms.AclEntity entity : entitySet) {
			if ((this.ref.get() == null || this.ref.get().equals(entity.ref)) && (this.mod.get() == null || this.mod.get().equals(entity.module))) {
				// For example, ref "u1" with mod unset keeps every rule of u1 across all modules.
				targetList.add(entity.getDesc());
			}
		}

		return targetList;
	}

	@Override
	protected ArrayList<String> fake(Request request, Response response) throws Exception {

		return new ArrayList<>();
	}

}
