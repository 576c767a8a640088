/*
 * Shows or hides a page's error label with a 300 ms height-and-fade animation. run builds a
 * HeightAnimation that reads this object's page, layout params and start height on every frame, so
 * both objects share one LayoutParams instance.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;

public final class AnimateRowRunnable implements Runnable {

    public final boolean show;
    public final AWordAdd page;
    public final LinearLayout.LayoutParams layoutParams;
    /**
     * Full height in pixels that the label grows to or shrinks from.
     */
    public final double startHeight;


    public AnimateRowRunnable(AWordAdd p, boolean s, LinearLayout.LayoutParams l, double h) {
        startHeight = h;
        layoutParams = l;
        show = s;
        page = p;
    }


    @Override
    public final void run() {
        if (show) {
            // Setting zero height and zero alpha first keeps the label from appearing at full size
            // before the grow animation's first frame.
            layoutParams.height = 0;
            page.errorLabel.setLayoutParams(layoutParams);
            page.errorLabel.setAlpha((float) 0);
            page.errorLabel.setVisibility(View.VISIBLE);
            Animation animation = new HeightAnimation(this, 0);
            animation.setDuration(300);
            page.errorLabel.startAnimation(animation);
        } else {
            Animation animation = new HeightAnimation(this, 1);
            animation.setDuration(300);
            page.errorLabel.startAnimation(animation);
        }
    }
}
