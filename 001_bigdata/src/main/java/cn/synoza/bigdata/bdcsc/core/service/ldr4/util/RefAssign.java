/*
 * Builds instances of a caller-given class from delimited text, string maps or JSON text, using
 * reflection. getBean and getBeanByString split a line on "," or "|" and pass each piece with its
 * field type to toTypedValue, which returns the converted value together with the class the setter
 * must take. map2Bean matches map keys to bean properties by name, ignoring case, and convert
 * hands each map to BeanUtils.populate. processMapKey upper-cases keys so maps can be normalised
 * before either. The static helpers wrap any checked failure in RuntimeException, while the
 * instance methods let it propagate.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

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
     * Fills a new tClass instance from comma-separated args in field declaration order. Piece i
     * goes to the i-th non-static field (a static one, such as a serialVersionUID, takes no
     * piece), so args needs at least as many pieces as tClass declares such fields.
     * String.split drops trailing empty pieces, so "a,b," counts as two. Each field needs a public
     * setter "set" plus its capitalised name, taking exactly the field type.
     */
    public <T> T getBean(String args,Class<T> tClass) throws Exception{
        T obj = tClass.newInstance();
        Field[] fields = tClass.getDeclaredFields();
        int piece = 0;
        for (int i=0;i<fields.length;i++){
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            // piece advances only for non-static fields, so it can fall behind i: with a static
            // serialVersionUID declared first, field i=1 reads piece 0.
            String valueStr = args.split(",")[piece++];
            String replaceStr = fields[i].getName();
            // Only the first character is capitalised; field "userName" gives setter
            // "setUserName".
            replaceStr = replaceStr.substring(0,1).toUpperCase() + replaceStr.substring(1);
            String typeName = fields[i].getType().getName();
            Object[] objs = toTypedValue(typeName,valueStr);
            // getMethod needs an exact parameter match, so a field of type java.lang.Integer needs
            // a public setter taking Integer; a setter taking int would not be found.
            Method method = obj.getClass().getMethod("set"+replaceStr,(Class<?>) objs[1]);
            method.invoke(obj,objs[0]);
        }
        return obj;
    }

    /**
     * Returns a two-slot array: slot 0 holds the converted value and slot 1 the Class named by
     * typeName, which callers use to find the setter. For any type other than the five handled,
     * slot 0 stays null, and so it does for Integer and Double when the piece is empty, so the
     * setter receives null.
     */
    public Object[] toTypedValue(String typeName,String valueStr) throws ClassNotFoundException {
        Object[] objects = new Object[2];
        objects[1] =  Class.forName(typeName);
        if ("java.lang.String".equals(typeName)){
            if (valueStr==null||"".equals(valueStr)){
                objects[0] = "";
            }else {
                objects[0] = valueStr;
            }

        }else if ("java.lang.Integer".equals(typeName)){
            if (valueStr.length()>0){
                objects[0] = Integer.valueOf(valueStr);
            }

        }else if ("java.lang.Double".equals(typeName)){
            if (valueStr.length()>0){
                objects[0] = Double.valueOf(valueStr);
            }
        }else if ("java.lang.Boolean".equals(typeName)){
            // Only an exact match with this literal yields true; any other text, including empty
            // or null, yields false.
            if ("支持".equals(valueStr)){
                objects[0] = true;
            }else {
                objects[0] = false;
            }

        }else if ("java.lang.Long".equals(typeName)){
            // There is no length check here, so an empty piece makes Long.valueOf throw
            // NumberFormatException.
            objects[0] = Long.valueOf(valueStr);
        }


        return objects;
    }


    public static <T> T  map2Bean(Map<String,String> map,Class<T> clz) {

        try {
            T t = clz.newInstance();

            // Stopping introspection at Object leaves out the inherited "class" property, so only
            // properties declared below Object are considered.
            BeanInfo beanInfo = Introspector.getBeanInfo(clz,Object.class);
            PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
            // Every map entry is tested against every property, and a key matches when it equals
            // the property name ignoring case; key "USERNAME" sets property "userName". Properties
            // of types other than String, Integer and Long are skipped even when a key matches. If
            // two keys differ only in case, both are written and the one iterated last wins.
            for(PropertyDescriptor pd: pds) {
                for(Map.Entry<String,String> et: map.entrySet()) {
                    if(pd.getName().equalsIgnoreCase(et.getKey())) {
                        Class<?> propertyType = pd.getPropertyType();

                        if(propertyType==String.class) {
                            pd.getWriteMethod().invoke(t, et.getValue());
                        } else if(propertyType==Integer.class) {
                            // A non-numeric value throws NumberFormatException, which the catch
                            // turns into RuntimeException, so no bean is returned.
                            pd.getWriteMethod().invoke(t,Integer.parseInt(String.valueOf( et.getValue())));
                        } else if(propertyType==Long.class) {
                            pd.getWriteMethod().invoke(t,Long.parseLong(String.valueOf( et.getValue())));
                        }
                    }
                }
            }
            return t;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }



    public static <T> List<T> convert( List<Map<String, String>> datas,Class<T> clz){


        try {
            List<T> newDatas = new ArrayList<T>();
            for(Map<String,String> data : datas) {
                T t = clz.newInstance();
                // BeanUtils.populate does its own name matching and type conversion. One failing
                // map aborts the whole call with RuntimeException, and no partial list is
                // returned.
                BeanUtils.populate(t, data);
                newDatas.add(t);
            }
            return newDatas;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static List<Map<String,String>> processMapKey(List<Map<String,String>> datas){
        List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
        for(Map<String,String> data : datas){
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Keys that collide after upper-casing, such as "id" and "ID", keep only the last
                // one put. String.valueOf turns a null value into the text "null". The input maps
                // are not modified.
                map.put(entry.getKey().toUpperCase(), String.valueOf(entry.getValue()));
            }
            maps.add(map);
        }
        return maps;
    }

    public <T> T getBeanByString(String args,Class<T> tClass) throws Exception{
        T obj = tClass.newInstance();
        Field[] fields = tClass.getDeclaredFields();
        int piece = 0;
        for (int i=0;i<fields.length;i++){
            if (Modifier.isStatic(fields[i].getModifiers())) continue;
            // Works like getBean except that pieces are split on "|". The bar is escaped because
            // split takes a regex, and a bare | would match the empty string and split between
            // every character.
            String valueStr = args.split("\\|")[piece++];
            String replaceStr = fields[i].getName();
            replaceStr = replaceStr.substring(0,1).toUpperCase() + replaceStr.substring(1);
            String typeName = fields[i].getType().getName();
            Object[] objs = toTypedValue(typeName,valueStr);
            Method method = obj.getClass().getMethod("set"+replaceStr,(Class<?>) objs[1]);
            method.invoke(obj,objs[0]);
        }
        return obj;
    }

    public static <T> T readTxtFile(String fileName, Class<T> clazz) throws Exception{
        ObjectMapper mapper = new ObjectMapper();
        // This setting lets a lone JSON value be read into an array or collection property as a
        // one-element array.
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        // readValue(String, Class) parses the string argument itself as JSON content; it does not
        // open a file of that name.
        return mapper.readValue(fileName,clazz);
    }
}
