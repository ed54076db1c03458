/*
 * Base class for REST handlers in which every HTTP verb runs one pipeline. The pipeline fills the
 * subclass's ThreadLocal fields from request headers, validates them, reads the ACL status, and
 * then produces the result from fake data, a per-controller cache or execute. After that it may
 * count the access, write an audit line and add a trace message to the response. Per-request
 * values live only in ThreadLocal fields, so one instance can serve concurrent requests.
 * Subclasses supply validateParams, execute and fake, and may call confirmNoCount to skip
 * counting.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.utility.FEhcache;
import cn.synoza.bigdata.bdcsc.core.utility.FRestExpress;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.UCounter;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;
import cn.synoza.bigdata.bdcsc.core.utility.UReflect;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;

import net.sf.ehcache.Cache;

import org.restexpress.Request;
import org.restexpress.Response;

/**
 * RESTEXPRESS框架控制器抽象类:
 * RESTEXPRESS Abstract Controller
 * <p>该类及其子类的方法是无状态(Stateless)/线程安全(ThreadSafe)的
 * The method of this class and its subclasses is stateless/thread safe</p>
 */
public abstract class RxController<T> {
    /**
     * Runtime class of the concrete subclass, so field scanning, package checks and log lines all
     * use the subclass rather than RxController.
     */
    private final Class<?> localClass = this.getClass();

    private final String localClassSimpleName = localClass.getSimpleName();

    private final String localClassName = localClass.getName();

    private final RxServer rxServer;

    /**
     * One memory cache per controller class and server name, created in the constructor; results
     * are stored under the request path.
     */
    private final Cache resultCache;

    /**
     * Per-thread flag that pipeline resets to true on every request, so a confirmNoCount call only
     * affects the current request on that thread.
     */
    private final ThreadLocal<Boolean> localEnableCounter;

    /**
     * 组件构造函数:
     * Component Constructor
     *
     * @param _rxServer
     * @throws Exception
     */
    public RxController(RxServer _rxServer) throws Exception {
        // Rejects a missing server before the cache name, which reads the server's name, is built.
        UFormat.checkEmptyParam(localClassSimpleName, localClassSimpleName, _rxServer);

        this.rxServer = _rxServer;

        // The name joins the full subclass name and the server name, e.g. class a.X on server s
        // gives cache a.X-s-ResultCache.
        this.resultCache = FEhcache.getMemCache(
                UFormat.buf2str(
                        this.getClass().getName(),
                        "-",
                        rxServer.getRxName(),
                        "-ResultCache"));

        this.localEnableCounter = new ThreadLocal<Boolean>();
    }

    public RxController(RxController<?> _rxController) throws Exception {
        // Shares the given controller's server; the cache is still chosen by the new instance's
        // own class name.
        this(_rxController.rxServer);
    }

    /**
     * 获得RxServer:
     * Get RxServer from subclass of RxController
     *
     * @return RxServer
     * @throws Exception
     */
    protected final RxServer getRxServer() throws Exception {
        // Access depends only on the runtime class name starting with one of two configured
        // package prefixes; any other subclass gets an exception, which pipeline meets at the
        // counting step.
        if (this.localClassName.startsWith(Config.getString("rx.system.api.package"))) {
            // 允许系统API调用
            return this.rxServer;
        } else if (this.localClassName.startsWith(Config.getString("rx.base.api.package"))) {
            // 允许基础API和基础API子类及正常API调用
            return this.rxServer;
        } else {
            throw new Exception(UFormat.buf2str(localClassSimpleName, " : Access denied, failed to getRxServer:" + localClassName)
                    + "/" + Config.getString("rx.system.api.package"));
        }
    }

    /**
     * 获取KvStore:
     * Get KvStore
     * @param _username
     * @param _password
     * @return KvStore
     */
    protected final KvStore getKvStore(String _username, String _password) {
        // Delegates to the server's KvStore factory with the caller's credentials.
        return rxServer.getKvStoreFactory().getKvStore(_username, _password);
    }

    private final void parseParams(Request _req) throws Exception {
        UFormat.checkEmptyParam(localClassSimpleName, "parseParams", _req);
        //parse params
        for(Field _field:this.localClass.getDeclaredFields()) {
            if(!Class.forName("java.lang.ThreadLocal").isAssignableFrom(_field.getType())) {
                throw new Exception("RxController : Find non-threadlocal parameter, failed to parseParams");
            }
            // set reflection
            String _headerValue = _req.getHeader(_field.getName());
            if (!UFormat.isEmptyStr(_headerValue)) {
                // Header values are URL-decoded as UTF-8 before conversion.
                String _v=URLDecoder.decode(_headerValue,"UTF-8");
                UReflect.setMethodValue(_field.get(this), "set",
                        UFormat.str2obj(_v,
                                Class.forName(
                                        ((ParameterizedType)_field.getGenericType()).getActualTypeArguments()[0].toString().substring(6)
                                )
                        )
                );
            } else {
                // allowed to be null;
                UReflect.setMethodValue(_field.get(this), "set", null);
            }
        }
    }

    /**
     * 取消计费:
     * Do not count code flow
     */
    protected final void confirmNoCount() {
        // Takes effect only when called during execute or fake, after pipeline has reset the flag
        // and before the counting check reads it.
        this.localEnableCounter.set(false);
    }

    private final T pipeline(Request _req, Response _resp) throws Exception {
        Long beginTime = System.currentTimeMillis();
        // Parsing must come first because validateParams reads the ThreadLocal fields it fills.
        this.parseParams(_req);

        // validate user input params.
        if (!this.validateParams()) {
            throw new Exception(UFormat.buf2str(this.localClassSimpleName, " : Invalid params, failed to validateParams"));
        }

        // Reset per request, and before execute or fake, so that a confirmNoCount call there wins.
        localEnableCounter.set(true);

        RxModule annotation = rxServer.getModuleAnnoFromRequest(_req);

        // check Acl Rms
        SAclRms.AclEntity aclRmsEntity = rxServer.verifyAclRms(_req);
        String ref = aclRmsEntity.ref;
        String module = aclRmsEntity.module;
        SAclRms.STATUS status = aclRmsEntity.status;

        Boolean cacheHit = false;
        T targetResult = null;
        // Only requests with status FAKED can get fake data, and then only by chance: with
        // rx.fake.chance 0.3 about 30% do, while the rest fall through to the cache or execute
        // branches.
        if (status.equals(SAclRms.STATUS.FAKED) &&
                Math.random() < Config.getFloat("rx.fake.chance")) {

            // execute fake method
            targetResult = this.fake(_req, _resp);
        } else if (annotation.enableCache()) {
            // using cache then do execute
            String key = _req.getPath();
            // A miss runs execute and stores its result; a hit skips execute and sets cacheHit for
            // the trace.
            targetResult = (T)FEhcache.getCacheContent(this.resultCache, key);
            if (targetResult == null) {
                targetResult = this.execute(_req, _resp);
                FEhcache.setCacheContent(this.resultCache, key, targetResult);
            } else {
                cacheHit = true;
            }
        } else {
            // do execute
            targetResult = this.execute(_req, _resp);
        }
        // WEB日志
        String countLogStr = UFormat.buf2str(UCounter.getCounter(), "|", ref, "|", module, "|BJ|", status.name(), "|", this.localClassName, "|", String.valueOf(System.currentTimeMillis()));
        // Counting needs both the annotation flag and no confirmNoCount call during this request;
        // getRxServer may throw here for controllers outside the configured packages.
        if (annotation.enableCounter() && localEnableCounter.get()) {
            this.getRxServer().countAccess(ref, module);
            ULogger.warn(countLogStr);
        }

        // The audit line extends the count line with the client address, the URL and the result as
        // JSON, and is logged at error level.
        if (annotation.enableAudit()) {
            // result auditing log
            String auditLogStr = UFormat.buf2str(countLogStr, "|", FRestExpress.getRemoteAddress(_req), "|", _req.getUrl(), "|", UFormat.obj2json(targetResult));
            ULogger.error(auditLogStr);
        }
        // Additional response in trace mode
        if (RxServer.getTraceEnabledFromRequest(_req)) {
            // The trace reports server name, client, ref, status, module description, the counter
            // flag, whether the cache was hit, and milliseconds elapsed since the pipeline began.
            String traceStr = UFormat.buf2str(rxServer.getRxName(), "|", FRestExpress.getRemoteAddress(_req), "|", ref, "|", status.name(), "|",
                    rxServer.getModuleDescFromRequest(_req), "|lec:", localEnableCounter.get().toString(), "|ch:", cacheHit.toString(), "|tm:",
                    String.valueOf(System.currentTimeMillis() - beginTime));
            RxServer.setTraceMessageToResponse(_resp, traceStr);
        }

        // return execute result
        return targetResult;
    }

    /**
     * REST请求调用方法
     * @param HTTP Method : GET
     * @param _req
     * @param _resp
     * @return
     */
    public final T read(Request _req, Response _resp) throws Exception {
        // Prints the stack trace and rethrows the same exception, so the framework still sees the
        // failure.
        try {
            return this.pipeline(_req, _resp);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * REST请求调用方法
     * @param HTTP Method : Post
     * @param _req
     * @param _resp
     * @return
     */
    public final T create(Request _req, Response _resp) throws Exception {
        // POST, PUT and DELETE all delegate to read, so every verb runs the identical pipeline.
        return this.read(_req, _resp);
    }

    /**
     * REST请求调用方法
     * @param HTTP Method : PUT
     * @param _req
     * @param _resp
     * @return
     */
    public final T update(Request _req, Response _resp) throws Exception {
        return this.read(_req, _resp);
    }

    /**
     * REST请求调用方法
     * @param HTTP Method : DELETE
     * @param _req
     * @param _resp
     * @return
     */
    public final T delete(Request _req, Response _resp) throws Exception {
        return this.read(_req, _resp);
    }

    /**
     * 验证参数方法
     *
     * @return
     */
    protected abstract Boolean validateParams() throws Exception;

    /**
     * 主要执行方法
     * @param _req
     * @param _resp
     * @return
     * @throws Exception
     */
    protected abstract T execute(Request _req, Response _resp) throws Exception;

    /**
     * 伪造数据方法
     * @param _req
     * @param _resp
     * @return
     * @throws Exception
     */
    protected abstract T fake(Request _req, Response _resp) throws Exception;

}
