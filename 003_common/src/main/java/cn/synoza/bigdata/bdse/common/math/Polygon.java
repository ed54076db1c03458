package cn.synoza.bigdata.bdse.common.math;

import cn.synoza.bigdata.bdse.common.algorithm.grid.service.GISUtil;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple polygon given by its ring of (longitude, latitude) points; the ring may or may not
 * repeat its first point at the end.
 */
public class Polygon {
	// Points that stand for a circle's ring.
	private static final int CIRCLE_POINTS = 72;

	private final List<Point2D.Double> boundary;

	public Polygon(List<Point2D.Double> boundary) {
		this.boundary = boundary;
	}

	/**
	 * The circle's ring as a polygon, its points the radius away from the centre.
	 */
	public Polygon(Circle circle) {
		Point2D.Double c = circle.getCentre();
		double ry = circle.getRadius() / GISUtil.getDistance(c.x, c.y, c.x, c.y + 1);
		double rx = circle.getRadius() / GISUtil.getDistance(c.x, c.y, c.x + 1, c.y);
		this.boundary = new ArrayList<Point2D.Double>();
		for (int i = 0; i < CIRCLE_POINTS; i++) {
			double a = 2 * Math.PI * i / CIRCLE_POINTS;
			boundary.add(new Point2D.Double(c.x + rx * Math.cos(a), c.y + ry * Math.sin(a)));
		}
	}

	public List<Point2D.Double> getBoundary() {
		return boundary;
	}

	/**
	 * The overlap of the two polygons, or null when they share no area. Where the overlap falls
	 * in several pieces, the largest is given.
	 */
	public Polygon intersectPolygon(Polygon other) {
		Area area = new Area(other.toPath());
		area.intersect(new Area(toPath()));
		Polygon largest = null;
		double largestArea = 0;
		List<Point2D.Double> ring = null;
		double[] c = new double[6];
		for (PathIterator it = area.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO)
				ring = new ArrayList<Point2D.Double>();
			if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO)
				ring.add(new Point2D.Double(c[0], c[1]));
			if (type == PathIterator.SEG_CLOSE) {
				Polygon piece = new Polygon(ring);
				double pieceArea = piece.getArea();
				if (pieceArea > largestArea) {
					largest = piece;
					largestArea = pieceArea;
				}
			}
		}
		return largest;
	}

	/**
	 * Plane area of the ring in square degrees (shoelace formula), whichever way the ring turns.
	 */
	public double getArea() {
		double sum = 0;
		for (int i = 0; i < boundary.size(); i++) {
			Point2D.Double a = boundary.get(i);
			Point2D.Double b = boundary.get((i + 1) % boundary.size());
			sum += a.x * b.y - b.x * a.y;
		}
		return Math.abs(sum) / 2;
	}

	/**
	 * The closed ring as a path.
	 */
	public Path2D.Double toPath() {
		Path2D.Double path = new Path2D.Double();
		for (Point2D.Double p : boundary) {
			if (path.getCurrentPoint() == null)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		path.closePath();
		return path;
	}
}
