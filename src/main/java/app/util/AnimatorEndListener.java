/*
 * End-of-fade callback: the target view is found through owner by kind, then given its final alpha
 * and visibility. An Animator reports its end after a cancel too, so the view reaches a fixed
 * state either way.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.items.WordSetRowView;
import app.ui.ClickAction;
import app.ui.handlers.TextFieldWatcher;
import app.ui.handlers.WordEditWatcher;

/**
 * Settles a view at the end of its fade: shown leaves it opaque and visible, hidden leaves it
 * transparent and invisible (keeping its place). The view by kind: 0 the search field's clear
 * button (ClickAction), 1 a field's clear button in AWordAdd, 2 in AWordEdit, 4 the check box
 * column of a main list row.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;
    public final boolean show;

    public AnimatorEndListener(int kind, Object owner, boolean show) {
        this.kind = kind;
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View view;
        switch (this.kind) {
            case 0:
                // ClickAction's third is untyped, so it is cast to View.
                view = (View) ((ClickAction) this.owner).third;
                break;
            case 1:
                view = ((TextFieldWatcher) this.owner).clearButton;
                break;
            case 2:
                view = ((WordEditWatcher) this.owner).clearPanel;
                break;
            // Every kind other than 0, 1 and 2 lands here, not just 4, and casts owner to
            // WordSetRowView.
            default:
                view = ((WordSetRowView) this.owner).checkContainer;
                break;
        }
        view.setAlpha(this.show ? 1.0f : 0.0f);
        view.setVisibility(this.show ? View.VISIBLE : View.INVISIBLE);
    }
}
