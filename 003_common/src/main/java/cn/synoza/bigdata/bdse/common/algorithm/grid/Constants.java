package cn.synoza.bigdata.bdse.common.algorithm.grid;

import cn.synoza.bigdata.bdse.common.algorithm.grid.service.GISUtil;

/**
 * 该类用于定义常量
 */
public class Constants {
	// distance in meters of one degree along the y axis
	public static final double M_PER_DEGREE_Y = GISUtil.getDistance(.0, .0, .0, 1.);
}
