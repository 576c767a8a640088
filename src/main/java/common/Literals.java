/*
 * resolve returns its argument unchanged, null included.
 */
package common;

/**
 * Hidden strings: each is returned as it is (decoding nothing).
 */
public final class Literals {
	public static String resolve(String text) {
		return text;
	}
}
