/*
 * count is a one-element array, so code holding the same array can change the value until the task
 * runs, and run reads count[0] at that moment. setSelection jumps to that row at once, without
 * animation.
 */
package scroll;

import com.torrefen.AMain;

/**
 * Posted after the main list's order was reversed: scrolls the word grid to the row after the
 * words counted before the refresh (the sort row the user tapped), so it stays in view.
 */
public final class DeferredScrollTask implements Runnable {
    public final AMain activity;
    public final int[] count;
    public final int sortingMode;

    public DeferredScrollTask(AMain activity, int[] count, int sortingMode) {
        this.activity = activity;
        this.count = count;
        this.sortingMode = sortingMode;
    }

    @Override
    public void run() {
        this.activity.mainGrid.setSelection(this.count[0]);
    }
}
