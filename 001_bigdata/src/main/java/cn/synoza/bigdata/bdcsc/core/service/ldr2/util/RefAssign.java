/*
 * Builds beans from delimited text, maps or JSON. getBean and getBeanByString split a line by
 * comma or '|' and hand each column, with its field's declared type, to toTypedValue, then call
 * the matching setter. map2Bean and convert copy string maps onto bean properties. processMapKey
 * upper-cases keys, which suits the case-insensitive match in map2Bean. readTxtFile parses JSON
 * with Jackson.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class RefAssign {
    /**
     * Assigns the i-th comma-separated column to the i-th declared non-static field through its
     * setter; static fields (such as a MAPPING or a serialVersionUID) take no column. A line with
     * fewer columns than fields throws ArrayIndexOutOfBoundsException. This includes a line whose
     * trailing columns are empty, because split drops them.
     */
    public <T> T getBean(String data, Class<T> clazz) throws Exception {

        // The class needs an accessible no-argument constructor, or instantiation throws.
        T model = clazz.newInstance();

        //获取类声明的所有字段
        Field[] fields = clazz.getDeclaredFields();
        int column = 0;
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            //先把字段转换为字段类型,在转换给字段赋值使用

            String value = data.split(",")[column++];
            String name = fields[i].getName();
            // A field accsNbr gives setAccsNbr, and the setter must take exactly the field's
            // declared type.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            String type = fields[i].getType().getName();
            Object[] converted = toTypedValue(type, value);
            Method setter = model.getClass().getMethod("set" + name,
                    (Class) converted[1]);
            setter.invoke(model, converted[0]);
        }
        return model;
    }

    /**
     * Returns the converted value at index 0 and the parameter class at index 1. Class.forName
     * fails on primitive names such as int, so fields must be boxed types or String. An empty
     * Integer, Double or Long column, or a type not handled here, leaves null, and a non-numeric
     * one throws NumberFormatException.
     */
    public Object[] toTypedValue (String type, String value) throws ClassNotFoundException {
        Object[] result = new Object[2];
        result[1] = Class.forName(type);
        if ("java.lang.String".equals(type)) {
            if (value == null || "".equals(value)) {
                result[0] = "";
            } else {
                result[0] = value;
            }
        } else if ("java.lang.Integer".equals(type)) {
            if (value.length() > 0) {
                result[0] = Integer.valueOf(value);
            }
        } else if ("java.lang.Double".equals(type)) {
            if (value.length() > 0) {
                result[0] = Double.valueOf(value);
            }
        } else if ("java.lang.Boolean".equals(type)) {
            // Only the exact text compared here gives true; any other value, including empty,
            // gives false.
            if ("支持".equals(value)) {
                result[0] = true;
            } else {
                result[0] = false;
            }
        } else if ("java.lang.Long".equals(type)) {
            if (value.length() > 0) {
                result[0] = Long.valueOf(value);
            }
        }
        return result;
    }


    /**
     * Matches property names to map keys ignoring case, so ACCSNBR sets accsNbr. Only String,
     * Integer and Long properties are written, and others are skipped. Any failure, such as an
     * empty string for an Integer, is wrapped in a RuntimeException.
     */
    public static <T> T map2Bean(Map<String, String> data, Class<T> clazz) {
        try {
            T t = clazz.newInstance();
            // Stopping at Object keeps getClass out of the property list.
            BeanInfo info = Introspector.getBeanInfo(clazz, Object.class);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (PropertyDescriptor pd : pds) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (pd.getName().equalsIgnoreCase(entry.getKey())) {
                        Class<?> type = pd.getPropertyType();
                        if (type == String.class) {
                            pd.getWriteMethod().invoke(t, entry.getValue());
                        } else if (type == Integer.class) {
                            pd.getWriteMethod().invoke(t, Integer.parseInt(String.valueOf(entry.getValue())));
                        } else if (type == Long.class) {
                            pd.getWriteMethod().invoke(t, Long.parseLong(String.valueOf(entry.getValue())));
                        }
                    }
                }
            }
            return t;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> List<T> convert(List<Map<String, String>> datas, Class<T> clazz) {
        try {
            List<T> newDatas = new ArrayList<>();
            for (Map<String, String> data : datas) {
                T t = clazz.newInstance();
                // BeanUtils converts the string values to the property types; a failure on any one
                // map aborts the whole list through the RuntimeException.
                BeanUtils.populate(t, data);
                newDatas.add(t);
            }
            return newDatas;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static List<Map<String, String>> processMapKey(List<Map<String, String>> datas) {
        List<Map<String, String>> maps = new ArrayList<>();
        for (Map<String, String> data : datas) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // A null value becomes the text "null". Keys that differ only by case collapse
                // into one, and the later one in iteration order wins.
                map.put(entry.getKey().toUpperCase(), String.valueOf(entry.getValue()));
            }
            maps.add(map);
        }
        return maps;
    }

    public <T> T getBeanByString(String data, Class<T> clazz) throws Exception {

        T model = clazz.newInstance();

        //获取类声明的所有字段
        Field[] fields = clazz.getDeclaredFields();
        int column = 0;
        for (int i = 0; i < fields.length; i++) {
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            //先把字段转换为字段类型,在转换给字段赋值使用
            String value = data.split("\\|")[column++];
            String name = fields[i].getName();
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            String type = fields[i].getType().getName();
            Object[] converted = toTypedValue(type, value);
            Method setter = model.getClass().getMethod("set" + name,
                    (Class) converted[1]);
            setter.invoke(model, converted[0]);
        }
        return model;
    }


    public static <T> T readTxtFile(String data, Class<T> clazz) throws Exception {
        //把json字符串转换为java类
        ObjectMapper mapper = new ObjectMapper();
        //允许单个值作为数组读取
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,
                true);
        return mapper.readValue(data, clazz);
    }
}
