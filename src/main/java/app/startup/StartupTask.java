/*
 * Runs one StudySession pass for the main screen, but only while the shared flag says the screen
 * is resumed. The screen refreshes when the pass calls back.
 */
package app.startup;

import com.torrefen.AMain;

import app.study.StudySession;

/**
 * The main screen's background refresh: while the screen is resumed, a cloud sync pass runs (when
 * signed in and none is running) and the screen is refreshed when it ends.
 */
public final class StartupTask {
    public final AMain activity;
    /**
     * A one-element array shared with its holder, so later changes are seen when execute runs.
     */
    public final boolean[] resumed;

    public StartupTask(AMain activity, boolean[] resumed) {
        this.activity = activity;
        this.resumed = resumed;
    }

    public final void execute() {
        // A paused screen skips the pass entirely; nothing here schedules a retry.
        if (!resumed[0]) {
            return;
        }
        // A fresh StudySession is made on each call. Its callback ignores its argument and only
        // refreshes the screen.
        new StudySession().resume(activity, activity.getDataManager(), activity.getHelper(), v -> activity.refreshUi());
    }
}
