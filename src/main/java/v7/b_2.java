/*
 * Implementers take a single x7.m_2 handler through i.
 */
package v7;

/**
 * The app's breadcrumb source, moved into this package by the shrinker: i registers the handler.
 */
public interface b_2 {
    void i(x7.m_2 handler);
}
