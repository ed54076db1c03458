/*
 * Builds RestExpress HTTP servers whose port, name and base URL all come from one port number plus
 * a sequence offset, and reads the client IP from a request. The overloads pass down to the
 * three-argument createHTTPServer, filling in DEFAULT_HTTP_PORT and DEFAULT_BASE_PATH.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import org.restexpress.Request;
import org.restexpress.RestExpress;

public class FRestExpress {
    public static final Integer DEFAULT_HTTP_PORT = 8080;
    public static final String DEFAULT_BASE_PATH = "/bdapi/restful";

    public static final String getRemoteAddress(Request _req) throws Exception {
        UFormat.checkEmptyParam("FRestExpress", "getRemoteAddress", _req);
        return _req.getRemoteAddress().getAddress().getHostAddress();
    }

    public static final String getIdentifier(String _protocol, Integer _port) throws Exception {
        UFormat.checkEmptyParam("FRestExpress", "getIdentifier", _protocol, _port);
        // Protocol HTTP and port 8081 give REX-HTTP-<local ip>-8081.
        return  UFormat.buf2str("REX-", _protocol, "-", UIP.LOCAL_HOST_IP, "-", _port.toString());
    }

    public static final RestExpress createHTTPServer(Integer _port, String _basePath, Integer _seq) throws Exception {
        UFormat.checkEmptyParam("FRestExpress", "createHTTPServer", _port, _basePath, _seq);
        _port += _seq;
        return new RestExpress()
                .setName(getIdentifier("HTTP", _port))
                .setPort(_port)
                .setIoThreadCount(0)
                .setExecutorThreadCount(0)
                .setMaxContentSize(25600)
                .setConnectTimeoutMillis(10000)
                .setReceiveBufferSize(262140)
                .setKeepAlive(false)
                .setUseTcpNoDelay(true)
                .setReuseAddress(true)
                .setSoLinger(-1)
                .setBaseUrl(UFormat.buf2str("http://", UIP.LOCAL_HOST_IP, ":", _port.toString(), _basePath));
    }

    public static final RestExpress createHTTPServer(String _basePath, Integer _seq) throws Exception {
        return createHTTPServer(DEFAULT_HTTP_PORT, _basePath, _seq);
    }

    public static final RestExpress createHTTPServer(Integer _seq) throws Exception {
        return createHTTPServer(DEFAULT_BASE_PATH, _seq);
    }

    public static final RestExpress createHTTPServer() throws Exception {
        // Port 8080, path /bdapi/restful, offset 0.
        return createHTTPServer(0);
    }
}
