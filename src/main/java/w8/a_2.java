/*
 * An immutable pair of strings: a comes from the name argument and b from the version argument.
 */
package w8;

/**
 * The app's library version (name and version), moved into this package by the shrinker.
 */
public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String name, String version) {
        a = name;
        b = version;
    }
}
