/*
 * All fields are untyped and set from outside. d casts f to x4.e_2 and uses c as the key into that
 * map j.
 */
package x4;

import com.google.android.gms.common.ConnectionResult;

/**
 * The app's sign-in request of an API client, moved into this package by the shrinker: a
 * connected, b the client, c its key, d the account accessor, e the scopes, f the manager.
 */
public final class q_2 {
    public boolean a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    /** Reports a failed connection to the client's connection in the manager. */
    public void d(ConnectionResult result) {
        // f must be an x4.e_2, or a ClassCastException follows. A key that has no connection
        // silently drops the failure.
        o_2 connection = (o_2) ((e_2) f).j.get(c);
        if (connection != null) {
            connection.n(result, null);
        }
    }
}
