/*
 * decrypt never reads data or key and keeps no fields, so every call returns alike, null arguments
 * included.
 */
package other;

/**
 * One of the tables that hide the app's strings. By the owner's rule nothing hidden is decoded
 * and no plain text stands in its place: there is no table here and decrypt returns "".
 */
public class StringTableE {
	public String decrypt(String data, String key) {
		return "";
	}
}
