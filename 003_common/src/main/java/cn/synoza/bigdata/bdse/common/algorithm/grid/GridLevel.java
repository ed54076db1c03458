package cn.synoza.bigdata.bdse.common.algorithm.grid;

/**
 * Grid levels, each named after its square cell's side in degrees (GRID_0_005 is 0.005 degrees,
 * about 500 m).
 */
public enum GridLevel {
	GRID_0_1(0.1), GRID_0_05(0.05), GRID_0_02(0.02), GRID_0_01(0.01), GRID_0_005(0.005),
	GRID_0_002(0.002), GRID_0_001(0.001);

	private final double length;

	GridLevel(double length) {
		this.length = length;
	}

	/**
	 * Side of a cell in degrees.
	 */
	public double length() {
		return length;
	}
}
