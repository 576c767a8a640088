/*
 * Drives two per-frame size-and-fade animations from the interpolated time t, which runs from 0 to
 * 1. Kind 0 treats owner as the StatsClickListener of a StatsDayRow and shrinks that row's height.
 * Any other kind treats owner as AWordPackageUsers and grows the width of its infoLayout. Both
 * write the changed params back to the view on every frame.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Kind 0 collapses and fades out a day row; any other kind widens and fades in the info layout.
 */
public final class StatsSlideAnimation extends Animation {
    public final int kind;
    public final Object owner;
    public final ViewGroup.LayoutParams params;
    /**
     * The full size: the start height for kind 0 and the final width for other kinds.
     */
    public final int size;

    public StatsSlideAnimation(Object owner, ViewGroup.LayoutParams layoutParams, int originalSize, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.params = layoutParams;
        this.size = originalSize;
    }

    @Override
    public final void applyTransformation(float t, Transformation transformation) {
        switch (this.kind) {
            case 0:
                // Height is size × (1 − t), so a 120 px row is 90 px at t = 0.25. The alpha
                // follows the same value.
                float invertTime = 1.0f - t;
                ((LinearLayout.LayoutParams) this.params).height = (int) ((float) this.size * invertTime);
                ((StatsDayRow) ((StatsClickListener) this.owner).target).setAlpha(invertTime);
                // On the last frame the row is pinned to zero height and hidden (INVISIBLE),
                // so float rounding cannot leave a sliver.
                if (t >= 1.0f) {
                    ((LinearLayout.LayoutParams) this.params).height = 0;
                    ((StatsDayRow) ((StatsClickListener) this.owner).target).setVisibility(View.INVISIBLE);
                    ((StatsDayRow) ((StatsClickListener) this.owner).target).setAlpha(0.0f);
                }
                ((StatsDayRow) ((StatsClickListener) this.owner).target).setLayoutParams((LinearLayout.LayoutParams) this.params);
                return;
            default:
                AWordPackageUsers aWordPackageUsers = (AWordPackageUsers) this.owner;
                aWordPackageUsers.infoLayout.setAlpha(t);
                // Width is size × t, so a target of 300 px is 150 px at t = 0.5. At t ≥ 1 the
                // width and alpha are pinned to the exact final values.
                this.params.width = (int) (((float) this.size) * t);
                if (t >= 1.0f) {
                    aWordPackageUsers.infoLayout.setAlpha(1.0f);
                    this.params.width = this.size;
                }
                aWordPackageUsers.infoLayout.setLayoutParams(this.params);
                return;
        }
    }
}
