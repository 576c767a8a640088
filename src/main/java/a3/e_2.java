/*
 * Static holder: one shared instance in a; c starts false, and d and e start null until assigned.
 */
package a3;

/**
 * The app's privacy sandbox trigger registration, moved into this package by the shrinker: a the instance, c whether it
 * is on, d its client, e its URL.
 */
public final class e_2 {
    public static final e_2 a = new e_2();
    public static boolean c;
    public static z2.a_2 d;
    public static String e;
}
