/*
 * Defines four fixed roles, each a preset KvPrivilege, where every role holds all the privileges
 * of the one below it. Reader can Get, Count and Iterate; User adds Set, Remove and Truncate;
 * Owner adds Create and Drop; Root adds Grant and Revoke. valueOf maps a privilege back to a role
 * by exact equality.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

public enum KvRole {
    Root(
        KvPrivilege.union(
            KvPrivilege.Get, 
            KvPrivilege.Count, 
            KvPrivilege.Iterate, 
            KvPrivilege.Set,
            KvPrivilege.Remove,
            KvPrivilege.Truncate,
            KvPrivilege.Create,
            KvPrivilege.Drop,
            KvPrivilege.Grant,
            KvPrivilege.Revoke)),
    Owner(
        KvPrivilege.union(
            KvPrivilege.Get, 
            KvPrivilege.Count, 
            KvPrivilege.Iterate, 
            KvPrivilege.Set,
            KvPrivilege.Remove,
            KvPrivilege.Truncate,
            KvPrivilege.Create,
            KvPrivilege.Drop)),
    User(
        KvPrivilege.union(
            KvPrivilege.Get, 
            KvPrivilege.Count, 
            KvPrivilege.Iterate, 
            KvPrivilege.Set,
            KvPrivilege.Remove,
            KvPrivilege.Truncate)),
    Reader(
        KvPrivilege.union(
            KvPrivilege.Get, 
            KvPrivilege.Count, 
            KvPrivilege.Iterate));

    private final KvPrivilege privilege;

    private KvRole(KvPrivilege privilege) {
        this.privilege = privilege;
    }

    public boolean hasPrivilege(KvPrivilege p) {
        return privilege.contains(p);
    }

    /**
     * Overloads the generated valueOf(String). Matching is exact, not containment, so Get plus Set
     * (value 9) returns null rather than Reader or User.
     */
    public static KvRole valueOf(KvPrivilege p) {
        if (Root.privilege.equals(p))
            return Root;
        if (Owner.privilege.equals(p))
            return Owner;
        if (User.privilege.equals(p))
            return User;
        if (Reader.privilege.equals(p))
            return Reader;
        return null;
    }

    /**
     * Prints the constant name followed by its privilege names, for example
     * Reader[Get,Count,Iterate].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append('[');
        builder.append(privilege.toPrivilegeString());
        builder.append(']');
        return builder.toString();
    }

    public KvPrivilege getPrivilege() {
        return privilege;
    }
}
