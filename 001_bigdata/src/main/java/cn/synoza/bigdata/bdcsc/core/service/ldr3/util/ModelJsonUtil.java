/*
 * Turns a '^'-separated data line into an instance of a model class. accessObj finds the model's
 * column mapping in ModelJson by reflection and parses it into a position-to-property Map. str2Map
 * then pairs each split value with its property, and Jackson binds the resulting Map to the class
 * through a JSON round trip.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ModelJsonUtil {
    private static ModelJson modelJson = new ModelJson();
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * 根据类名关键字，获取相应常量类中的字符串
     *
     * @param modelJsonClass
     * @return
     */
    public static String modelJsonStr(String modelJsonClass) {
        String fieldName = modelJsonClass + "_jsonStr";
        Field[] fields = modelJson.getClass().getFields();
        // Stays empty when no public field matches, and accessObj then fails when it parses the
        // empty text.
        String json = "";
        for (Field field : fields) {
            if (fieldName.equals(field.getName())) {
                try {
                    // The argument is ignored because the field is static.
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

    /**
     * 根据定义的json k-v对信息，实现如下功能
     * 输入（rule的key:value，avro字段的序列和数据串）  如Map("0":"iNolocal","1":"pNolocal"）,"a1^b1"
     * 输出：					       		   Map("iNolocal":"a1"，"pNolocal":"b1"）
     * 用于将数据源的字段信息转换成代码中，可读性较好的Map<"key","value">
     * @param map
     * @param str
     * @return
     */
    public static Map<String,String> str2Map(Map<String, String> map, String str) {
        Map<String,String> mapObj = new HashMap<String,String>();
        // The '^' is escaped because split takes a regex, and trailing empty columns are dropped,
        // so "a^b^^" gives two parts.
        String[] parts = str.split("\\^");
        for (int i = 0; i < parts.length; i++) {
            String coName = map.get(String.valueOf(i));
            String value = parts[i];
            // Positions with no mapping entry are skipped rather than stored under a null key.
            if (coName != null) {
                mapObj.put(coName, value);
            }
        }
        return mapObj;

    }


    /**
     * 根据类名信息对象，以及数据信息，实现如下功能
     * 对象 如：CtUserInfoM ,数据m 如：m^m^m
     * 输出 用m的字段值填充的对象
     * @param clazz 对象的类
     * @param lineData 解析的数据
     * @param <T> 对象的类型
     * @return
     */
    public static <T> T accessObj(Class<T> clazz, String lineData) throws IOException {
        String strName = clazz.getSimpleName();
        String mappingJson = modelJsonStr(strName);
        mappingJson = mappingJson.replace("'", "\"");
        Map<String, String> mapIn = mapper.readValue(mappingJson, Map.class);

        Map<String, String> mapIns = str2Map(mapIn, lineData);
        // Writing the Map out and reading it back lets Jackson convert the string values to the
        // target property types.
        String jsonfromMap = mapper.writeValueAsString(mapIns);
        //json串转化为指定类型的对象
        return mapper.readValue(jsonfromMap, clazz);
    }

}
