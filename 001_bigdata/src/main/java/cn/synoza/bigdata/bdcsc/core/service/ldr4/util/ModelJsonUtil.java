/*
 * Turns one caret-separated text line into an instance of a given class. accessObj fetches the
 * position-to-name layout whose constant matches the class's simple name. str2Map then pairs each
 * column with its mapped name. Jackson converts that map into the class by writing it out as JSON
 * and reading it back.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ModelJsonUtil {

	private static ModelJson modelJson        = new ModelJson();
	private static ObjectMapper mapper        = new ObjectMapper();
	
	
	/**
     * 
     * 传入对应类名获取对应struct对象字符串
     * @param  modelJsonClass	注入的对象名
     * 
     * */
	public static String modelJsonStr(String modelJsonClass) {
		// The lookup is exact and case-sensitive. When no constant matches, the method returns an
		// empty string, and accessObj then fails when it parses it.
		String fieldName      = modelJsonClass + "_jsonStr";
		Field[] fields        = modelJson.getClass().getFields();
		String json           = "";
		list: for(Field field : fields) {
			if(fieldName.equals(field.getName())) {
				try {
					// These fields are static, so the object argument passed here is ignored.
					json = (String) field.get(field.getName());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break list;
			}
		}
		return json;
	}
	
	/**
     * 把数据按下标说明转成Map，并且返回
     * 
     * @param  indexNames	对象处理后的下标说明
     * @param  data			对象处理前的数据
     * 
     * */
	public static Map<String, String> str2Map(Map<String, String> indexNames, String data) {
		Map<String, String> mapObj = new HashMap<String, String>();
		// The caret is escaped because split takes a regex. Trailing empty columns are dropped, so
		// "a^b^^" yields only two values.
		String[] strS        = data.split("\\^");
		for (int i = 0; i < strS.length; i++) {
            String coName      = indexNames.get(String.valueOf(i));
            String value       = strS[i];
            if(null != coName) {
            	mapObj.put(coName, value);
            }
        }
        return mapObj;
	}
	
	
	/**
	* 
     * 传入对应类型，解析数据
     * 
     * @param clazz 目标类型
     * @param lineData"*^*^*^*^id^*^*^*^23653^*^*^"
     * @return 解析后的对象
     * @throws IOException JSON解析失败时抛出
     */
    public static <T> T accessObj(Class<T> clazz,String lineData) throws IOException{   	
        
        String strName    = clazz.getSimpleName();	
		String mappingJson = ModelJsonUtil.modelJsonStr(strName);     
	    // Jackson rejects single-quoted JSON by default, so the quotes are swapped first.
	    mappingJson        = mappingJson.replace("'", "\"");
	    
	       
	    Map<String, String> mapIn = mapper.readValue(mappingJson, Map.class);
	    Map<String, String> mapIns= str2Map(mapIn, lineData);
	    String jsonfromMap        = mapper.writeValueAsString(mapIns);
        // Every value is a string. By default, an entry with no matching property in clazz makes
        // this call throw.
        return mapper.readValue(jsonfromMap, clazz);
	}
    
	
}
