package io.appmetrica.analytics.impl;

/**
 * The app's analytics configuration, moved into this package by the shrinker.
 */
public class U {
}
