package com.google.android.gms.measurement.internal;

/** Stand-in for the measurement service's app information (the library's zzr); analytics send nothing here. */
public class zzr {
}
