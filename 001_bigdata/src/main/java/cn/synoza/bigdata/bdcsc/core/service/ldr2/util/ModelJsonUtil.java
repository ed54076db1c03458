/*
 * Converts one '^'-separated text line into a bean. accessObj finds the ModelJson mapping named
 * after the class and parses it into an index-to-property map. str2Map pairs each column with its
 * property, and that map is round-tripped through JSON so Jackson builds the typed object.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ModelJsonUtil {

    private static ModelJson modelJson = new ModelJson();
    private static ObjectMapper mapper = new ObjectMapper();

    public static String modelJsonStr(String modelJsonClass) {
        String fieldName = modelJsonClass + "_jsonStr";
        Field[] fields = modelJson.getClass().getFields();
        String json = "";
        for (Field field : fields) {
            if (fieldName.equals(field.getName())) {
                try {
                    // Static fields ignore the object argument, so the field name passed here has
                    // no effect on the value read.
                    json = (String) field.get(field.getName());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return json;
    }

    public static Map<String, String> str2Map(Map<String, String> map, String line) {
        Map<String, String> mapObj = new HashMap<>();
        // The escape is needed since ^ is a regex anchor; trailing empty columns are dropped, so
        // "a^b^^" yields two parts.
        String[] parts = line.split("\\^");
        for (int i = 0; i < parts.length; i++) {
            String coName = map.get(String.valueOf(i));
            String value = parts[i];
            if (null != coName) {
                mapObj.put(coName, value);
            }
        }
        return mapObj;
    }


    public  static <T> T accessObj(Class<T> clazz, String lineData) throws IOException{
        String strName = clazz.getSimpleName();
        String mappingJson = ModelJsonUtil.modelJsonStr(strName);
        mappingJson = mappingJson.replace("'", "\"");

        Map<String, String> mapIn = mapper.readValue(mappingJson,Map.class);
        Map<String, String> mapIns = str2Map(mapIn,lineData);

        // Values are still strings at this point; Jackson converts them to the bean's property
        // types when reading back.
        String jsonfromMap = mapper.writeValueAsString(mapIns);
        return mapper.readValue(jsonfromMap, clazz);
    }

}
