/*
 * Animates the spell panel of the AWordAdd screen open or shut by setting its height and alpha
 * from the animation's progress. The full height and the layout params come from the
 * LayoutAnimHandler owner, so each frame writes into the params object that handler holds. Mode
 * picks the direction.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;

public final class AddPanelAnimation extends Animation {
    public final LayoutAnimHandler owner;
    public final int mode;

    public AddPanelAnimation(LayoutAnimHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // Mode 0 expands: with a scale of 300 and a progress of 0.5 the height is 150 and alpha
        // 0.5. Any other mode runs the same steps in reverse.
        switch (mode) {
            case 0:
                owner.params.height =
                        (int) (owner.scale * interpolatedTime);
                ((AWordAdd)owner.activity).spellLayout.setAlpha(interpolatedTime);
                ((AWordAdd)owner.activity).spellLayout.setLayoutParams(owner.params);

                // On the last frame the fixed height is swapped for WRAP_CONTENT, so the panel
                // fits its content once it has grown.
                if (interpolatedTime >= 1) {
                    owner.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    ((AWordAdd)owner.activity).spellLayout.setLayoutParams(owner.params);
                }
                break;

            default:
                owner.params.height =
                        (int) (owner.scale * (1 - interpolatedTime));
                ((AWordAdd)owner.activity).spellLayout.setAlpha(1 - interpolatedTime);
                ((AWordAdd)owner.activity).spellLayout.setLayoutParams(owner.params);

                // The panel is hidden before its height is reset, so the WRAP_CONTENT size never
                // shows and the shared params are ready for the next expansion.
                if (interpolatedTime >= 1) {
                    ((AWordAdd)owner.activity).spellLayout.setVisibility(View.GONE);
                    owner.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    ((AWordAdd)owner.activity).spellLayout.setLayoutParams(owner.params);
                }
                break;
        }
    }
}
