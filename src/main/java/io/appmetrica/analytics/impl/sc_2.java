/*
 * Boolean switch whose static a writes the given value straight into target.enabled.
 */
package io.appmetrica.analytics.impl;

/**
 * An analytics switch moved into this package by the shrinker: a turns it on or off.
 */
public class sc_2 {
    public boolean enabled;

    public static void a(sc_2 target, boolean enabled) {
        target.enabled = enabled;
    }
}
