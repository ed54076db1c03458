/*
 * Mutable options for creating a table. Slicing is on by default, compression is off, and the
 * partition set starts empty. The enum-class constructors fill the partition set with each
 * constant's toString. clone copies the partition set so that the copy and the original do not
 * share it.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

import java.util.HashSet;
import java.util.Set;

public class KvTableOptions implements Cloneable {
	private boolean enableSlice = true;

	private boolean enableCompress = false;

	private Set<String> partitions = new HashSet<>();

	public KvTableOptions() {
		enableSlice = true;
	}

	public KvTableOptions(boolean enableSlice) {
		this.enableSlice = enableSlice;
	}

	public KvTableOptions(boolean enableSlice, Class<? extends Enum<?>> partitions) {
		this.setEnableSlice(enableSlice);
		// toSet dereferences the class, so a null enum class throws NullPointerException.
		this.setPartitions(toSet(partitions));
	}

	public KvTableOptions(boolean enableSlice,boolean enableCompress, Class<? extends Enum<?>> partitions) {
		this.setEnableSlice(enableSlice);
		this.setEnableCompress(enableCompress);
		this.setPartitions(toSet(partitions));
	}

	private static Set<String> toSet(Class<? extends Enum<?>> t) {
		Enum<?>[] enums = t.getEnumConstants();
		Set<String> es = new HashSet<>();
		for (Enum<?> e : enums) {
			// Uses toString, not name(), so an enum that overrides toString sets the partition
			// names; an enum {A, B} gives {"A", "B"}.
			es.add(e.toString());
		}
		return es;
	}

	public boolean isEnableSlice() {
		return enableSlice;
	}

	/**
	 * Returns this so calls can be chained; setEnableCompress returns void and cannot be chained.
	 */
	public KvTableOptions setEnableSlice(boolean enableSlice) {
		this.enableSlice = enableSlice;
		return this;
	}

	public Set<String> getPartitions() {
		return partitions;
	}

	public KvTableOptions setPartitions(Set<String> partitions) {
		// Stores the caller's set itself, so later changes to that set are seen here.
		this.partitions = partitions;
		return this;
	}

	@Override
	public KvTableOptions clone() {
		try {
			KvTableOptions c = (KvTableOptions) super.clone();
			// The partition set may be null after setPartitions(null), hence the check before
			// copying.
			if (null != c.partitions) {
				c.partitions = new HashSet<>(c.partitions);
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isEnableCompress() {
		return enableCompress;
	}

	public void setEnableCompress(boolean enableCompress) {
		this.enableCompress = enableCompress;
	}


}
