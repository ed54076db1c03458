/*
 * Removes whitelist rules for a reference: one module when mod is given, or every module when it
 * is absent. It then uploads the ACL store and returns the rules left for that reference. The
 * configured root reference is refused before anything is deleted.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.Config;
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
 * 删除白名单规则
 */
@RxModule(modulePath="/system/aclDelete", accessArea=SAclTiz.ACCESS_AREA.WAN, accessTIL={}, enableCache=false, enableCounter=false, enableAudit=true)
public final class AclDelete extends RxController<ArrayList<String>> {

	public ThreadLocal<String> ref = new ThreadLocal<>();
	public ThreadLocal<String> mod = new ThreadLocal<>();
	
	public AclDelete(RxServer _rxServer) throws Exception {
		super(_rxServer);
	}

	public AclDelete(RxController<?> rxController) throws Exception {
		super(rxController);
	}

	
	/** 
	 * 校验已接收的参数
	 */
	@Override
	protected Boolean validateParams() throws Exception {

		UFormat.checkEmptyParam("AclDelete", "validateParams", this.ref.get());

		return true;
	}

	@Override
	protected ArrayList<String> execute(Request request, Response response) throws Exception {

		// This check runs before any deletion, so a request for the root reference changes nothing
		// and fails with an exception.
		if (this.ref.get().equals(Config.getString("sys.root"))) {
			throw new Exception("AclDelete : Root user is undeletable");
		}
		HashSet<SAclRms.AclEntity> entitySet = new HashSet<>();
		// Deserialising the exported store gives a separate snapshot, so the deleteAcl calls
		// inside the loop do not alter the set being iterated.
		entitySet.addAll(UFormat.json2map(super.getRxServer().getAclRms().exportStore(), ConcurrentHashMap.class, String.class, SAclRms.AclEntity.class).values());
		for (SAclRms.AclEntity entity : entitySet) {
			// With mod null, every entry whose ref matches is deleted; AuthDelete relies on this
			// by setting only ref. With mod "/system/authUpdate", only that rule of the reference
			// is removed.
			if (this.ref.get().equals(entity.ref) && (this.mod.get() == null || this.mod.get().equals(entity.module))) {
				super.getRxServer().getAclRms().deleteAcl(this.ref.get(), entity.module);
			}
		}
		// The upload happens once, after all deletions, so the synced store reflects the whole
		// removal.
		super.getRxServer().syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);
		AclList aclList = new AclList(this);
		aclList.ref.set(this.ref.get());
		return aclList.execute(request, response);
	}

	@Override
	protected ArrayList<String> fake(Request request, Response response) throws Exception {

		return new ArrayList<>();
	}
	
}
