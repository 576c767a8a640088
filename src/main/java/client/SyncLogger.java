/*
 * A single disconnect method that takes its reason as text.
 */
package client;

/**
 * A connected service client that can be told to disconnect, with the reason.
 */
public interface SyncLogger {
    void disconnect(String reason);
}
