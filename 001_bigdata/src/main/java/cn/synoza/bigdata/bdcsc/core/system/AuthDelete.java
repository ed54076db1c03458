/*
 * Deletes the key of a reference, then every whitelist rule of that reference, uploading each
 * store, and returns what an AuthList built from this controller gives. The reference configured
 * as sys.root is refused first, so neither store changes for it.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;

import org.restexpress.Request;
import org.restexpress.Response;

/**
 * 删除KEY
 */
@RxModule(modulePath="/system/authDelete", accessArea=SAclTiz.ACCESS_AREA.WAN, accessTIL={}, enableCache=false, enableCounter=false, enableAudit=true)
public final class AuthDelete extends RxController<ArrayList<String>> {

	public ThreadLocal<String> ref = new ThreadLocal<>();

	public AuthDelete(RxServer _rxServer) throws Exception {
		super(_rxServer);
	}

	public AuthDelete(RxController<?> rxController) throws Exception {
		super(rxController);
	}

	
	/** 
	 * 校验已接收的参数
	 */
	@Override
	protected Boolean validateParams() throws Exception {

		UFormat.checkEmptyParam("AuthDelete", "validateParams", this.ref.get());

		return true;
	}

	@Override
	protected ArrayList<String> execute(Request request, Response response) throws Exception {

		if (this.ref.get().equals(Config.getString("sys.root"))) {
			throw new Exception("AuthDelete : Root user is undeletable");
		}
		super.getRxServer().getAuthRss().deleteAuth(this.ref.get());
		super.getRxServer().syncAuthRss(RxServer.SYNC_DIRECTION.UPLOAD);
		// The new AclDelete has its own ThreadLocals, and only ref is set, so its mod reads null
		// and the rules for every module of the reference are deleted. AclDelete.execute also
		// uploads the ACL store and returns a list, which is discarded here.
		AclDelete aclDelete = new AclDelete(this);
		aclDelete.ref.set(this.ref.get());
		aclDelete.execute(request, response);
		super.getRxServer().syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);
		return new AuthList(this).execute(request, response);
	}

	@Override
	protected ArrayList<String> fake(Request request, Response response) throws Exception {

		return new ArrayList<>();
	}
	
}
