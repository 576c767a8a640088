package com.google.android.gms.common;

/** Stand-in for com.google.android.gms.common.ConnectionResult: an error code (0 is success). */
public class ConnectionResult {
    public final int b;

    public ConnectionResult(int errorCode) {
        this.b = errorCode;
    }
}
