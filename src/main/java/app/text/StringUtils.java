/*
 * Static helpers that join values into strings with the + operator or a StringBuilder, plus one
 * linear arithmetic step. Nothing here keeps state, so the methods can be called in any order.
 */
package app.text;

/**
 * String building helpers shared by the screens and DAOs.
 */
public final class StringUtils {
	/** prefix + value, e.g. ("0", 7) for zero padding or a key prefix and an index. */
	public static String concat(int value, String prefix) {
		// For value 7 and prefix "0" this returns "07"; a null prefix yields "null7".
		return prefix + value;
	}

	public static String concat(String first, String second) {
		return first + second;
	}

	public static String concat(String first, Object middle, String last) {
		return first + middle + last;
	}

	/**
	 * Appends to the caller's builder itself, so that builder still holds middle and last
	 * afterwards; the result is the builder's whole content.
	 */
	public static String concat(StringBuilder builder, Object middle, String last) {
		return builder.append(middle).append(last).toString();
	}

	public static StringBuilder newBuilder(String first, String second) {
		return new StringBuilder(first).append(second);
	}

	public static void append(StringBuilder builder, Object... parts) {
		for (Object part : parts) {
			builder.append(part);
		}
	}

	/** "index: 3, size: 2" for (3, 2, "index: ", ", size: "). */
	public static String join(int index, int size, String indexLabel, String sizeLabel) {
		return indexLabel + index + sizeLabel + size;
	}

	/** The value between from and to at weight (0..1). */
	public static float interpolate(float to, float from, float weight, float base) {
		// For to 10, from 2, weight 0.5 and base 2 this gives 8 * 0.5 + 2 = 6.
		return (to - from) * weight + base;
	}
}
