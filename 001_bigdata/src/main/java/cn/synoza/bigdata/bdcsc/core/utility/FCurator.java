/*
 * Keeps one Curator ZooKeeper client for each pair of connection string and namespace, cached
 * under the key "connString-namespace", and hands it out started and connected. addWatcher
 * attaches a watcher to a node that already exists. Nothing here removes a client from the store,
 * so all callers for the same pair share one client.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.curator.framework.imps.CuratorFrameworkState;
import org.apache.curator.retry.ExponentialBackoffRetry;

public final class FCurator {
 
 public static final String DEFAULT_NAME_SPACE = "mynamespace";
 
 private static final ConcurrentHashMap<String,CuratorFramework> clientStore = new ConcurrentHashMap<String,CuratorFramework>();
 
 public static final String getClientIdentifier(
   final String _connString
   ,final String _nameSpace
 ) throws Exception {
  UFormat.checkEmptyParam(FCurator.class.getSimpleName(), "getClientIdentifier", _connString,_nameSpace);
  return UFormat.buf2str(_connString,"-",_nameSpace);
 }
 
 private static final synchronized CuratorFramework initClient(
   final String _connString
   ,final String _nameSpace
 ) throws Exception {
  final String _identifier = getClientIdentifier(_connString,_nameSpace);
  // The method is static synchronized, so lookup and insert run under the class lock and two
  // threads never build two clients for one identifier.
  if (clientStore.get(_identifier) != null) {
   ULogger.debug(UFormat.buf2str("FCurator : Found cached client, skip initClient [ ",_identifier," ]"));
   return clientStore.get(_identifier);
  }
  // Session and connection timeouts are 30 seconds; retries back off exponentially from a 1000 ms
  // base for at most 10 attempts.
  final CuratorFramework _target = CuratorFrameworkFactory.builder()
    .connectString(UFormat.buf2str(_connString))
    .namespace(_nameSpace)
    .sessionTimeoutMs(30 * 1000)
    .connectionTimeoutMs(30 * 1000)
    .retryPolicy(new ExponentialBackoffRetry(1000, 10))
    .canBeReadOnly(false)
    .defaultData(null)
    .build();
  clientStore.put(_identifier, _target);
  ULogger.debug(UFormat.buf2str("FCurator : No cached client, succeed to initClient [ ",_identifier," ]"));
  return _target;
 }
 
 public static final CuratorFramework getClient(
   final String _connString
   ,final String _nameSpace
 ) throws Exception {
  CuratorFramework _target = initClient(_connString,_nameSpace);
  // This locks FCurator.class, the same monitor initClient holds, so a racing caller cannot start
  // the client a second time.
  synchronized (FCurator.class) {
   if (!(_target.getState().equals(CuratorFrameworkState.STARTED)))
    _target.start();
  }
  // Waits with no time limit until connected, then issues a sync on the namespace root before the
  // client is returned.
  _target.blockUntilConnected();
  _target.sync().forPath("/");
  return _target;
 }
 
 public static final CuratorFramework getClient(
   final String _connString
 ) throws Exception {
  return getClient(_connString,DEFAULT_NAME_SPACE);
 }

 public static final void addWatcher(
   final CuratorFramework _client
   ,final String _path
   ,final CuratorWatcher _watcher
 ) throws Exception {
  UFormat.checkEmptyParam(FCurator.class.getSimpleName(), "addWatcher", _client,_path,_watcher);
  // Fails when the node is absent. The read that registers the watcher runs in the background, so
  // the method returns before that read completes.
  if (_client.checkExists().forPath(_path) == null)
   throw new Exception("FCurator : Path not exist, failed to addWatcher");
  _client.getData().usingWatcher(_watcher).inBackground().forPath(_path);
  ULogger.debug(UFormat.buf2str("FCurator : Succeed to addWatcher [ ",_watcher.getClass().getName()," ]"));
 }
 
}
