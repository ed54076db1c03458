/*
 * Names a database within a KvStore, which can be created with options, checked for existence or
 * dropped, and which yields its KvTable objects by name or iteration.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.Collection;

public interface KvDatabase extends Iterable<KvTable> {
    String getName();

    KvStore getStore();

    boolean exists();

    void create(KvDatabaseOptions options) throws KvException;

    KvDatabaseOptions getOptions() throws KvException;

    void drop() throws KvException;

    KvTable getTable(String name) throws KvException;

    Collection<KvTable> getTables() throws KvException;
}
