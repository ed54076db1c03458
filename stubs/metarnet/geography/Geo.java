/*
 * Stand-in for the outside geography library's metarnet.geography.Geo (no registry serves it): a
 * point in degrees, with the members the GPS2Chinese UDF calls.
 */
package metarnet.geography;

public class Geo {
	private final double lat;
	private final double lon;

	public Geo(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
