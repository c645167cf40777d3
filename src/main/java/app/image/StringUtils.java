/*
 * String helpers: tag stripping, digit expansion with zero padding, and MD5 hex digests through a
 * private helper that returns an empty string on failure.
 */
package app.image;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;

public class StringUtils {

	// Removes everything that looks like an HTML tag
	public static String stripHtml(String html) {
		// The reluctant .*? stops at the first >, so "a<b>c</b>" gives "ac"; . does not match line
		// breaks, so a tag spanning lines stays.
		return html.replaceAll("\\<.*?>", "");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF removes sign extension, and a single digit gets a leading zero:
			// byte -1 gives "ff", byte 10 gives "0a".
			String hex = Integer.toHexString((int) 0x00FF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private static String digest(byte[] bytes, String algorithm) {
		String d = "";
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(bytes);
			d = toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Appends the decimal digits of the absolute value to list, most significant first,
	 * left-padded with zeros to at least digits entries: 42 with 5 adds 0,0,0,4,2, and 0 adds a
	 * single 0. A null list does nothing.
	 */
	public static void appendDigits(long num, int digits, ArrayList<Integer> list) {
		if (list == null) return;
		if (num <= 0) {
			num = -num;
		}
		LinkedList<Integer> temp = new LinkedList<Integer>();
		for (;;) {
			long x = num / 10;
			temp.addFirst((int) (num % 10));
			if (x == 0) break;
			num = x;
		}
		if (temp.size() < digits) {
			int len = digits - temp.size();
			for (int i = 0; i < len; i++) {
				list.add(0);
			}
		}
		for (int i : temp) {
			list.add(i);
		}
	}

	public static String md5(String text) {
		// getBytes() uses the platform default charset.
		return digest(text.getBytes(), "md5");
	}
}
