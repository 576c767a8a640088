/*
 * Touch listener that watches for the end of a gesture after a long press and then runs MainTask
 * 5.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import com.torrefen.AMain;

import app.ui.handlers.MainTask;

/**
 * Touch on the main screen's add button (kind 1): when a long press has dimmed the button, lifting
 * the finger restores it. The touch goes on to the button's own click handlers.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final AMain activity;

    public TouchHandler(int kind, AMain activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // CANCEL counts too, so a gesture taken over by a parent view still restores the button.
        if (this.activity.longPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // The flag is cleared first, so a later UP or CANCEL does nothing.
            this.activity.longPressed = false;
            new MainTask(this.activity, 5).run();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
