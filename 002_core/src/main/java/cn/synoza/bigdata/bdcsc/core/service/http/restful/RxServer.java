/*
 * Runs a RestExpress HTTP server on its own thread and registers each class annotated with
 * RxModule in a package as a GET endpoint at base path + module path + "/{AuthRef}/{AuthSign}" +
 * ".{format}". It keeps annotation and description maps keyed by module path, and an incoming
 * request is mapped back to its module by cutting its path between the base path and the auth
 * segment. Two stores, SAclRms and SAuthRss, are mirrored to the ZooKeeper nodes /aclrms and
 * /authrss through a Curator client. Upload writes the local export to a node, download imports
 * the node's data, and watchers repeat the download whenever a node's data changes. The expected
 * order is: construct, add modules, sync or arm watchers, then start the thread, which binds and
 * blocks until shutdown.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.utility.FCurator;
import cn.synoza.bigdata.bdcsc.core.utility.FRestExpress;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAclTiz;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;
import cn.synoza.bigdata.bdcsc.core.utility.UHTTP;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;
import cn.synoza.bigdata.bdcsc.core.utility.UPackage;

import java.util.LinkedHashMap;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.restexpress.Request;
import org.restexpress.Response;
import org.restexpress.RestExpress;

public final class RxServer extends Thread {
	public static final String URL_AUTH_REF  					= "AuthRef";
	public static final String URL_AUTH_SIGN 					= "AuthSign";
	/**
	 * Route suffix with two path parameters; the static getters below read these same names back
	 * as request headers.
	 */
	public static final String URL_AUTH_PATH 					= "/{" + URL_AUTH_REF + "}/{" + URL_AUTH_SIGN + "}"; 
	public static final String URL_FORMAT    					= ".{format}";
	public static final String HEADER_TRACE_ENABLED 		= "enableTc";
	public static final String HEADER_TRACE_MESSAGE 		= "traceMessage";
	public static final String ZK_PATH_AUTHRSS 				= "/authrss";
	public static final String ZK_PATH_ACLRMS  				= "/aclrms";
	
	private final RestExpress restexp; 
	private final LinkedHashMap<String,RxModule> moduleAnnoMap;
	private final LinkedHashMap<String,String> moduleDescMap;
	private final SAclRms aclRms;
	private final SAclTiz aclTiz;
	private final SAuthRss authRss;
	private final CuratorFramework zkClient;
	
	static {
		// The provider is set once per JVM, before any server is built, so every RestExpress
		// instance here serializes through RxProvider.
		RestExpress.setSerializationProvider(new RxProvider());
	}
	
	/**
	 * Chooses which way the sync methods copy a store: UPLOAD goes from local to ZooKeeper,
	 * DOWNLOAD from ZooKeeper to local.
	 */
	static public enum SYNC_DIRECTION{
		UPLOAD,
		DOWNLOAD
	}
	
	public final static String getAuthRefFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getAuthRefFromRequest", _req);
		return _req.getHeader(RxServer.URL_AUTH_REF);
	}
	
	public final static String getAuthSignFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getAuthSignFromRequest", _req);
		return _req.getHeader(RxServer.URL_AUTH_SIGN);
	}
	
	public final static String getAuthPathFromRequest(Request _req) throws Exception{									
		// Rebuilds the auth segment of the URL from the two headers; for example, AuthRef "r1" and
		// AuthSign "s9" give "/r1/s9", which is then searched for in the raw path.
		return UFormat.buf2str("/",RxServer.getAuthRefFromRequest(_req),"/",RxServer.getAuthSignFromRequest(_req));
	}
	
	public final static Boolean getTraceEnabledFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getTraceEnabledFromRequest", _req);
		// A missing or empty header means false; any other value goes through Boolean.valueOf, so
		// only a case-insensitive "true" enables tracing.
		return UFormat.isEmptyStr(_req.getHeader(RxServer.HEADER_TRACE_ENABLED))?false:
			Boolean.valueOf(_req.getHeader(RxServer.HEADER_TRACE_ENABLED));
	}
	
	public final static void setTraceMessageToResponse(Response _resp,String _traceStr) throws Exception{
		UFormat.checkEmptyParam("RxServer", "setTraceMessageToResponse", _resp, _traceStr);
		_resp.addHeader(RxServer.HEADER_TRACE_MESSAGE,_traceStr);
	}
	
	public final static String getTraceMessageFromResponse(Response _resp) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getTraceMessageFromResponse", _resp);
		return _resp.getHeader(RxServer.HEADER_TRACE_MESSAGE);
	}
	
	public final static String getModuleAnnotationDesc(RxModule _annotation) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getModuleAnnotationDesc", _annotation);
		// Builds a pipe-separated description: modulePath|accessTIL|accessArea
		// name|enableCache|enableCounter|enableAudit.
		return UFormat.buf2str(_annotation.modulePath(),"|",
				UFormat.array2str(_annotation.accessTIL()),"|",
				_annotation.accessArea().name(),"|",
				String.valueOf(_annotation.enableCache()),"|",
				String.valueOf(_annotation.enableCounter()),"|",
				String.valueOf(_annotation.enableAudit()));
	}
	
	public final static String getModuleDesc(Class<?> _targetClass) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getModuleDesc", _targetClass);
		// Prefixes the class name to the annotation description; a class without RxModule is
		// rejected with an exception.
		if(_targetClass.isAnnotationPresent(RxModule.class))
			return UFormat.buf2str(_targetClass.getName(),"|",
					RxServer.getModuleAnnotationDesc(_targetClass.getAnnotation(RxModule.class)));
		else throw new Exception(UFormat.buf2str("RxServer : Invalid annotation, failed to getModuleDesc"));
	}
	
	public RxServer(Integer _port,String _basePath,Integer _seq,String _zkConnString,String _zkNameSpace) throws Exception{
		UFormat.checkEmptyParam("RxServer", "RxServer", _basePath,_seq,_zkConnString,_zkNameSpace);
		this.restexp = FRestExpress.createHTTPServer(_port,_basePath,_seq);
		this.moduleAnnoMap = new LinkedHashMap<String,RxModule>();
		this.moduleDescMap = new LinkedHashMap<String,String>();
		this.aclRms = new SAclRms();
		this.aclTiz = new SAclTiz();
		this.authRss = new SAuthRss(true);
		this.zkClient = FCurator.getClient(_zkConnString, _zkNameSpace);
		// This instance is handed to the preprocessor, which runs before requests reach a module
		// and can reach the maps and stores below through it.
		this.restexp.addPreprocessor(new RxPreprocessor(this));
	}
	
	public final String getRxName() throws Exception{
		UFormat.checkEmptyParam("RxServer", "getRxName", this.restexp);
		return this.restexp.getName();
	}
	
	public final String getBaseUrl() throws Exception{
		UFormat.checkEmptyParam("RxServer", "getBaseUrl", this.restexp);
		return this.restexp.getBaseUrl();
	}
	
	public final String getBasePath() throws Exception{
		return UHTTP.parseUrl(this.getBaseUrl()).getPath();
	}
	
	public final String getServicePath(String _modulePath) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getServicePath", _modulePath);
		// With base path "/api" and module path "/user", this gives
		// "/api/user/{AuthRef}/{AuthSign}.{format}".
		return UFormat.buf2str(this.getBasePath(),_modulePath,RxServer.URL_AUTH_PATH,RxServer.URL_FORMAT);
	}
	
	// The module path is the part of the request path between the base path and the auth path
	public final String getModulePathFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getModulePathFromRequest", _req);
		String requestPath = _req.getPath();
		Integer endBasePath = requestPath.indexOf(this.getBasePath())+this.getBasePath().length();
		Integer beginAuthPath = requestPath.indexOf(RxServer.getAuthPathFromRequest(_req));
		// Trace for "/api/user/r1/s9.json": "/api" ends at index 4 and "/r1/s9" starts at 9, so
		// the module path is "/user"; an auth segment that sits before the end of the base path
		// throws.
		if((endBasePath >= 0) && (beginAuthPath >= 0) && (beginAuthPath >= endBasePath)) return requestPath.substring(endBasePath,beginAuthPath);
		else throw new Exception("RxServer : Invalid path pattern, failed to getModulePathFromRequest");
	}
	
	public final void addModule(String _packageName) throws Exception{
		UFormat.checkEmptyParam("RxServer", "addModule", _packageName);
		// Each annotated class must have a public constructor that takes an RxServer, or
		// getConstructor throws. One instance is made per class and bound to GET only.
		for(Class<?> targetClass : UPackage.getClassesInPackage(_packageName, true)){
			if(targetClass.isAnnotationPresent(RxModule.class)){
				RxModule moduleAnno = targetClass.getAnnotation(RxModule.class);
				String modulePath = moduleAnno.modulePath();
				this.restexp.uri(this.getServicePath(modulePath), targetClass.getConstructor(RxServer.class).newInstance(this))
				.method(new HttpMethod[]{HttpMethod.GET});
				String moduleDesc = RxServer.getModuleDesc(targetClass); 
				// A second class with the same modulePath replaces the earlier map entries.
				this.moduleAnnoMap.put(modulePath, moduleAnno);
				this.moduleDescMap.put(modulePath, moduleDesc);
				ULogger.debug(UFormat.buf2str("RxServer : uri [ ",moduleDesc," ]"));
			}
		}
	}
	
	public final LinkedHashMap<String,RxModule> getModuleAnnoMap(){
		// Returns the live map, so callers see and can change the registration state.
		return this.moduleAnnoMap;
	}
	
	public final RxModule getModuleAnnoFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getModuleAnnoFromRequest", _req);
		// Returns null when the request's module path was never registered.
		return this.moduleAnnoMap.get(this.getModulePathFromRequest(_req));
	}
	
	public final LinkedHashMap<String,String> getModuleDescMap(){
		return this.moduleDescMap;
	}
	
	public final String getModuleDescFromRequest(Request _req) throws Exception{
		UFormat.checkEmptyParam("RxServer", "getModuleDescFromRequest", _req);
		return this.moduleDescMap.get(this.getModulePathFromRequest(_req));
	}
	
	public final SAclRms getAclRms(){
		return this.aclRms;
	}
	
	public final SAclRms.AclEntity verifyAclRms(Request _req) throws Exception{
		// ACL lookup keys on the caller's auth ref together with the module path resolved from the
		// URL.
		return this.aclRms.verifyAcl(RxServer.getAuthRefFromRequest(_req), this.getModulePathFromRequest(_req));
	}
	
	public final void syncAclRms(RxServer.SYNC_DIRECTION _syncDirection) throws Exception{
		UFormat.checkEmptyParam("RxServer", "syncAclRms", _syncDirection);
		if(_syncDirection.equals(RxServer.SYNC_DIRECTION.DOWNLOAD)){
			// watched() also sets a one-shot ZooKeeper watch on the node; the watchers below
			// depend on that kind of event to trigger the next reload.
			String _target = new String(this.zkClient.getData().watched().forPath(RxServer.ZK_PATH_ACLRMS), Config.SYS_CHARSET);
			// Empty node data is rejected before importStore, so the local store stays as it was.
			if(UFormat.isEmptyStr(_target)) throw new Exception("RxServer : ZooKeeper is empty, failed to syncAclRms (download)");
			this.aclRms.importStore(_target);
			ULogger.debug("RxServer : succeed to syncAclRms (download)");
		}
		if(_syncDirection.equals(RxServer.SYNC_DIRECTION.UPLOAD)){
			String _target = this.aclRms.exportStore();
			if(UFormat.isEmptyStr(_target)) throw new Exception("RxServer : AclRms is empty, failed to syncAclRms (upload)");
			// Creates the node on the first upload and overwrites its data afterwards.
			if(this.zkClient.checkExists().forPath(RxServer.ZK_PATH_ACLRMS) == null)
				this.zkClient.create().forPath(RxServer.ZK_PATH_ACLRMS, _target.getBytes(Config.SYS_CHARSET));
			else  this.zkClient.setData().forPath(RxServer.ZK_PATH_ACLRMS, _target.getBytes(Config.SYS_CHARSET));
			ULogger.debug("RxServer : succeed to syncAclRms (upload)");
		}
		// Every call, in either direction, ends with a 300 ms pause, so both the callers and the
		// watcher thread are held up by that amount.
		Thread.sleep(300L);
	}
	
	public final void initAclRmsWatcher() throws Exception{
		// ZooKeeper watches fire only once. The finally block arms a new one after each event,
		// even when the download throws. Only NodeDataChanged reloads the store; other event types
		// just re-arm the watch.
		FCurator.addWatcher(this.zkClient,RxServer.ZK_PATH_ACLRMS, new CuratorWatcher(){
			public void process(WatchedEvent event) throws Exception {
				try{
					if(event.getType().equals(Watcher.Event.EventType.NodeDataChanged)){
						RxServer.this.syncAclRms(RxServer.SYNC_DIRECTION.DOWNLOAD);
						ULogger.debug("RxServer : Notification found, initAclRmsWatcher");
					}
				}finally{
					RxServer.this.initAclRmsWatcher();
				}
			}
		});
	}
	
	public final SAclTiz getAclTiz(){
		return this.aclTiz;
	}
	
	public final void verifyAclTiz(Request _req) throws Exception{
		RxModule moduleAnno = this.getModuleAnnoFromRequest(_req);
		// Access is checked against the module's declared area and TIL list using the client's
		// remote address.
		this.aclTiz.verifyAccess(moduleAnno.accessArea(),FRestExpress.getRemoteAddress(_req),moduleAnno.accessTIL());
	}
	
	public final SAuthRss getAuthRss(){
		return this.authRss;
	}
	
	public final SAuthRss.AuthEntity verifyAuthRss(Request _req) throws Exception{
		// Checks the auth ref and signature taken from the URL against the SAuthRss store.
		return this.authRss.verifyAuth(RxServer.getAuthRefFromRequest(_req),RxServer.getAuthSignFromRequest(_req));
	}
	
	public final void syncAuthRss(RxServer.SYNC_DIRECTION _syncDirection) throws Exception{
		UFormat.checkEmptyParam("RxServer", "syncAuthRss", _syncDirection);
		if(_syncDirection.equals(RxServer.SYNC_DIRECTION.DOWNLOAD)){
			String _target = new String(this.zkClient.getData().watched().forPath(RxServer.ZK_PATH_AUTHRSS), Config.SYS_CHARSET);
			if(UFormat.isEmptyStr(_target)) throw new Exception("RxServer : ZooKeeper is empty, failed to syncAuthRss (download)");
			this.authRss.importStore(_target);
			ULogger.debug("RxServer : succeed to syncAuthRss (download)");
		}
		if(_syncDirection.equals(RxServer.SYNC_DIRECTION.UPLOAD)){
			String _target = this.authRss.exportStore();
			if(UFormat.isEmptyStr(_target)) throw new Exception("RxServer : AuthRss is empty, failed to syncAuthRss (upload)");
			if(this.zkClient.checkExists().forPath(RxServer.ZK_PATH_AUTHRSS) == null)
				this.zkClient.create().forPath(RxServer.ZK_PATH_AUTHRSS, _target.getBytes(Config.SYS_CHARSET));
			else  this.zkClient.setData().forPath(RxServer.ZK_PATH_AUTHRSS, _target.getBytes(Config.SYS_CHARSET));
			ULogger.debug("RxServer : succeed to syncAuthRss (upload)");
		}
		Thread.sleep(300L);
	}
	
	public final void initAuthRssWatcher() throws Exception{
		// Works like the AclRms watcher: a data change reloads SAuthRss, and the finally block
		// re-arms the watch after every event.
		FCurator.addWatcher(this.zkClient,RxServer.ZK_PATH_AUTHRSS, new CuratorWatcher(){
			public void process(WatchedEvent event) throws Exception {
				try{
					if(event.getType().equals(Watcher.Event.EventType.NodeDataChanged)){
						RxServer.this.syncAuthRss(RxServer.SYNC_DIRECTION.DOWNLOAD);
						ULogger.debug("RxServer : Notification found, initAuthRssWatcher");
					}
				}finally{
					RxServer.this.initAuthRssWatcher();
				}
			}
		});
	}
	
	public final Boolean isInitedZK() throws Exception{
		Boolean aclRmsExist = (this.zkClient.checkExists().forPath(RxServer.ZK_PATH_ACLRMS) != null);
		Boolean authRssExist = (this.zkClient.checkExists().forPath(RxServer.ZK_PATH_AUTHRSS) != null);
		// Both nodes present means initialized and neither means not yet initialized; exactly one
		// present is treated as an inconsistent state and throws.
		if(aclRmsExist && authRssExist){
			ULogger.debug("RxServer : ZooKeeper is inited");
			return true;
		}
		else if(!aclRmsExist && !authRssExist){
			ULogger.debug("RxServer : ZooKeeper is not inited");
			return false;
		}
		else throw new Exception("RxServer : Invalid path status, failed to isInitedZK");
	}
	
	@Override
	public void run(){
		// bind starts listening. A failure while logging the name is only printed, and
		// awaitShutdown then blocks this thread until the server stops.
		this.restexp.bind();
		try{
			ULogger.debug(UFormat.buf2str("RxServer : [ ",this.getRxName()," ] startup"));
		}catch(Exception e){
			e.printStackTrace();
		}
		this.restexp.awaitShutdown();
	}
}
