/*
 * Runs follow-up work when an animation starts, repeats or ends, with the kind given at
 * construction choosing what happens. Kind 0 clicks the view button at start and posts a click of
 * the value button at end. Kinds 1 and 2 post a task built with this listener at end. Any other
 * kind sets the row title from value on each repeat.
 */
package app.ui;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.Button;

import app.dispatch.DispatchTask;
import app.items.WordSetRowView;
import app.ui.handlers.DeferredActionRunnable;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final KeyEvent.Callback view; // Generic view or context reference
    public final Object value;      // Associated data (e.g., String text)
    private final int kind;            // Switch mode

    /**
     * Always kind 0: view is clicked as the animation starts, and value is clicked after it ends.
     */
    public AnimationEndListener(Button value, Button view) {
        this.kind = 0;
        this.value = value;
        this.view = view;
    }

    /**
     * For any kind other than 0, 1 or 2, view must be a WordSetRowView and value a String, or the
     * repeat callback throws ClassCastException.
     */
    public AnimationEndListener(KeyEvent.Callback view, Object value, int kind) {
        this.kind = kind;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        switch (kind) {
            case 0: {
                // Handler() binds to the calling thread's looper, so the click runs on a later
                // pass of that loop and not inside the animation callback.
                new Handler().post(new ClickRunnable((Button) value, 0));
                break;
            }
            case 1: {
                // The task gets this listener, so it can reach the public view and value fields.
                new Handler().post(new DispatchTask(17, this));
                break;
            }
            case 2: {
                new Handler().post(new DeferredActionRunnable(13, this));
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                ((WordSetRowView) view).titleView.setText((String) value);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (kind) {
            case 0: {
                ((Button) view).performClick();
            }
        }
    }

    private void hold(final Animation animation) {
    }

    private void flash(Animation animation) {
    }

    private void fade(Animation animation) {
    }

    private void settle(Animation animation) {
    }

    private void pulse(Animation animation) {

    }

    private void blink(Animation animation) {
    }

    private void dim(Animation animation) {

    }
}
