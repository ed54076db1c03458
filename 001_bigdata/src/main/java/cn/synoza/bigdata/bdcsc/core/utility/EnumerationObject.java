/*
 * Groups one enumeration's items, keyed so that either an item's code value or its description
 * finds it; EnumerationCache stores one instance per enumeration code.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 枚举对象，封装枚举列表中的枚举项，用来作为缓存元素存放到缓存中
 * 
 * @see EnumerationElement
 * @see EnumerationCache
 */
public class EnumerationObject {
    /**
     * 枚举项列表
     */
    private final Map<String, EnumerationElement> enumerationObj;

    /**
     * 
     * @param enumerationObj
     *            枚举项列表
     */
    public EnumerationObject(Map<String, EnumerationElement> enumerationObj) {
        // The given map is used as is, so its existing keys are matched as stored, without
        // upper-casing.
        this.enumerationObj = enumerationObj;
    }

    /**
     * 空构造器
     */
    public EnumerationObject() {
        this.enumerationObj = new HashMap<String, EnumerationElement>();
    }

    /**
     * 通过key获取枚举项
     * 
     * @param key
     *            枚举的值或者目录的描述信息
     * @return 枚举项
     */
    public EnumerationElement getElement(String key) {
        // The key is upper-cased and trimmed, so "normal " matches a stored "NORMAL"; a null key
        // throws NullPointerException.
        return enumerationObj.get(key.toUpperCase().trim());
    }

    /**
     * 添加枚举项
     * 
     * @param key
     *            枚举项代码
     * @param element
     *            枚举项
     */
    public void addElement(String key, EnumerationElement element) {
        // The first insert wins; a later element with the same normalized key is ignored.
        if (!enumerationObj.containsKey(key.toUpperCase().trim())) {
            enumerationObj.put(key.toUpperCase().trim(), element);
        }
    }

    @Override
    public String toString() {
        return enumerationObj.toString();
    }
}
