/*
 * Supplies the per-frame body of the error-label animation built by AnimateRowRunnable. Each frame
 * writes height and alpha into the runnable's shared layout params and page label, growing the
 * label in mode 0 and shrinking it in every other mode.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class HeightAnimation extends Animation {

    public final AnimateRowRunnable host;
    public final int mode;


    public HeightAnimation(AnimateRowRunnable l, int action) {
        mode = action;
        host = l;
    }


    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (mode) {
            case 0: {
                // Height scales linearly with the interpolated time; for example, a start height
                // of 120 gives 60 pixels at time 0.5.
                host.layoutParams.height = (int) (host.startHeight * interpolatedTime);
                host.page.errorLabel.setAlpha(interpolatedTime);
                host.page.errorLabel.setLayoutParams(host.layoutParams);
                if (interpolatedTime >= 1) {
                    // On the final frame the fixed height is replaced by WRAP_CONTENT, so the
                    // label can size itself to its text afterwards.
                    host.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    host.page.errorLabel.setLayoutParams(host.layoutParams);
                }
                break;
            }
            default: {
                host.layoutParams.height = (int) (host.startHeight * (1 - interpolatedTime));
                host.page.errorLabel.setAlpha(1 - interpolatedTime);
                host.page.errorLabel.setLayoutParams(host.layoutParams);
                if (interpolatedTime >= 1) {
                    // The label is set GONE before its height returns to WRAP_CONTENT, so
                    // restoring the height does not make it reappear.
                    host.page.errorLabel.setVisibility(View.GONE);
                    host.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    host.page.errorLabel.setLayoutParams(host.layoutParams);
                }
            }
        }
    }
}
