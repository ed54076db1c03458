package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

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

/**
 * @function: 程序内部对象的赋值操作，可封装
 **/
public class RefAssign {

    /**
     * 该方法主要是将一个 String 对象中存储的值 转换为一个 另一个类 的属性值并返回，
     * 该类需要用户传递进来，所以一般用在 for 循环中，同时配合用户传递进来自定义的
     * class 对象。
     * @param line The parameter is String And Must have ',' As Separator
     * @param clazz In Order to Convert the line to There Object
     * @param <T> Input Class Type
     * @return User-Defined Class
     * @throws Exception Exception
     */
    public <T> T getBean(String line, Class<T> clazz) throws Exception {
        //通过传递过来的class对象 获得该对象实例
        T model = clazz.newInstance();
        //获得该实例的所有属性
        Field fields[] = clazz.getDeclaredFields();
        // Columns are bound to the declared non-static fields in the order getDeclaredFields
        // returns; static fields (such as a serialVersionUID) take no column. The line needs at
        // least as many columns as those fields, counted after trailing empties are dropped.
        // Otherwise indexing throws ArrayIndexOutOfBoundsException.
        int column = 0;
        for (int j = 0; j < fields.length; j++) {
            if (Modifier.isStatic(fields[j].getModifiers())) continue;
            //按分隔符取第 column 个值
            String value = line.split(",")[column++];
            //字段名
            String name = fields[j].getName();
            // For field "age" this looks up setAge, and the parameter type must be exactly the
            // field's type.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            //字段类型
            String type = fields[j].getType().getName();
            //根据字段类型对 value 进行处理，同时返回类型
            Object obj[] = toTypedValue(type, value);
            //获得 set 方法对象
            Method m = model.getClass().getMethod("set" + name, (Class) obj[1]);
            //调用上面的 set 方法对象，第一个参数为操作对象，第二个参数为参数的值
            m.invoke(model, obj[0]);
        }
        return model;
    }

    /*
     * Reflection Internal Method
     */
    public Object[] toTypedValue(String type, String value) throws ClassNotFoundException {
        // obj[1] is the setter parameter type and obj[0] the value. Types not listed below leave
        // obj[0] null.
        Object[] obj = new Object[2];
        obj[1] = Class.forName(type);
        if ("java.lang.String".equals(type)) {
            if (value != null && !"".equals(value)) {
                obj[0] = value;
            } else {
                obj[0] = "";
            }
        } else if ("java.lang.Integer".equals(type)) {
            // An empty Integer or Double stays null.
            if (value.length() > 0) {
                obj[0] = Integer.valueOf(value);
            }
        } else if ("java.lang.Double".equals(type)) {
            if (value.length() > 0) {
                obj[0] = Double.valueOf(value);
            }
        } else if ("java.lang.Boolean".equals(type)) {
            // Only the exact text "支持" gives true. Anything else, including null, gives false.
            if ("支持".equals(value)) {
                obj[0] = true;
            } else {
                obj[0] = false;
            }
        } else if ("java.lang.Long".equals(type)) {
            // Long has no empty check, so the value must be a numeral or Long.valueOf throws
            // NumberFormatException.
            obj[0] = Long.valueOf(value);
        }
        return obj;
    }

    /***
     * 将map对象转成java bean对象
     *
     * @param map
     *            map中是String
     * @param clazz
     *            bean的类型
     * @param <T>
     *            bean的类型
     * @return bean对象
     */
    public static <T> T map2Bean(Map<String, String> map, Class<T> clazz) {
        try {
            // 对象实例创建
            T bean = clazz.newInstance();
            // java内省机制获得bean关联的内省对象
            BeanInfo beanInfo = Introspector.getBeanInfo(clazz, Object.class);
            // 提取class里面的所有属性
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            // Keys match property names ignoring case, so "USERAGE" sets userAge. Stopping
            // introspection at Object leaves out the class property. Properties that are not
            // String, Integer or Long are left unset.
            for (PropertyDescriptor descriptor : descriptors) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (descriptor.getName().equalsIgnoreCase(entry.getKey())) {
                        Class<?> fieldType = descriptor.getPropertyType();
                        if (fieldType == String.class) {
                            descriptor.getWriteMethod().invoke(bean, entry.getValue());
                        } else if (fieldType == Integer.class) {
                            descriptor.getWriteMethod().invoke(bean,
                                    Integer.parseInt(String.valueOf(entry.getValue())));
                        } else if (fieldType == Long.class) {
                            descriptor.getWriteMethod().invoke(bean, Long.parseLong(String.valueOf(entry.getValue())));
                        }
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            // Every failure, including a bad number, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * 将List<Map<String, String>>对象转成List<T>对象
     *
     * @param datas
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> convert(List<Map<String, String>> datas, Class<T> clazz) {
        try {
            List<T> newDatas = new ArrayList<>();
            for (Map<String, String> data : datas) {
                T t = clazz.newInstance();
                // Map keys must equal bean property names, and values are converted by BeanUtils.
                BeanUtils.populate(t, data);
                newDatas.add(t);
            }
            return newDatas;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对列表中每个 map 的 key 进行大写转换的操作
     *
     * @param datas
     * @return
     */
    public static List<Map<String, String>> processMapKey(List<Map<String, String>> datas) {
        List<Map<String, String>> maps = new ArrayList<>();
        for (Map<String, String> data : datas) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Keys that differ only in case overwrite each other. A null value becomes the
                // string "null".
                map.put(entry.getKey().toUpperCase(), String.valueOf(entry.getValue()));
            }
            maps.add(map);
        }
        return maps;
    }

    /**
     * 该方法主要是将一个 String 对象中存储的值 转换为一个 另一个类 的属性值并返回，
     * 该类需要用户传递进来，所以一般用在 for 循环中，同时配合用户传递进来自定义的
     * class 对象。
     * @param line The parameter is String And Must have '|' As Separator
     * @param clazz In Order to Convert the line to There Object
     * @param <T> Input Class Type
     * @return User-Defined Class
     * @throws Exception Exception
     */
    public <T> T getBeanByString(String line, Class<T> clazz) throws Exception {
        //通过传递过来的class对象 获得该对象实例
        T model = clazz.newInstance();
        //获得该实例的所有属性
        Field fields[] = clazz.getDeclaredFields();
        // The '|' is escaped because it means alternation in a regex. All other rules match
        // getBean.
        int column = 0;
        for (int j = 0; j < fields.length; j++) {
            if (Modifier.isStatic(fields[j].getModifiers())) continue;
            //按分隔符取第 column 个值
            String value = line.split("\\|")[column++];
            //字段名
            String name = fields[j].getName();
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            //字段类型
            String type = fields[j].getType().getName();
            //根据字段类型对 value 进行处理，同时返回类型
            Object obj[] = toTypedValue(type, value);
            //获得 set 方法对象
            Method m = model.getClass().getMethod("set" + name, (Class) obj[1]);
            //调用上面的 set 方法对象，第一个参数为操作对象，第二个参数为参数的值
            m.invoke(model, obj[0]);
        }
        return model;
    }

    /**
     * 将 json 字符串解析为类 T 的对象
     *
     * @param str 类的 json 字符串
     * @param clas 目标类
     * @param <T> 目标类型
     * @return T
     * @throws Exception Exception
     */
    public static <T> T readTxtFile(String str, Class<T> clas) throws Exception {
            ObjectMapper mapper = new ObjectMapper();
            // This lets a lone JSON value be read where an array or collection is expected.
            mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY,true);
            return mapper.readValue(str, clas);
    }
}
