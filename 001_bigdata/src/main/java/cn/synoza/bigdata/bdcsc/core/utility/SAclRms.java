/*
 * Keeps access rules in one concurrent map keyed by ref and module joined with a bar, so a rule is
 * found only by its exact pair. Adding fails when the pair exists; updating and deleting fail when
 * it does not. verifyAcl throws when no rule is found and otherwise returns the rule with its
 * status. exportStore and importStore turn the whole map into JSON text and back.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ACL rules (ref, module path, status) kept in memory and exchanged with ZooKeeper as JSON text.
 */
public final class SAclRms {

    /**
     * verifyAcl does not act on a rule's status; it only returns the rule to the caller.
     */
    public static enum STATUS {
        NORMAL, // the module's own result
        FAKED   // the module's fake() result
    }

    public static class AclEntity {
        public String ref;
        public String module;
        public STATUS status;

        public AclEntity() {
        }

        public AclEntity(final String _ref, final String _module, final STATUS _status) {
            this.ref = _ref;
            this.module = _module;
            this.status = _status;
        }

        /**
         * Left out of the JSON, so an export writes only ref, module and status; status must be
         * set, or this throws.
         */
        @JsonIgnore
        public String getDesc() throws Exception {
            return UFormat.buf2str(ref, "|", module, "|", status.name());
        }
    }

    /**
     * Keyed by "ref|module".
     */
    private final ConcurrentHashMap<String, AclEntity> aclStore = new ConcurrentHashMap<String, AclEntity>();

    /**
     * Ref "a" with module "b/c" gives "a|b/c"; a bar inside ref or module can make two different
     * pairs share a key.
     */
    private static String getKey(final String _ref, final String _module) throws Exception {
        return UFormat.buf2str(_ref, "|", _module);
    }

    public void addAcl(final String _ref, final String _module, final STATUS _status) throws Exception {
        UFormat.checkEmptyParam("SAclRms", "addAcl", _ref, _module, _status);
        // putIfAbsent checks and inserts in one step, so two concurrent adds of the same pair
        // cannot both succeed.
        if (aclStore.putIfAbsent(getKey(_ref, _module), new AclEntity(_ref, _module, _status)) != null) {
            throw new Exception(UFormat.buf2str("SAclRms : Acl exists [ ", getKey(_ref, _module), " ], failed to addAcl"));
        }
    }

    public void updateAcl(final String _ref, final String _module, final STATUS _status) throws Exception {
        UFormat.checkEmptyParam("SAclRms", "updateAcl", _ref, _module, _status);
        // replace acts only on an existing key, so an update never creates a rule.
        if (aclStore.replace(getKey(_ref, _module), new AclEntity(_ref, _module, _status)) == null) {
            throw new Exception(UFormat.buf2str("SAclRms : No such acl [ ", getKey(_ref, _module), " ], failed to updateAcl"));
        }
    }

    public void deleteAcl(final String _ref, final String _module) throws Exception {
        UFormat.checkEmptyParam("SAclRms", "deleteAcl", _ref, _module);
        if (aclStore.remove(getKey(_ref, _module)) == null) {
            throw new Exception(UFormat.buf2str("SAclRms : No such acl [ ", getKey(_ref, _module), " ], failed to deleteAcl"));
        }
    }

    public AclEntity verifyAcl(final String _ref, final String _module) throws Exception {
        UFormat.checkEmptyParam("SAclRms", "verifyAcl", _ref, _module);
        final AclEntity entity = aclStore.get(getKey(_ref, _module));
        if (entity == null) {
            throw new Exception(UFormat.buf2str("SAclRms : Access denied [ ", getKey(_ref, _module), " ], failed to verifyAcl"));
        }
        return entity;
    }

    /**
     * The rules as a JSON object keyed by "ref|module", or "" when there is none.
     */
    public String exportStore() throws Exception {
        // An empty store exports as an empty string rather than as an empty JSON object.
        return aclStore.isEmpty() ? "" : UFormat.obj2json(aclStore);
    }

    /**
     * Replaces the rules by those of an exported text; rules that stay are never missing meanwhile.
     */
    public void importStore(final String _store) throws Exception {
        UFormat.checkEmptyParam("SAclRms", "importStore", _store);
        final ConcurrentHashMap<String, AclEntity> source = UFormat.json2map(_store, ConcurrentHashMap.class, String.class, AclEntity.class);
        // Adding first and pruning second means a rule that the import keeps is present
        // throughout; rules absent from the text disappear only at the retainAll step.
        aclStore.putAll(source);
        aclStore.keySet().retainAll(source.keySet());
    }
}
