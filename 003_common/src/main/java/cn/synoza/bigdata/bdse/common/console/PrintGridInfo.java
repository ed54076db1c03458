/*
 * Prints the centre point and the boundary string of the grid cell whose numeric id is the first
 * argument, both computed by Grid.
 */
package cn.synoza.bigdata.bdse.common.console;

import cn.synoza.bigdata.bdse.common.algorithm.grid.Grid;

import java.awt.geom.Point2D;

public class PrintGridInfo {
	public static void main(String[] args) {
		String gridId = args[0];
		Point2D.Double center = Grid.getCenter(Long.parseLong(gridId));
		System.out.println("中心点坐标:"+center.x + " " + center.y);
		String bound = Grid.getStringBound(Long.parseLong(gridId));
		System.out.println("网格边界坐标:"+bound);
	}
}
