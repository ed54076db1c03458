/*
 * Runs a RestExpress HTTP server on its own thread and maps each RxModule-annotated class in a
 * configured package to a GET route made of the base path, the module path, two auth segments and
 * a format suffix. Request helpers work back from a URL to the module path and from there to that
 * module's annotation, description and access checks. The SAclRms and SAuthRss stores are mirrored
 * to two ZooKeeper nodes. create() downloads them or seeds a root account, grants root every
 * module, uploads, then installs self-renewing watchers that re-download on change. start() then
 * runs bind and blocks until shutdown.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.utility.FCurator;
import cn.synoza.bigdata.bdcsc.core.utility.FRestExpress;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UClass;
import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;
import cn.synoza.bigdata.bdcsc.core.utility.UHTTP;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStoreFactory;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.restexpress.Request;
import org.restexpress.Response;
import org.restexpress.RestExpress;

/**
 * Extends Thread so the blocking bind and awaitShutdown in run() stay off the caller's thread.
 */
public final class RxServer extends Thread {

	public static final String URL_AUTH_REF = "AuthRef";
	public static final String URL_AUTH_SIGN = "AuthSign";
	/**
	 * Builds "/{AuthRef}/{AuthSign}". RestExpress exposes named URL segments as request headers,
	 * which is why the getters below read headers with these names.
	 */
	public static final String URL_AUTH_PATH = "/{" + URL_AUTH_REF + "}/{" + URL_AUTH_SIGN + "}";

	/**
	 * Appended to every route so that a suffix on the last segment becomes the format parameter.
	 */
	public static final String URL_FORMAT = ".{format}";

	/**
	 * Request header read by getTraceEnabledFromRequest. The response header below is later copied
	 * into the trace field of RxWrapper's envelope.
	 */
	public static final String HEADER_TRACE_ENABLED = "enableTc";
	public static final String HEADER_TRACE_MESSAGE = "traceMessage";

	/**
	 * ZooKeeper nodes, relative to the Curator namespace passed to the constructor, that hold the
	 * exported stores.
	 */
	public static final String ZK_PATH_AUTHRSS = "/authrss";
	public static final String ZK_PATH_ACLRMS = "/aclrms";

	/**
	 * Database and table used by countAccess for per-caller, per-module counters.
	 */
	public static final String DBNAME_SYS = "synoza_bdcsc_sys";
	public static final String TBNAME_COUNTER = "bdcsc_system_log_count";

	static {
		// Runs once when the class loads, so the provider is set before any instance registers
		// routes.
		RestExpress.setSerializationProvider(new RxProvider());
	}

	/* -------------------- public enum -------------------- */

	public static enum SYNC_DIRECTION {
		UPLOAD,
		DOWNLOAD,
	}

	/* -------------------- private attribute -------------------- */

	private final RestExpress restexp;

	/**
	 * Both maps are keyed by module path, filled together in addModule and kept in registration
	 * order.
	 */
	private final LinkedHashMap<String, RxModule> moduleAnnoMap;
	private final LinkedHashMap<String, String> moduleDescMap;

	private final SAclRms aclRms;
	private final SAclTiz aclTiz;
	private final SAuthRss authRss;
	private final CuratorFramework zkClient;

	private final KvStoreFactory kvStoreFactory;

	public static final String getAuthRefFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getAuthRefFromRequest", _req);
		return _req.getHeader(URL_AUTH_REF);
	}

	public static final String getAuthSignFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getAuthSignFromRequest", _req);
		return _req.getHeader(URL_AUTH_SIGN);
	}

	public static final String getAuthPathFromRequest(final Request _req) throws Exception {
		// Example: ref "abc" and sign "xyz" give "/abc/xyz". getModulePathFromRequest uses this to
		// find where the module path ends.
		return UFormat.buf2str("/", getAuthRefFromRequest(_req), "/", getAuthSignFromRequest(_req));
	}

	public static final Boolean getTraceEnabledFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getTraceEnabledFromRequest", _req);
		// A missing or empty header gives false. Otherwise Boolean.valueOf gives true only for
		// "true" in any letter case.
		return UFormat.isEmptyStr(_req.getHeader(HEADER_TRACE_ENABLED)) ? false : Boolean.valueOf(_req
				.getHeader(HEADER_TRACE_ENABLED));
	}

	public static final void setTraceMessageToResponse(final Response _resp, final String _traceStr) throws Exception {
		UFormat.checkEmptyParam("RxServer", "setTraceMessageToResponse", _resp, _traceStr);
		_resp.addHeader(RxServer.HEADER_TRACE_MESSAGE, _traceStr);
	}

	public static final String getTraceMessageFromResponse(final Response _resp) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getTraceMessageFromResponse", _resp);
		return _resp.getHeader(RxServer.HEADER_TRACE_MESSAGE);
	}

	public static final String getModuleAnnotationDesc(final RxModule _annotation) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getModuleAnnotationDesc", _annotation);
		// Pipe-separated: module path, joined accessTIL, accessArea name, then the cache, counter
		// and audit flags.
		return UFormat.buf2str(_annotation.modulePath(), "|", UFormat.array2str(_annotation.accessTIL()), "|", _annotation
				.accessArea().name(), "|", String.valueOf(_annotation.enableCache()), "|", String.valueOf(_annotation
				.enableCounter()), "|", String.valueOf(_annotation.enableAudit()));
	}

	public static final String getModuleDesc(final Class<?> _targetClass) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getModuleDesc", _targetClass);
		// Classes without RxModule are rejected rather than described.
		if (_targetClass.isAnnotationPresent(RxModule.class)) {
			return UFormat.buf2str(_targetClass.getName(), "|", getModuleAnnotationDesc(_targetClass
					.getAnnotation(RxModule.class)));
		} else {
			throw new Exception(UFormat.buf2str("RxServer : Invalid annotation, failed to getModuleDesc"));
		}
	}

	/* -------------------- public method -------------------- */

	public RxServer(final Integer _port, final String _basePath, final Integer _seq, final String _zkConnString, final String _zkNameSpace) throws Exception {
		super();

		UFormat.checkEmptyParam("RxServer", "RxServer", _basePath, _seq, _zkConnString, _zkNameSpace);

		this.restexp = FRestExpress.createHTTPServer(_port, _basePath, _seq);

		this.moduleAnnoMap = new LinkedHashMap<String, RxModule>();
		this.moduleDescMap = new LinkedHashMap<String, String>();

		this.aclRms = new SAclRms();
		this.aclTiz = new SAclTiz();
		this.authRss = new SAuthRss(true);

		this.zkClient = FCurator.getClient(_zkConnString, _zkNameSpace);

		// Host and port come from configuration. The factory is used only by countAccess in this
		// class.
		this.kvStoreFactory = RedisStoreFactory.create(// vip & port
				Config.getString("kv.vip"), Config.getInt("kv.port"),
				// redis config
				30000, 50, 10);

		// The processors are given this server so they can call back into it, and are registered
		// before any route is added.
		this.restexp.addPreprocessor(new RxPreprocessor(this));
		this.restexp.addPostprocessor(new RxPostprocessor(this));


	}

	public static RxServer create(int _seq)
			throws Exception {
		RxServer rxServer = new RxServer(Config.getInt("rx.base.port"), Config
				.getString("rx.base.path"), _seq, Config.getString("zk.conn.str"), Config.getString("sys.name"));

		// add api modules
		rxServer.addModule(Config.getString("rx.base.api.package"));

		// ZooKeeper Acl Auth
		if (rxServer.isInitedZK()) {
			rxServer.syncAclRms(RxServer.SYNC_DIRECTION.DOWNLOAD);
			rxServer.syncAuthRss(RxServer.SYNC_DIRECTION.DOWNLOAD);
			ULogger.debug("BootHTTP : System download Acl and Auth");
		} else {
			// First start with neither node present: the root account is seeded locally from
			// configuration before the upload below.
			rxServer.getAuthRss().addAuth(
					Config.getString("sys.root"), UEncrypt.HASH_TYPE.MD5,
					Config.getString("sys.root.pwd"), SAuthRss.SEED_TYPE.CURRENTDAY);
			ULogger.debug("BootHTTP : System init ROOT");
		}

		// Each failure is printed and skipped, so one module's error does not stop root being
		// granted the rest.
		for (String moduleName : rxServer.getModuleDescMap().keySet()) {
			try {
				rxServer.getAclRms().addAcl(Config.getString("sys.root"), moduleName, SAclRms.STATUS.NORMAL);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Uploads after the merge, so ZooKeeper also receives root entries for modules added since
		// the last run.
		rxServer.syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);
		rxServer.syncAuthRss(RxServer.SYNC_DIRECTION.UPLOAD);
		ULogger.debug("BootHTTP : System upload ROOT Acls");

		// Installed last. Each watcher re-registers itself on every event.
		rxServer.initAclRmsWatcher();
		rxServer.initAuthRssWatcher();
		return rxServer;
	}


	public final String getRxName() throws Exception {
		UFormat.checkEmptyParam("RxServer", "getRxName", restexp);
		return restexp.getName();
	}

	public final String getBaseUrl() throws Exception {
		UFormat.checkEmptyParam("RxServer", "getBaseUrl", restexp);
		return restexp.getBaseUrl();
	}

	public final String getBasePath() throws Exception {
		return UHTTP.parseUrl(getBaseUrl()).getPath();
	}

	public final String getServicePath(final String _modulePath) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getServicePath", _modulePath);
		// Example: base path "/api" and module "/user" give
		// "/api/user/{AuthRef}/{AuthSign}.{format}".
		return UFormat.buf2str(getBasePath(), _modulePath, URL_AUTH_PATH, URL_FORMAT);
	}

	public final String getModulePathFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getModulePathFromRequest", _req);
		String requestPath = _req.getPath();
		// Example: for "/api/user/abc/xyz.json" with base "/api", endBasePath is 0+4=4. The auth
		// path "/abc/xyz" starts at 9, so substring(4,9) yields "/user".
		Integer endBasePath = requestPath.indexOf(getBasePath()) + getBasePath().length();
		Integer beginAuthPath = requestPath.indexOf(getAuthPathFromRequest(_req));
		// Throws when the auth segment is absent or starts before the end of the base path.
		if (endBasePath >= 0 && beginAuthPath >= 0 && beginAuthPath >= endBasePath) {
			return requestPath.substring(endBasePath, beginAuthPath);
		} else {
			throw new Exception("RxServer : Invalid path pattern, failed to getModulePathFromRequest");
		}
	}

	public final void addModule(final String _packageName) throws Exception {
		UFormat.checkEmptyParam("RxServer", "addModule", _packageName);
		// Catches duplicate module paths only within this call's package scan; a duplicate stops
		// the scan with an exception.
		HashSet<String> moduleNameSet = new HashSet<String>();
		for (Class<?> targetClass : UClass.findClasses(_packageName, getClass())) {
			if (targetClass.isAnnotationPresent(RxModule.class)) {
				RxModule moduleAnno = targetClass.getAnnotation(RxModule.class);
				String modulePath = moduleAnno.modulePath();
				if (moduleNameSet.contains(modulePath)) {
					throw new Exception("RxServer : Duplicated module defination, failed to addModule");
				} else {
					moduleNameSet.add(modulePath);
					// Each module class needs a public constructor taking RxServer. A single
					// instance serves every GET request on its route.
					this.restexp.uri(
							getServicePath(modulePath),
							targetClass.getConstructor(RxServer.class).newInstance(this)
					).method(HttpMethod.GET);


					String moduleDesc = getModuleDesc(targetClass);
					// Both maps are updated only after the route is added, so a failed
					// registration leaves no entry.
					this.moduleAnnoMap.put(modulePath, moduleAnno);
					this.moduleDescMap.put(modulePath, moduleDesc);

					ULogger.debug(UFormat.buf2str(
							"RxServer : uri [ ",
							moduleDesc,
							" ] [ ",
							getServicePath(modulePath),
							" ]"));
				}
			}
		}
	}

	public final LinkedHashMap<String, RxModule> getModuleAnnoMap() {
		return moduleAnnoMap;
	}

	public final RxModule getModuleAnnoFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getModuleAnnoFromRequest", _req);
		// Returns null for a path that matches the pattern but was never registered.
		return this.moduleAnnoMap.get(getModulePathFromRequest(_req));
	}

	public final LinkedHashMap<String, String> getModuleDescMap() {
		return moduleDescMap;
	}

	public final String getModuleDescFromRequest(final Request _req) throws Exception {
		UFormat.checkEmptyParam("RxServer", "getModuleDescFromRequest", _req);
		return this.moduleDescMap.get(getModulePathFromRequest(_req));
	}

	/**
	 * =============================================================================================================
	 * <p/>
	 * Acl
	 * <p/>
	 * =============================================================================================================
	 */

	public final SAclRms getAclRms() {
		return this.aclRms;
	}

	public final SAclRms.AclEntity verifyAclRms(final Request _req) throws Exception {
		// Checks the caller's AuthRef against the module path parsed from the same request.
		return this.aclRms.verifyAcl(getAuthRefFromRequest(_req), getModulePathFromRequest(_req));
	}

	public final void syncAclRms(final SYNC_DIRECTION _syncDirection) throws Exception {
		UFormat.checkEmptyParam("RxServer", "syncAclRms", _syncDirection);
		if (_syncDirection.equals(SYNC_DIRECTION.DOWNLOAD)) {
			// watched() leaves a ZooKeeper watch on the node. Bytes are decoded with
			// Config.SYS_CHARSET, the same charset used for upload.
			String _target = new String(zkClient.getData().watched().forPath(ZK_PATH_ACLRMS), Config.SYS_CHARSET);
			// An empty node throws instead of clearing the local store.
			if (UFormat.isEmptyStr(_target)) {
				throw new Exception("RxServer : ZooKeeper is empty, failed to syncAclRms (download)");
			} else {
				this.aclRms.importStore(_target);
				ULogger.debug("RxServer : succeed to syncAclRms (download)");
			}

		}
		if (_syncDirection.equals(SYNC_DIRECTION.UPLOAD)) {
			// An empty export throws before ZooKeeper is touched.
			String _target = this.aclRms.exportStore();
			if (UFormat.isEmptyStr(_target)) {
				throw new Exception("RxServer : AclRms is empty, failed to syncAclRms (upload)");
			} else {
				// Another instance may create the node between the existence check and create().
				// The NodeExistsException branch then overwrites it instead.
				if (zkClient.checkExists().forPath(ZK_PATH_ACLRMS) == null) {
					try {
						zkClient.create().forPath(ZK_PATH_ACLRMS, _target.getBytes(Config.SYS_CHARSET));
					} catch (KeeperException.NodeExistsException e) {
						zkClient.setData().forPath(ZK_PATH_ACLRMS, _target.getBytes(Config.SYS_CHARSET));
					}
				} else {
					zkClient.setData().forPath(ZK_PATH_ACLRMS, _target.getBytes(Config.SYS_CHARSET));
				}
				ULogger.debug("RxServer : succeed to syncAclRms (upload)");
			}
		}
		// The pause runs after every sync in either direction, including syncs started from the
		// watcher callback.
		Thread.sleep(300);
	}

	public final void initAclRmsWatcher() throws Exception {
		// FCurator.addWatcher registers a one-shot callback on the ACL node.
		FCurator.addWatcher(this.zkClient, ZK_PATH_ACLRMS, new CuratorWatcher() {
			@Override
			public void process(WatchedEvent event) throws Exception {
				// ZooKeeper watches fire once: the watch is set again before the download, so a change
				// made while downloading comes as a new event.
				initAclRmsWatcher();
				// Only data changes trigger a reload.
				if (event.getType().equals(Watcher.Event.EventType.NodeDataChanged)) {
					// An empty node makes the download throw out of process().
					syncAclRms(SYNC_DIRECTION.DOWNLOAD);
					ULogger.debug("RxServer : Notification found, initAclRmsWatcher");
				}
			}
		});
	}

	/**
	 * =============================================================================================================
	 * <p/>
	 * acl_tiz
	 * <p/>
	 * =============================================================================================================
	 */

	public final SAclTiz getAclTiz() {
		return this.aclTiz;
	}

	public final void verifyAclTiz(final Request _req) throws Exception {
		RxModule moduleAnno = getModuleAnnoFromRequest(_req);
		// Checks the caller's remote address against the module's accessArea and accessTIL. A
		// module missing from the map makes moduleAnno null.
		this.aclTiz.verifyAccess(moduleAnno.accessArea(), FRestExpress.getRemoteAddress(_req), moduleAnno
				.accessTIL());
	}


	/**
	 * =============================================================================================================
	 * <p/>
	 * Auth
	 * <p/>
	 * =============================================================================================================
	 */

	public final SAuthRss getAuthRss() {
		return this.authRss;
	}

	public final SAuthRss.AuthEntity verifyAuthRss(final Request _req) throws Exception {
		// Verifies the AuthRef and AuthSign URL segments of the same request together.
		return this.authRss.verifyAuth(getAuthRefFromRequest(_req), getAuthSignFromRequest(_req));
	}

	public final void syncAuthRss(final SYNC_DIRECTION _syncDirection) throws Exception {
		UFormat.checkEmptyParam("RxServer", "syncAuthRss", _syncDirection);
		if (_syncDirection.equals(SYNC_DIRECTION.DOWNLOAD)) {
			// Same flow as syncAclRms: watched read, SYS_CHARSET decoding, and an exception on
			// empty content.
			String _target = new String(zkClient.getData().watched().forPath(ZK_PATH_AUTHRSS), Config.SYS_CHARSET);
			if (UFormat.isEmptyStr(_target)) {
				throw new Exception("RxServer : ZooKeeper is empty, failed to syncAuthRss (download)");
			} else {
				this.authRss.importStore(_target);
				ULogger.debug("RxServer : succeed to syncAuthRss (download)");
			}

		}
		if (_syncDirection.equals(SYNC_DIRECTION.UPLOAD)) {
			String _target = this.authRss.exportStore();
			if (UFormat.isEmptyStr(_target)) {
				throw new Exception("RxServer : AuthRss is empty, failed to syncAuthRss (upload)");
			} else {
				// Same check, create, then overwrite sequence as for the ACL node.
				if (zkClient.checkExists().forPath(ZK_PATH_AUTHRSS) == null) {
					try {
						zkClient.create().forPath(ZK_PATH_AUTHRSS, _target.getBytes(Config.SYS_CHARSET));
					} catch (KeeperException.NodeExistsException e) {
						zkClient.setData().forPath(ZK_PATH_AUTHRSS, _target.getBytes(Config.SYS_CHARSET));
					}
				} else {
					zkClient.setData().forPath(ZK_PATH_AUTHRSS, _target.getBytes(Config.SYS_CHARSET));
				}
				ULogger.debug("RxServer : succeed to syncAuthRss (upload)");
			}
		}
		Thread.sleep(300);
	}

	public final void initAuthRssWatcher() throws Exception {
		// One-shot callback on the auth node, following the same pattern as the ACL watcher.
		FCurator.addWatcher(this.zkClient, ZK_PATH_AUTHRSS, new CuratorWatcher() {
			@Override
			public void process(WatchedEvent event) throws Exception {
				// Set again before the download, as in initAclRmsWatcher.
				initAuthRssWatcher();
				// Only data changes reload the auth store.
				if (event.getType().equals(Watcher.Event.EventType.NodeDataChanged)) {
					syncAuthRss(SYNC_DIRECTION.DOWNLOAD);
					ULogger.debug("RxServer : Notification found, initAuthRssWatcher");
				}
			}
		});
	}

	/**
	 * =============================================================================================================
	 * <p/>
	 * other
	 * <p/>
	 * =============================================================================================================
	 */

	public final Boolean isInitedZK() throws Exception {
		// Checks the two nodes independently so that a partly initialised state can be detected.
		Boolean aclRmsExist = zkClient.checkExists().forPath(ZK_PATH_ACLRMS) != null;
		Boolean authRssExist = zkClient.checkExists().forPath(ZK_PATH_AUTHRSS) != null;

		if (aclRmsExist && authRssExist) {
			ULogger.debug("RxServer : ZooKeeper is inited");
			return true;
		} else if (!aclRmsExist && !authRssExist) {
			ULogger.debug("RxServer : ZooKeeper is not inited");
			return false;
		} else {
			// Only one node present: the inconsistent state is reported instead of being repaired.
			throw new Exception("RxServer : Invalid path status, failed to isInitedZK");
		}

	}

	public final KvStoreFactory getKvStoreFactory() {
		return kvStoreFactory;
	}

	public final Long countAccess(final String _ref, final String _module)
			throws Exception {

		// A store is fetched on every call using the admin credentials from configuration.
		KvStore kvStore = getKvStoreFactory().getKvStore(
				Config
						.getString("kv.admin.usr"),
				Config.getString("kv.admin.pwd")
		);

		// The key is "ref|module", for example "abc|/user". The call adds 1 and returns the
		// resulting count.
		return kvStore.getDataBase(DBNAME_SYS).getTable(TBNAME_COUNTER).incrAndGet(UFormat.buf2str(_ref,
				"|", _module), 1L);
	}

	@Override
	public void run() {
		// Opens the listening port; the startup log follows only after binding.
		this.restexp.bind();

		try {
			ULogger.debug(UFormat.buf2str("RxServer : [ ", getRxName(), " ] startup"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Blocks this thread until the server shuts down.
		this.restexp.awaitShutdown();
	}

}
