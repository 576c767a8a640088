/*
 * Keeps both coordinates in one two-element array, so the pair can be handed on as one object; a()
 * reads index 0 and b() index 1.
 */
package p1;

/**
 * The app's point, moved into this package by the shrinker: a its coordinates, a() x and b() y.
 */
public class c_2 {
    public final float[] a;

    public c_2(float x, float y) {
        a = new float[]{x, y};
    }

    public float a() {
        return a[0];
    }

    public float b() {
        return a[1];
    }
}
