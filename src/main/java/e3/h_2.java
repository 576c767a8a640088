/*
 * Static holder of an eager instance a, two shared HashSets c and d, and a flag b; the final
 * fields fix which sets are held, not their contents, and a() has an empty body.
 */
package e3;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's redacted event data, moved into this package by the shrinker: a the instance (a() loads the rules, none
 * here), c and d the rules, b whether any apply.
 */
public final class h_2 {
    public static final h_2 a = new h_2();
    public static final Set<String> c = new HashSet<>();
    public static final Set<String> d = new HashSet<>();
    public static boolean b;

    public void a() {
    }
}
