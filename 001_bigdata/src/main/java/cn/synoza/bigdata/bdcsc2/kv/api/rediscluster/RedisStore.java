/*
 * Wraps a Redis cluster as a KvStore whose users, privileges and database names sit as fields of
 * one hash named STORE, under DB: and USER: keys. The constructor hashes the password with SHA-1
 * and authenticates at once, so a store object only exists for a user who passed the check. Every
 * public operation first asserts that a user is loaded, and grant and revoke also check the
 * caller's own privilege on the lowercased target. Cluster calls go through the shared
 * JedisClusterCallable, and RedisDatabase objects are cached in dbs and pruned by validate.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.rediscluster;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvException;
import cn.synoza.bigdata.bdcsc2.kv.api.KvPrivilege;
import cn.synoza.bigdata.bdcsc2.kv.api.KvRole;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisStore implements KvStore {
	private final JedisClusterCallable	jedisCallable;
	/**
	 * Cache of database handles keyed by name, filled lazily by getDataBase and refreshed
	 * wholesale by getDatabases.
	 */
	private final ConcurrentMap<String, KvDatabase>	dbs	= new ConcurrentHashMap<String, KvDatabase>();
	/**
	 * Null whenever the last authenticate call failed; the assert methods rely on this to block
	 * every operation.
	 */
	private KvUser user;
	private final String username;
	private final String password;
	private final RedisStoreMeta meta;
	
	private static Logger LOGGER = LoggerFactory.getLogger(RedisStore.class);
	
	public RedisStore(String username, String password, JedisClusterCallable jedisCallable, RedisStoreMeta meta) throws KvException {
		this.jedisCallable = jedisCallable;
		this.meta = meta;
		
		this.username = username;
		// Only the SHA-1 hex digest is kept, and authenticate compares it with the stored digest
		// ignoring case.
		this.password = DigestUtils.sha1Hex(password);
		
		authenticate();
	}
	
	KvUser getCurrentUser(){
		return user;
	}
	
	private void assertAutentication(){
		if(null == user){
			throw new KvException("invalid authentication.");
		}
	}
	
	/**
	 * Passes only when the user's privilege on exactly this target contains p; a target with no
	 * entry is denied.
	 */
	private void assertPrivilege(String target, KvPrivilege p)throws KvException{
		assertAutentication();
		
		KvPrivilege privilege = user.getPrivilege(target);
		if(null != privilege && privilege.contains(p)){
			return;
		}
		
		throw new KvException("permission denied for privilege: " + p);
	}
	
	JedisClusterCallable getJedisCallable(){
		return jedisCallable;
	}
	
	private void authenticate() throws KvException {
		RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
		
		// Both the user record must load and the digests must match, otherwise user is reset so
		// later calls fail until a successful re-authentication.
		if(userMeta.update() && password.equalsIgnoreCase(userMeta.getPassword())){
			user = userMeta.toKvUser();
			return;
		}
		
		user = null;
		throw new KvException("invalid username or password.");
		
	}
	
	@Override
	public Iterator<KvDatabase> iterator() {
		return getDatabases().iterator();
	}

	@Override
	public KvDatabase getDataBase(String name) throws KvException {
		assertAutentication();
		
		KvDatabase db = dbs.get(name);
		if (null != db) {
			return db;
		}

		db = new RedisDatabase(name, this);

		// Two threads may both build a RedisDatabase for a new name; putIfAbsent keeps the first,
		// and every caller gets that same instance.
		KvDatabase old = dbs.putIfAbsent(name, db);

		return old != null ? old : db;
	}

	@Override
	public synchronized Collection<KvDatabase> getDatabases() throws KvException{
		assertAutentication();
		List<KvDatabase> databases = jedisCallable.callJedis(new JedisClusterCall<List<KvDatabase>>() {

			@Override
			public List<KvDatabase> call(JedisCluster jedisCluster) {
				List<KvDatabase> ret = new ArrayList<KvDatabase>();
				// HSCAN with a DB:* pattern walks the STORE hash in batches, with 1000 as a size
				// hint, until the cursor returns to "0".
				ScanParams params = new ScanParams().match("DB:*").count(1000);
				ScanResult<Entry<String, String>> result = null;
				String cursor = "0";
				do {
					result = jedisCluster.hscan("STORE", cursor, params);
					cursor = result.getStringCursor();
					for (Entry<String, String> entry : result.getResult()) {
						KvDatabase db = new RedisDatabase(entry.getKey(), entry.getValue(), RedisStore.this);
						// Each scanned entry replaces any cached handle of the same name, so the
						// cache mirrors what the scan found.
						dbs.put(db.getName(), db);
						ret.add(db);
					}
				} while (!cursor.equals("0"));
				return ret;
			}
		});
		return Collections.unmodifiableCollection(databases);
	}

	/**
	 * Returns false if re-authentication fails; otherwise drops cached databases whose own check
	 * fails and returns true.
	 */
	public boolean validate(){
		try {
			authenticate();
		} catch (KvException e) {
			LOGGER.error("权限校验失败", e);
			return false;
		}
		Iterator<KvDatabase> i = dbs.values().iterator();
		while(i.hasNext()){
			if(!((RedisDatabase)i.next()).validate()){
				i.remove();
			}
		}
		return true;
	}

	@Override
	public String getVersion() {
		return meta.getVersion();
	}

	@Override
	public Collection<KvUser> getUsers() throws KvException {
		assertAutentication();
		List<KvUser> users = jedisCallable.callJedis(new JedisClusterCall<List<KvUser>>() {
			
			@Override
			public List<KvUser> call(JedisCluster jedisCluster) {
				List<KvUser> ret = new ArrayList<KvUser>();
				ScanParams params = new ScanParams().match("USER:*").count(1000);
				ScanResult<Entry<String, String>> result = null;
				String cursor = "0";
				do {
					result = jedisCluster.hscan("STORE", cursor, params);
					cursor = result.getStringCursor();
					for (Entry<String, String> entry : result.getResult()) {
						RedisUserMeta userMeta = RedisUserMeta.initByMeta(entry.getKey(), entry.getValue(), jedisCallable);
						ret.add(userMeta.toKvUser());
					}
				} while (!cursor.equals("0"));
				return ret;
			}
		});
		return Collections.unmodifiableCollection(users);
		
	}


	@Override
	public KvUser getUser(String username) throws KvException {
		assertAutentication();
		
		// Returns null rather than throwing when the user record cannot be loaded.
		RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
		return userMeta.update() ? userMeta.toKvUser() : null;
	}


	@Override
	public void grant(String username, String password, String target, KvRole role)
			throws KvException {
		grant(username, password, target, role.getPrivilege());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void grant(String username, String password, String target,
			KvPrivilege privilege) throws KvException {
		if(!RedisMeta.isValidNameToken(username)){
			throw new IllegalArgumentException("invalid username: " + username);
		}
		if(StringUtils.isBlank(target)){
			throw new IllegalArgumentException("invalid target:" + target);
		}
		// Targets are stored lowercased, so grants on "Db1" and "db1" land on the same entry.
		String sTarget = target.toLowerCase();
		if(!RedisMeta.isValidPrivilegeTargetToken(sTarget)){
			throw new IllegalArgumentException("invalid target:" + target);			
		}
		
		// The caller needs Grant on this very target; holding Grant on "*" does not satisfy this
		// check unless "*" is the target.
		assertPrivilege(sTarget, KvPrivilege.Grant);
		
		RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
		
		// A failed load means the user is created here, and then a valid password is required.
		boolean isNewUser = !userMeta.update();
		if(isNewUser){
			if(!RedisMeta.isValidPassword(password)){
				throw new IllegalArgumentException("invalid password.");
			}

			userMeta.setDateCreated(new Date());
		}
		// An existing user's password is changed only by that user or by a holder of Grant on all
		// targets.
		if(StringUtils.isNoneBlank(password) && (isNewUser || username.equals(this.username)
				|| user.getPrivilege("*").contains(KvPrivilege.Grant))){
			userMeta.setPassword(DigestUtils.sha1Hex(password));
		}
		
		// Privileges are kept as numeric values per target; a new grant is unioned with the
		// existing value, so granting never removes bits.
		Long pValue = userMeta.getPrivileges().get(sTarget);
		KvPrivilege p;
		if(null != pValue){
			p = new KvPrivilege(pValue);
			p = KvPrivilege.union(p, privilege);	
		} else {
			p = privilege;
		}
		userMeta.getPrivileges().put(sTarget, p.getValue());
		userMeta.save();
	}

	@Override
	public void revoke(String username, String target, KvRole role)
			throws KvException {
		revoke(username, target, role.getPrivilege());
		
	}


	@Override
	public void revoke(String username, String target, KvPrivilege privilege)
			throws KvException {
		// Unlike grant, the username is only checked for blankness, and the target is not checked
		// against the token rules.
		if(StringUtils.isBlank(username)){
			throw new IllegalArgumentException("invalid username: " + username);
		}
		if(StringUtils.isBlank(target)){
			throw new IllegalArgumentException("invalid target:" + target);
		}
		String sTarget = target.toLowerCase();
		
		assertPrivilege(sTarget, KvPrivilege.Revoke);
		
		RedisUserMeta userMeta = RedisUserMeta.initByKey(username, jedisCallable);
		// Revoking from an unknown user throws, but a target with no entry is a no-op and nothing
		// is saved.
		if(!userMeta.update()){
			throw new KvException("user " + username + " not found.");
		}
		Long pValue = userMeta.getPrivileges().get(sTarget);
		if(null != pValue){
			KvPrivilege p = new KvPrivilege(pValue);
			p = p.substract(privilege);
			// An emptied privilege set removes the target entry entirely instead of storing a zero
			// value.
			if(p.isEmpty()){
				userMeta.getPrivileges().remove(sTarget);
			} else {
				userMeta.getPrivileges().put(sTarget, p.getValue());				
			}
			userMeta.save();
		}
	}

	//获取集群节点信息
	public Map<String, JedisPool> getClusterNodes() {
		assertAutentication();
		Map<String, JedisPool> clusterNodes = jedisCallable.callJedis(new JedisClusterCall<Map<String, JedisPool>>() {
			@Override
			public Map<String, JedisPool> call(JedisCluster jedisCluster) {
				return jedisCluster.getClusterNodes();
			}
		});
		return clusterNodes;
	}

	//获取各节点内存
	@Override
	public Map<String, String> infoMemory() throws KvException {
		assertAutentication();
		Map<String, JedisPool> clusterNodes = getClusterNodes();
		Map<String, String> nodesMemory = new TreeMap<String, String>();
		// The TreeMap orders the result by node key, one entry per node in the cluster map.
		for (Entry<String, JedisPool> entry : clusterNodes.entrySet()) {
			String info;
			try (Jedis jedis = entry.getValue().getResource()) {
				info = jedis.info();
			}
			String[] splits = info.split("\n");
			for (String split : splits) {
				// Matches only the used_memory: line of INFO output; lines such as
				// used_memory_rss: do not contain this exact text.
				if (split.indexOf("used_memory:") >= 0) {
					// Bytes are divided by 1000 three times, giving decimal gigabytes; 1234567890
					// bytes becomes about 1.23456789.
					Double memory = Long.valueOf(split.substring(split.indexOf(":") + 1).trim()) / 1000.0 / 1000 / 1000;
					String mem = memory.toString();
					// The string is cut to at most six characters, so 1.23456789 is reported as
					// "1.2345".
					nodesMemory.put(entry.getKey(), mem.substring(0, mem.length() >= 6 ? 6 : mem.length()));
				}
			}
		}
		return nodesMemory;
	}
	
	//获取集群信息
	@Override
	public String clusterInfo() throws KvException {
		assertAutentication();
		Map<String, JedisPool> clusterNodes = getClusterNodes();
		// Cluster-wide state is read from the first non-null pool the map yields; null is returned
		// if there is none.
		for (JedisPool pool : clusterNodes.values()) {
			if (pool != null) {
				try (Jedis jedis = pool.getResource()) {
					return jedis.clusterInfo();
				}
			}
		}
		return null;
	}
	
	//集群槽位状态
	@Override
	public List<Object> clusterSlots() throws KvException {
		assertAutentication();
		Map<String, JedisPool> clusterNodes = getClusterNodes();
		// As with clusterInfo, one reachable node answers for the whole cluster, or the result is
		// null when no pool is present.
		for (JedisPool pool : clusterNodes.values()) {
			if (pool != null) {
				try (Jedis jedis = pool.getResource()) {
					return jedis.clusterSlots();
				}
			}
		}
		return null;
	}

	
}
