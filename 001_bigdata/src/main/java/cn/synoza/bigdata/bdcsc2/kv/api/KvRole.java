/*
 * Four preset roles, each holding a fixed privilege set. Reader is a subset of User, User of
 * Owner, and Owner of Root; Root adds Grant and Revoke. valueOf maps a privilege set back to its
 * role.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

public enum KvRole {
	/**
	 * 作用域: global
	 */
	Root(KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Count, KvPrivilege.Iterate, KvPrivilege.Set,
			KvPrivilege.Remove, KvPrivilege.Truncate, KvPrivilege.Create, KvPrivilege.Drop,
			KvPrivilege.Grant, KvPrivilege.Revoke
			)),

	/**
	 * 作用域: 仅限具体的数据库
	 */
	Owner(KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Count, KvPrivilege.Iterate, KvPrivilege.Set,
			KvPrivilege.Remove, KvPrivilege.Truncate, KvPrivilege.Create, KvPrivilege.Drop
			)),

	/**
	 * 作用域: 仅限具体的表或某些key
	 */
	User(KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Count, KvPrivilege.Iterate, KvPrivilege.Set,
			KvPrivilege.Remove, KvPrivilege.Truncate)),

	/**
	 * 作用域: 仅限具体的表或某些key
	 */
	Reader(KvPrivilege.union(KvPrivilege.Get, KvPrivilege.Count, KvPrivilege.Iterate));

	private final transient KvPrivilege privilege;

	private KvRole(KvPrivilege privilege) {
		this.privilege = privilege;
	}

	public boolean hasPrivilege(KvPrivilege p) {
		return this.privilege.contains(p);
	}

	/**
	 * Overloads the enum's name-based valueOf. It matches only an exact set, trying Root, Owner,
	 * User and Reader in turn. Reader plus Set matches none of them, so the result is null.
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString()).append('[');
		builder.append(this.privilege.toPrivilegeString());
		builder.append(']');
		return builder.toString();
	}

	public KvPrivilege getPrivilege() {
		return privilege;
	}

}
