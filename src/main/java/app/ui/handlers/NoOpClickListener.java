package app.ui.handlers;

import android.view.View;

/**
 * Setting this listener still makes the view clickable, so the view takes taps without acting on
 * them.
 */
public final class NoOpClickListener implements android.view.View.OnClickListener {

    // Click listener that does nothing
    @Override
    public final void onClick(View view) {
    }
}
