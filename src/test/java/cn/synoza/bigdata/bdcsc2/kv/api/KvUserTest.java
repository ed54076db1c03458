/*
 * Checks how a KvUser resolves the privilege for a target from its map of patterns, and how the
 * privilege sets of the roles nest.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The privilege rules every KV operation is checked against. */
public class KvUserTest {

    /**
     * Takes pairs of pattern and privilege in turn. The LinkedHashMap keeps the given order, so
     * each test controls which pattern comes first. An odd number of arguments runs past the end
     * of the array.
     */
    private static KvPrivilege privilege(String target, Object... patternsAndPrivileges) {
        Map<String, KvPrivilege> map = new LinkedHashMap<>();
        for (int i = 0; i < patternsAndPrivileges.length; i += 2)
            map.put((String) patternsAndPrivileges[i], (KvPrivilege) patternsAndPrivileges[i + 1]);
        return new KvUser("u", map).getPrivilege(target);
    }

    @Test
    public void matchingPatternsIntersectWhateverTheirOrder() {
        KvPrivilege reader = KvRole.Reader.getPrivilege();
        KvPrivilege user = KvRole.User.getPrivilege();
        // Reader and Grant share nothing, so nothing is left, in either order
        assertTrue(privilege("db1.t", "db1*", reader, "*", KvPrivilege.Grant, "db1.t", user).isEmpty());
        // The same three patterns as above in reverse order must give the same empty result.
        assertTrue(privilege("db1.t", "db1.t", user, "*", KvPrivilege.Grant, "db1*", reader).isEmpty());
        // DB1.T matches db1* despite the case, and Root intersected with Reader leaves Reader.
        assertEquals(reader, privilege("DB1.T", "*", KvRole.Root.getPrivilege(), "db1*", reader));
        assertEquals(user, privilege("db1.orders", "*.orders", user));
        // No pattern matches db2.t, so the result is empty rather than some default.
        assertTrue(privilege("db2.t", "db1*", reader).isEmpty());
    }

    @Test
    public void rolesNestAndOnlyRootGrants() {
        assertTrue(KvRole.Root.getPrivilege().contains(KvRole.Owner.getPrivilege()));
        assertTrue(KvRole.Owner.getPrivilege().contains(KvRole.User.getPrivilege()));
        assertTrue(KvRole.User.getPrivilege().contains(KvRole.Reader.getPrivilege()));
        assertFalse(KvRole.Owner.hasPrivilege(KvPrivilege.Grant));
        assertFalse(KvRole.Reader.hasPrivilege(KvPrivilege.Set));
        // Root without Grant and Revoke is exactly Owner's set, so getRole finds Owner. Reader
        // plus Set matches no role, so getRole gives null.
        assertEquals(KvRole.Owner, KvRole.Root.getPrivilege().substract(KvPrivilege.Grant, KvPrivilege.Revoke).getRole());
        assertNull(KvPrivilege.union(KvRole.Reader.getPrivilege(), KvPrivilege.Set).getRole());
    }
}
