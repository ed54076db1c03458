/*
 * Wraps one process-wide Ehcache CacheManager. getMemCache creates or returns an in-memory cache
 * by name, and the get and set helpers work on a Cache object or on a name looked up in the shared
 * manager.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public final class FEhcache {
 
 public static final Integer DEFAULT_MAX_ELEMENTS = 1000000;
 
 /**
  * The defaults allow up to one million entries, each expiring 30 seconds after it is stored; an
  * idle time of 0 sets no idle limit.
  */
 public static final Long DEFAULT_LIVE_SECONDS = 30l;
 
 public static final Long DEFAULT_IDLE_SECONDS = 0l;
 
 private static final CacheManager cacheManager = CacheManager.create();
 
 public static final void setCacheContent(
   final Cache _cache
   ,final String _key
   ,final Object _value
 ) throws Exception {
  
  UFormat.checkEmptyParam(FEhcache.class.getSimpleName(), "setCacheContent",_cache,_key,_value);
  _cache.put(new Element(_key, _value)); 
 }
 
 public static final void setCacheContent(
   final String _cacheName
   ,final String _key
   ,final Object _value
 ) throws Exception {
  setCacheContent(cacheManager.getCache(_cacheName),_key,_value);
 }
 
 public static final Object getCacheContent(
   final Cache _cache
   ,final String _key
 ) throws Exception {
  UFormat.checkEmptyParam(FEhcache.class.getSimpleName(), "getCacheContent",_cache,_key);
  final Element target = _cache.get(_key);
  // A missing or expired key yields null.
  return target == null ? null : target.getObjectValue();
 }
 
 public static final Object getCacheContent(
   final String _cacheName
   ,final String _key
 ) throws Exception {
  return getCacheContent(cacheManager.getCache(_cacheName),_key);
 }
 
 public static final synchronized Cache getMemCache(
   final String _cacheName
   ,final Integer _maxElements
   ,final Long _liveSec
   ,final Long _idleSec
 ) throws Exception {
  UFormat.checkEmptyParam(FEhcache.class.getSimpleName(), "getMemCache",_cacheName,_maxElements,_liveSec,_idleSec);
  // An existing cache is returned unchanged even if its size or expiry settings differ;
  // synchronization stops two callers from adding the same name.
  if (cacheManager.cacheExists(_cacheName))
   return cacheManager.getCache(_cacheName);
  // Both false arguments turn off disk overflow and eternal mode, so the live and idle seconds
  // take effect.
  final Cache _target = new Cache(_cacheName,_maxElements,false,false,_liveSec,_idleSec);
  cacheManager.addCache(_target);
  ULogger.debug(UFormat.buf2str("FEhcache : Succeed to initMemCache [ ",_target.getName()," ]"));
  return _target;
 }
 
 public static final Cache getMemCache(
   final String _cacheName
 ) throws Exception {
  return getMemCache(_cacheName,DEFAULT_MAX_ELEMENTS,DEFAULT_LIVE_SECONDS,DEFAULT_IDLE_SECONDS);
 }

}
