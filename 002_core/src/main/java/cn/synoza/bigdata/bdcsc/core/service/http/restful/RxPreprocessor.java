/*
 * RestExpress runs this before each request is handled. It checks through RxServer the API ACL,
 * then client auth, then network access, in that order. Checked exceptions are wrapped in a
 * RuntimeException because process cannot throw them; runtime ones pass through unchanged.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import org.restexpress.Request;
import org.restexpress.pipeline.Preprocessor;

public final class RxPreprocessor implements Preprocessor {


    private final RxServer rxServer;
    /**
     * set of public
     */
    public RxPreprocessor(RxServer _rxServer) {
        rxServer = _rxServer;
    }
    /**
     * set of overload public
     */
    @Override
    public void process(Request _req) {
        try {
            //校验web api访问权限
            rxServer.verifyAclRms(_req);
            //校验客户端权限
            rxServer.verifyAuthRss(_req);
            //校验客户端网络接入权限
            rxServer.verifyAclTiz(_req);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
