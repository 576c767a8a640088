/*
 * Immutable wrapper that keeps one arbitrary object in its final value field.
 */
package inject;

/**
 * A component given as it is (the app's context, a dispatcher).
 */
public final class ContextSource {
    public final Object value;

    public ContextSource(Object value) {
        this.value = value;
    }
}
