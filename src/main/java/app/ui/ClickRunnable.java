/*
 * Clicks the stored button when run, usually after being posted to a Handler; both branches
 * perform the same click, so kind does not change the result.
 */
package app.ui;

import android.widget.Button;

import com.torrefen.AStart;

public final class ClickRunnable implements Runnable {
    private final int kind;
    private final Button button;

    public ClickRunnable(final Button view, int kind) {
        this.kind = kind;
        button = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Button view = button;
                view.performClick();
                break;
            }
            default:
                int kz = AStart.ZERO;
                Button bk = button;
                bk.performClick();
        }
    }
}
