package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Root of the API: it holds databases and users, and iterating it walks its databases.
 */
public interface KvStore extends Iterable<KvDatabase> {

	/**
	 * Gets a database by name.
	 * 
	 * @param identifier the database's name
	 * @return a database giving this identifier
	 */
	public KvDatabase getDataBase(String identifier) throws KvException;

	/**
	 * Gets the collection of databases.
	 * 
	 * @return collection of {@link KvDatabase}
	 */
	public Collection<KvDatabase> getDatabases() throws KvException;

	/**
	 * 
	 * @return users
	 */
	public Collection<KvUser> getUsers() throws KvException;

	public KvUser getUser(String username) throws KvException;

	/**
	 * Grant the roles of user.
	 */
	public void grant(String username, String database, String table_or_key, KvRole role) throws KvException;

	public void grant(String username, String database, String table_or_key, KvPrivilege privilege) throws KvException;

	public void revoke(String username, String database, KvRole role) throws KvException;

	public void revoke(String username, String database, KvPrivilege privilege) throws KvException;

	public Map<String, String> infoMemory() throws KvException;

	public String clusterInfo() throws KvException;

	public List<Object> clusterSlots() throws KvException;

	public String getVersion();
}
