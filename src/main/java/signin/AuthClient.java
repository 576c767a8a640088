/*
 * signOut returns a new PendingTask on each call and uses neither the context nor the options,
 * while getMode always returns 1. Both fields are fixed at construction.
 */
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import tasks.PendingTask;

/**
 * The Google sign-in client of a context with its options; nobody can be signed in here, so signing out has nothing
 * to undo and its task just finishes.
 */
public class AuthClient {
    public final Context context;
    public final GoogleSignInOptions options;

    public AuthClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Which sign-in implementation is present, counted from 1: 1 is none. */
    public int getMode() {
        return 1;
    }

    public PendingTask<Void> signOut() {
        return new PendingTask<>();
    }
}
