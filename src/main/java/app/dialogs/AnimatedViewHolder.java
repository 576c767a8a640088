/*
 * Immutable pair of a view and the Step to run once its animation ends; both fields are final and
 * set once by the constructor.
 */
package app.dialogs;

import android.view.View;

import task.base.Step;

/**
 * A view being animated and the step to run when its animation ends.
 */
public final class AnimatedViewHolder {
    public final View view;
    public final Step callback;

    public AnimatedViewHolder(View view, Step callback) {
        this.view = view;
        this.callback = callback;
    }
}
