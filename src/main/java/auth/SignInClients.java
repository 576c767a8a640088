/*
 * Factory that returns a new AuthClient for the given context and sign-in options on each call.
 */
package auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.AuthClient;

/**
 * Makes Google sign-in clients.
 */
public final class SignInClients {
    public static AuthClient create(Context context, GoogleSignInOptions options) {
        return new AuthClient(context, options);
    }
}
