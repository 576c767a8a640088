/*
 * Keeps a list of events. a nulls every slot of any array passed in, and e empties the list in
 * place, keeping the same list object.
 */
package io.appmetrica.analytics.impl;

import java.util.Arrays;

/**
 * The app's analytics event batch, moved into this package by the shrinker: a clears the slots of an array, e clears
 * its events.
 */
public class r1_2 {
    public final java.util.List<Object> events = new java.util.ArrayList<>();

    public static void a(Object[] slots) {
        Arrays.fill(slots, null);
    }

    public void e() {
        events.clear();
    }
}
