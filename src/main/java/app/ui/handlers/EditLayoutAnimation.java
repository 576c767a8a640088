/*
 * Resizes AWordEdit's spellLayout on each frame through the LayoutAnimHandler's shared params. It
 * grows the layout to owner.scale or shrinks it to nothing, and returns it to wrap-content height
 * at the end.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

/**
 * AWordEdit's counterpart of AddPanelAnimation: expands (mode 0) or collapses (other modes) the
 * spellLayout up to owner.scale, with the alpha following the height.
 */
public final class EditLayoutAnimation extends Animation {
    public final LayoutAnimHandler owner;
    public final int mode;

    public EditLayoutAnimation(LayoutAnimHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // Expanding never makes the view visible, so the layout must already be visible for the
        // growth to show.
        View layout = ((AWordEdit) owner.activity).spellLayout;
        // shown runs from 0 to 1 when expanding and from 1 to 0 otherwise. With scale 200 at time
        // 0.25, the height is 50 and alpha 0.25 when expanding, and 150 and 0.75 when collapsing.
        float shown = mode == 0 ? interpolatedTime : 1 - interpolatedTime;
        owner.params.height = (int) (owner.scale * shown);
        layout.setAlpha(shown);
        layout.setLayoutParams(owner.params);
        // At the end a collapsed layout is hidden first, then both modes return to wrap-content
        // height, so the layout later fits its content instead of keeping the last frame's height.
        if (interpolatedTime >= 1) {
            if (mode != 0) {
                layout.setVisibility(View.GONE);
            }
            owner.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(owner.params);
        }
    }
}
