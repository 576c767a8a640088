/*
 * b is one shared instance, created when the class loads.
 */
package s5;

/**
 * The app's task executors, moved into this package by the shrinker: b runs at once.
 */
public final class i_2 {
    public static final f.l_2 b = new f.l_2();
}
