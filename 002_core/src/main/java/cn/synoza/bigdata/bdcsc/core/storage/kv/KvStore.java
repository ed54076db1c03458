/*
 * Top-level handle on a key-value store: it lists and looks up databases and users, and grants or
 * revokes privileges for a user in a database, either as a whole KvRole or as a raw KvPrivilege
 * bit set. Grants also name a table; revokes do not.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.Collection;

public interface KvStore extends Iterable<KvDatabase> {
    KvDatabase getDataBase(String name) throws KvException;

    Collection<KvDatabase> getDatabases() throws KvException;

    Collection<KvUser> getUsers() throws KvException;

    KvUser getUser(String username) throws KvException;

    void grant(String database, String username, String table,
            KvRole role) throws KvException;

    void grant(String database, String username, String table,
            KvPrivilege privilege) throws KvException;

    void revoke(String database, String username,
            KvRole role) throws KvException;

    void revoke(String database, String username,
            KvPrivilege privilege) throws KvException;

    String getVersion();
}
