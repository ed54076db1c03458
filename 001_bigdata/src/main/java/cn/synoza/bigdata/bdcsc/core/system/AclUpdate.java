/*
 * Changes the status of a whitelist rule for a reference and module, uploads the ACL store, and
 * returns the rules held for that reference. The flow matches AclAdd, but the store call is
 * updateAcl.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;

import org.restexpress.Request;
import org.restexpress.Response;

/**
 * 修改白名单规则
 */
@RxModule(modulePath="/system/aclUpdate", accessArea=SAclTiz.ACCESS_AREA.WAN, accessTIL={}, enableCache=false, enableCounter=false, enableAudit=true)
public final class AclUpdate extends RxController<ArrayList<String>> {

	// These are per-thread values; validateParams requires all three.
	public ThreadLocal<String> ref = new ThreadLocal<>();
	public ThreadLocal<String> mod = new ThreadLocal<>();
	public ThreadLocal<String> ss = new ThreadLocal<>();
	
	public AclUpdate(RxServer _rxServer) throws Exception {
		super(_rxServer);
	}

	public AclUpdate(RxController<?> rxController) throws Exception {
		super(rxController);
	}

	
	/** 
	 * 校验已接收的参数
	 */
	@Override
	protected Boolean validateParams() throws Exception {

		UFormat.checkEmptyParam("AclUpdate", "validateParams", this.ref.get(), this.mod.get(), this.ss.get());

		return true;
	}

	@Override
	protected ArrayList<String> execute(Request request, Response response) throws Exception {

		// ss must be an exact STATUS constant name; otherwise Enum.valueOf throws
		// IllegalArgumentException and no update happens.
		super.getRxServer().getAclRms().updateAcl(this.ref.get(), this.mod.get(), SAclRms.STATUS.valueOf(this.ss.get()));
		// The upload follows the update, so the synced store carries the new status.
		super.getRxServer().syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);
		AclList aclList = new AclList(this);
		// mod is not passed on, so the result lists the rules for every module of ref, not only
		// the one just updated.
		aclList.ref.set(this.ref.get());

		return aclList.execute(request, response);
	}

	@Override
	protected ArrayList<String> fake(Request request, Response response) throws Exception {

		return new ArrayList<>();
	}

}
