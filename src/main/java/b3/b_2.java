/*
 * A static flag that starts false; a sets it true and nothing here clears it.
 */
package b3;

/**
 * The app's in-app purchase logging switch, moved into this package by the shrinker: a turns it on.
 */
public final class b_2 {
    public static boolean enabled;

    public static void a() {
        enabled = true;
    }
}
