/*
 * Small helpers for the settings and voice screens: a builder factory, a shift from swatch to
 * theme index, and a run of letter indexes.
 */
package app.text;

/**
 * Small text and code helpers of the settings and voice screens.
 */
public final class TextUtil {
	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start);
	}

	/** Day colour swatches 1..3 stand for the colour themes 0..2 that AppUtils knows. */
	public static int toThemeCode(int swatch) {
		// Swatch 2 gives theme 1.
		return swatch - 1;
	}

	/** The letter values 0..count-1 (a voice's letter a, b, ...). */
	public static int[] letterValues(int count) {
		// A count of 0 gives an empty array; a negative count throws NegativeArraySizeException.
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = i;
		}
		return values;
	}
}
