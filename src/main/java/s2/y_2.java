/*
 * An immutable holder of the response body text, fixed at construction.
 */
package s2;

/**
 * The app's server response, moved into this package by the shrinker: the body text.
 */
public class y_2 {
    public final String body;

    public y_2(String body) {
        this.body = body;
    }
}
