/*
 * decode never reads data or key and keeps no fields, so every call returns alike, null arguments
 * included.
 */
package other;

/**
 * One of the decoders of the app's hidden strings. By the owner's rule nothing hidden is decoded
 * and no plain text stands in its place: there is no table here and decode returns "".
 */
public class StringTableDecoderA {
	public String decode(String data, String key) {
		return "";
	}
}
