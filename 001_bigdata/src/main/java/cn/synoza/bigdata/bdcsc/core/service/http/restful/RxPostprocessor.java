/*
 * Checks each response body after a handler runs. String fields marked with RxTagField are split
 * on their separator, and the tags across all such fields are counted against max.tag.count. If
 * any tag was counted, or the module path matches a configured limit entry, the body is serialized
 * to JSON and its length is checked against response.allow.length. On any failure the body is
 * replaced by a ResultEntity carrying the message, and a RuntimeException is thrown.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.Config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.restexpress.Request;
import org.restexpress.Response;
import org.restexpress.pipeline.Postprocessor;

/**
 * RESTEXPRESS框架Postprocessor实现:
 * RESTEXPRESS Postprocessor
 */
public class RxPostprocessor implements Postprocessor {

    private final RxServer rxServer;

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Regex metacharacters are rejected in separators because String.split treats the separator as
     * a regular expression.
     */
    private final String[] notAllowedStr = new String[]{ "$", "[", "(", "_", "+", "*", "|", "{", "}", "]", "?", "^", "\\", "."};

    /**
     * Substrings taken from the comma-separated limit.module.path setting; the list stays empty
     * when the setting is empty.
     */
    private final List<String> limitModulePath = new ArrayList<String>();

    public RxPostprocessor(RxServer rxServer) {
        this.rxServer = rxServer;
        if (!StringUtils.isEmpty(Config.getString("limit.module.path"))) {
            String[] modulePathArray = Config.getString("limit.module.path").split(",");
            for (int i = 0; i < modulePathArray.length; i++) {
                limitModulePath.add(modulePathArray[i]);
            }
        }
    }

    @Override
    public void process(Request request, Response response) {
        ResultEntity resultEntity = new ResultEntity();
        try {
            int countTag = 0;
            int maxTagCount = Config.getInt("max.tag.count");
            int maxJsonLength = Config.getInt("response.allow.length");
            Object bodyObj = response.getBody();
            // A null body skips every check, including the module path length check.
            if (bodyObj == null) return;
            Class<?> cls = bodyObj.getClass();
            Field[] fields = cls.getDeclaredFields();
            // getDeclaredFields covers only the body's own class, not its superclasses.
            for (Field field : fields) {
                RxTagField tf = field.getAnnotation(RxTagField.class);
                if (tf != null) {
                    String splitFlag = tf.splitFlag();
                    if (StringUtils.isEmpty(splitFlag)) throw new RuntimeException("标签分割符不能为空！");
                    if (!field.getType().getName().equals(String.class.getName())) throw new RuntimeException("标签字段必须为String类型！");
                    String tagValue = (String) field.get(bodyObj);
                    // the separator is used as a regex by split()
                    for (int i = 0; i < notAllowedStr.length; i++) {
                        if (splitFlag.indexOf(notAllowedStr[i]) != -1) {
                            throw new RuntimeException("分割符不允许包含" + notAllowedStr[i]);
                        }
                    }
                    // A null field contributes no tags.
                    String[] tags = tagValue == null ? new String[0] : tagValue.split(splitFlag);
                    for (int i = 0; i < tags.length; i++) {
                        countTag += 1;
                    }
                    // The total is cumulative over fields: with a maximum of 5, fields "a,b,c" and
                    // "d,e,f" reach 6 at the second field and fail there.
                    if (countTag > maxTagCount) {
                        throw new RuntimeException("标签数量超过最大允许数:" + maxTagCount);
                    }
                }
            }
            RxModule moduleAnnotation = rxServer.getModuleAnnoFromRequest(request);
            String modulePath = moduleAnnotation.modulePath();
            boolean isCheck = false;
            for (int i = 0; i < limitModulePath.size(); i++) {
                // Plain substring match, so a limit entry "user" also matches the module path
                // "/api/user/info".
                if (modulePath.contains(limitModulePath.get(i))) {
                    isCheck = true;
                    break;
                }
            }
            if (countTag > 0 || isCheck) {
                final String bodyJson = objectMapper.writeValueAsString(bodyObj);
                if (bodyJson.length() > maxJsonLength) {
                    throw new RuntimeException("标签长度超过最大限制:" + maxJsonLength);
                }
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            resultEntity.errorMessage = errorMessage;
            // The original body is replaced by the error entity before the exception is rethrown.
            response.setBody(resultEntity);
            throw new RuntimeException(errorMessage);
        }
    }

    /**
     * Serialized under the element name body when XStream renders XML.
     */
    @XStreamAlias("body")
    public static final class ResultEntity {
        public String errorMessage;
    }
}
