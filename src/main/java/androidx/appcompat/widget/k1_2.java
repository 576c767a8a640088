/*
 * A ListView whose public field l holds a pending Runnable, null until set. drawableStateChanged
 * is overridden only to widen it from protected to public, so code outside the view can make it
 * refresh its drawable state.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The app's drop-down list, moved into this package by the shrinker: a list that scrolls itself while a finger
 * drags near its edge; l holds the pending hover check, and drawableStateChanged is open to the runnables that
 * redraw its selector.
 */
public class k1_2 extends ListView {
    /** The pending hover check, cleared when it has run. */
    public Runnable l;

    public k1_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
