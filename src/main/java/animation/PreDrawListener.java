/*
 * One-shot pre-draw hook. On the first pre-draw it unregisters itself and compares the behavior's
 * a with the anchor id captured at construction. If they match, it reports the button's current
 * expanded state to the behavior without animation.
 */
package animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final int anchorId;
    public final ExpandableView callback;
    public final View view;

    public PreDrawListener(ExpandableBehavior expandableBehavior, View view2, int i, ExpandableView expandableView) {
        this.behavior = expandableBehavior;
        this.view = view2;
        this.anchorId = i;
        this.callback = expandableView;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregistering first keeps this from running again on later frames.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // If a no longer matches the captured id, nothing is reported.
        if (expandableBehavior.a == this.anchorId) {
            ExpandableView expandableView = this.callback;
            expandableBehavior.onExpandedStateChange((View) expandableView, this.view, ((FloatingActionButton) expandableView).l.a, false);
        }
        // Returning false cancels this draw pass, so the next frame draws with the updated state.
        return false;
    }
}
