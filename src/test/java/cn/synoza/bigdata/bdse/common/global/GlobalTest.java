/*
 * Checks lookups of a province by number prefix, of area codes by county or city division id, and
 * the conversion of six-digit division codes to the ids those lookups use.
 */
package cn.synoza.bigdata.bdse.common.global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Province, area-code and division-id lookups over the tables shipped in the main resources. */
public class GlobalTest {

	@Test
	public void lookups() {
		assertEquals(UGeoProv.BJ, UMdn.getProvince("13301001234"));
		assertEquals("GD", UMdn.getProvinceCode("18907551234"));
		// An unknown prefix and a too-short number both give null.
		assertEquals(null, UMdn.getProvinceCode("13999999999"));
		assertEquals(null, UMdn.getProvince("133"));
		assertEquals(true, UMdn.isMdn("18907551234"));
		// A ten-digit number is not accepted.
		assertEquals(false, UMdn.isMdn("1540000000"));

		// municipalities share one local net: 8110502 looks up 81101
		assertEquals("010", Relationship.getAreaCodeByCountyId("8110502"));
		assertEquals("0571", Relationship.getAreaCodeByCountyId("8330102"));
		assertEquals("0755", Relationship.getAreaCodeByCityId("84403"));
		// An unknown city gives an empty string, not null.
		assertEquals("", Relationship.getAreaCodeByCityId("89901"));

		// The six-digit county code gets an 8 prefix; the city code keeps its first four digits
		// behind the 8.
		assertEquals("8330102", XzqhId.countyIdConvert("330102"));
		assertEquals("84403", XzqhId.cityIdConvert("440300"));
		// An unknown code is returned unchanged.
		assertEquals("999999", XzqhId.countyIdConvert("999999"));
	}
}
