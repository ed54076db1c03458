package cn.synoza.bigdata.bdse.common.algorithm.grid;

import cn.synoza.bigdata.bdse.common.algorithm.grid.entity.Const;

import java.awt.geom.Point2D;

/**
 * Grid cell ids. An id is level * 10^12 + row * 10^6 + column, where level is the GridLevel's
 * ordinal plus one, and row and column count cells from Const's start latitude and longitude. A
 * cell holds its lower and left edges; getX/getY give that corner.
 */
public final class Grid {
	private static final long LEVEL_FACTOR = 1000000000000L;
	private static final long ROW_FACTOR = 1000000L;
	// Part of a cell that a position may fall short of an edge and still count as on it, so that
	// a corner plus k cell lengths lands k cells away despite rounding.
	private static final double EDGE = 1e-7;

	private Grid() {
	}

	public static long getGridID(double lng, double lat, GridLevel level) {
		long column = index(lng - Const.START_LONGITUDE, level);
		long row = index(lat - Const.START_LATITUDE, level);
		return (level.ordinal() + 1) * LEVEL_FACTOR + row * ROW_FACTOR + column;
	}

	/**
	 * The id of the cell about 500 m wide (GRID_0_005) holding the point.
	 */
	public static long getGridID500M(double lng, double lat) {
		return getGridID(lng, lat, GridLevel.GRID_0_005);
	}

	/**
	 * The level an id was made at, or null when the id holds no valid level.
	 */
	public static GridLevel getLevel(long gridID) {
		long code = gridID / LEVEL_FACTOR;
		return code < 1 || code > GridLevel.values().length ? null : GridLevel.values()[(int) code - 1];
	}

	/**
	 * Longitude of the cell's left edge.
	 */
	public static double getX(long gridID) {
		return Const.START_LONGITUDE + gridID % ROW_FACTOR * getLevel(gridID).length();
	}

	/**
	 * Latitude of the cell's lower edge.
	 */
	public static double getY(long gridID) {
		return Const.START_LATITUDE + gridID % LEVEL_FACTOR / ROW_FACTOR * getLevel(gridID).length();
	}

	public static Point2D.Double getCenter(long gridID) {
		double half = getLevel(gridID).length() / 2;
		return new Point2D.Double(getX(gridID) + half, getY(gridID) + half);
	}

	/**
	 * {minX, maxX, minY, maxY}.
	 */
	public static double[] getBound(long gridID) {
		double length = getLevel(gridID).length();
		double x = getX(gridID);
		double y = getY(gridID);
		return new double[] { x, x + length, y, y + length };
	}

	/**
	 * The cell's ring "x y,x y,x y,x y": upper left, upper right, lower right, lower left.
	 */
	public static String getStringBound(long gridID) {
		double[] b = getBound(gridID);
		return b[0] + " " + b[3] + "," + b[1] + " " + b[3] + "," + b[1] + " " + b[2] + "," + b[0] + " " + b[2];
	}

	private static long index(double offset, GridLevel level) {
		return (long) Math.floor(offset / level.length() + EDGE);
	}
}
