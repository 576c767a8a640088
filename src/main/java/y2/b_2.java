/*
 * Holds static state only: the shared instance a, whose a() does nothing, and the flag b, which
 * stays false until set.
 */
package y2;

/**
 * The app's address detection manager, moved into this package by the shrinker: a the instance (a() loads its model,
 * none here), b whether it is on.
 */
public final class b_2 {
    public static final b_2 a = new b_2();
    public static boolean b;

    public void a() {
    }
}
