/*
 * Collects telephony and build details for the device and derives one identifier from them: the
 * device id when the telephony service returns one, else loginKey. loginKey is "36" followed by
 * thirteen digits, each the last digit of a Build string's length, so a MODEL of "Pixel 7" (7
 * chars) adds 7 and a 12-char BOARD adds 2, giving 15 characters in all. buildHash signs two
 * strings with the identifier using SHA-1, and sha1 with toHex turns the digest into lowercase
 * hex.
 */
package app.billing;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
	// For Unique Device Identification Code
	String deviceId, simSerial;
	Boolean hasDeviceId = false;

	String softwareVersion, networkCountry, simSerialAlt;
	int sdkVersion;
	String manufacturer, brand, model;

	// Fallback login key built from the device's Build fields
	String loginKey;

	boolean debugMode = false;

	public DeviceInfo(Context ctx) {

		TelephonyManager telephonyManager =
				(TelephonyManager) ctx.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		// For Unique Device Identification Code/IMEI #
		this.deviceId = telephonyManager.getDeviceId();

		// Test Which brings back a valid value
		if (this.deviceId != null) {
			// hasDeviceId stays false when getDeviceId returns null, which switches getLoginKey
			// and buildHash to loginKey.
			this.hasDeviceId = true;
		}

		// Level of Software Version
		this.softwareVersion = telephonyManager.getDeviceSoftwareVersion();

		// 2 digit Country Code
		this.networkCountry = telephonyManager.getNetworkCountryIso();

		this.simSerial = telephonyManager.getSimSerialNumber();
		// Both fields come from the same call, so they hold the same value.
		this.simSerialAlt = telephonyManager.getSimSerialNumber();

		// Version
		this.sdkVersion = android.os.Build.VERSION.SDK_INT;
		this.manufacturer = android.os.Build.MANUFACTURER;
		this.brand = android.os.Build.BRAND;
		this.model = android.os.Build.MODEL;

		// Build the login key from the lengths of Build fields
		this.loginKey =
				"36"
						+ android.os.Build.BOARD.length() % 10
						+ android.os.Build.BRAND.length() % 10
						+ android.os.Build.CPU_ABI.length() % 10
						+ android.os.Build.DEVICE.length() % 10
						+ android.os.Build.DISPLAY.length() % 10
						+ android.os.Build.HOST.length() % 10
						+ android.os.Build.ID.length() % 10
						+ android.os.Build.MANUFACTURER.length() % 10
						+ android.os.Build.MODEL.length() % 10
						+ android.os.Build.PRODUCT.length() % 10
						+ android.os.Build.TAGS.length() % 10
						+ android.os.Build.TYPE.length() % 10
						+ android.os.Build.USER.length() % 10;

		// Display Results
		if (debugMode) {
			System.out.println("IMEI #: " + this.deviceId);
			System.out.println("Device Software Version: " + this.softwareVersion);
			System.out.println("Device Network Country Code: " + this.networkCountry);
			System.out.println("Get Network Operator #: " + this.simSerial);
			System.out.println("Get Sim Serial Number: " + this.simSerialAlt);
			System.out.println("Build Version SDK: " + this.sdkVersion);
			System.out.println("Manufacturer: " + this.manufacturer);
			System.out.println("Brand: " + this.brand);
			System.out.println("Model: " + this.model);
			System.out.println("Tablet Login: " + this.loginKey);
		}
	}

	/**
	 * ISO-8859-1 gives one byte per char, so text.length() equals the byte count; chars outside
	 * that charset become '?'. Returns 40 hex characters.
	 */
	public static String sha1(String text) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();

		return toHex(sha1hash);
	}

	/**
	 * Emits two lowercase hex digits per byte, high nibble first: byte 0xAB arrives as int -85,
	 * (i>>>4)&0x0F is 10 giving 'a', then i&0x0F is 11 giving 'b'. The do-while runs exactly
	 * twice.
	 */
	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (int i : buf) {
			int l = (i >>> 4) & 0x0F;
			int j = 0;
			do {
				result.append((0 <= l) && (9 >= l) ? (char) (l + 48) : (char) ((l - 10) + 97));
				l = i & 0x0F;
			} while (j++ < 1);
		}

		return result.toString();
	}

	// Select ID and Credentials based on Existence of DeviceId (IMEI #)
	String getLoginKey() {
		// Return IMEI or Tablet Login => (loginKey)
		return hasDeviceId ? this.deviceId : this.loginKey;
	}

	// Test/Build Final SHA1 Hash
	String buildHash(String s1, String s2) {

		String shaString = "", sumThese = s1 + s2, shaThese = "";

		// The identifier sits between the inputs with | separators: s1 "a" and s2 "b" hash
		// "a|<id>|b". An empty string is returned if hashing fails.
		if (hasDeviceId) {
			shaThese = s1 + "|" + this.deviceId + "|" + s2;
		} else {
			shaThese = s1 + "|" + this.loginKey + "|" + s2;
		}

		try {
			shaString = DeviceInfo.sha1(shaThese);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return shaString;
	}
}
