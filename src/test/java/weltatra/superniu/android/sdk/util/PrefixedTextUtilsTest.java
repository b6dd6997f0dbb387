/*
 * Checks round trips under Robolectric. Text encoded behind a prefix and a count of extra
 * characters decodes back only when the prefix matches. decodeJson yields null unless the decoded
 * text is JSON. Rc4Cipher turns text into upper-case hex and back.
 */
package weltatra.superniu.android.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefixedTextUtilsTest {
	@Test
	public void decodeSkipsThePrefixAndTheRandomCharacters() {
		String encoded = PrefixedTextUtils.encode("ab", 3, "订单---42");

		assertTrue(encoded.startsWith("ab"));
		assertEquals("订单---42", PrefixedTextUtils.decode("ab", 3, encoded));
		assertNull(PrefixedTextUtils.decode("xy", 3, encoded));
		// The prefix "ab" plus 3 skipped characters makes 5, so an empty prefix with a count of 5
		// starts reading at the same place.
		assertEquals("订单---42", PrefixedTextUtils.decode("", 5, encoded));
		assertEquals("0" + EncryptUtils.encode("x"), PrefixedTextUtils.encodeDefault("x"));
		assertNull(PrefixedTextUtils.encodeDefault(""));
	}

	@Test
	public void decodeJsonGivesNullForTextThatIsNoJson() throws Exception {
		String json = PrefixedTextUtils.encode("p", 2, "{\"code\":1}");

		assertEquals(1, PrefixedTextUtils.decodeJson("p", 2, json).getInt("code"));
		assertNull(PrefixedTextUtils.decodeJson("p", 2, PrefixedTextUtils.encode("p", 2, "code=1")));
	}

	@Test
	public void rc4HexDecryptsBackToThePlainText() {
		String hex = Rc4Cipher.encrypt("0openidpaytoken42");

		assertTrue(hex.matches("[0-9A-F]+"));
		// Changing only the last character of the text must change the hex.
		assertNotEquals(Rc4Cipher.encrypt("0openidpaytoken43"), hex);
		assertEquals("0openidpaytoken42", Rc4Cipher.decrypt(hex));
	}
}
