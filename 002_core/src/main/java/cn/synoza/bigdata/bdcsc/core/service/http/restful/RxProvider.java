/*
 * Registers the formats RestExpress can serialize to: JSON through Jackson and XML through
 * XStream, with annotation detection on. Both are wrapped by RxWrapper.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import com.thoughtworks.xstream.XStream;

import org.restexpress.serialization.AbstractSerializationProvider;
import org.restexpress.serialization.json.JacksonJsonProcessor;
import org.restexpress.serialization.xml.XstreamXmlProcessor;

public final class RxProvider extends AbstractSerializationProvider {


    /**
     * set of public
     */
    public RxProvider() {
        XStream xstream = new XStream();
        xstream.autodetectAnnotations(true);
        XstreamXmlProcessor xml = new XstreamXmlProcessor(xstream,"xml");
        JacksonJsonProcessor json = new JacksonJsonProcessor();
        RxWrapper jsend = new RxWrapper();
        // The true flag makes JSON the processor used when a request names no format.
        add(json, jsend, true);
        add(xml, jsend, false);
        setDefaultFormat("json");
    }
}
