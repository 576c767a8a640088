/*
 * Fades out and removes the word mask over a training screen's answer field, with kind choosing
 * which of two activity types owns the mask. Each frame keeps the mask as tall as the answer field
 * is at that moment and lowers its opacity as the interpolated time f goes from 0 to 1. At the end
 * the mask is set to GONE, so it no longer takes up space.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.ATrain4;
import com.torrefen.ATrain8;

public final class CollapseAnimation extends Animation {
    public final int kind;
    public final Activity activity;

    /**
     * The activity must be an ATrain4 when kind is 0 and an ATrain8 for any other kind, or the
     * cast in applyTransformation throws ClassCastException.
     */
    public CollapseAnimation(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        switch (this.kind) {
            case 0: {
                ATrain4 act = (ATrain4) this.activity;
                ViewGroup.LayoutParams layoutParams = act.wordMaskLayout.getLayoutParams();
                layoutParams.height = act.answerInput.getHeight();
                act.wordMaskLayout.setLayoutParams(layoutParams);
                // Opacity is 1 - f, so at f = 0.25 the mask is drawn at 0.75.
                act.wordMaskLayout.setAlpha(1.0f - f);
                if (f >= 1.0f) {
                    act.wordMaskLayout.setVisibility(View.GONE);
                    break;
                }
                break;
            }
            default: {
                ATrain8 act = (ATrain8) this.activity;
                ViewGroup.LayoutParams layoutParams = act.llWordMask.getLayoutParams();
                layoutParams.height = act.etAnswer.getHeight();
                act.llWordMask.setLayoutParams(layoutParams);
                act.llWordMask.setAlpha(1.0f - f);
                if (f >= 1.0f) {
                    act.llWordMask.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }
}
