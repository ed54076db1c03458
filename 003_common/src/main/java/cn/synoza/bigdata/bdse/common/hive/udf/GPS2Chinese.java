/*
 * Hive function that runs each point of a boundary, written as "x y" pairs joined by commas,
 * through EvilConvert.GPS2Chinese and returns the results in the same format. Null or blank input
 * gives null, and a pair without two numbers throws.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import metarnet.geography.EvilConvert;
import metarnet.geography.Geo;

import org.apache.hadoop.hive.ql.exec.UDF;

public class GPS2Chinese extends UDF {

	public String evaluate(String boundary) throws NumberFormatException {
		if(boundary==null||"".equals(boundary.trim())){
			return null;
		}else{
			List<Point2D.Double> gdPoints=new ArrayList<Point2D.Double>();
			String[] points = boundary.trim().split(",");
			for(String point:points){
				String[] sp = point.trim().split(" ");
				Point2D.Double xy=new Point2D.Double(Double.parseDouble(sp[0]), Double.parseDouble(sp[1]));
				gdPoints.add(convert(xy));
			}
			String chineseBoundary="";
			for(Point2D.Double point:gdPoints){
				chineseBoundary+=(point.x+" "+point.y+",");
			}
			if(chineseBoundary.endsWith(",")){
				chineseBoundary=chineseBoundary.substring(0, chineseBoundary.length()-1);
			}
			return chineseBoundary;
		}
	}
	
	public static Point2D.Double convert(Point2D.Double point){
        // y is passed before x, and the Geo result is read back as x = lon, y = lat.
        Geo geo = EvilConvert.GPS2Chinese(point.getY(), point.getX());
        return new Point2D.Double(geo.getLon(), geo.getLat());
    }
}
