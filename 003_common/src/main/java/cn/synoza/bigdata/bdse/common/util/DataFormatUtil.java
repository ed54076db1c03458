/*
 * Splits on commas between points and on whitespace between x and y, and writes the same form
 * back, so listBoundary2String's output parses again.
 */
package cn.synoza.bigdata.bdse.common.util;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts boundaries between the "x1 y1,x2 y2,..." text form and lists of points.
 */
public class DataFormatUtil {

	private DataFormatUtil() {
	}

	public static List<Point2D.Double> stringBoundary2List(String boundary) {
		List<Point2D.Double> points = new ArrayList<Point2D.Double>();
		for (String point : boundary.trim().split(",")) {
			// One number throws ArrayIndexOutOfBoundsException, and numbers past the second are
			// ignored. Empty text gives an empty point, so it throws NumberFormatException.
			String[] xy = point.trim().split("\\s+");
			points.add(new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
		}
		return points;
	}

	public static String listBoundary2String(List<Point2D.Double> boundary) {
		StringBuilder sb = new StringBuilder();
		for (Point2D.Double point : boundary) {
			// Commas go only between points, so an empty list gives "".
			if (sb.length() > 0)
				sb.append(',');
			sb.append(point.x).append(' ').append(point.y);
		}
		return sb.toString();
	}
}
