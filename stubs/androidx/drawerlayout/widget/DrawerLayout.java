package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout with the members the code calls.
 * The first children are the content; a child with a horizontal layout_gravity is a drawer,
 * hidden while closed and shown over a scrim while open. A touch outside an open drawer closes it.
 */
public class DrawerLayout extends FrameLayout {
    /** Scrim colour drawn behind an open drawer. */
    public int d = 0x99000000;
    /** Set once the children were sent a cancel event. */
    public boolean r;
    private DrawerListener listener;

    /** The drawer toggle's view of the drawer's moves. */
    public interface DrawerListener {
        void onOpened(View drawerView);

        void onClosed(View drawerView);

        /**
         * The library's listener instead has onDrawerSlide with the drawer view, onDrawerOpened,
         * onDrawerClosed and onDrawerStateChanged.
         */
        void onSlide(float offset);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** The drawer is peeking. */
        public boolean c;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public static boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    /** An open drawer is shown at once, so visible is the same as open. */
    public static boolean isDrawerVisible(View drawer) {
        return isDrawerOpen(drawer);
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int g = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        return g != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && side(g) != 0;
    }

    public View findDrawerWithGravity(int gravity) {
        int wanted = side(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((FrameLayout.LayoutParams) child.getLayoutParams()).gravity) == wanted) {
                return child;
            }
        }
        return null;
    }

    /** Drawers are never locked here. */
    public int getDrawerLockMode(int gravity) {
        return 0;
    }

    public int getDrawerLockMode(View drawer) {
        return 0;
    }

    public void openDrawer(View drawer) {
        // Opens at once, reporting offset 1 just before onOpened, where the library slides the
        // drawer in and reports each offset.
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        invalidate();
        if (listener != null) {
            listener.onSlide(1.0f);
            listener.onOpened(drawer);
        }
    }

    /** Closes at once, animated or not. */
    public void closeDrawer(View drawer, boolean animate) {
        drawer.setVisibility(View.GONE);
        invalidate();
        if (listener != null) {
            listener.onSlide(0.0f);
            listener.onClosed(drawer);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isDrawer(child) && isDrawerOpen(child)) {
            canvas.drawColor(d);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Closes on the down event and keeps the gesture, where the library closes on a tap
        // released outside; edge swipes open no drawer here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && isDrawerOpen(child) && (ev.getX() < child.getLeft() || ev.getX() > child.getRight())) {
                    closeDrawer(child, true);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
