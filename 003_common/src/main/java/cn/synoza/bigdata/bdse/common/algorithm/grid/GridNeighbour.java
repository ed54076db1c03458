package cn.synoza.bigdata.bdse.common.algorithm.grid;

import java.awt.geom.Point2D;
import java.security.InvalidParameterException;

/**
 * 邻域频点集求解器
 *
 */
public class GridNeighbour {
	/**
	 * Neighbour type
	 */
	public enum NeighbourType {
		NSEW, BOUNDING
	}

	/**
	 * 获得bounding邻域grids ID
	 * @param gridID
	 * @param len
	 * @return
	 */
	public static long[] getNeighbours(long gridID, final int len) {
		// Bounding neighbours at the grid's own level, without the centre.
		return getNeighbours(gridID, len, NeighbourType.BOUNDING, false);
	}

	/**
	 * 获得NSEW或Bounding邻域grids ID
	 * @param gridID
	 * @param len
	 * @param type
	 * @return
	 */
	public static long[] getNeighbours(long gridID, final int len,
			NeighbourType type) {
		return getNeighbours(gridID, len, type, false);
	}

	/**
	 * 获得NSEW或Bounding邻域grids ID
	 * @param gridID
	 * @param len
	 * @param type
	 * @param include
	 * @return
	 */
	public static long[] getNeighbours(final long gridID, final int len,
			final NeighbourType type, final boolean include) {
		GridLevel level = Grid.getLevel(gridID);
		if(null == level) return null;
		return getNeighbours(gridID, len, type, include, level);
	}

	/**
	 * 获得NSEW或Bounding邻域grids ID
	 * @param gridID
	 * @param len
	 * @param type
	 * @param include
	 * @param destLevel
	 * @return
	 */
	public static long[] getNeighbours(final long gridID, final int len,
			final NeighbourType type, final boolean include,
			final GridLevel destLevel) {
		// filter invalid ID
		if(len < 0)
			return null;
		// Zero layers without the centre would give an empty array, so null is returned instead.
		if(len == 0 && !include)
			return null;

		long[] neighbours = null;
		int append = include ? 1 : 0;

		// change baseline grid
		long center = gridID;
		// A grid at another level is mapped to the destLevel cell holding its getX/getY point, and
		// neighbours are taken around that cell.
		if(Grid.getLevel(gridID) != destLevel) {
			double x = Grid.getX(gridID);
			double y = Grid.getY(gridID);
			center = Grid.getGridID(x, y, destLevel);
		}

		if(len == 0) {
			neighbours = new long[1];
			neighbours[0] = center;
			return neighbours;
		}

		// get array size
		int size = 0;
		switch (type) {
		case NSEW:
			size = 4 * len;
			break;
		case BOUNDING:
			// Full square minus the centre: len 1 gives 8 and len 2 gives 24. NSEW gives four per
			// layer.
			size = (len * 2 + 1) * (len * 2 + 1) - 1;
			break;
		default:
			throw new InvalidParameterException("Type not supported.");
		}
		size += append;
		neighbours = new long[size];

		// calculate data
		switch (type) {
		case NSEW:
			getNNSEW(center, len, neighbours);
			break;
		case BOUNDING:
			getNBouding(center, len, neighbours);
			break;
		default:
			throw new InvalidParameterException("Type not supported.");
		}

		// include the center?
		if(include)
			neighbours[size - 1] = center;

		return neighbours;
	}

	/**
	 * 计算NSEW邻域grids ID
	 * <p>
	 * Each layer is appended in the order N, S, E, W.
	 * @param id
	 * @param n
	 * @param neighbours
	 */
	private static void getNNSEW(final long id, final int n,
			final long[] neighbours) {
		int i = 0;

		double x = Grid.getX(id);
		double y = Grid.getY(id);
		GridLevel level = Grid.getLevel(id);

		double delta = level.length();

		// Cells are taken along straight lines only, at whole cell lengths, so diagonal cells are
		// never included.
		for(int layer = 1; layer <= n; layer++) {
			long N = Grid.getGridID(x, y + delta * layer, level);
			long S = Grid.getGridID(x, y - delta * layer, level);
			long E = Grid.getGridID(x + delta * layer, y, level);
			long W = Grid.getGridID(x - delta * layer, y, level);
			neighbours[i] = N;
			i++;
			neighbours[i] = S;
			i++;
			neighbours[i] = E;
			i++;
			neighbours[i] = W;
			i++;
		}
	}

	/**
	 * 计算Bounding邻域grids ID
	 * @param id
	 * @param n
	 * @param neighbours
	 */
	private static void getNBouding(final long id, final int n,
			final long[] neighbours) {
		Point2D.Double center = Grid.getCenter(id);
		double x = center.x;
		double y = center.y;
		GridLevel level = Grid.getLevel(id);

		double delta = level.length();

		int index = 0;
		// Order is by x offset, then y offset within each x, skipping the centre. The number
		// written must equal the size computed by the caller.
		for(int i = -n; i <= n; i++)
			for(int j = -n; j <= n; j++) {
				if(i == 0 && j == 0)
					continue;
				double nx = x + delta * i;
				double ny = y + delta * j;
				long ngrid = Grid.getGridID(nx, ny, level);
				neighbours[index] = ngrid;
				index++;
			}
	}
}
