/*
 * Fades a view in or out by setting its alpha from the interpolated time on each frame. At the
 * end, a fade-in pins alpha at 1, and a fade-out sets the view GONE with alpha 0.
 */
package app.presenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FadeAnimation extends Animation
{
    public final View view;
    public final boolean visible;

    public FadeAnimation(View view, boolean visible)
    {
        this.visible = visible;
        this.view = view;
    }


    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        // At interpolatedTime 0.25, alpha is 0.25 when fading in and 0.75 when fading out.
        float alpha = visible ? interpolatedTime : 1 - interpolatedTime;
        this.view.setAlpha(alpha);
        if (interpolatedTime >= 1.0f)
        {
            if (visible)
                this.view.setAlpha(1.0f);
            else
            {
                this.view.setVisibility(View.GONE);
                this.view.setAlpha(0.0f);
            }
        }
    }
}
