/*
 * Each Hive UDF is loaded through GenericUDFBridge as Hive would load it, run row by row, and its
 * results joined with "; " and compared against one expected string, null included. This covers
 * hashing, string, geometry, ranking and time UDFs, including their null and empty inputs.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFBridge;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.junit.Test;

/** Each UDF called as Hive calls it: resolved and run by hive-exec's GenericUDFBridge. */
public class UdfBridgeTest {

	/** Runs the UDF on each row (an Object[] of String/Integer/null args); results as strings. */
	private static List<String> rows(Class<?> udf, Object[]... rows) throws Exception {
		// Argument types are taken from the first row only: an Integer gets the int inspector, and
		// anything else, null included, gets the string inspector.
		ObjectInspector[] ois = new ObjectInspector[rows[0].length];
		for (int i = 0; i < ois.length; i++)
			ois[i] = rows[0][i] instanceof Integer ? PrimitiveObjectInspectorFactory.javaIntObjectInspector
					: PrimitiveObjectInspectorFactory.javaStringObjectInspector;
		GenericUDFBridge bridge = new GenericUDFBridge(udf.getSimpleName(), false, udf.getName());
		bridge.initialize(ois);
		List<String> out = new ArrayList<String>();
		for (Object[] row : rows) {
			GenericUDF.DeferredObject[] args = new GenericUDF.DeferredObject[row.length];
			for (int i = 0; i < row.length; i++)
				args[i] = new GenericUDF.DeferredJavaObject(row[i]);
			Object r = bridge.evaluate(args);
			// A null result stays null here, and check later prints it as "null" through
			// String.valueOf.
			out.add(r == null ? null : r.toString());
		}
		return out;
	}

	private static Object[] r(Object... args) {
		return args;
	}

	private static void check(String expected, List<String> got) {
		assertEquals(expected, String.join("; ", got.stream().map(String::valueOf).toArray(String[]::new)));
	}

	@Test
	public void eachUdfThroughTheBridge() throws Exception {
		// A null input gives a null hash.
		check("900150983CD24FB0D6963F7D28E17F72; null", rows(HiveMD5.class, r("abc"), r((Object) null)));
		check("a9993e364706816aba3e25717850c26c9cd0d89d; null", rows(HiveSha1.class, r("abc"), r((Object) null)));
		// The position is 1-based, so "l" in "hello" is 3, and 0 means not found.
		check("3; 0", rows(HiveIndexOf.class, r("hello", "l"), r("hello", "z")));
		check("true; false; false", rows(HiveRegex.class, r("133", "1\\d+"), r("abc", "1\\d+"), r(null, "1\\d+")));
		// The field index is 0-based, so "1" picks b; a null input gives null.
		check("b; null", rows(HiveSplit.class, r("a,b,c", ",", "1"), r(null, ",", "0")));
		check("116.2 39.9; 3", rows(HiveString.class, r("116.1 39.9,116.2 39.9,116.3 40.0"), r("1,2,3,4")));
		check("116.39502200000001 39.90599", rows(HiveGridCenterPoint.class, r("116.397", "39.908")));
		// WGS-84 to GCJ-02 shifts Beijing by about +0.0062 longitude, +0.0014 latitude
		List<String> gcj = rows(GPS2Chinese.class, r("116.397 39.908"), r(""), r((Object) null));
		String[] xy = gcj.get(0).split(" ");
		// Both coordinates are compared to within 1e-4.
		assertEquals(116.40324, Double.parseDouble(xy[0]), 1e-4);
		assertEquals(39.90940, Double.parseDouble(xy[1]), 1e-4);
		check("null; null", gcj.subList(1, 3));
		// a clockwise ring gives its centroid too, not the bounding-box centre (1.5 1.5)
		check("1.0 1.0; 1.0 1.0; null", rows(PolygonCenter.class, r("0 0,3 0,0 3"), r("0 0,0 3,3 0"), r("")));
		check("1; 0; 0; 0", rows(Zhuanhuan.class, r("116.39 39.90,116.40 39.90,116.40 39.91,116.39 39.91", "5007225008579"),
				r("116.397 39.908,1000", "5007230008579"), r("null", "5007225008579"), r(null, "5007225008579")));
		// With a length of 3, entries are sorted by count, highest first, and padded with null:0;
		// empty or null input gives only null:0.
		check("b:3|a:1|null:0|; null:0; null:0", rows(Apppaixu.class, r("a:1|b:3", 3), r("", 3), r(null, 3)));
		check("b:3|c:2|a:1|; null:0", rows(Apppaixu.class, r("a:1|b:3|c:2"), r("null")));
		// the first bucket keeps its own count, whether its id is 0 or not
		check("5:1|12:3|27:2|30:0|40:0|; 0:5|10:3|20:7|30:0|40:0|",
				rows(Apppaixu.class, r("5:1|12:3|27:2", 10, 0, 30), r("0:5|10:3|20:7", 10, 0, 30)));
	}

	@Test
	public void dateUdfBoundaries() throws Exception {
		// 2017-03-31 is a Friday: leave after Fri 12:00 (or by Sun 18:00), back after Sat 12:00 and before Mon 12:00
		check("1; 0; 1; 0; 0", rows(WeekendTourTimeJudge.class, r("201703311201", "201704021800"),
				r("201703311200", "201704021800"), r("201704021759", "201704031159"),
				r("201703311300", "201704031200"), r("201704021800", "201704021900")));
		// Each hour from start to end is listed in inclusive form, so equal times give one hour
		// and a span just over midnight gives two.
		check("2017123123,2018010100,2018010101; 2017033110; 2017033123,2017040100",
				rows(GetHours.class, r("20171231230000", "20180101013000"), r("20170331100000", "20170331100000"),
						r("20170331235959", "20170401000001")));
	}
}
