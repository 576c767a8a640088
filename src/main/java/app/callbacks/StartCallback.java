/*
 * Each run reads a progress array shared with the step and clears a shared started flag once the
 * step is done.
 */
package app.callbacks;

import com.torrefen.AStart;

/**
 * Told by a startup step of the start screen when its progress changes (kind 6: the database step); once the step
 * reports all of its progress, the step is no longer running.
 */
public final class StartCallback implements Runnable {
    public final AStart start;
    public final boolean[] started;
    public final int[] progress;
    public final int kind;

    public StartCallback(AStart start, boolean[] started, int[] progress, int kind) {
        this.start = start;
        this.started = started;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        // progress[1] is the total. With 5 of 5 the flag clears, with 4 of 5 it stays, and nothing
        // here sets it back to true.
        if (progress[0] >= progress[1]) {
            started[0] = false;
        }
    }
}
