/*
 * Singleton a with a static flag b; calling b() changes no state.
 */
package i3;

/**
 * The app's model manager, moved into this package by the shrinker: a the instance (b() loads the models, none here),
 * b whether it is on.
 */
public final class b_2 {
    public static final b_2 a = new b_2();
    public static boolean b;

    public void b() {
    }
}
