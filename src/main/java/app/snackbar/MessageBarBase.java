/*
 * Wraps content in a BarLayout and attaches it to the bottom of the parent on show. Any dismissal
 * removes it. A positive duration posts a timed dismissal with event 2; other durations leave the
 * bar until something calls dispatchDismiss.
 */
package app.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A message bar at the bottom of a screen: its view holds the content; show adds it to the parent, and it stays
 * until dismissed when its duration is negative, else for that many milliseconds.
 */
public abstract class MessageBarBase {
    /**
     * Built during field initialization, before the constructor body sets parent and view.
     */
    public final MessageBarCallback callback = new MessageBarCallback(this);
    public final ViewGroup parent;
    public final BarLayout view;
    public int duration;
    public boolean hasAction;

    protected MessageBarBase(Context context, ViewGroup parent, View content) {
        this.parent = parent;
        this.view = new BarLayout(context);
        // The content must not already have a parent, or addView throws IllegalStateException.
        view.addView(content);
    }

    public void show() {
        // Bottom gravity takes effect only if the parent honours FrameLayout-style gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
        parent.addView(view, params);
        // Only a positive duration schedules a timeout. Zero and negative values both keep the bar
        // until dismissed, e.g. 3000 dismisses after three seconds.
        if (duration > 0) {
            // If the bar is already gone when this fires, removeView finds no such child and does
            // nothing.
            view.postDelayed(() -> dispatchDismiss(2), duration);
        }
    }

    /** Takes the bar off the screen; the event says why (the action, a swipe, a timeout, a newer bar). */
    public void dispatchDismiss(int event) {
        // The event is ignored here, so every reason removes the bar the same way.
        parent.removeView(view);
    }

    /** The bar's own view. */
    public static final class BarLayout extends FrameLayout {
        public int animationMode;

        public BarLayout(Context context) {
            super(context);
        }
    }
}
