package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for androidx.constraintlayout.motion.widget.MotionLayout: a FrameLayout with a transition progress. */
public class MotionLayout extends FrameLayout {
    private float progress;

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the value; unlike the library, no child moves.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        requestLayout();
    }
}
