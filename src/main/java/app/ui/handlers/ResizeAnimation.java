/*
 * A view animation that scales a layout's sizes in proportion to the interpolated time, so time 0
 * gives zero and time 1 gives the full configured values. On each frame it scales two margin
 * values of the container, the width and height of up to two square views, and the minimum height
 * of up to four view groups, then reapplies the layout params. Mode 0 expects the activity to be
 * an AWordAdd and every other mode expects an AWordEdit. The two branches do the same sizing and
 * differ only in the cast and the helper calls before it.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

import java.util.HashSet;

public final class ResizeAnimation extends Animation {
    public final Activity activity;
    public final ViewGroup container;
    public final LinearLayout.LayoutParams containerParams;
    /**
     * Full margin values reached at time 1; they go into the third and fifth arguments of
     * AppUtils.setMargins, after the layout params.
     */
    public final int marginBottom;
    public final int marginRight;
    public final ViewGroup minHeightView1;
    public final ViewGroup minHeightView2;
    public final ViewGroup minHeightView3;
    public final ViewGroup minHeightView4;
    public final int mode;
    public final RelativeLayout.LayoutParams secondParams;
    public final ViewGroup secondView;
    public final RelativeLayout.LayoutParams sizedParams;
    public final ViewGroup sizedView;
    /**
     * Edge length in pixels shared by both square views; each view gets targetSize scaled by time
     * as both its width and its height.
     */
    public final int targetSize;

    public ResizeAnimation(Activity animatedActivity, LinearLayout.LayoutParams layoutParams, int rightMargin, int bottomMargin, ViewGroup animatedContainer, RelativeLayout.LayoutParams sizedLayoutParams, int sizeToApply, ViewGroup sizedViewTarget, RelativeLayout.LayoutParams secondLayoutParams, ViewGroup secondViewTarget, ViewGroup minimumHeightView1, ViewGroup minimumHeightView2, ViewGroup minimumHeightView3, ViewGroup minimumHeightView4, float minimumHeight, int animationMode) {
        this.mode = animationMode;
        this.activity = animatedActivity;
        this.containerParams = layoutParams;
        this.marginRight = rightMargin;
        this.marginBottom = bottomMargin;
        this.container = animatedContainer;
        this.sizedParams = sizedLayoutParams;
        this.targetSize = sizeToApply;
        this.sizedView = sizedViewTarget;
        this.secondParams = secondLayoutParams;
        this.secondView = secondViewTarget;
        this.minHeightView1 = minimumHeightView1;
        this.minHeightView2 = minimumHeightView2;
        this.minHeightView3 = minimumHeightView3;
        this.minHeightView4 = minimumHeightView4;
        this.minHeight = minimumHeight;
    }

    /**
     * Minimum height reached at time 1 by every non-null minHeightView. The cast truncates, so at
     * time 0.5 a value of 91.0 gives 45.
     */
    public final float minHeight;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (this.mode) {
            case 0:
                // Pairing mode 0 with anything other than an AWordAdd throws ClassCastException
                // here.
                AWordAdd wordAddActivity = (AWordAdd) this.activity;
                int i = AWordAdd.DEFAULT_STATE;
                wordAddActivity.getAppComponents().getAppUtils().getClass();

                LinearLayout.LayoutParams layoutParams = this.containerParams;
                // Casting truncates toward zero; with marginBottom 30, time 0.5 gives 15 and time
                // 0.99 gives 29.
                AppUtils.setMargins(layoutParams, 0, (int) (this.marginRight * interpolatedTime), 0, (int) (interpolatedTime * this.marginBottom));
                // Reassigning the params through setLayoutParams requests a new layout; changing
                // the fields alone would not take effect on screen.
                this.container.setLayoutParams(this.containerParams);

                // Null params skip that view, so a caller can animate only the margins.
                if (this.sizedParams != null) {
                    RelativeLayout.LayoutParams layoutParams2 = this.sizedParams;
                    int i2 = (int) (this.targetSize * interpolatedTime);
                    layoutParams2.width = i2;
                    layoutParams2.height = i2;
                    this.sizedView.setLayoutParams(layoutParams2);
                }

                // The second view gets the same edge length as the first on every frame.
                if (this.secondParams != null) {
                    RelativeLayout.LayoutParams layoutParams3 = this.secondParams;
                    int i3 = (int) (this.targetSize * interpolatedTime);
                    layoutParams3.width = i3;
                    layoutParams3.height = i3;
                    this.secondView.setLayoutParams(layoutParams3);
                }

                // The shared height is computed only when at least one of the four views is
                // present, and each null view is skipped.
                if (this.minHeightView1 != null || this.minHeightView2 != null || this.minHeightView3 != null || this.minHeightView4 != null) {
                    int i4 = (int) (this.minHeight * interpolatedTime);

                    ViewGroup viewGroup = this.minHeightView1;
                    if (viewGroup != null) {
                        viewGroup.setMinimumHeight(i4);
                    }
                    ViewGroup viewGroup2 = this.minHeightView2;
                    if (viewGroup2 != null) {
                        viewGroup2.setMinimumHeight(i4);
                    }
                    ViewGroup viewGroup3 = this.minHeightView3;
                    if (viewGroup3 != null) {
                        viewGroup3.setMinimumHeight(i4);
                    }
                    ViewGroup viewGroup4 = this.minHeightView4;
                    if (viewGroup4 != null) {
                        viewGroup4.setMinimumHeight(i4);
                    }
                }
                return;
            default:
                // Any mode other than 0 takes this branch and needs an AWordEdit; the sizing below
                // matches mode 0, so a change to one branch belongs in both.
                AWordEdit wordEditActivity = (AWordEdit) this.activity;
                HashSet hashSet = AWordEdit.latinScripts;
                wordEditActivity.getAppHelper().getAppUtils().getClass();

                LinearLayout.LayoutParams layoutParams4 = this.containerParams;
                AppUtils.setMargins(layoutParams4, 0, (int) (this.marginRight * interpolatedTime), 0, (int) (interpolatedTime * this.marginBottom));
                this.container.setLayoutParams(this.containerParams);

                if (this.sizedParams != null) {
                    RelativeLayout.LayoutParams layoutParams5 = this.sizedParams;
                    int i5 = (int) (this.targetSize * interpolatedTime);
                    layoutParams5.width = i5;
                    layoutParams5.height = i5;
                    this.sizedView.setLayoutParams(layoutParams5);
                }

                if (this.secondParams != null) {
                    RelativeLayout.LayoutParams layoutParams6 = this.secondParams;
                    int i6 = (int) (this.targetSize * interpolatedTime);
                    layoutParams6.width = i6;
                    layoutParams6.height = i6;
                    this.secondView.setLayoutParams(layoutParams6);
                }

                if (this.minHeightView1 != null || this.minHeightView2 != null || this.minHeightView3 != null || this.minHeightView4 != null) {
                    int i7 = (int) (this.minHeight * interpolatedTime);

                    ViewGroup viewGroup6 = this.minHeightView1;
                    if (viewGroup6 != null) {
                        viewGroup6.setMinimumHeight(i7);
                    }
                    ViewGroup viewGroup7 = this.minHeightView2;
                    if (viewGroup7 != null) {
                        viewGroup7.setMinimumHeight(i7);
                    }
                    ViewGroup viewGroup8 = this.minHeightView3;
                    if (viewGroup8 != null) {
                        viewGroup8.setMinimumHeight(i7);
                    }
                    ViewGroup viewGroup9 = this.minHeightView4;
                    if (viewGroup9 != null) {
                        viewGroup9.setMinimumHeight(i7);
                    }
                }
                return;
        }
    }
}
