/*
 * Wraps EncryptUtils encoding with a leading prefix and optional random filler, and strips both
 * again on decode. The decode side must be given the same prefix and a skipCount equal to the
 * randomCount used when encoding.
 */
package weltatra.superniu.android.sdk.util;

import org.json.JSONObject;

public class PrefixedTextUtils {
	public static String encodeDefault(String plainText) {
		// Uses prefix "0" with no random filler.
		return encode("0", 0, plainText);
	}

	public static String encode(String prefix, int randomCount,
			String plainText) {
		String ret = null;
		// Empty or null text returns null. For example, prefix "0" with randomCount 3 gives "0",
		// then three random characters, then the encoded text.
		if (CommonUtils.isNotEmpty(plainText)) {
			ret = String.format("%s%s%s", prefix,
					(randomCount > 0 ? CommonUtils.randomString(randomCount)
							: ""), EncryptUtils.encode(plainText));
		}
		return ret;
	}

	public static String decode(String prefix, int skipCount,
			String encodedText) {
		String plainText = null;
		if (CommonUtils.isNotEmpty(encodedText) && skipCount >= 0
				&& encodedText.length() > skipCount) {
			// With a prefix, text not starting with it returns null, and the substring skips the
			// prefix length plus skipCount, for example 1 + 3 = 4 characters. With an empty
			// prefix, only skipCount characters are dropped.
			if (CommonUtils.isNotEmpty(prefix)) {
				boolean match = encodedText.startsWith(prefix);
				if (match) {
					plainText = EncryptUtils.decode(encodedText
							.substring(skipCount + prefix.length()));
				}
			} else {
				plainText = EncryptUtils
						.decode(encodedText.substring(skipCount));
			}
		}
		return plainText;
	}

	public static JSONObject decodeJson(String prefix, int skipCount,
			String encodedText) {
		JSONObject jsonObject = null;
		String plainText = decode(prefix, skipCount, encodedText);
		if (CommonUtils.isNotEmpty(plainText)) {
			try {
				// A parse failure is printed and null is returned.
				jsonObject = new JSONObject(plainText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
}
