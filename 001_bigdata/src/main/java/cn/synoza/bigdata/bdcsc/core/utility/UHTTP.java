/*
 * Checks through UFormat that the URL text is not empty, then parses it into a java.net.URL.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.net.URL;

public final class UHTTP {

    public static final URL parseUrl(final String _url) throws Exception {
        UFormat.checkEmptyParam("UHTTP", "parseUrl", _url);
        return new URL(_url);
    }
}
