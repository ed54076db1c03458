/*
 * Picks a GridLevel from an extent: under 10 km gives GRID_0_005, and coarser levels start at 30,
 * 60 and 100 km. Degree inputs are scaled by 100 first, and the two-argument forms use the larger
 * side.
 */
package cn.synoza.bigdata.bdse.common.algorithm.grid;

import java.security.InvalidParameterException;

/**
 * 根据范围选取grid
 * 
 * @see GridLevel
 */
public final class DefaultGrid {
	public static GridLevel getGridLevel_KM(final double L) {
		GridLevel result = null;
		// NaN fails every comparison, so it is the only value that reaches the exception.
		if(L < 10)
			result = GridLevel.GRID_0_005;
		else if(L < 30)
			result = GridLevel.GRID_0_01;
		else if(L < 60)
			result = GridLevel.GRID_0_02;
		else if(L < 100)
			result = GridLevel.GRID_0_05;
		else if(L >= 100)
			result = GridLevel.GRID_0_1;
		else
			throw new InvalidParameterException("Invalid content size.");
		return result;
	}

	public static GridLevel getGridLevel_KM(final double W, final double H) {
		return getGridLevel_KM(W > H ? W : H);
	}

	public static GridLevel getGridLevel_Degree(final double L) {
		// For example, 0.25 degrees becomes 25 and maps to GRID_0_01.
		return getGridLevel_KM(L * 100d);
	}

	public static GridLevel getGridLevel_Degree(final double W, final double H) {
		return getGridLevel_Degree(W > H ? W : H);
	}
}
