package cn.synoza.bigdata.bdcsc.core.utility;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * API keys: a ref signs its requests with the hash of its password followed by the seed, e.g.
 * MD5("pwd" + "20240131") on 31 January 2024 for CURRENTDAY. Kept in memory and exchanged with
 * ZooKeeper as JSON text.
 */
public final class SAuthRss {

    public static enum SEED_TYPE {
        CURRENTDAY // the current day as yyyyMMdd
    }

    public static class AuthEntity {
        public String ref;
        public UEncrypt.HASH_TYPE hashType;
        public String pwd;
        public SEED_TYPE seedType;

        public AuthEntity() {
        }

        public AuthEntity(final String _ref, final UEncrypt.HASH_TYPE _hashType, final String _pwd, final SEED_TYPE _seedType) {
            this.ref = _ref;
            this.hashType = _hashType;
            this.pwd = _pwd;
            this.seedType = _seedType;
        }

        /**
         * The key without its password.
         */
        @JsonIgnore
        public String getDesc() throws Exception {
            return UFormat.buf2str(ref, "|", hashType.name(), "|", seedType.name());
        }
    }

    /**
     * Keyed by ref.
     */
    private final ConcurrentHashMap<String, AuthEntity> authStore = new ConcurrentHashMap<String, AuthEntity>();

    /**
     * false accepts any sign of a known ref.
     */
    private final boolean enableVerify;

    public SAuthRss(final boolean _enableVerify) {
        this.enableVerify = _enableVerify;
    }

    private static String getSign(final AuthEntity _entity) throws Exception {
        // CURRENTDAY, the only seed type: the day of the check
        final String seed = UFormat.date2str(new Date(), UFormat.DF_DATE.FORMAT21.getFormat());
        return UEncrypt.getHash(_entity.hashType, UFormat.buf2str(_entity.pwd, seed));
    }

    public void addAuth(final String _ref, final UEncrypt.HASH_TYPE _hashType, final String _pwd, final SEED_TYPE _seedType) throws Exception {
        UFormat.checkEmptyParam("SAuthRss", "addAuth", _ref, _hashType, _pwd, _seedType);
        if (authStore.putIfAbsent(_ref, new AuthEntity(_ref, _hashType, _pwd, _seedType)) != null) {
            throw new Exception(UFormat.buf2str("SAuthRss : Auth exists [ ", _ref, " ], failed to addAuth"));
        }
    }

    /**
     * _sign is the current sign of the key being replaced.
     */
    public void updateAuth(final String _ref, final String _sign, final UEncrypt.HASH_TYPE _hashType, final String _pwd, final SEED_TYPE _seedType) throws Exception {
        UFormat.checkEmptyParam("SAuthRss", "updateAuth", _ref, _sign, _hashType, _pwd, _seedType);
        verifyAuth(_ref, _sign);
        authStore.replace(_ref, new AuthEntity(_ref, _hashType, _pwd, _seedType));
    }

    public void deleteAuth(final String _ref) throws Exception {
        UFormat.checkEmptyParam("SAuthRss", "deleteAuth", _ref);
        if (authStore.remove(_ref) == null) {
            throw new Exception(UFormat.buf2str("SAuthRss : No such auth [ ", _ref, " ], failed to deleteAuth"));
        }
    }

    public AuthEntity verifyAuth(final String _ref, final String _sign) throws Exception {
        UFormat.checkEmptyParam("SAuthRss", "verifyAuth", _ref, _sign);
        final AuthEntity entity = authStore.get(_ref);
        if (entity == null) {
            throw new Exception(UFormat.buf2str("SAuthRss : No such auth [ ", _ref, " ], failed to verifyAuth"));
        }
        if (enableVerify && !getSign(entity).equalsIgnoreCase(_sign)) {
            throw new Exception(UFormat.buf2str("SAuthRss : Invalid sign [ ", _ref, " ], failed to verifyAuth"));
        }
        return entity;
    }

    /**
     * The keys as a JSON object keyed by ref, or "" when there is none.
     */
    public String exportStore() throws Exception {
        return authStore.isEmpty() ? "" : UFormat.obj2json(authStore);
    }

    /**
     * Replaces the keys by those of an exported text; keys that stay are never missing meanwhile.
     */
    public void importStore(final String _store) throws Exception {
        UFormat.checkEmptyParam("SAuthRss", "importStore", _store);
        final ConcurrentHashMap<String, AuthEntity> source = UFormat.json2map(_store, ConcurrentHashMap.class, String.class, AuthEntity.class);
        authStore.putAll(source);
        authStore.keySet().retainAll(source.keySet());
    }
}
