/*
 * A symmetric stream cipher keyed by the static secretKey: rc4Crypt XORs each character with a
 * keystream, and encrypt and decrypt wrap it with hex conversion. The table is rebuilt from the
 * key on every call, so each call starts the same keystream. decrypt undoes the hex step before
 * running the same XOR again.
 */
package weltatra.superniu.android.sdk.util;

public class Rc4Cipher {
	private static String secretKey = "YOUR_RC4_KEY";

	private static String rc4Crypt(String input) {
		String key = secretKey;
		// 表示S盒
		int[] iS = new int[256];
		// 表示K盒
		byte[] iK = new byte[256];
		// 用0~255赋值给S盒
		for (int i = 0; i < 256; i++)
			iS[i] = i;
		// 用密匙来填充K盒
		for (int i = 0; i < 256; i++) {
			// The key is repeated cyclically to fill 256 slots; with a 5-character key, slot 7
			// gets key.charAt(2).
			iK[i] = (byte) key.charAt((i % key.length()));
		}
		// 通过K盒打乱S盒
		int j = 0;
		for (int i = 0; i < 255; i++) {
			j = (j + iS[i] + iK[i]) % 256;
			// 交换
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
		}
		// 加密字符串
		char[] iInputChar = input.toCharArray();
		// 加密后的返回字符串
		char[] iOutputChar = new char[iInputChar.length];
		// 索引初始化
		int x = 0;
		int y = 0;
		// Output length equals input length, and each char is XORed with one keystream value in
		// the range 0 to 255.
		for (int i = 0; i < iInputChar.length; i++) {
			x = (x + 1) % 256;
			y = (y + iS[x]) % 256;
			int temp = iS[x];
			iS[x] = iS[y];
			iS[y] = temp;
			// 异或
			iOutputChar[i] = (char) (iInputChar[i] ^ iS[(iS[x] + iS[y]) % 256]);
		}
		return new String(iOutputChar);
	}

	public static String encrypt(String plainText) {
		return toHex(rc4Crypt(plainText));
	}

	public static String decrypt(String hexText) {
		return rc4Crypt(fromHex(hexText));
	}

	private static String toHex(String text) {
		char[] iHexChar = "0123456789ABCDEF".toCharArray();
		StringBuffer sb = new StringBuffer("");
		byte[] bs = text.getBytes();
		int bit;

		for (int i = 0; i < bs.length; i++) {
			// The high nibble is written first; a byte of -1 masks to 0xF0, which shifts to 15,
			// and its low nibble is also 15, so it is written as "FF".
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(iHexChar[bit]);
			bit = bs[i] & 0x0f;
			sb.append(iHexChar[bit]);
		}

		return sb.toString();
	}

	private static String fromHex(String hexText) {
		char[] iHexChar = hexText.toCharArray();

		// Each pair of hex digits from the uppercase alphabet toHex writes becomes one byte; an
		// odd trailing digit is dropped by the integer division.
		byte[] bs = new byte[hexText.length() / 2];
		// 字节数组中每个元素赋值
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (byte) (("0123456789ABCDEF".indexOf(iHexChar[i * 2]) * 16 + "0123456789ABCDEF"
					.indexOf(iHexChar[i * 2 + 1])) & 0x0ff);
		}
		return new String(bs);
	}
}
