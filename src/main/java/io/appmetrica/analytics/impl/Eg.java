/*
 * Holds one Og in a. The static b forwards an error to whichever Og it is given, not necessarily
 * the held one.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's holder of the analytics error reporter, moved into this package by the shrinker: a the reporter, b reports
 * an error to one.
 */
public class Eg {
    public Og a;

    public static void b(Og reporter, Throwable error) {
        reporter.a(error);
    }
}
