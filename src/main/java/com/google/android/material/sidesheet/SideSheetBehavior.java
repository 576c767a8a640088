/*
 * Holds a state that starts at 5 and that x overwrites without any check, plus an optional
 * DragHelper whose h reports its settling flag.
 */
package com.google.android.material.sidesheet;

/**
 * The side sheet behaviour, as the app's shrunk code reads it: h its state (2: settling), i its drag helper, x sets
 * the state.
 */
public class SideSheetBehavior<V> {
    public int h = 5;
    /**
     * Never assigned in this class, so it stays null until a caller sets it; check it before
     * calling h.
     */
    public DragHelper i;

    public void x(int state) {
        h = state;
    }

    /** Drag helper: h whether it still settles. */
    public static class DragHelper {
        public boolean settling;

        public boolean h() {
            return settling;
        }
    }
}
