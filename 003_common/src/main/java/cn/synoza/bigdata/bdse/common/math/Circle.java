package cn.synoza.bigdata.bdse.common.math;

import java.awt.geom.Point2D;

/**
 * A circle on the map: centre as (longitude, latitude) in degrees, radius in metres.
 */
public class Circle {
	private final Point2D.Double centre;
	private final Double radius;

	public Circle(Point2D.Double centre, Double radius) {
		this.centre = centre;
		this.radius = radius;
	}

	public Point2D.Double getCentre() {
		return centre;
	}

	public Double getRadius() {
		return radius;
	}
}
