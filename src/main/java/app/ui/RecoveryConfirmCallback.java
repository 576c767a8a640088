/*
 * Completes a database restore when called. It releases any progress object held in the shared
 * ActionOwner, re-initialises app settings and the shared database manager from the given config,
 * and runs the success holder. It then marks the activity result as restored, runs the second
 * holder, and clicks the given button if there is one.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.internal.measurement.n4_2;

import app.db.DatabaseManager;
import app.db.DbConfig;
import app.dialogs.AppContext;
import app.callbacks.ErrorCallback;
import app.requests.TaggedHolder;
import app.util.AppUtils;

public final class RecoveryConfirmCallback implements ErrorCallback {
    private final Button button;
    private final AppContext sessionManager;
    private final Activity activity;
    private final TaggedHolder onSuccess;
    private final TaggedHolder onFailure;
    private final ActionOwner state;
    private final DatabaseManager config;

    public RecoveryConfirmCallback(ActionOwner state, Activity activity, AppContext sessionManager, DatabaseManager config, TaggedHolder onSuccess, TaggedHolder onFailure, Button button) {
        this.state = state;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.config = config;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.button = button;
    }

    @Override
    public final void call() {
        final ActionOwner state = this.state;

        // progressView must be null or an n4_2, or the cast throws. It is cleared after o(), so a
        // repeated call skips this step.
        n4_2 connection = (n4_2) state.progressView;
        if (connection != null) {
            connection.o();
            state.progressView = null;
        }

        AppUtils appUtils = sessionManager.getAppUtils();
        final Activity activity = this.activity;
        final DatabaseManager config = this.config;

        appUtils.initAppSettings(activity, true, config);

        DatabaseManager dbManager = AppContext.get().getDatabaseManager();

        // Settings are initialised before the shared manager refreshes from config, and onSuccess
        // runs only after both.
        dbManager.refresh(config);

        onSuccess.runTask();

        Intent intent = new Intent();
        intent.putExtra(DbConfig.EXTRA_RESTORED, true);
        // RESULT_OK with the restored extra goes back to whichever activity started this one for a
        // result.
        activity.setResult(Activity.RESULT_OK, intent);

        TaggedHolder mainHandler = onFailure;
        // onFailure also runs on this path, straight after the result is set and before the button
        // click.
        mainHandler.runTask();

        View targetView = button;
        if (targetView != null) {
            targetView.performClick();
        }
    }
}
