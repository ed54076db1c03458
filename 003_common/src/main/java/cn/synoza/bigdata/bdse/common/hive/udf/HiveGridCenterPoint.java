/*
 * Finds a grid cell's center as the midpoint of the two pairs of bounds that Grid.getBound
 * returns. evaluate first maps a longitude and latitude to an id through Grid.getGridID500M and
 * returns "x y". getGridCenterPoint starts from a numeric id string.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import cn.synoza.bigdata.bdse.common.algorithm.grid.Grid;

import java.awt.geom.Point2D;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class HiveGridCenterPoint extends UDF{
	// 经度,纬度
	public Text evaluate(Text longi,Text lati) {
		double[] bound=Grid.getBound(Grid.getGridID500M(Double.parseDouble(longi.toString()), Double.parseDouble(lati.toString())));
		double x=(bound[0]+bound[1])/2;
		double y=(bound[2]+bound[3])/2;
		return new Text(x+" "+y);
	}
	
	public Point2D.Double getGridCenterPoint(String gridId){
		double[] bound=Grid.getBound(Long.parseLong(gridId));
		double x=(bound[0]+bound[1])/2;
		double y=(bound[2]+bound[3])/2;
		return new Point2D.Double(x,y);
	}
	
}
