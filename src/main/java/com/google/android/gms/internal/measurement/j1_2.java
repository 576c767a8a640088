/*
 * Runs the given Runnable at once on the caller's thread; nothing is queued or deferred.
 */
package com.google.android.gms.internal.measurement;

/**
 * The app's measurement client, moved into this package by the shrinker: a runs a queued call.
 */
public class j1_2 {
    public void a(Runnable call) {
        call.run();
    }
}
