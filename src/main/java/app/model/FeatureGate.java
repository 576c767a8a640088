/*
 * Static switch that stays false until something assigns enabled; isEnabled only reads it.
 */
package app.model;

/**
 * Whether events are sent to the analytics service; it is not connected, so they are not.
 */
public final class FeatureGate {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
