/*
 * Interface for a named database held by a KvStore. It can be created with options, dropped, and
 * asked for its tables, and it can be iterated over them.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.Collection;

public interface KvDatabase extends Iterable<KvTable> {

	public String getName();

	public KvStore getStore();

	public boolean exists();

	public void create(KvDatabaseOptions options) throws KvException;

	public KvDatabaseOptions getOptions() throws KvException;

	public void drop() throws KvException;

	/**
	 * Gets a table of this database by name.
	 */
	public KvTable getTable(String name) throws KvException;

	public Collection<KvTable> getTables() throws KvException;

}
