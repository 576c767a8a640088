/*
 * Holds the points untyped as an Object, so callers must cast it to its real type.
 */
package p1;

/**
 * The app's shape of a stroke, moved into this package by the shrinker; a its path points.
 */
public class g {
    public Object a;
}
