/*
 * Runs three server checks on each request before routing, in order Rms ACL, Rss auth, then Tiz
 * ACL, and turns any failure into a RuntimeException carrying the original message.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import org.restexpress.Request;
import org.restexpress.pipeline.Preprocessor;

/**
 * RESTEXPRESS框架的Preprocessor实现:
 * RESTEXPRESS Preprocessor
 */
public final class RxPreprocessor implements Preprocessor {

    private final RxServer rxServer;

    /**
     * @param _rxServer
     */
    public RxPreprocessor(RxServer _rxServer) {
        this.rxServer = _rxServer;
    }

    @Override
    public void process(Request _req) {
        try {
            // verify Acl Rms
            this.rxServer.verifyAclRms(_req);

            // verify Auth Rss
            this.rxServer.verifyAuthRss(_req);

            // verify Acl Tiz
            this.rxServer.verifyAclTiz(_req);

        } catch (Exception e) {
            // Only the message is kept; the cause is not attached.
            throw new RuntimeException(e.getMessage());
        }
    }

}
