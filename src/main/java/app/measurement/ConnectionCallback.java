/*
 * Holds the client it reports to; the reference is final and fixed at construction.
 */
package app.measurement;

/**
 * Told when the measurement service connects or disconnects; client is the one it serves.
 */
public final class ConnectionCallback {
    public final ServiceClient client;

    public ConnectionCallback(ServiceClient client) {
        this.client = client;
    }
}
