/*
 * Holds what a drawer edge peek needs: the gravity of the edge in a, the DragHelper in b and the
 * DrawerLayout in d. All three are fixed at construction.
 */
package androidx.drawerlayout.widget;

import app.dispatch.DragHelper;

/**
 * The app's drawer peek, moved into this package by the shrinker: when an edge of the drawer layout d (gravity a) is
 * touched, the drawer there is drawn out by the edge width of its drag helper b; DispatchTask(14) runs that settle.
 */
public final class b_2 {
    public final int a;
    public final DragHelper b;
    public final DrawerLayout d;

    public b_2(int gravity, DragHelper helper, DrawerLayout drawer) {
        this.a = gravity;
        this.b = helper;
        this.d = drawer;
    }
}
