/*
 * Click listener that only drops the main screen's backHandler reference; kind is stored but not
 * read, so every click does the same.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.AMain;

/**
 * Told when the main screen's hint overlay closes (kind 0): the screen lets go of it, so its taps
 * and back key work again.
 */
public final class ToggleListener implements View.OnClickListener {
    public final AMain activity;
    public final int kind;

    public ToggleListener(AMain activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.activity.backHandler = null;
    }
}
