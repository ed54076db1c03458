/*
 * Hive function that parses a ring of "x y" points joined by commas and returns its area centroid
 * as "x y". getCenterOfGravityPoint uses shoelace sums. When the ring has almost no area it falls
 * back to getCenterPoint, the middle of the bounding box built from the four min/max helpers. Null
 * or blank input gives null.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDF;

public class PolygonCenter extends UDF{
	/**
	 * These limits serve only as the results the min/max helpers give for an empty list.
	 */
	public static final double MIN_LAT = -90;
	public static final double MAX_LAT = 90;
	public static final double MIN_LNG = -180;
	public static final double MAX_LNG = 180;
	
	public String evaluate(String boundary) throws NumberFormatException {
		if(boundary==null||"".equals(boundary.trim())){
			return null;
		}else{
			List<Point2D.Double> gdPoints=new ArrayList<Point2D.Double>();
			String[] points = boundary.trim().split(",");
			for(String point:points){
				// Each point must be two numbers separated by exactly one space; other spacing
				// breaks parsing.
				String[] sp = point.trim().split(" ");
				Point2D.Double xy=new Point2D.Double(Double.parseDouble(sp[0]), Double.parseDouble(sp[1]));
				gdPoints.add(xy);
			}
			Point2D.Double center = PolygonCenter.getCenterOfGravityPoint(gdPoints);
			return center.x+" "+center.y;
		}
	}
	
	/**
     * 计算多边形的重心，面积过小时退回到外接矩形中心
     * @return 重心点
     */
    public static Point2D.Double getCenterOfGravityPoint( List<Point2D.Double> mPoints ){
            double area = 0.0;//多边形面积
            double Gx = 0.0, Gy = 0.0;// 重心的x、y
            // Index i % size wraps the last edge back to the first point, so the ring need not
            // repeat its first point. If it does, that extra edge adds a zero term.
            for (int i = 1; i <= mPoints.size(); i++) {
                    double iLat = mPoints.get(i % mPoints.size()).y;
                    double iLng = mPoints.get(i % mPoints.size()).x;
                    double prevLat = mPoints.get(i-1).y;
                    double prevLng = mPoints.get(i-1).x;
                    // This is half the cross product of the edge's endpoints. Summed, it gives the
                    // signed area, and the coordinate sums weighted by it and divided by 3 give
                    // the centroid numerators.
                    double temp = (iLat * prevLng - iLng * prevLat) / 2.0;
                    area += temp;
                    Gy += temp * (iLat + prevLat) / 3.0;
                    Gx += temp * (iLng + prevLng) / 3.0;
            }
            // The quotients are taken before the area test; when the fallback applies, these
            // possibly NaN or infinite values are discarded. One point or two points give zero
            // area, so they return the point itself or the midpoint.
            Gx = Gx / area;
            Gy = Gy / area;
            // Area is signed (negative for a clockwise ring), and so are Gx and Gy, so the quotients
            // hold either way; only a ring whose area's size is below 1e-7 falls back to the
            // bounding-box center. Example: the square (0,0),(1,0),(1,1),(0,1) has centroid (0.5, 0.5).
            if(Math.abs(area) < 0.0000001) {
                    return getCenterPoint(mPoints);
            }
            return new Point2D.Double(Gx, Gy);
    }

    /**
     * 根据最大最小经纬度得到中心点
     */
    public static Point2D.Double getCenterPoint(List<Point2D.Double> mPoints) {
            double latitude = (getMinLatitude(mPoints) + getMaxLatitude(mPoints))/2;
            double longitude = (getMinLongitude(mPoints) + getMaxLongitude(mPoints))/2;
            return new Point2D.Double(longitude , latitude);
    }

    /**
    * 获取最小经度
    */
   public static double getMinLongitude(List<Point2D.Double> mPoints){
           // Each helper starts from the first point's value, so the default only remains for an
           // empty list; the other three helpers follow the same scheme. An empty list thus gets
           // center (0, 0): (180 + -180)/2 and (90 + -90)/2.
           double minLongitude = MAX_LNG;//180.0
           if(mPoints.size() > 0){
                   minLongitude = mPoints.get(0).x;
                   for(Point2D.Double latlng : mPoints){
                           if(latlng.x < minLongitude)
                                   minLongitude = latlng.x;
                   }
           }
           return minLongitude;
   }

   /**
    * 获取最大经度
    */
   public static double getMaxLongitude(List<Point2D.Double> mPoints){
           double maxLongitude = MIN_LNG;//-180.0
           if(mPoints.size() > 0){
                   maxLongitude = mPoints.get(0).x;
                   for(Point2D.Double latlng : mPoints){
                           if(latlng.x > maxLongitude)
                                   maxLongitude = latlng.x;
                   }
           }
           return maxLongitude;
   }

   /**
    * 获取最小纬度
    */
   public static double getMinLatitude(List<Point2D.Double> mPoints){
           double minLatitude = MAX_LAT;//90.0
           if(mPoints.size() > 0){
                   minLatitude = mPoints.get(0).y;
                   for(Point2D.Double latlng : mPoints){
                           if(latlng.y < minLatitude)
                                   minLatitude = latlng.y;
                   }
           }
           return minLatitude;
   }
   /**
    * 获取最大纬度
    */
   public static double getMaxLatitude(List<Point2D.Double> mPoints)
   {
           double maxLatitude = MIN_LAT;//-90.0
           if(mPoints.size() > 0){
                   maxLatitude = mPoints.get(0).y;
                   for(Point2D.Double latlng : mPoints){
                           if(latlng.y > maxLatitude)
                                   maxLatitude = latlng.y;
                   }
           }
           return maxLatitude;
   }
}
