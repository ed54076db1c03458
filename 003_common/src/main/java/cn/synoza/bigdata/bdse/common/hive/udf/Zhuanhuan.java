/*
 * Hive function returning 1 when gridId is among the GridSelector grids covering a location, else
 * 0; null or "null" gives 0. A location with exactly one comma is read as "lng lat,radius" for a
 * circle, and any other is passed whole to the polygon search.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import cn.synoza.bigdata.bdse.common.algorithm.GridSelector;

import java.util.Set;

import org.apache.hadoop.hive.ql.exec.UDF;

public class Zhuanhuan extends UDF {


	public int evaluate(String location, String gridId) {
		if (location == null || location.equals("null")) {
			return 0;
		}else{
			int result=0;
			if (location.split(",").length != 2) {
				Set<GridSelector.Grid> grids = GridSelector.findGridByPolygon(location);
				for (GridSelector.Grid grid : grids) {
					if (grid.getId().toString().equals(gridId)) {
						result = 1;
					}
				}
			} else {
				String center = location.split(",")[0];
				double radius = Double.parseDouble(location.split(",")[1]);
				double lng = Double.parseDouble(center.split(" ")[0]);
				double lat = Double.parseDouble(center.split(" ")[1]);
				Set<GridSelector.Grid> circleGrids = GridSelector.findGridByCircle(lng, lat, radius);
				for (GridSelector.Grid grid : circleGrids) {
					if (grid.getId().toString().equals(gridId)) {
						result = 1;
					}
				}
			}
			return result;
		}
	}

}
