package com.google.android.gms.common.api;

/** Stand-in for com.google.android.gms.common.api.Scope: a sign-in scope name. */
public class Scope {
    public final int version;
    public final String uri;

    public Scope(int version, String uri) {
        this.version = version;
        this.uri = uri;
    }
}
