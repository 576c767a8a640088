package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in options. Google sign-in is not available here: nobody is ever signed in. */
public class GoogleSignInOptions {
}
