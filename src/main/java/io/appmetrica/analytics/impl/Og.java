/*
 * Reports an error by writing it, with its stack trace, to Android's log at warning level under
 * the Analytics tag.
 */
package io.appmetrica.analytics.impl;

import android.util.Log;

/**
 * The app's error reporter of the analytics library, moved into this package by the shrinker: a reports an error.
 */
public class Og {
    public void a(Throwable error) {
        Log.w("Analytics", "error reported", error);
    }
}
