/*
 * Packs and blends ARGB colour ints laid out as 0xAARRGGBB.
 */
package l0;

/**
 * The app's colour helpers, moved into this package by the shrinker: e sets the alpha, c lays a colour over another,
 * a a per-thread XYZ buffer.
 */
public final class a_2 {
    public static final ThreadLocal<double[]> a = new ThreadLocal<>();

    public static int e(int color, int alpha) {
        // alpha must lie in 0..255 or it spills past bit 31; 0xFF336699 with alpha 128 gives
        // 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static int c(int foreground, int background) {
        int fa = foreground >>> 24;
        int ba = background >>> 24;
        // Source-over compositing: two half-opaque colours (fa = ba = 128) give 255 - 127*127/255
        // = 192.
        int outA = 255 - (255 - fa) * (255 - ba) / 255;
        // Both colours are fully transparent, so there is no colour to weight and mix would divide
        // by zero.
        if (outA == 0) return 0;
        int r = mix((foreground >> 16) & 0xff, fa, (background >> 16) & 0xff, ba, outA);
        int g = mix((foreground >> 8) & 0xff, fa, (background >> 8) & 0xff, ba, outA);
        int b = mix(foreground & 0xff, fa, background & 0xff, ba, outA);
        return (outA << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int fc, int fa, int bc, int ba, int a) {
        // Weights the foreground channel by its alpha and the background by its alpha times what
        // the foreground lets through, then divides by the result alpha; an opaque foreground
        // returns its own channel.
        return (fc * 255 * fa + bc * ba * (255 - fa)) / (a * 255);
    }
}
