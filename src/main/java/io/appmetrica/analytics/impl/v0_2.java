/*
 * Counter of flush calls; o adds one each time.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's analytics reporter, moved into this package by the shrinker: o counts one flush.
 */
public class v0_2 {
    public int flushes;

    public void o() {
        flushes++;
    }
}
