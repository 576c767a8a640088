/*
 * Android calls applyTransformation each frame with interpolatedTime running from 0 to 1. Each
 * call scales the stored target height and top margin by it and applies the same LayoutParams
 * object to the strip again.
 */
package app.ui.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

/**
 * Opens the tag suggestion strip of a word screen (mode 0 AWordAdd, 1 AWordEdit): its height and
 * top margin grow from 0 to the given values.
 */
public final class TagSelectAnimation extends Animation {
    public final Object owner;
    public final LinearLayout.LayoutParams params;
    public final int height;
    public final int topMargin;
    public final int mode;

    public TagSelectAnimation(Object owner, LinearLayout.LayoutParams params, int height, int topMargin, int mode) {
        this.owner = owner;
        this.params = params;
        this.height = height;
        this.topMargin = topMargin;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The strip is fetched from the owner on every frame; any mode but 0 casts the owner to
        // AWordEdit.
        View strip = this.mode == 0 ? ((AWordAdd) this.owner).tagSelectScroll : ((AWordEdit) this.owner).tagSelectScroll;
        // The cast truncates: height 120 at time 0.5 gives 60, and the full 120 comes only at time
        // 1.0.
        this.params.height = (int) (this.height * interpolatedTime);
        this.params.topMargin = (int) (this.topMargin * interpolatedTime);
        strip.setLayoutParams(this.params);
    }
}
