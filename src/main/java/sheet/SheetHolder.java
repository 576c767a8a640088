/*
 * continueSettling always records the newest target but posts at most one step at a time. While
 * posted is true, later calls only update targetState and do not post again. The code that runs
 * the step must clear posted, or no further step is ever posted.
 */
package sheet;

import android.view.View;

import app.ui.handlers.DeferredActionRunnable;

/**
 * Moves a bottom sheet (behavior, shown in view) on to targetState frame by frame while it
 * settles; posted is set while a step waits.
 */
public final class SheetHolder {
    public final Object behavior;
    public final View view;
    public int targetState;
    public boolean posted;

    public SheetHolder(Object behavior, View view) {
        this.behavior = behavior;
        this.view = view;
    }

    public void continueSettling(int state) {
        targetState = state;
        if (!posted) {
            view.postOnAnimation(new DeferredActionRunnable(24, this));
            posted = true;
        }
    }
}
