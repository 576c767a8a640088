/*
 * resolve hands back its argument unchanged, null included.
 */
package app.util;

/**
 * Hidden strings of the network code: each is returned as it is (decoding nothing).
 */
public final class ContentStrings {
	public static String resolve(String text) {
		return text;
	}
}
