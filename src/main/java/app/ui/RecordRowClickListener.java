/*
 * Handles a tap on a row's action area by making sure a progress view exists on the shared owner
 * state, then scheduling a ShareOrAttachTask for the row's key. The progress view is created only
 * once and stored on the owner, so later taps reuse it. The task runs 10 ms later through a
 * Handler, not inside the click callback.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.internal.measurement.n4_2;

import java.util.ArrayList;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;

public final class RecordRowClickListener implements View.OnClickListener
{
    public final androidx.appcompat.widget.y_2 popup;
    public final Activity activity;
    public final ActionOwner state;
    public final ArrayList entries;
    public final AppContext controller;



    public final String key;



    /**
     * Loaded state of the row, passed through unchanged to the task.
     */
    public final boolean flag;

    public  RecordRowClickListener(final Activity activity, final androidx.appcompat.widget.y_2 popup, final ActionOwner state, final String key, final ArrayList entries, final AppContext controller, final boolean flag)
    {
        this.state = state;

        this.activity = activity;
        this.entries = entries;
        this.popup = popup;
        this.key = key;


        this.flag = flag;


        this.controller = controller;
    }
    @Override
    public void onClick(View view)
    {
        final ActionOwner st = state;
        final Activity act = activity;

        n4_2 progress = (n4_2) st.progressView;
        // Creation happens only when the owner holds no progress view yet; an existing one is
        // reused without further calls.
        if (progress == null)
        {

            progress = new n4_2();

            st.progressView = progress;

            int offset = Dimens.checkboxSize;
            // Example: with checkboxSize 40 and lineHeight 20, the value passed below is 40 + 80 =
            // 120.
            int height4 = Dimens.lineHeight * 4;

            progress.n(act, offset + height4, false);

            progress.i();
        }
        long delay = 10;

        // A no-argument Handler binds to the current thread's Looper, so the task runs later on
        // the same thread as this click.
        new Handler().postDelayed(new ShareOrAttachTask(act, popup, st, key, entries, controller, flag), delay);
    }
}
