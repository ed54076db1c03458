package cn.synoza.bigdata.bdse.common.algorithm.grid;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于对多个(x, y)或(x, y, v)，以grid为聚合单位，进行汇总，获得grid中点的中心点坐标
 * <p>
 * (非grid中心)和该grid中所有点的总权重
 * <p>
 * <b>注意</b> 汇总点的坐标位置会发生变化(非原始数据中出现的点)
 * <p>
 * API：<br>
 * <strong>i)</strong> XY - 整个处理过程(先整体后聚类).<br>
 * static double[][] summarizeXY(double[][], GridLevel)<br>
 * static double[][] summarizeXY(Collection&lt;double[]&gt;, GridLevel level)
 * <p>
 * <strong>ii)</strong> XYV:输入double[][]. 整个处理过程(先整体后聚类).<br>
 * static double[][] summarizeXYV(double[][], GridLevel)<br>
 * static double[][] summarizeXYV(Collection&lt;double[]&gt;, GridLevel level)
 * <p>
 * <strong>iii)</strong> XY - 优化版处理过程(对每个点进行判断).<br>
 * static double[][] summarizeXYFast(double[][], GridLevel)<br>
 * static double[][] summarizeXYFast(Collection&lt;double[]&gt;, GridLevel level)
 * <p>
 * <strong>iv)</strong> XYV - 优化版处理过程(对每个点进行判断).<br>
 * static double[][] summarizeXYVFast(double[][], GridLevel)<br>
 * static double[][] summarizeXYVFast(Collection&lt;double[]&gt;, GridLevel
 * level)
 * <p>
 * <b>什么时候使用xxFast方法？</b>.<br>
 * 在那些时候，同一个grid中区域面积不能被忽略，而且点分布相当稀散，这个时候不适合用快速方法（one blank
 * grid）
 */
public class GridSummary {
	/**
	 * Per-grid running state of {x, y, total value}, keyed by grid ID at one level. Instances are
	 * used once and emptied by getResultAndRelease.
	 */
	private static class Summarizer {
		private Map<Long, double[]> map = null;
		private GridLevel level = null;

		public Summarizer(final GridLevel level) {
			this.map = new HashMap<Long, double[]>();
			this.level = level;
		}

		public void sumXY(final double[] xy) {
			sum(false, xy);
		}

		/**
		 * The weight comes from the array's length, not from the method called: a third element is
		 * always used as the value, otherwise 1 is used. sumXY and sumXYV therefore act the same.
		 */
		private void sum(final boolean fast, final double... xyv) {
			long id = Grid.getGridID(xyv[0], xyv[1], this.level);
			double value = xyv.length == 3 ? xyv[2] : 1;
			double[] result = this.map.get(id);
			if(null == result) { // new centroid
				result = new double[3];
				if(fast) {
					// assign it to grid center (faster way)
					result[0] = Grid.getX(id) + this.level.length() / 2.0d;
					result[1] = Grid.getY(id) + this.level.length() / 2.0d;
				} else {
					// take first position as default(different method -
					// weight-sum + 0 = first-position)
					result[0] = xyv[0];
					result[1] = xyv[1];
				}
				result[2] = value;
				this.map.put(id, result);
			} else {// shift centroid position and accumulate value
				// Positions are weighted by absolute value, so negative values still pull the
				// centroid toward their point, while the sum keeps the sign. For example, old
				// weight 1 at x=0 and a new value -3 at x=4 give x=3 and a total of -2.
				double absOld = Math.abs(result[2]);
				double absAdd = Math.abs(value);
				double absSum = absOld + absAdd;
				if(absSum > 0) {
					result[0] = (result[0] * absOld + xyv[0] * absAdd) / absSum;
					result[1] = (result[1] * absOld + xyv[1] * absAdd) / absSum;
				}
				result[2] += value;
			}
		}

		public void sumXYV(final double[] xyv) {
			sum(false, xyv);
		}

		public void sumXYFast(final double[] xy) {
			sum(true, xy);
		}

		public void sumXYVFast(final double[] xyv) {
			sum(true, xyv);
		}

		public double[][] getResultAndRelease() {
			// Empty input gives null, not an empty array.
			int n = this.map.values().size();
			if(n == 0)
				return null;
			double[][] result = new double[n][3];
			// The returned rows are the map's own arrays. The map is cleared afterwards, so the
			// same Summarizer cannot add to these results later.
			result = this.map.values().toArray(result);
			this.map.clear();
			return result;
		}
	}

	// //////////////////////////////////////////// XY
	public static double[][] summarizeXY(final double[][] xy,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xy) {
			summarizer.sumXY(ds);
		}
		return summarizer.getResultAndRelease();
	}

	public static double[][] summarizeXY(final Collection<double[]> xy,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xy) {
			summarizer.sumXY(ds);
		}
		return summarizer.getResultAndRelease();
	}

	// //////////////////////////////////////////// XYV
	public static double[][] summarizeXYV(final double[][] xyv,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xyv) {
			summarizer.sumXYV(ds);
		}
		return summarizer.getResultAndRelease();
	}

	public static double[][] summarizeXYV(final Collection<double[]> xyv,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xyv) {
			summarizer.sumXYV(ds);
		}
		return summarizer.getResultAndRelease();
	}

	// //////////////////////////////////////////// XY - Fast
	public static double[][] summarizeXYFast(final double[][] xy,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xy) {
			summarizer.sumXYFast(ds);
		}
		return summarizer.getResultAndRelease();
	}

	public static double[][] summarizeXYFast(final Collection<double[]> xy,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xy) {
			summarizer.sumXYFast(ds);
		}
		return summarizer.getResultAndRelease();
	}

	// //////////////////////////////////////////// XYV - Fast
	public static double[][] summarizeXYVFast(final double[][] xyv,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xyv) {
			summarizer.sumXYVFast(ds);
		}
		return summarizer.getResultAndRelease();
	}

	public static double[][] summarizeXYVFast(final Collection<double[]> xyv,
			final GridLevel level) {
		Summarizer summarizer = new Summarizer(level);
		for(double[] ds : xyv) {
			summarizer.sumXYVFast(ds);
		}
		return summarizer.getResultAndRelease();
	}
}
