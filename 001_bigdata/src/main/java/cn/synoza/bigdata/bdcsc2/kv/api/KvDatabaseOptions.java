/*
 * Cloneable option set with no fields, passed to KvDatabase.create; clone copies via Object.clone.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

public class KvDatabaseOptions implements Cloneable {
	@Override
	public KvDatabaseOptions clone() throws CloneNotSupportedException {
		return (KvDatabaseOptions) super.clone();
	}

}
