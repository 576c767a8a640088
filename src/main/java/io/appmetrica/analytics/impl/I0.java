/*
 * Collects PluginErrorDetails in an in-memory list. a appends to the given reporter's list,
 * keeping order and duplicates, and no code shown here removes entries.
 */
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's reporter of plugin errors, moved into this package by the shrinker: a records one.
 */
public class I0 {
    public final List<PluginErrorDetails> errors = new ArrayList<>();

    public static void a(I0 reporter, PluginErrorDetails details) {
        reporter.errors.add(details);
    }
}
