/*
 * Owns a progress dialog and a timer that, after a 100 ms delay and then every 100 ms, posts a
 * message to handler, which is built around a ProgressTask of this state and the counters array.
 * The counters are shared by reference, so the job updates them in place. close stops the timer
 * before it lets the dialog go and leaves both fields null, so a second close does nothing.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;

import androidx.media.n_2;
import com.google.android.gms.internal.measurement.n4_2;

import java.util.Timer;
import java.util.TimerTask;

import app.presenter.ProgressTask;
import app.ui.handlers.Dimens;

/**
 * The progress dialog of a long job on the settings screen (a restore): shown as a spinner or a
 * step bar; while the job runs, its counters ({step, steps}) are shown every 100 ms.
 */
public final class DictionaryState {
    public final int kind;
    public Object progressDialog;
    /** Runs the counters' update on the main thread; the timer posts to it. */
    public n_2 handler;
    private Timer timer;

    public DictionaryState(int kind) {
        this.kind = kind;
    }

    public void showProgressDialog(Context context, boolean counting) {
        n4_2 dialog = new n4_2();
        dialog.n((Activity) context, Dimens.baseDelay * 5, counting);
        dialog.i();
        // Kept so close can reach the dialog later.
        progressDialog = dialog;
    }

    public void load(Context context, int[] counters) {
        handler = new n_2(new ProgressTask(this, counters, context));
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage());
            }
        }, 100L, 100L);
    }

    public void close() {
        if (timer != null) {
            // Cancelled first, so no further message is posted once the dialog is gone.
            timer.cancel();
            timer = null;
        }
        if (progressDialog != null) {
            ((n4_2) progressDialog).o();
            progressDialog = null;
        }
    }
}
