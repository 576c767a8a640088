/*
 * Grows or shrinks the error text of AWordEdit by setting its height to a share of maxHeight on
 * each frame while fading it to match. Mode 0 shows it and any other mode hides it. The given
 * params are changed and reapplied on every frame.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

public final class EditResizeAnimation extends Animation {
    public final AWordEdit edit;
    public final LinearLayout.LayoutParams params;
    public final double maxHeight;
    public final int mode;

    public EditResizeAnimation(AWordEdit edit, LinearLayout.LayoutParams params,
            double maxHeight, int mode) {
        this.mode = mode;
        this.edit = edit;
        this.params = params;
        this.maxHeight = maxHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0:
                // The height is cut to an int: maxHeight 48.0 at progress 0.25 gives 12.
                params.height = (int) (maxHeight * interpolatedTime);
                edit.errorText.setAlpha(interpolatedTime);
                edit.errorText.setLayoutParams(params);

                if (interpolatedTime >= 1) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    edit.errorText.setLayoutParams(params);
                }
                break;

            default:
                params.height = (int) (maxHeight * (1 - interpolatedTime));
                edit.errorText.setAlpha(1 - interpolatedTime);
                edit.errorText.setLayoutParams(params);

                // After a full collapse the text is GONE, and only then is the height set back to
                // WRAP_CONTENT. It then takes no space but comes back at its natural size.
                if (interpolatedTime >= 1) {
                    edit.errorText.setVisibility(View.GONE);
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    edit.errorText.setLayoutParams(params);
                }
                break;
        }
    }

}
