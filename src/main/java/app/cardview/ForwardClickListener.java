/*
 * A click listener that passes each click on to a wrapped listener, handing it null instead of the
 * clicked view.
 */
package app.cardview;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final View.OnClickListener listener;

    /**
     * The mode only selects a switch branch. Every branch does the same forwarding, so 0, 1, 2 and
     * any other value act alike.
     */
    public ForwardClickListener(View.OnClickListener onClickListener, int i) {
        this.mode = i;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                View.OnClickListener onClickListener = this.listener;
                if (onClickListener != null) {
                    // The receiving listener must cope with a null view, because the original view
                    // is never passed on. A null wrapped listener makes the click do nothing.
                    onClickListener.onClick((View) null);
                    return;
                }
                return;
            case 1:
                View.OnClickListener onClickListener2 = this.listener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick((View) null);
                    return;
                }
                return;
            case 2:
                View.OnClickListener onClickListener3 = this.listener;
                if (onClickListener3 != null) {
                    onClickListener3.onClick((View) null);
                    return;
                }
                return;
            default:
                View.OnClickListener onClickListener4 = this.listener;
                if (onClickListener4 != null) {
                    onClickListener4.onClick((View) null);
                    return;
                }
                return;
        }
    }
}
