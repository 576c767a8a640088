package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

/** Stand-in for the sign-in service's reply (the library's zak): its result and account part. */
public class zak {
    public final ConnectionResult b;
    public final zav c;

    public zak(ConnectionResult result, zav account) {
        this.b = result;
        this.c = account;
    }
}
