/*
 * Holds one MeasurementHost, set at construction and exposed as the final field a.
 */
package com.google.android.gms.measurement.internal;

import app.measurement.MeasurementHost;

/**
 * The app's upload rescheduler, moved into this package by the shrinker: a the measurement host.
 */
public final class zzw {
    public final MeasurementHost a;

    public zzw(MeasurementHost host) {
        this.a = host;
    }
}
