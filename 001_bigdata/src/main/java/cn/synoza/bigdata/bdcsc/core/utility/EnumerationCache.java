/*
 * Holds every loaded enumeration in one process-wide map from enumeration code to its
 * EnumerationObject, and answers lookups of an item's code value or description. Lookups
 * upper-case and trim both code and key, so "d_vsop_inst_state " and "D_VSOP_INST_STATE" reach the
 * same entry.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 枚举数据缓存，将枚举数据存入内存<br>
 * 需要使用枚举数据的地方，通过编码和Key值获取对应的枚举值<br>
 * 枚举数据的编码<br>
 * Key值可以是枚举对应的值也可以是枚举对应的名称<br>
 */
public class EnumerationCache {
    /**
     * 枚举缓存对象实例
     */
    private static volatile EnumerationCache instance = null;

    private static ReentrantLock lock = new ReentrantLock();
    /**
     * 枚举数据缓存，以枚举编码为键，枚举数据对象为值
     */
    private Map<String, EnumerationObject> cache = new HashMap<String, EnumerationObject>();

    private EnumerationCache() {
    }

    /**
     * 获取枚举缓存对象
     * 
     * @return 枚举缓存对象实例
     */
    public static EnumerationCache getInstance() {
        // The volatile field lets this unlocked check see a fully built instance. The second check
        // under the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            try {
                lock.lock();
                if (instance == null) {
                    instance = new EnumerationCache();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                lock.unlock();
            }

        }
        return instance;
    }

    /**
     * 通过枚举编码和key值获取枚举描述信息
     * 
     * @param code
     *            枚举编码
     * @param key
     *            key可以是枚举值，也可以是枚举名称
     * @return 枚举描述信息
     */
    public String getEnumerationDesc(String code, String key) {
        // Returns null when either the enumeration or the item is missing; a null code or key
        // throws NullPointerException from toUpperCase.
        if (cache.get(code.toUpperCase().trim()) == null
                || cache.get(code.toUpperCase().trim()).getElement(key.toUpperCase().trim()) == null) {
            return null;
        }
        return cache.get(code.toUpperCase().trim()).getElement(key.toUpperCase().trim()).enumDesc;

    }

    /**
     * 通过枚举编码和key值获取枚举值
     * 
     * @param code
     *            枚举编码
     * @param key
     *            key可以是枚举值，也可以是枚举名称
     * @return 枚举值
     */
    public String getEnumerationCode(String code, String key) {
        if (cache.get(code.toUpperCase().trim()) == null
                || cache.get(code.toUpperCase().trim()).getElement(key.toUpperCase().trim()) == null) {
            return null;
        }
        return cache.get(code.toUpperCase().trim()).getElement(key.toUpperCase().trim()).enumCode;
    }

    /**
     * 添加枚举缓存数据
     * 
     * @param key
     *            枚举数据编码
     * @param object
     *            枚举对象
     */
    public void addEnumerationObject(String key, EnumerationObject object) {
        // EnumerationCacheBuilder passes codes that are already upper-cased and trimmed, so a
        // second file with the same header code leaves the first object in place.
        if (!cache.containsKey(key)) {
            cache.put(key.toUpperCase(), object);
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // The builder also calls this to discard everything loaded so far when any file fails.
        cache.clear();
    }

    @Override
    public String toString() {
        return cache.toString();
    }

}
