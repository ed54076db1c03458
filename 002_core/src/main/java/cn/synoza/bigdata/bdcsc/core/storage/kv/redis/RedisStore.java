/*
 * Implements the key-value store facade over Redis for one logged-in user. Users, databases and
 * grants are all JSON fields of the single "STORE" hash. The constructor hashes the password and
 * authenticates at once. Most operations then require a held user, and grant and revoke also
 * require the caller's privilege on the target. Database objects are cached by name: getDataBase
 * reuses them, getDatabases rebuilds them and validate prunes them. Users are read fresh on every
 * call.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv.redis;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvDatabase;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvException;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvPrivilege;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvRole;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

final class RedisStore implements KvStore {

	private final JedisCallable jedisCallable;

	private final ConcurrentMap<String, KvDatabase> dbs = new ConcurrentHashMap<String, KvDatabase>();

	/**
	 * Null after a failed authentication, which makes assertAutentication reject later calls.
	 */
	private KvUser user;
	private final String username;
	/**
	 * Holds the SHA-1 hex digest of the password given to the constructor.
	 */
	private final String password;

	private final RedisStoreMeta meta;

	public RedisStore(final String username, final String password, final JedisCallable jedisCallable,
			final RedisStoreMeta meta) throws KvException {
		this.jedisCallable = jedisCallable;
		this.meta = meta;

		this.username = username;
		this.password = DigestUtils.sha1Hex(password);

		// Authentication runs inside the constructor, so bad credentials make construction throw
		// instead of returning a store.
		authenticate();
	}

	KvUser getCurrentUser() {
		return this.user;
	}

	private void assertAutentication() {
		if (this.user == null) {
			throw new KvException("invalid authentication.");
		}
	}

	private void assertPrivilege(final String target, final KvPrivilege p) throws KvException {
		assertAutentication();
		final KvPrivilege privilege = this.user.getPrivilege(target);
		// A target for which the user has no privilege entry counts as denied.
		if (privilege == null || !privilege.contains(p)) {
			throw new KvException(new StringBuilder().append("permission denied for privilege: ").append(p).toString());
		}
	}

	JedisCallable getJedisCallable() {
		return this.jedisCallable;
	}

	private void authenticate() throws KvException {
		final RedisUserMeta userMeta = RedisUserMeta.initByKey(this.username, this.jedisCallable);
		// Succeeds only if the user record loads and its stored digest equals this one, compared
		// ignoring hex letter case.
		if (userMeta.update() && this.password.equalsIgnoreCase(userMeta.getPassword())) {
			this.user = userMeta.toKvUser();
		} else {
			this.user = null;
			throw new KvException(new StringBuilder().append("invalid username or password.").toString());
		}
	}

	@Override
	public Iterator<KvDatabase> iterator() {
		return getDatabases().iterator();
	}

	@Override
	public KvDatabase getDataBase(final String name) throws KvException {
		assertAutentication();
		// The cache key is the name as given; RedisDatabase itself lowercases it. On a miss the
		// new database reads its record from Redis, and putIfAbsent keeps one instance per key
		// when calls race.
		KvDatabase db = this.dbs.get(name);
		if (db != null) {
			return db;
		}
		db = new RedisDatabase(name, this);
		final KvDatabase old = this.dbs.putIfAbsent(name, db);
		return old != null ? old : db;
	}

	@Override
	synchronized public Collection<KvDatabase> getDatabases() throws KvException {
		assertAutentication();
		// Uses HSCAN over fields "DB:*" with a batch hint of 1000, looping until the cursor
		// returns to "0". Each record is parsed, throwing if its id and name disagree, and
		// replaces the cached instance under its name. iterator() goes through here, so each
		// iteration re-reads Redis.
		final List<KvDatabase> databases = this.jedisCallable.callJedis(new JedisCall<List<KvDatabase>>() {

			@Override
			public List<KvDatabase> call(Jedis jedis) {
				final List<KvDatabase> ret = new ArrayList<KvDatabase>();
				final ScanParams params = new ScanParams().match(RedisMeta.F_DB_PREFIX + "*").count(1000);

				ScanResult<Map.Entry<String, String>> result = null;
				String cursor = "0";
				do {
					result = jedis.hscan(RedisMeta.MAIN_KEY, cursor, params);
					cursor = result.getStringCursor();
					for (final Map.Entry<String, String> entry : result.getResult()) {
						final KvDatabase db = new RedisDatabase(entry.getKey(), entry.getValue(), RedisStore.this);
						RedisStore.this.dbs.put(db.getName(), db);
						ret.add(db);
					}
				} while (!cursor.equals("0"));

				return ret;
			}
		});
		return Collections.unmodifiableCollection(databases);
	}

	/**
	 * Re-authenticates first; on failure it returns false with the user null and the cache
	 * untouched. Otherwise each cached database reloads itself and is evicted if its record is
	 * gone.
	 */
	public boolean validate() {
		try {
			authenticate();
		} catch (KvException e) {
			return false;
		}
		final Iterator<KvDatabase> i = this.dbs.values().iterator();
		while (i.hasNext()) {
			if (!((RedisDatabase) i.next()).validate()) {
				i.remove();
			}
		}
		return true;
	}

	@Override
	public String getVersion() {
		return this.meta.getVersion();
	}

	@Override
	public Collection<KvUser> getUsers() throws KvException {
		assertAutentication();
		// Users are scanned the same way under "USER:*" but not cached; each call builds fresh
		// KvUser objects.
		final List<KvUser> users = this.jedisCallable.callJedis(new JedisCall<List<KvUser>>() {

			@Override
			public List<KvUser> call(Jedis jedis) {
				final List<KvUser> ret = new ArrayList<KvUser>();
				final ScanParams params = new ScanParams().match(RedisMeta.F_USER_PREFIX + "*").count(1000);

				ScanResult<Map.Entry<String, String>> result = null;
				String cursor = "0";
				do {
					result = jedis.hscan(RedisMeta.MAIN_KEY, cursor, params);
					cursor = result.getStringCursor();
					for (final Map.Entry<String, String> entry : result.getResult()) {
						RedisUserMeta userMeta = RedisUserMeta.initByMeta(entry.getKey(), entry.getValue(),
								RedisStore.this.jedisCallable);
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
		RedisUserMeta userMeta = RedisUserMeta.initByKey(username, this.jedisCallable);
		// Returns null rather than throwing when no record exists for the username.
		return userMeta.update() ? userMeta.toKvUser() : null;
	}

	@Override
	public void grant(String username, String password, String target, KvRole role) throws KvException {
		grant(username, password, target, role.getPrivilege());
	}

	@Override
	public void grant(String username, String password, String target, KvPrivilege privilege) throws KvException {
		// check input parameters
		if (!RedisMeta.isValidNameToken(username))
			throw new IllegalArgumentException(new StringBuilder().append("invalid username: ").append(username)
					.toString());
		if (StringUtils.isBlank(target))
			throw new IllegalArgumentException(new StringBuilder().append("invalid target:").append(target).toString());
		// The target is lowercased before its token check and before the entry lookup, so "DB1.*"
		// and "db1.*" address the same grant entry.
		final String sTarget = target.toLowerCase();
		if (!RedisMeta.isValidPrivilegeTargetToken(sTarget))
			throw new IllegalArgumentException(new StringBuilder().append("invalid target:").append(target).toString());

		// Checked only after input validation, so malformed input fails with
		// IllegalArgumentException before any permission error.
		assertPrivilege(sTarget, KvPrivilege.Grant);

		final RedisUserMeta userMeta = RedisUserMeta.initByKey(username, this.jedisCallable);
		// A missing record means this grant creates the user, which then requires a password of at
		// least six characters and gets a creation date.
		final boolean isNewUser = !userMeta.update();
		if (isNewUser) {
			// create new user
			if (!RedisMeta.isValidPassword(password))
				throw new IllegalArgumentException("invalid password.");
			userMeta.setDateCreated(new Date());
		}
		// update password: an existing user's only by that user or by a holder of Grant on all targets
		if (StringUtils.isNoneBlank(password) && (isNewUser || username.equals(this.username)
				|| this.user.getPrivilege("*").contains(KvPrivilege.Grant)))
			userMeta.setPassword(DigestUtils.sha1Hex(password));

		// update privileges
		final Long pValue = userMeta.getPrivileges().get(sTarget);
		KvPrivilege p;
		// An existing entry for the target is merged with KvPrivilege.union, so bits already
		// granted there are kept. The result is stored as its long value.
		if (pValue != null) {
			p = new KvPrivilege(pValue.longValue());
			p = KvPrivilege.union(p, privilege);
		} else {
			p = privilege;
		}
		userMeta.getPrivileges().put(sTarget, p.getValue());

		// save
		userMeta.save();
	}

	@Override
	public void revoke(String username, String target, KvRole role) throws KvException {
		revoke(username, target, role.getPrivilege());
	}

	@Override
	public void revoke(String username, String target, KvPrivilege privilege) throws KvException {
		// Unlike grant, the username is only checked for blankness, and the target is not
		// token-checked. The target is lowercased to match how grant stored it.
		if (StringUtils.isBlank(username))
			throw new IllegalArgumentException(new StringBuilder().append("invalid username: ").append(username)
					.toString());
		if (StringUtils.isBlank(target))
			throw new IllegalArgumentException(new StringBuilder().append("invalid target:").append(target).toString());

		final String sTarget = target.toLowerCase();
		// Requires Revoke on the target; a missing user is reported only after this check passes.
		assertPrivilege(sTarget, KvPrivilege.Revoke);

		final RedisUserMeta userMeta = RedisUserMeta.initByKey(username, this.jedisCallable);
		if (!userMeta.update()) {
			throw new KvException(new StringBuilder().append("user ").append(username).append(" not found.").toString());
		}

		final Long pValue = userMeta.getPrivileges().get(sTarget);
		// Nothing is written when the user has no entry for the target. Otherwise the privilege is
		// subtracted, and an empty result removes the entry rather than storing an empty value.
		if (pValue != null) {
			KvPrivilege p = new KvPrivilege(pValue.longValue());
			p = p.substract(privilege);
			if (p.isEmpty()) {
				userMeta.getPrivileges().remove(sTarget);
			} else {
				userMeta.getPrivileges().put(sTarget, p.getValue());
			}
			// save
			userMeta.save();
		}

	}

}
