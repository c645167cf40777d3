/*
 * Computes a SHA-1 digest of a string as 40 lowercase hex characters, two per byte with the high
 * nibble first; BillingPanel uses it for the SecurityKey. The text is encoded as ISO-8859-1, so
 * each char is one byte and text.length() matches the array length.
 */
package app.billing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	public static String sha1(String text) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");

		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();

		return toHex(sha1hash);
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);

		for (int i : buf) {
			int l = (i >>> 4) & 0x0F;
			int j = 0;
			do {
				result.append((0 <= l) && (9 >= l) ? (char) (l + 48) : (char) ((l - 10) + 97));
				l = i & 0x0F;
			}
			while (j++ < 1);
		}

		return result.toString();
	}
}
