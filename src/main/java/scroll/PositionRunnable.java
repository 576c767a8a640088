/*
 * Sets the list's friction to the platform default times the factor before it starts the scroll,
 * so the scroll begins with the new friction; a factor of 3 triples it and 1 keeps the default.
 * The new value stays in place after run returns, until someone resets it.
 */
package scroll;

import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Scrolls a list smoothly to a position, slowed by the given friction factor; the caller puts the
 * normal friction back later (DispatchRunnable 24).
 */
public final class PositionRunnable implements Runnable {
    public final AbsListView list;
    public final int position;
    public final int frictionFactor;

    public PositionRunnable(AbsListView list, int position, int frictionFactor) {
        this.list = list;
        this.position = position;
        this.frictionFactor = frictionFactor;
    }

    @Override
    public void run() {
        this.list.setFriction(ViewConfiguration.getScrollFriction() * this.frictionFactor);
        this.list.smoothScrollToPosition(this.position);
    }
}
