package cn.synoza.bigdata.bdse.common.algorithm.grid.service;

public class GISUtil {
	// Mean earth radius in metres.
	private static final double EARTH_RADIUS = 6371008.8;

	private GISUtil() {
	}

	/**
	 * Great-circle (haversine) distance in metres between (x1, y1) and (x2, y2), given as
	 * longitude and latitude in degrees.
	 */
	public static double getDistance(double x1, double y1, double x2, double y2) {
		double lat1 = Math.toRadians(y1);
		double lat2 = Math.toRadians(y2);
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(x2 - x1) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
