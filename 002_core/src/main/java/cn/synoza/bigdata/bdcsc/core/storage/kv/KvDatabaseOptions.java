/*
 * Declares no fields, so clone is a plain shallow copy via Object.clone.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

public class KvDatabaseOptions implements Cloneable {
    @Override
    public KvDatabaseOptions clone() throws CloneNotSupportedException {
        return (KvDatabaseOptions) super.clone();
    }
}
