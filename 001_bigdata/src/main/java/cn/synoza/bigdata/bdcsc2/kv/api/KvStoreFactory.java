/*
 * Factory that builds a KvStore from a connection URL and a job name.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

public interface KvStoreFactory {

	public KvStore getKvStore(String url, String jobName) throws KvException;

}
