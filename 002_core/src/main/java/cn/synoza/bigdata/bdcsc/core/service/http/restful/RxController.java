/*
 * Base class for RESTful controllers. All four public entry points run one pipeline: fill the
 * subclass's ThreadLocal fields from request headers, let the subclass validate them, check the
 * caller's ACL through RxServer, then produce a result with fake or execute, the latter optionally
 * cached by path. After that it writes a count line and an audit line, and adds a trace header
 * when the request asks for one. Per-request values live only in ThreadLocals, so concurrent
 * requests on different threads keep separate values.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.utility.FEhcache;
import cn.synoza.bigdata.bdcsc.core.utility.FRestExpress;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.UFormat;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;
import cn.synoza.bigdata.bdcsc.core.utility.UReflect;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

import net.sf.ehcache.Cache;

import org.restexpress.Request;
import org.restexpress.Response;

public abstract class RxController<T> {


    private final Class<?> localClass = this.getClass();
    private final String localClassSimpleName = localClass.getSimpleName();
    private final String localClassName = localClass.getName();
    private final RxServer rxServer;
    private final Cache resultCache;
    /**
     * Per-thread flag that the pipeline sets to true for each request; a subclass can clear it
     * through confirmNoCount.
     */
    private final ThreadLocal<Boolean> localEnableCounter;
    /**
     * set of public
     */
    public RxController(RxServer _rxServer) throws Exception {
        UFormat.checkEmptyParam(
                localClassSimpleName,
                localClassSimpleName,
                _rxServer);
        rxServer = _rxServer;
        // The cache name joins the concrete class name and the server name, so each controller on
        // each server instance gets its own result cache.
        resultCache = FEhcache.getMemCache(
                UFormat.buf2str(
                        this.getClass().getName(),"-",
                        rxServer.getRxName(),
                        "-ResultCache"));
        localEnableCounter = new ThreadLocal<Boolean>();
    }
    /**
     * set of protected
     */
    //只有系统包内的控制器可以获取RxServer
    protected final RxServer getRxServer() throws Exception {
        // Prefix check on the concrete class's fully qualified name; controllers outside the
        // system API package get an exception instead of the server.
        if(localClassName.startsWith(Config.RX_SYSTEM_API_PACKAGE)) {
            return rxServer;
        } else {
            throw new Exception(UFormat.buf2str(
                    localClassSimpleName,
                    " : Access denied, failed to getRxServer"));
        }
    }
    //通过反射获取所有成员并进行封装
    private final void parseParams(Request _req) throws Exception {
        //验证传参
        UFormat.checkEmptyParam(
                localClassSimpleName,
                "parseParams",
                _req);
        //重置所有参数
        String _headerValue;
        // getDeclaredFields covers only fields declared by the concrete subclass itself, not this
        // class's own fields; every one of them must be a ThreadLocal or the request fails.
        for(Field _field:localClass.getDeclaredFields()) {
            if(Class.forName("java.lang.ThreadLocal")
                    .isAssignableFrom(_field.getType())) {
                // The header name is the field name. A missing or empty header sets the field to
                // null, so a value left by an earlier request on the same thread is cleared.
                _headerValue = _req.getHeader(_field.getName());
                if(!UFormat.isEmptyStr(_headerValue)) {
                    // For a ThreadLocal<Integer> the type argument prints as "class
                    // java.lang.Integer"; substring(6) drops "class " so Class.forName can load
                    // it, and str2obj converts a header such as "3" to that type.
                    UReflect.setMethodValue(
                            _field.get(this),
                            "set",
                            UFormat.str2obj(
                                    _headerValue,
                                    Class.forName(
                                            ((ParameterizedType) _field
                                                    .getGenericType())
                                                    .getActualTypeArguments()[0]
                                                    .toString()
                                                    .substring(6))));
                } else {
                    UReflect.setMethodValue(
                            _field.get(this),
                            "set",
                            null);
                }
            } else {
                throw new Exception("RxController : Find non-threadlocal parameter, failed to parseParams");
            }
        }
    }
    //关闭当前请求的计数
    protected final void confirmNoCount() {
        // A subclass calls this from execute or fake to suppress the count line; the pipeline sets
        // the flag back to true for each request.
        localEnableCounter.set(false);
    }
    //通过管道提供相应
    private final T pipeline(
            Request _req,
            Response _resp) throws Exception {
        //计时
        Long beginTime = System.currentTimeMillis();
        //解析请求参数
        parseParams(_req);
        //验证请求
        validateParams();
        //初始化计数器
        localEnableCounter.set(true);
        //获取方法头注解
        RxModule annotation = rxServer.getModuleAnnoFromRequest(_req);
        //权限校验
        SAclRms.AclEntity aclRmsEntity = rxServer.verifyAclRms(_req);
        String ref = aclRmsEntity.ref;
        String module = aclRmsEntity.module;
        SAclRms.STATUS status = aclRmsEntity.status;
        //声明统一返回结果
        T targetResult = null;
        //声明缓存富命中情况
        Boolean cacheHit = false;
        //faked查询
        if(status.equals(SAclRms.STATUS.FAKED) && Math.random() < Config.RX_FAKE_CHANCE) {
            // A FAKED caller gets fake with probability RX_FAKE_CHANCE (0.9), so about one call in
            // ten still goes to the real path below.
            targetResult = fake(_req, _resp);
            //computed查询
        } else {
            if(annotation.enableCache()) {
                String key = _req.getPath();
                // The key is only the request path, so a cached result is returned to any caller
                // that requests the same path.
                targetResult = (T) FEhcache.getCacheContent(resultCache, key);
                if(targetResult == null) {
                    targetResult = execute(_req, _resp);
                    FEhcache.setCacheContent(resultCache, key, targetResult);
                } else {
                    cacheHit = true;
                }
            } else {
                targetResult = execute(_req, _resp);
            }
        }
        //计数枚举
        //智能判断是否需要进行计数枚举
        String countLogStr = UFormat.buf2str(
                ref,"|",
                module,"|",
                status.name(),"|",
                localClassName,"|",
                String.valueOf(System.currentTimeMillis()));
        // The count line is ref|module|status|class|millis, written at warn level when the module
        // annotation and the per-request flag both allow it.
        if(annotation.enableCounter() &&
                localEnableCounter.get()) {
            ULogger.warn(countLogStr);
        }
        //权限审计
        if(annotation.enableAudit()) {
            // Audit adds the remote address and the result as JSON to the count line, and runs
            // even when counting was turned off.
            String auditLogStr = UFormat.buf2str(
                    countLogStr,"|",
                    FRestExpress.getRemoteAddress(_req),"|",
                    UFormat.obj2json(targetResult));
            ULogger.error(auditLogStr);
        }
        //相应跟踪
        //是否需要写入相应信头
        if(RxServer.getTraceEnabledFromRequest(_req)) {
            // lec is the counter flag after execution, ch is whether the cache was hit, and tm is
            // the milliseconds elapsed since the pipeline began, parsing included.
            String traceStr = UFormat.buf2str(
                    rxServer.getRxName(),"|",
                    FRestExpress.getRemoteAddress(_req),"|",
                    ref,"|",
                    status.name(),"|",
                    rxServer.getModuleDescFromRequest(_req),"|",
                    "lec:",localEnableCounter.get().toString(),"|",
                    "ch:",cacheHit.toString(),"|",
                    "tm:",String.valueOf((System.currentTimeMillis()-beginTime)));
            RxServer.setTraceMessageToResponse(_resp,traceStr);
        }
        //返回最终结果
        return targetResult;
    }
    /**
     * set of public
     */
    public final T read(
            Request _req,
            Response _resp) throws Exception {
        // read, create, update and delete all run the same pipeline.
        return pipeline(_req, _resp);
    }

    public final T create(
            Request _req,
            Response _resp) throws Exception {
        return pipeline(_req, _resp);
    }

    public final T update(
            Request _req,
            Response _resp) throws Exception {
        return pipeline(_req, _resp);
    }

    public final T delete(
            Request _req,
            Response _resp) throws Exception {
        return pipeline(_req, _resp);
    }
    /**
     * set of abstract
     */
    protected abstract void validateParams() throws Exception;

    /**
     * execute computes the real result; fake supplies the result for FAKED callers when the chance
     * check selects it.
     */
    protected abstract T execute(
            Request _req,
            Response _resp) throws Exception;

    protected abstract T fake(
            Request _req,
            Response _resp) throws Exception;
}
