/*
 * Finds the grid cells a polygon or circle touches and, for each cell, records its rectangle and
 * its overlap with the shape. The circle form turns the circle into a polygon and reuses the
 * polygon path at GRID_0_005. The polygon path densifies the boundary points at a spacing tied to
 * the level, maps every point to a cell id and drops duplicate ids. It then builds one Grid per id
 * and clips the cell rectangle against the input polygon.
 */
package cn.synoza.bigdata.bdse.common.algorithm;

import cn.synoza.bigdata.bdse.common.algorithm.grid.GridLevel;
import cn.synoza.bigdata.bdse.common.math.Circle;
import cn.synoza.bigdata.bdse.common.math.Polygon;
import cn.synoza.bigdata.bdse.common.util.DataFormatUtil;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GridSelector {

	/**
	 * Result record for one cell. It is an inner (non-static) class, so instances are made through
	 * a GridSelector instance. Equality and hash use only id, so a set keeps one Grid per cell.
	 */
	public class Grid {
		private String id;
		private String boundary;// 网格边界 "x1 y1,x2 y2,x3 y3,x4 y4"
		// 有效的边界， 若为空，则这个网格没有有效边界
		private String usefulBoundary;
		/**
		 * Area of the clipped part as given by Polygon.getArea; it stays 0 when no overlap was
		 * recorded.
		 */
		private double usefulArea;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBoundary() {
			return boundary;
		}

		public void setBoundary(String boundary) {
			this.boundary = boundary;
		}

		public String getUsefulBoundary() {
			return usefulBoundary;
		}

		public void setUsefulBoundary(String usefulBoundary) {
			this.usefulBoundary = usefulBoundary;
		}

		public double getUsefulArea() {
			return usefulArea;
		}

		public void setUsefulArea(double usefulArea) {
			this.usefulArea = usefulArea;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Grid other = (Grid) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}

	}

	/**
	 * 通过一个多边形方式表述的范围拿到范围内的所有网格（采用经纬度坐标Lon从左向右增加，lat从下方到小
	 * 
	 * @param boundary
	 *            "x1 y1,x2 y2,x3 y3..."
	 */
	public static Set<Grid> findGridByPolygon(String boundary) {
		return findGridByPolygon(boundary, GridLevel.GRID_0_005);
	}

	/**
	 * 通过一个圆的方式表述的范围拿到范围内的所有网格（采用经纬度坐标Lon从左向右增加，lat从下方到小
	 * 
	 * @param longi
	 *            经度
	 * @param lati
	 * @param r
	 *            半径 （单位米）
	 */
	public static Set<Grid> findGridByCircle(Double longi, Double lati, Double r) {
		// The circle is turned into a polygon and then back into an "x y,x y" string, so the
		// polygon overload can parse it again.
		Polygon polygon = new Polygon(new Circle(new Point2D.Double(longi,
				lati), r));
		return findGridByPolygon(DataFormatUtil.listBoundary2String(polygon
				.getBoundary()));
	}

	/**
	 * 通过一个多边形方式表述的范围拿到范围内的所有网格（采用经纬度坐标Lon从左向右增加，lat从下方到小
	 * 
	 * @param boundary
	 *            "x1 y1,x2 y2,x3 y3..."
	 * @param gridLevel
	 *            网格级别，决定边界点增加运算的间距，防止平滑取不到对应点
	 */
	public static Set<Grid> findGridByPolygon(String boundary,
			GridLevel gridLevel) {
		List<Point2D.Double> points = DataFormatUtil
				.stringBoundary2List(boundary);
		Set<Grid> grids = new HashSet<Grid>();
		Polygon polygon = new Polygon(points);
		// The spacing passed to caculateMorePoints is 70000 times the level's number: GRID_0_005
		// gives 350 and GRID_0_1 gives 7000.
		List<Point2D.Double> caculateMorePoints = null;
		if (gridLevel == GridLevel.GRID_0_1) {
			caculateMorePoints = Geography.caculateMorePoints(points, 7000);
		} else if (gridLevel == GridLevel.GRID_0_05) {
			caculateMorePoints = Geography.caculateMorePoints(points, 3500);
		} else if (gridLevel == GridLevel.GRID_0_02) {
			caculateMorePoints = Geography.caculateMorePoints(points, 1400);
		} else if (gridLevel == GridLevel.GRID_0_01) {
			caculateMorePoints = Geography.caculateMorePoints(points, 700);
		} else if (gridLevel == GridLevel.GRID_0_005) {
			caculateMorePoints = Geography.caculateMorePoints(points, 350);
		} else if (gridLevel == GridLevel.GRID_0_002) {
			caculateMorePoints = Geography.caculateMorePoints(points, 140);
		} else if (gridLevel == GridLevel.GRID_0_001) {
			caculateMorePoints = Geography.caculateMorePoints(points, 70);
		}
		// Ids are kept as strings in a set, so a cell hit by many points is processed only once.
		Set<String> gridIds = new HashSet<String>();
		for (Point2D.Double p : caculateMorePoints) {
			long gridID = cn.synoza.bigdata.bdse.common.algorithm.grid.Grid
					.getGridID(p.x, p.y, gridLevel);
			gridIds.add(gridID + "");
		}
		for (String gridId : gridIds) {
			// The grid is added before the try block. It stays in the result with only its id when
			// getBound or the intersection throws, or when there is no overlap.
			Grid grid = (new GridSelector()).new Grid();
			grid.setId(gridId);
			grids.add(grid);
			try {
				double[] bound = cn.synoza.bigdata.bdse.common.algorithm.grid.Grid
						.getBound(Long.parseLong(gridId));
				// Builds the cell rectangle as a four-corner ring, with bound[0] and bound[1] as x
				// and bound[2] and bound[3] as y, in the format stringBoundary2List parses.
				String boun = bound[0] + " " + bound[3] + "," + bound[1] + " "
						+ bound[3] + "," + bound[1] + " " + bound[2] + ","
						+ bound[0] + " " + bound[2];
				Polygon intersectPolygon = polygon.intersectPolygon(new Polygon(
						DataFormatUtil.stringBoundary2List(boun)));
				if (intersectPolygon != null) {
					grid.setBoundary(boun);
					grid.setUsefulBoundary(DataFormatUtil
							.listBoundary2String(intersectPolygon
									.getBoundary()));
					grid.setUsefulArea(intersectPolygon.getArea());
				}
			} catch (Exception e) {
			}
		}
		return grids;
	}

}
