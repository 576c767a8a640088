/*
 * Plain holder; a starts null until a Holder is assigned.
 */
package o7;

/**
 * The app's analytics connector, moved into this package by the shrinker: a holds the measurement client (a.b).
 */
public class b_2 {
    public Holder a;

    public static class Holder {
        public Object b;
    }
}
