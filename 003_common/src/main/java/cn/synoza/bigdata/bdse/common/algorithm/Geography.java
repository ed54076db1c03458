package cn.synoza.bigdata.bdse.common.algorithm;

import cn.synoza.bigdata.bdse.common.algorithm.grid.Constants;
import cn.synoza.bigdata.bdse.common.math.Polygon;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Geography {

	private Geography() {
	}

	/**
	 * Points that cover a ring (longitude, latitude in degrees) and its inside at most metres
	 * apart: the ring's points, points along each edge, and a lattice over the inside.
	 */
	public static List<Point2D.Double> caculateMorePoints(List<Point2D.Double> ring, double metres) {
		Path2D.Double path = new Polygon(ring).toPath();
		Rectangle2D bounds = path.getBounds2D();
		double minX = bounds.getMinX(), maxX = bounds.getMaxX(), minY = bounds.getMinY(), maxY = bounds.getMaxY();
		// Lattice steps in degrees. The grid's cells are square in degrees, so both steps are the
		// metres over the length of one degree of latitude.
		double stepY = metres / Constants.M_PER_DEGREE_Y;
		double stepX = stepY;

		List<Point2D.Double> points = new ArrayList<Point2D.Double>();
		for (int i = 0; i < ring.size(); i++) {
			Point2D.Double a = ring.get(i);
			Point2D.Double b = ring.get((i + 1) % ring.size());
			int n = Math.max(1, (int) Math.ceil(Math.max(Math.abs(b.x - a.x) / stepX, Math.abs(b.y - a.y) / stepY)));
			for (int k = 0; k < n; k++) {
				points.add(new Point2D.Double(a.x + (b.x - a.x) * k / n, a.y + (b.y - a.y) * k / n));
			}
		}
		for (double x = minX + stepX / 2; x < maxX; x += stepX) {
			for (double y = minY + stepY / 2; y < maxY; y += stepY) {
				if (path.contains(x, y))
					points.add(new Point2D.Double(x, y));
			}
		}
		return points;
	}
}
