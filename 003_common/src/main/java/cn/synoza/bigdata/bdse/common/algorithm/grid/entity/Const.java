/*
 * Fixed start and end longitude and latitude values, shared as static double constants.
 */
package cn.synoza.bigdata.bdse.common.algorithm.grid.entity;

public class Const {
	public final static double START_LONGITUDE=73.497522;
	public final static double START_LATITUDE=3.77849;
	public final static double END_LONGITUDE=135.032012;
	public final static double END_LATITUDE=53.52909;
}
