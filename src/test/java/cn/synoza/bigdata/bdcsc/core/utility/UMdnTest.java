/*
 * Checks how UMdn maps numbers to provinces and how it recognizes mobile numbers.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UMdnTest {

    @Test
    public void provinceComesFromTheMobilePrefixOrTheAreaCode() throws Exception {
        // Mobile numbers map by their prefix and fixed lines by the area code before the dash. An
        // unknown prefix, an unknown area code or a number that is too short gives null.
        assertEquals(UGeoProv.BJ, UMdn.getProvince("13301001234"));
        assertEquals(UGeoProv.GD, UMdn.getProvince("18919005678"));
        assertEquals(UGeoProv.BJ, UMdn.getProvince("010-12345678"));
        assertEquals(UGeoProv.ZJ, UMdn.getProvince("0571-8765432"));
        assertEquals("SH", UMdn.getProvinceCode("15309001234"));
        assertNull(UMdn.getProvince("19999990000"));
        assertNull(UMdn.getProvince("0000-1234567"));
        assertNull(UMdn.getProvince("133010"));
    }

    @Test
    public void aMobileNumberIsDigitsAfterAKnownPrefix() throws Exception {
        // A comma among the digits is enough to make the number fail.
        assertEquals(true, UMdn.isMdn("14912345678"));
        assertEquals(false, UMdn.isMdn("14,12345678"));
    }
}
