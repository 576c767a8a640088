/*
 * Static holder of the eager instance a, the set c, which stays null until assigned, and the flag
 * b, which stays false until set.
 */
package e3;

import java.util.HashSet;

/**
 * The app's blocked app events, moved into this package by the shrinker: a the instance, c the names of the events not
 * sent, b whether any are blocked.
 */
public final class b_2 {
    public static final b_2 a = new b_2();
    public static HashSet<String> c;
    public static boolean b;
}
