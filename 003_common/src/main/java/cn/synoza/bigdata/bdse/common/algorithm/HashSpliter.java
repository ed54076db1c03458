/*
 * Spreads string row keys over a fixed number of pre-split regions. It prefixes each key with a
 * zero-padded partition number taken from the key's hash, and it produces the matching split keys.
 */
package cn.synoza.bigdata.bdse.common.algorithm;

import cn.synoza.bigdata.bdse.common.util.StringUtil;

public class HashSpliter {

	private int prepareRegions;

	public final static HashSpliter SPLITER50 = new HashSpliter(50);
	public final static HashSpliter SPLITER100 = new HashSpliter(100);
	public final static HashSpliter SPLITER200 = new HashSpliter(200);

	public HashSpliter(int prepareRegions) {
		this.prepareRegions = prepareRegions;
	}

	/**
	 * 获取预分区分roi方式
	 * 
	 * @return
	 */
	public byte[][] calcSplitKeys() {
		// Makes n-1 split keys "1".."n-1", zero-padded to the width of n-1; for example, 50 gives
		// "01".."49". Equal width keeps byte order the same as numeric order, so partition p falls
		// in region p.
		byte[][] regions = new byte[prepareRegions - 1][];
		for (int i = 1; i <= regions.length; i++) {
			String parttion = StringUtil.addAtFirst2Fixlength(i + "", "0",
					(regions.length + "").length());
			regions[i - 1] = parttion.getBytes();
		}
		return regions;
	}

	/**
	 * rowKey为null时不做判断，直接抛出异常
	 * 
	 * @param rowKey
	 * @return
	 */
    @Deprecated
    public String combineRowKey(String rowKey) {
        int hash = Math.abs(rowKey.hashCode()) % prepareRegions;
        String partition = StringUtil.addAtFirst2Fixlength(hash + "", "0",
                (prepareRegions - 1 + "").length());
        return partition + rowKey;
    }
	
	public String combineRowKeyFix(String rowKey) {
        return getPartitionNum(rowKey) + rowKey;
    }
	
	public String getPartitionNum(String rowKey) {
        // The remainder lies in -(n-1)..n-1, so its absolute value is 0..n-1, padded like the
        // split keys; for example, n=100 gives "00".."99".
        int hash = Math.abs(rowKey.hashCode()%prepareRegions);
        String partition = StringUtil.addAtFirst2Fixlength(hash + "", "0",
                (prepareRegions - 1 + "").length());
        return partition;
    }

}
