/*
 * Wraps a Toolbar, held as Object in b, so that the navigation button's content description can be
 * set from a string resource id.
 */
package androidx.appcompat.widget;

/**
 * The app's toolbar wrapper, moved into this package by the shrinker: the drawer toggle sets the description of the
 * toolbar's navigation button through it.
 */
public final class w2_2 {
    /** The toolbar. */
    public final Object b;

    public w2_2(Toolbar toolbar) {
        this.b = toolbar;
    }

    /** The navigation button's description, from a resource; 0 clears it. */
    public final void F(int resId) {
        // The cast holds because the constructor only accepts a Toolbar.
        Toolbar toolbar = (Toolbar) b;
        toolbar.setNavigationContentDescription(resId == 0 ? null : toolbar.getContext().getText(resId));
    }
}
