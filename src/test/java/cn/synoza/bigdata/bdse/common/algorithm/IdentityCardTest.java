/*
 * Checks conversion between the 15- and 18-character identity number forms, including the check
 * character, null for masked or short input, and the gender flag read from a number. It also
 * checks HashSpliter's split keys and the padded hash prefix it puts on row keys.
 */
package cn.synoza.bigdata.bdse.common.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdentityCardTest {

	@Test
	public void checkDigitAndConversions() {
		// check character X (weighted sum mod 11 = 2) and a digit
		assertEquals("11010519491231002X", IdentityCard.convertTo18("110105491231002"));
		assertEquals("440304198001011239", IdentityCard.convertAnother("440304800101123"));
		// A lower-case x check character comes back upper case.
		assertEquals("11010519491231002X", IdentityCard.convertTo18("11010519491231002x"));
		// Converting back to 15 characters drops the two century digits and the check character.
		assertEquals("110105491231002", IdentityCard.convertAnother("11010519491231002X"));
		assertEquals(null, IdentityCard.convertTo18("110105*****1002"));
		assertEquals(null, IdentityCard.convertTo18("1234"));
		assertEquals("1", IdentityCard.getGender("11010519491231002X"));
		assertEquals("0", IdentityCard.getGender("440304198001011239"));
	}

	@Test
	public void hashSpliterPadsToTheSplitKeys() {
		byte[][] keys = HashSpliter.SPLITER50.calcSplitKeys();
		// Fifty partitions need 49 split keys between them, the two-digit strings 01 to 49.
		assertEquals(49, keys.length);
		assertArrayEquals("01".getBytes(), keys[0]);
		assertArrayEquals("49".getBytes(), keys[48]);
		String key = "13301001234";
		// The prefix is the absolute value of hashCode mod 50, padded to two digits; with 200
		// partitions it is padded to three.
		String part = String.format("%02d", Math.abs(key.hashCode() % 50));
		assertEquals(part + key, HashSpliter.SPLITER50.combineRowKeyFix(key));
		assertEquals(String.format("%03d", Math.abs(key.hashCode() % 200)), HashSpliter.SPLITER200.getPartitionNum(key));
	}
}
