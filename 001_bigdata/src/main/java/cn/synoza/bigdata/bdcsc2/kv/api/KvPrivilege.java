/*
 * Immutable privilege set built on one long. Data operations use bits 0 to 5, create and drop use
 * bits 16 and 17, and grant and revoke use bits 32 and 33. union ORs sets, intersection ANDs them
 * and substract clears bits. Equality compares the long only, so a combined set equals a KvRole
 * preset with the same bits, which getRole relies on.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Bit set of privileges; each privilege is one bit of a long value.
 */
public class KvPrivilege {

	public static final KvPrivilege Get = new KvPrivilege(1L);

	public static final KvPrivilege Count = new KvPrivilege(1L << 1);

	public static final KvPrivilege Iterate = new KvPrivilege(1L << 2);

	public static final KvPrivilege Set = new KvPrivilege(1L << 3);

	public static final KvPrivilege Remove = new KvPrivilege(1L << 4);

	public static final KvPrivilege Truncate = new KvPrivilege(1L << 5);

	public static final KvPrivilege Create = new KvPrivilege(1L << 16);

	public static final KvPrivilege Drop = new KvPrivilege(1L << 17);

	public static final KvPrivilege Grant = new KvPrivilege(1L << 32);

	public static final KvPrivilege Revoke = new KvPrivilege(1L << 33);

	public static KvPrivilege union(KvPrivilege... privileges) {
		// Starts from zero, so a call with no arguments yields the empty set.
		long v = 0L;
		for (KvPrivilege p : privileges) {
			v |= p.value;
		}
		return new KvPrivilege(v);
	}

	public static KvPrivilege intersection(KvPrivilege... privileges) {
		// Starts from all ones, so a call with no arguments yields every bit, and a call with one
		// argument yields a copy of it. For example, intersection(Root, Reader) leaves only Get,
		// Count and Iterate.
		long v = 0xFFFF_FFFF_FFFF_FFFFL;
		for (KvPrivilege p : privileges)
			v &= p.value;
		return new KvPrivilege(v);
	}

	public KvPrivilege substract(KvPrivilege... privileges) {
		long v = value;
		for (KvPrivilege p : privileges) {
			// Clears each given bit from a copy: Owner's set minus Drop keeps every Owner bit
			// except 1 << 17.
			v &= (~p.value);
		}
		return new KvPrivilege(v);
	}

	public KvPrivilege(long value) {
		this.value = value;
	}

	public KvRole getRole() {
		// Returns null unless the bits equal one role's set exactly.
		return KvRole.valueOf(this);
	}

	public boolean contains(KvPrivilege p) {
		// True only when every bit of p is set here: Reader (value 7) contains Get (value 1)
		// because 7 & 1 == 1. An empty p is contained in every set.
		return (value & p.value) == p.value;
	}

	public boolean isEmpty() {
		return value == 0L;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(value).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		// Exact class comparison, so an instance of a subclass never equals a plain KvPrivilege.
		if (obj.getClass() != getClass())
			return false;
		KvPrivilege rhs = (KvPrivilege) obj;
		return new EqualsBuilder().append(value, rhs.value).isEquals();
	}

	/**
	 * Lists names in fixed bit order, not in the order the set was built; union(Set, Get) prints
	 * "Get,Set". Bits without a constant are not printed.
	 */
	public String toPrivilegeString() {
		StringBuilder builder = new StringBuilder();
		List<String> ps = new ArrayList<>();
		if (contains(Get))
			ps.add("Get");
		if (contains(Count))
			ps.add("Count");
		if (contains(Iterate))
			ps.add("Iterate");
		if (contains(Set))
			ps.add("Set");
		if (contains(Remove))
			ps.add("Remove");
		if (contains(Truncate))
			ps.add("Truncate");
		if (contains(Create))
			ps.add("Create");
		if (contains(Drop))
			ps.add("Drop");
		if (contains(Grant))
			ps.add("Grant");
		if (contains(Revoke))
			ps.add("Revoke");
		builder.append(StringUtils.join(ps, ','));
		return builder.toString();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Object.toString calls the overridden hashCode, so the hex part after the class name
		// follows the value.
		builder.append(super.toString()).append('[');
		builder.append(toPrivilegeString());
		builder.append(']');
		return builder.toString();
	}

	public long getValue() {
		return value;
	}

	private final long value;

}
