/*
 * Static helpers write debug lines prefixed by a behaviour, and an instance runs one startup step.
 */
package t7;

import android.util.Log;

/**
 * The app's SDK logger, moved into this package by the shrinker: t logs a formatted message under a behaviour.
 */
public final class b_2 {
    public static void t(Object behavior, String tag, String format, Object arg) {
        // Formats with a single argument, for example t("x", tag, "id %s", 5) logs "x: id 5".
        Log.d(tag, behavior + ": " + String.format(format, arg));
    }

    public static void s(Object behavior, String tag, String message) {
        // No formatting happens here, so a % in the message is logged as it is.
        Log.d(tag, behavior + ": " + message);
    }

    /** A startup step of the given kind. */
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    /**
     * Runs the startup step: opens the database, marks the step started, reports the finished progress to the callback
     * and then goes on with onDone.
     */
    public void i(app.db.DatabaseManager helper, app.dialogs.AppContext component, int[] progress, boolean[] started,
            Runnable callback, android.view.View.OnClickListener onDone) {
        // started is set before openDatabase, so it stays true even if opening throws.
        started[0] = true;
        helper.openDatabase();
        // progress needs at least two slots; both are set to 1 before the callback runs.
        progress[0] = 1;
        progress[1] = 1;
        callback.run();
        // onDone gets a null view, so it must not use its argument.
        onDone.onClick(null);
    }
}
