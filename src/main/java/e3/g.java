/*
 * Static holder of an eager instance a, a shared mutable HashSet c and a flag b; a() has an empty
 * body.
 */
package e3;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's event parameters not sent, moved into this package by the shrinker: a the instance (a() loads the rules,
 * none here), c the rules, b whether any apply.
 */
public final class g {
    public static final g a = new g();
    public static final Set<String> c = new HashSet<>();
    public static boolean b;

    public void a() {
    }
}
