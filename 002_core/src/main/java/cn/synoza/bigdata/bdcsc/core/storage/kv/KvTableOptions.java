/*
 * Mutable, chainable table settings made of a slice flag and a set of partition names, with a
 * clone that does not share the partition set.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

import java.util.HashSet;
import java.util.Set;

public class KvTableOptions implements Cloneable {
    private boolean enableSlice;
    /**
     * Defaults to an empty set, and getPartitions returns this live set, so callers who add names
     * change these options directly.
     */
    private Set<String> partitions = new HashSet<>();

    public KvTableOptions() {
        super();
    }

    public boolean isEnableSlice() {
        return enableSlice;
    }

    public KvTableOptions setEnableSlice(boolean enableSlice) {
        this.enableSlice = enableSlice;
        return this;
    }

    public Set<String> getPartitions() {
        return partitions;
    }

    public KvTableOptions setPartitions(Set<String> partitions) {
        this.partitions = partitions;
        return this;
    }

    @Override
    public KvTableOptions clone() {
        try {
            KvTableOptions c = (KvTableOptions) super.clone();
            // setPartitions may have stored null, so a new HashSet copy is made only when the set
            // is non-null.
            if (c.partitions != null) {
                c.partitions = new HashSet<>(c.partitions);
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
