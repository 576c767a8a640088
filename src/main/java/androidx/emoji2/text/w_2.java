/*
 * Holds loosely typed slots b, c, d_2 and e whose meaning depends on the constructor used: a plain
 * lock object for the private one, an Activity, a Context paired with fresh GoogleSignInOptions,
 * or a Typeface paired with its metadata. The static s() lazily creates one shared instance under
 * the class lock, so every caller gets the same manager. The account methods never report success:
 * l() always returns null, and E and r only ever call the failure listener, passing a null view.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The app's sign-in helper, moved into this package by the shrinker. Made with an Activity it is the Facebook helper
 * (c: the handler of activity results), with a Context the Google helper (b: the context, c: the options, e: the
 * client once made). Neither service is reachable here, so nobody is signed in and every login ends as failed.
 * The shared instance (s) is the message bar manager.
 */
public final class w_2 {
    /**
     * Created on the first s() call and never reset, so it lives as long as the class.
     */
    private static w_2 manager;

    /** The context, or for the manager the lock of its state. */
    public Object b;
    /**
     * Holds the options for a Context-made instance and the metadata for a Typeface-made one; it
     * stays null for the other constructors.
     */
    public Object c;
    public Object d_2;
    public Object e;

    /** The Facebook helper. */
    public w_2(Activity activity) {
        b = activity;
    }

    /** The Google helper. */
    public w_2(Context context) {
        b = context;
        c = new GoogleSignInOptions();
    }

    private w_2() {
        b = new Object();
    }

    /** The message bar manager. */
    public static synchronized w_2 s() {
        // The method is synchronized on the class, so two threads racing on the first call cannot
        // create two managers.
        if (manager == null) manager = new w_2();
        return manager;
    }

    /** Whether the bar of this callback is on screen: the manager keeps no queue, so any bar still held is. */
    public final boolean u(Object callback) {
        // Returns true for any non-null callback without any lookup.
        return callback != null;
    }

    /** The Google account signed in: none. */
    public final com.google.android.gms.auth.api.signin.GoogleSignInAccount l() {
        return null;
    }

    /** Facebook login: cancelled, so the failure listener runs. */
    public final void E(View.OnClickListener onSuccess, View.OnClickListener onFailure) {
        // onSuccess is never invoked, and the failure listener receives null as its view, so it
        // must not dereference that argument.
        if (onFailure != null) onFailure.onClick(null);
    }

    /** Fetches the Facebook profile (id, name, token) into holder: there is none, so the failure listener runs. */
    public final void r(Object executor, String[] holder, View.OnClickListener onSuccess, View.OnClickListener onFailure) {
        if (onFailure != null) onFailure.onClick(null);
    }

    /** The emoji metadata of a loaded font: b the typeface, c its metadata. */
    public w_2(android.graphics.Typeface typeface, t2.n_2 metadata) {
        b = typeface;
        c = metadata;
    }
}
