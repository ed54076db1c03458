/*
 * Represents a set of key-value permissions as bits in one long, with a named constant per
 * permission and methods that combine sets with OR, AND and AND-NOT. Instances are immutable and
 * every combining method returns a new object. contains tests whether all bits of another set are
 * present, and getRole maps an exact bit pattern back to a KvRole.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class KvPrivilege {
    public static final KvPrivilege Get = new KvPrivilege(1);
    public static final KvPrivilege Count = new KvPrivilege(2);
    public static final KvPrivilege Iterate = new KvPrivilege(4);
    public static final KvPrivilege Set = new KvPrivilege(8);
    public static final KvPrivilege Remove = new KvPrivilege(16);
    public static final KvPrivilege Truncate = new KvPrivilege(32);
    /**
     * Data operations use bits 0 to 5, while Create and Drop use bits 16 and 17.
     */
    public static final KvPrivilege Create = new KvPrivilege(1 << 16);
    public static final KvPrivilege Drop = new KvPrivilege(1 << 17);
    /**
     * Bits 32 and 33 need a long literal: in int arithmetic 1 << 32 masks the shift count to 0 and
     * yields 1, which would collide with Get.
     */
    public static final KvPrivilege Grant = new KvPrivilege(1L << 32);
    public static final KvPrivilege Revoke = new KvPrivilege(1L << 33);

    private final long value;

    public KvPrivilege(long value) {
        this.value = value;
    }

    public static KvPrivilege union(KvPrivilege... privileges) {
        long v = 0;
        for (KvPrivilege p : privileges) {
            v |= p.value;
        }
        return new KvPrivilege(v);
    }

    /**
     * Starts from -1, with all bits set, so a single argument comes back unchanged; for example,
     * Root and Reader intersect to Reader's value 7.
     */
    public static KvPrivilege intersection(KvPrivilege... privileges) {
        long v = -1;
        for (KvPrivilege p : privileges) {
            v &= p.value;
        }
        return new KvPrivilege(v);
    }

    /**
     * Clears every bit of each argument from this value; for example, Reader minus Count turns 7
     * into 5, leaving Get and Iterate.
     */
    public KvPrivilege substract(KvPrivilege... privileges) {
        long v = this.value;
        for (KvPrivilege p : privileges) {
            v &= ~p.value;
        }
        return new KvPrivilege(v);
    }

    /**
     * Returns null unless the value equals one role's exact bit pattern.
     */
    public KvRole getRole() {
        return KvRole.valueOf(this);
    }

    /**
     * True when every bit of p is set here; for example, union(Get, Set) = 9 contains Get because
     * 9 & 1 = 1. An empty p is always contained.
     */
    public boolean contains(KvPrivilege p) {
        return (value & p.value) == p.value;
    }

    public boolean isEmpty() {
        return value == 0;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(value)
            .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
       if (obj == null) { return false; }
       if (obj == this) { return true; }
       if (obj.getClass() != getClass()) {
         return false;
       }
       KvPrivilege rhs = (KvPrivilege) obj;
       return new EqualsBuilder()
             .append(this.value, rhs.value)
             .isEquals();
    }

    /**
     * Names only the known bits, comma separated in a fixed order; unrecognised bits are left out,
     * and an empty set yields an empty string.
     */
    public String toPrivilegeString() {
        StringBuilder builder = new StringBuilder();
        List<String> ps = new ArrayList<>();
        if (contains(KvPrivilege.Get))
            ps.add("Get");
        if (contains(KvPrivilege.Count))
            ps.add("Count");
        if (contains(KvPrivilege.Iterate))
            ps.add("Iterate");
        if (contains(KvPrivilege.Set))
            ps.add("Set");
        if (contains(KvPrivilege.Remove))
            ps.add("Remove");
        if (contains(KvPrivilege.Truncate))
            ps.add("Truncate");
        if (contains(KvPrivilege.Create))
            ps.add("Create");
        if (contains(KvPrivilege.Drop))
            ps.add("Drop");
        if (contains(KvPrivilege.Grant))
            ps.add("Grant");
        if (contains(KvPrivilege.Revoke))
            ps.add("Revoke");
        builder.append(StringUtils.join(ps, ','));
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append('[');
        builder.append(toPrivilegeString());
        builder.append(']');
        return builder.toString();
    }

    public long getValue() {
        return value;
    }
}
