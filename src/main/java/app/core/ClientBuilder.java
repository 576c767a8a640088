package app.core;

/**
 * Builds a service client; DeferredActionRunnable kind 21 is made with one.
 */
public final class ClientBuilder {
}
