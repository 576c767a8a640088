/*
 * Static setter that stores an Og reporter in an Eg holder's a field, replacing any previous one.
 */
package io.appmetrica.analytics.impl;

/**
 * The app's step that hands the error reporter to its holder, moved into this package by the shrinker.
 */
public final class Dg {
    public static void a(Eg holder, Og reporter) {
        holder.a = reporter;
    }
}
