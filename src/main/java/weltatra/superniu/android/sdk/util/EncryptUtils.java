/*
 * Encodes and decodes Base64 with a fixed UTF-8 charset and no line breaks, so decode undoes
 * encode, and passes encrypt on to Rc4Cipher.
 */
package weltatra.superniu.android.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {
	/**
	 * Base64 of the UTF-8 text, on one line.
	 */
	public static String encode(String plainText) {
		return Base64.encodeToString(plainText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String encodedText) {
		// NO_WRAP matches encode, so decode takes back exactly what encode produced.
		return new String(Base64.decode(encodedText, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

	/**
	 * Upper-case hex of the RC4 cipher text.
	 */
	public static String encrypt(String plainText) {
		return Rc4Cipher.encrypt(plainText);
	}
}
