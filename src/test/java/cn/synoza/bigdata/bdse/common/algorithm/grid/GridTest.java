/*
 * Checks grid ids across every GridLevel: the level is encoded in the id, a point falls inside its
 * cell's bounds, the corner maps back to the same id, and neighbour offsets step by 1 east-west
 * and by 1000000 north-south. It also checks PrintGridInfo's console text, summing values per
 * cell, and how DefaultGrid picks a level from a size.
 */
package cn.synoza.bigdata.bdse.common.algorithm.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.synoza.bigdata.bdse.common.console.PrintGridInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.InvalidParameterException;

import org.junit.Test;

public class GridTest {

	@Test
	public void printGridInfo() throws Exception {
		long id = Grid.getGridID(116.397, 39.908, GridLevel.GRID_0_005);
		// System.out is restored in finally so a failure in main doesn't leave later output
		// captured.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			PrintGridInfo.main(new String[] { id + "" });
		} finally {
			System.setOut(out);
		}
		// PrintGridInfo prints two lines, the centre, then the four corners of the cell; the line
		// separators are normalised so the match doesn't depend on the platform.
		assertEquals("中心点坐标:116.39502200000001 39.905989999999996\n网格边界坐标:116.39252200000001 39.90849,"
				+ "116.39752200000001 39.90849,116.39752200000001 39.90349,116.39252200000001 39.90349\n",
				buf.toString("UTF-8").replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void idRoundTripAndNeighbourSteps() {
		// Moving one cell north adds this row step to the id, and one cell east adds 1.
		long row = 1000000L;
		for (GridLevel level : GridLevel.values())
			for (double x = 74; x < 135; x += 6.1)
				for (double y = 4; y < 53; y += 7.3) {
					long id = Grid.getGridID(x, y, level);
					assertEquals(level, Grid.getLevel(id));
					double[] b = Grid.getBound(id);
					// The bounds are xmin, xmax, ymin, ymax, and the cell is closed at its lower
					// edges and open at its upper ones.
					assertEquals(true, b[0] <= x && x < b[1] && b[2] <= y && y < b[3]);
					assertEquals(id, Grid.getGridID(Grid.getX(id), Grid.getY(id), level));
					// k cell lengths from the corner land exactly k cells away
					for (int k = 1; k <= 3; k++) {
						assertEquals(id + k, Grid.getGridID(Grid.getX(id) + k * level.length(), Grid.getY(id), level));
						assertEquals(id + k * row, Grid.getGridID(Grid.getX(id), Grid.getY(id) + k * level.length(), level));
					}
					// NSEW lists north, south, east and west at distance 1, then the same four at
					// distance 2.
					assertArrayEquals(new long[] { id + row, id - row, id + 1, id - 1, id + 2 * row, id - 2 * row, id + 2, id - 2 },
							GridNeighbour.getNeighbours(id, 2, GridNeighbour.NeighbourType.NSEW));
				}
		long id = Grid.getGridID(116.397, 39.908, GridLevel.GRID_0_002);
		// BOUNDING with true gives the 3 by 3 block column by column, west to east and south to
		// north within each column, with the centre id last.
		assertArrayEquals(new long[] { id - row - 1, id - 1, id + row - 1, id - row, id + row, id - row + 1, id + 1, id + row + 1, id },
				GridNeighbour.getNeighbours(id, 1, GridNeighbour.NeighbourType.BOUNDING, true));
		// 42 is not a valid grid id, so both the level and the neighbours come back null.
		assertEquals(null, Grid.getLevel(42));
		assertEquals(null, GridNeighbour.getNeighbours(42, 1));
	}

	@Test
	public void summaryAndDefaultLevel() {
		double[][] points = { { 116.3951, 39.9051, 1 }, { 116.3959, 39.9059, 3 }, { 116.41, 39.91, 5 } };
		// The first two points share a cell; their values sum to 4 and the weighted mean x is
		// (116.3951*1 + 116.3959*3)/4 = 116.3957.
		double[][] sum = GridSummary.summarizeXYV(points, GridLevel.GRID_0_005);
		// The rows are sorted by longitude so the assertions don't depend on the order the summary
		// returns them in.
		java.util.Arrays.sort(sum, (p, q) -> Double.compare(p[0], q[0]));
		assertArrayEquals(new double[] { 116.3957, 39.9057, 4 }, sum[0], 1e-9);
		assertArrayEquals(new double[] { 116.41, 39.91, 5 }, sum[1], 1e-9);
		long id = Grid.getGridID(116.41, 39.91, GridLevel.GRID_0_005);
		double[][] fast = GridSummary.summarizeXYFast(new double[][] { { 116.41, 39.91 } }, GridLevel.GRID_0_005);
		// The fast summary gives the cell centre with a count of 1.
		assertArrayEquals(new double[] { Grid.getCenter(id).x, Grid.getCenter(id).y, 1 }, fast[0], 1e-9);

		assertEquals(GridLevel.GRID_0_005, DefaultGrid.getGridLevel_KM(9.9));
		assertEquals(GridLevel.GRID_0_01, DefaultGrid.getGridLevel_Degree(0.1));
		assertEquals(GridLevel.GRID_0_1, DefaultGrid.getGridLevel_KM(20, 100));
		try {
			// NaN is rejected with InvalidParameterException rather than mapped to a level.
			DefaultGrid.getGridLevel_KM(Double.NaN);
			throw new AssertionError("NaN accepted");
		} catch (InvalidParameterException expected) {
		}
	}
}
