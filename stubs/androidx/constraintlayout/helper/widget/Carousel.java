/*
 * Extends View here, whereas the library's Carousel extends MotionHelper.
 */
package androidx.constraintlayout.helper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

/** Stand-in for androidx.constraintlayout.helper.widget.Carousel: a helper view bound to its MotionLayout. */
public class Carousel extends View {
    /** The MotionLayout it drives: its parent once attached. */
    public MotionLayout m;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof MotionLayout) {
            m = (MotionLayout) getParent();
        }
    }
}
