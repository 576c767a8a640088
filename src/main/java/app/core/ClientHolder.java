/*
 * Keeps the Callbacks object, which is handed the ConnectionResult when a connection attempt
 * fails.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;

/**
 * A service client's holder: callbacks are told when its connection fails.
 */
public final class ClientHolder {
    public final Callbacks callbacks;

    public ClientHolder(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
        void onFailure(ConnectionResult result);
    }
}
