/*
 * Handles a click on the add dialog: only when built as dismissable and while the activity is
 * started, it finishes the activity unless it was opened from outside, then posts a DispatchTask
 * of kind 18 to run 100 ms later.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import app.ui.DispatchTask;
import com.torrefen.AWordAdd;

import java.util.ArrayList;
import java.util.List;

public final class AddDialogClickListener implements View.OnClickListener {
    public final AWordAdd activity;
    public final boolean dismissable;
    public final List list;


    public AddDialogClickListener(AWordAdd activity, boolean dismissable, ArrayList list) {
        this.activity = activity;
        this.dismissable = dismissable;
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        if (dismissable && activity.started) {
            if (!activity.fromExternal) activity.finish();
            new Handler().postDelayed(new DispatchTask(18, this), 100);
        }
    }

}
