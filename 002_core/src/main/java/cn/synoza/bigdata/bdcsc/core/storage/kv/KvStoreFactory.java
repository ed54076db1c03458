/*
 * Opens a KvStore given an address and a credits string.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

public interface KvStoreFactory {
    KvStore getKvStore(String address, String credits) throws KvException;
}
