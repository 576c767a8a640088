/*
 * Flag holder: a sets sent to true, and nothing shown resets it.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's analytics session, moved into this package by the shrinker: a marks it sent.
 */
public class l2_2 {
    public boolean sent;

    public static void a(l2_2 session) {
        session.sent = true;
    }
}
