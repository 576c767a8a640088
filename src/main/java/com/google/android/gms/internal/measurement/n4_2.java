/*
 * Shows a modal, untitled dialog that can't be cancelled, holding a message above either a spinner
 * or a horizontal bar that counts steps. n must run first, because it builds the views and the
 * dialog that every other method uses. i then posts the show to the main looper after the stored
 * delay, and o marks the dialog closed and dismisses it. k, j and l update the message, the bar's
 * maximum and its progress, and d reads the maximum back.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's progress dialog, moved into this package by the shrinker: a message with a spinner, or with a bar that
 * counts steps. It shows after the given delay, so that a task that ends first shows nothing.
 */
public final class n4_2 {
    /** True for a bar that counts steps, false for a spinner. */
    public boolean b;
    private Dialog dialog;
    private TextView message;
    private ProgressBar bar;
    /**
     * Only o sets this, and nothing clears it, so after o a pending or later i never shows this
     * dialog.
     */
    private boolean closed;
    private int showDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Builds the dialog for the activity. */
    public final void n(Activity activity, int delay, boolean counting) {
        b = counting;
        message = new TextView(activity);
        // The horizontal style draws the values given to setMax and setProgress; the default
        // ProgressBar is an indeterminate spinner that ignores them.
        bar = counting ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(message);
        layout.addView(bar);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        showDelay = delay;
    }

    /** Shows the dialog once its delay has passed, unless it was closed before. */
    public final void i() {
        handler.postDelayed(() -> {
            if (!closed) dialog.show();
        }, showDelay);
    }

    /** The message. */
    public final void k(String text) {
        message.setText(text);
    }

    /** Closes the dialog. */
    public final void o() {
        closed = true;
        dialog.dismiss();
    }

    /** Steps in all. */
    public final int d() {
        return bar.getMax();
    }

    public final void j(int max) {
        bar.setMax(max);
    }

    /** Steps done. */
    public final void l(int step) {
        bar.setProgress(step);
    }
}
