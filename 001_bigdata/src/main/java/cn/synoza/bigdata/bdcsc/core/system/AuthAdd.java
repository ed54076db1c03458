/*
 * Registers a key for a reference with the given hash type, password and seed type. It then grants
 * that reference a default rule on /system/authUpdate. Each store is uploaded right after its
 * change, and the response is whatever an AuthList built from this controller returns.
 */
package cn.synoza.bigdata.bdcsc.core.system;

import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxController;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxModule;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import java.util.ArrayList;

import org.restexpress.Request;
import org.restexpress.Response;

/**
 * 添加KEY
 */
@RxModule(modulePath="/system/authAdd", accessArea=SAclTiz.ACCESS_AREA.WAN, accessTIL={}, enableCache=false, enableCounter=false, enableAudit=true)
public final class AuthAdd extends RxController<ArrayList<String>> {

	// These are per-thread values; validateParams requires all four.
	public ThreadLocal<String> ref = new ThreadLocal<>();
	public ThreadLocal<String> ht = new ThreadLocal<>();
	public ThreadLocal<String> pwd = new ThreadLocal<>();
	public ThreadLocal<String> st = new ThreadLocal<>();

	public AuthAdd(RxServer _rxServer) throws Exception {
		super(_rxServer);
	}

	public AuthAdd(RxController<?> rxController) throws Exception {
		super(rxController);
	}

	
	/** 
	 * 校验已接收的参数
	 */
	@Override
	protected Boolean validateParams() throws Exception {

		UFormat.checkEmptyParam("AuthAdd", "validateParams", this.ref.get(), this.ht.get(), this.pwd.get(), this.st.get());

		return true;
	}

	@Override
	protected ArrayList<String> execute(Request request, Response response) throws Exception {

		// ht and st go through Enum.valueOf, so a name that matches no constant throws
		// IllegalArgumentException before the key is added and before any upload.
		super.getRxServer().getAuthRss().addAuth(this.ref.get(), UEncrypt.HASH_TYPE.valueOf(this.ht.get()), this.pwd.get(), SAuthRss.SEED_TYPE.valueOf(this.st.get()));
		// The auth upload comes before the rule is added. If the ACL step then fails, the key is
		// already stored and uploaded without its default rule.
		super.getRxServer().syncAuthRss(RxServer.SYNC_DIRECTION.UPLOAD);
		//赋予默认权限
		super.getRxServer().getAclRms().addAcl(this.ref.get(), "/system/authUpdate", SAclRms.STATUS.NORMAL);
		super.getRxServer().syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);

		return new AuthList(this).execute(request, response);
	}

	@Override
	protected ArrayList<String> fake(Request request, Response response) throws Exception {

		return new ArrayList<>();
	}

}
