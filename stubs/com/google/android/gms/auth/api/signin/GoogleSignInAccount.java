package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for Google's GoogleSignInAccount (fields under the shrunk names the code reads); nobody signs in here. */
public class GoogleSignInAccount {
    /** e: id, l: display name, k: given name, b: e-mail, d: id token, f: photo. */
    public String e;
    public String l;
    public String k;
    public String b;
    public String d;
    public Uri f;
}
