/*
 * Runnable holding an event's client, origin, name, parameter bundle and app flag. run has an
 * empty body, so executing it does nothing and the stored values are not read here.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * The app's call that logs an event of an origin on the measurement client, moved into this package by the shrinker. The
 * measurement service is not here, so running it sends nothing.
 */
public class d1 implements Runnable {
    public final j1_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromApp;

    public d1(j1_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }

    @Override
    public void run() {
    }
}
