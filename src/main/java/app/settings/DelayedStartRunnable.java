/*
 * An Animation whose transformation step drives the panel's alpha directly.
 */
package app.settings;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/** Fades the reminders' parameters panel in (expand) or out; a panel faded out is hidden at the end. */
public final class DelayedStartRunnable extends Animation {
    final NotificationSettingsView view;
    final boolean expand;
    final LinearLayout.LayoutParams params;

    public DelayedStartRunnable(NotificationSettingsView view, boolean expand, LinearLayout.LayoutParams params) {
        this.view = view;
        this.expand = expand;
        this.params = params;
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        // The interpolated time from 0 to 1 becomes the alpha. Collapsing inverts it, e.g. time
        // 0.25 gives alpha 0.75.
        view.animatedPanel.setAlpha(expand ? time : 1f - time);
        // The panel is hidden only at the very end of a fade out. Expanding never changes
        // visibility, so the panel must already be visible to be seen.
        if (!expand && time >= 1f) {
            view.animatedPanel.setVisibility(View.GONE);
        }
    }
}
