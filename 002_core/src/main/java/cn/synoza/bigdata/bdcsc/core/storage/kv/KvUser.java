/*
 * Holds a user's name and a map from name patterns to privileges. getPrivilege finds every pattern
 * that matches a target and intersects their privileges, so overlapping grants narrow access
 * rather than widen it.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.Collections;
import java.util.Map;

public class KvUser {
    private static final String WILDCARD_TOKEN = "*"; // $NON-NLS-1$
    private final String username;
    private final Map<String, KvPrivilege> privileges;

    public KvUser(String username, Map<String, KvPrivilege> privileges) {
        super();
        this.username = username;
        // Wrapping the map blocks changes through this object, but the wrapper is a view, so later
        // changes to the caller's map still show through.
        this.privileges = Collections.unmodifiableMap(privileges);
    }

    public String getUsername() {
        return username;
    }

    /**
     * Case-insensitive. A lone star matches anything, a leading star matches a suffix ("*log"
     * matches "SysLog"), a trailing star matches a prefix, and a star anywhere else is compared
     * literally.
     */
    private boolean matches(String pattern, String target) {
        String p = pattern.toLowerCase();
        String s = target.toLowerCase();
        if (WILDCARD_TOKEN.equals(p))
            return true;
        if (p.startsWith(WILDCARD_TOKEN))
            return s.endsWith(p.substring(1));
        if (p.endsWith(WILDCARD_TOKEN))
            return s.startsWith(p.substring(0, p.length() - 1));
        return p.equals(s);
    }

    public KvPrivilege getPrivilege(String target) {
        // intersect the privileges of all matching patterns; no match yields no privilege
        KvPrivilege p = null;
        for (Map.Entry<String, KvPrivilege> entry : privileges.entrySet()) {
            if (matches(entry.getKey(), target))
                if (p == null)
                    p = KvPrivilege.intersection(entry.getValue());
                else
                    p = KvPrivilege.intersection(p, entry.getValue());
        }
        return p == null ? new KvPrivilege(0L) : p;
    }

    public Map<String, KvPrivilege> getPrivileges() {
        return privileges;
    }
}
