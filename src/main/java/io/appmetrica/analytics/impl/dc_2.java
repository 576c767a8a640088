/*
 * Static setter that stores a U configuration on a client, overwriting the one it held.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's analytics client, moved into this package by the shrinker: a applies a configuration.
 */
public class dc_2 {
    public U config;

    public static void a(dc_2 client, U config) {
        client.config = config;
    }
}
