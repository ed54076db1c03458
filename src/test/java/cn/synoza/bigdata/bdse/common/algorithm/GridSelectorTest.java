package cn.synoza.bigdata.bdse.common.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.synoza.bigdata.bdse.common.algorithm.grid.DefaultGrid;
import cn.synoza.bigdata.bdse.common.algorithm.grid.Grid;
import cn.synoza.bigdata.bdse.common.algorithm.grid.GridLevel;
import cn.synoza.bigdata.bdse.common.math.Circle;
import cn.synoza.bigdata.bdse.common.math.Polygon;

import java.awt.geom.Point2D;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class GridSelectorTest {

	private static double usefulArea(Set<GridSelector.Grid> grids, Set<Long> withBoundary) {
		double sum = 0;
		for (GridSelector.Grid g : grids) {
			sum += g.getUsefulArea();
			if (g.getBoundary() != null)
				withBoundary.add(Long.parseLong(g.getId()));
		}
		return sum;
	}

	@Test
	public void polygonCellsInsideAndOnTheEdge() {
		// a 20 km polygon gets GRID_0_01 from DefaultGrid; a slanted side crosses cells part way
		GridLevel level = DefaultGrid.getGridLevel_KM(20);
		String ring = "116.30 39.90,116.36 39.90,116.36 39.93,116.30 39.95";
		Set<Long> cells = new TreeSet<Long>();
		double area = usefulArea(GridSelector.findGridByPolygon(ring, level), cells);
		assertEquals(0.06 * 0.04, area, 1e-9); // trapezium: every overlapped cell is there
		long corner = Grid.getGridID(116.30, 39.90, level);
		assertTrue(cells.contains(corner) && cells.contains(Grid.getGridID(116.359, 39.929, level))
				&& cells.contains(Grid.getGridID(116.301, 39.949, level)));
		assertEquals(false, cells.contains(Grid.getGridID(116.359, 39.949, level)));

		// a ring along cell edges: exactly its 2 x 2 cells overlap it, each whole
		long id = Grid.getGridID(116.30, 39.90, GridLevel.GRID_0_005);
		double x = Grid.getX(id), y = Grid.getY(id), d = 2 * GridLevel.GRID_0_005.length();
		cells.clear();
		area = usefulArea(GridSelector.findGridByPolygon(x + " " + y + "," + (x + d) + " " + y + "," + (x + d) + " "
				+ (y + d) + "," + x + " " + (y + d)), cells);
		assertEquals(new TreeSet<Long>(java.util.Arrays.asList(id, id + 1, id + 1000000, id + 1000001)), cells);
		assertEquals(d * d, area, 1e-12);

		// above 51°N too: every cell a 0.3 x 0.2 degree box overlaps is there, at 0.01 and 0.005
		for (GridLevel l : new GridLevel[] { GridLevel.GRID_0_01, GridLevel.GRID_0_005 }) {
			cells.clear();
			area = usefulArea(GridSelector.findGridByPolygon("122.0 52.9,122.3 52.9,122.3 53.1,122.0 53.1", l), cells);
			assertEquals(0.3 * 0.2, area, 1e-9);
		}
	}

	@Test
	public void circleCells() {
		Set<Long> cells = new TreeSet<Long>();
		double area = usefulArea(GridSelector.findGridByCircle(116.397, 39.908, 1000d), cells);
		Polygon circle = new Polygon(new Circle(new Point2D.Double(116.397, 39.908), 1000d));
		assertEquals(circle.getArea(), area, 1e-10);
		long centre = Grid.getGridID500M(116.397, 39.908);
		// 0.005 degrees of latitude is 556 m: one cell north is in, three are out
		assertTrue(cells.contains(centre) && cells.contains(centre + 1000000));
		assertEquals(false, cells.contains(centre + 3000000));
	}
}
