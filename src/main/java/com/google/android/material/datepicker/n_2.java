/*
 * b0 always throws IllegalStateException, so no caller's code after the call ever runs.
 */
package com.google.android.material.datepicker;

/**
 * The app's date picker dialog, moved into this package by the shrinker. b0 stands for a call that never returns:
 * the picker has no date range set, so it throws.
 */
public class n_2 {
    public void b0() {
        throw new IllegalStateException("The date picker has no date range");
    }
}
