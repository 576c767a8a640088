/*
 * Collapses one of two ATrain8 text views to zero height and hides it. Mode 0 collapses the
 * translations prompt from showTranslationsHeight, and any other mode collapses the
 * examples-translation prompt from showExamplesHeight. The params object passed in is written on
 * every frame.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.ATrain8;

public final class TrainHeightAnimation extends Animation {

    public final ATrain8 train;
    public final ViewGroup.LayoutParams params;
    public final int mode;


    public TrainHeightAnimation(ATrain8 t, ViewGroup.LayoutParams p, int action) {
        mode = action;
        train = t;
        params = p;
    }


    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0: {
                // Height falls linearly, so 80 pixels become 20 at time 0.75. After the final
                // frame the height stays at 0 with the view GONE, so showing the view again needs
                // a new height.
                params.height = (int) (train.showTranslationsHeight * (1 - interpolatedTime));
                train.tvTranslationsShow.setLayoutParams(params);
                if (interpolatedTime >= 1) {
                    train.tvTranslationsShow.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                params.height = (int) (train.showExamplesHeight * (1 - interpolatedTime));
                train.tvShowTranslationOfExamples.setLayoutParams(params);
                if (interpolatedTime >= 1) {
                    train.tvShowTranslationOfExamples.setVisibility(View.GONE);
                }
            }
        }
    }
}
