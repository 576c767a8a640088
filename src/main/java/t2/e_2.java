/*
 * Immutable event record that holds only the name given at construction.
 */
package t2;

/**
 * The app's logged event, moved into this package by the shrinker: its name.
 */
public class e_2 {
    public final String name;

    public e_2(String name) {
        this.name = name;
    }
}
