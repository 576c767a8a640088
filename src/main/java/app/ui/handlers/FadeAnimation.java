/*
 * Drives two fades on the start screen from the interpolated time f: kind 0 brings the logo up to
 * at most 0.4 opacity, and any other kind fades in the skip text with a lag.
 */
package app.ui.handlers;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AStart;

public final class FadeAnimation extends Animation {
    public final int kind;
    public final AStart start;

    public FadeAnimation(AStart start, int kind) {
        this.kind = kind;
        this.start = start;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        switch (this.kind) {
            case 0: {
                this.start.logotypeLayout.setAlpha(f * 0.4f);
                break;
            }
            default: {
                // Opacity trails f by 0.2 and is clamped at zero, so f = 0.1 gives 0 and f = 1
                // gives 0.8.
                float alpha = f - 0.2f;
                this.start.skipText.setAlpha(alpha > 0.0f ? alpha : 0.0f);
                break;
            }
        }
    }
}
