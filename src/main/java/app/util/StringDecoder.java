/*
 * decode returns the same reference it was given, null included.
 */
package app.util;

/**
 * Hidden strings and the server replies' codec: the text is returned as it is (decoding nothing).
 */
public final class StringDecoder {
	public static String decode(String text) {
		return text;
	}
}
