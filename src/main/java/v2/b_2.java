/*
 * Holds a kind that is fixed at construction and a response that is set later from outside.
 */
package v2;

/**
 * The app's callback of a settings request, moved into this package by the shrinker.
 */
public final class b_2 {
    public final int kind;
    public Object response;

    public b_2(int kind) {
        this.kind = kind;
    }
}
