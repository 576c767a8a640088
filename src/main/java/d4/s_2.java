/*
 * Holds two public untyped references, c and i, that callers set and read directly.
 */
package d4;

/**
 * The app's settings provider of the crash reporter, moved into this package by the shrinker; c and i are the event
 * stores its jobs work on.
 */
public class s_2 {
    public Object c;
    public Object i;
}
