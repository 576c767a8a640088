/*
 * n stores the latest failure result and exception, replacing any earlier pair; x4.q_2 calls it
 * with a null exception.
 */
package x4;

import com.google.android.gms.common.ConnectionResult;

/**
 * The app's connection of one API, moved into this package by the shrinker: n records why it
 * failed.
 */
public final class o_2 {
    public ConnectionResult failure;
    public Exception error;

    public void n(ConnectionResult result, Exception error) {
        this.failure = result;
        this.error = error;
    }
}
