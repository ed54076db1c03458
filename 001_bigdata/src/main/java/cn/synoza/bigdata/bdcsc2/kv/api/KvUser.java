/*
 * Pairs a username with a map from target patterns to privileges. getPrivilege combines the
 * privileges of every pattern that matches a target by intersection, so extra matching patterns
 * can only narrow access.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.Collections;
import java.util.Map;

public class KvUser {
	
	private static final String WILDCARD_TOKEN = "*";

    private final String username;

    private final Map<String, KvPrivilege> privileges;


    public KvUser(String username, Map<String, KvPrivilege> privileges) {
		super();
		this.username = username;
		// An unmodifiable view: callers cannot change it through this object, but changes to the
		// map passed in still show through.
		this.privileges = Collections.unmodifiableMap(privileges);
	}
    
    public String getUsername() {
        return username;
    }
    
    // case-insensitive match; the pattern may be "*", "*suffix" or "prefix*"
    private boolean matches(String pattern, String target) {
        String p=pattern.toLowerCase();
        String s=target.toLowerCase();
        if (WILDCARD_TOKEN.equals(p)) {
            return true;
        }
        if (p.startsWith(WILDCARD_TOKEN)){
            return s.endsWith(p.substring(1));
        }
        else if (p.endsWith(WILDCARD_TOKEN)){
            return s.startsWith(p.substring(0,p.length()-1));
        }
        else
            return p.equals(s);
    }
    
    public KvPrivilege getPrivilege(String target) {
        KvPrivilege p = null;
        // Each matching entry narrows the result: with "*" mapped to Root's set and "order*" to
        // Reader's, the target "orders" gets only Get, Count and Iterate.
        for (Map.Entry<String,KvPrivilege> entry : this.privileges.entrySet()) {
    		if (matches(entry.getKey(),target))
				if (p == null)
					 p = KvPrivilege.intersection(entry.getValue());
				else
					 p = KvPrivilege.intersection(p,entry.getValue());
        }  
        // When no pattern matches, the result is an empty set, never null, so contains is always
        // false rather than throwing.
        return p == null ? new KvPrivilege(0L) : p;
    }

	public Map<String, KvPrivilege> getPrivileges() {
		return privileges;
	}

}
