package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for the sign-in service's account reply (the library's zav): account binder and result. */
public class zav {
    public final IBinder b;
    public final ConnectionResult c;

    public zav(IBinder accountAccessor, ConnectionResult result) {
        this.b = accountAccessor;
        this.c = result;
    }
}
