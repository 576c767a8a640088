/*
 * Single-method supplier interface whose get returns an untyped Object.
 */
package inject;

/**
 * Gives an object of the app's components each time it is asked.
 */
public interface Provider {
    Object get();
}
