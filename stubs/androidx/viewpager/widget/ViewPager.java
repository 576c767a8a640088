package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager with the members the code calls. It keeps
 * the adapter's pages around the current one, lays the current page over its whole area and
 * moves a page on a horizontal swipe.
 */
public class ViewPager extends ViewGroup {
    public PagerAdapter mAdapter;
    public int mCurItem;
    /** Pages kept on each side of the current one. */
    public int mOffscreenPageLimit = 1;
    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            destroyAll();
            mAdapter.pager = null;
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int page = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = page != mCurItem;
        // Jumps at once, where the library smooth-scrolls once it has been laid out.
        mCurItem = page;
        populate();
        // Only onPageSelected is sent; no onPageScrolled or scroll-state change comes with a page
        // change here, unlike the library.
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(page);
            }
        }
    }

    public void setScrollState(int state) {
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    /** Instantiates the pages within mOffscreenPageLimit of the current one and destroys the others. */
    public void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int from = Math.max(0, mCurItem - mOffscreenPageLimit);
        int to = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (Integer pos : new ArrayList<>(items.keySet())) {
            if (pos < from || pos > to) {
                mAdapter.destroyItem(this, pos, items.remove(pos));
            }
        }
        for (int pos = from; pos <= to; pos++) {
            if (!items.containsKey(pos)) {
                items.put(pos, mAdapter.instantiateItem(this, pos));
            }
        }
        requestLayout();
        invalidate();
    }

    void dataSetChanged() {
        destroyAll();
        if (mCurItem >= mAdapter.getCount()) {
            mCurItem = Math.max(0, mAdapter.getCount() - 1);
        }
        populate();
    }

    private void destroyAll() {
        for (Integer pos : new ArrayList<>(items.keySet())) {
            mAdapter.destroyItem(this, pos, items.remove(pos));
        }
    }

    private int positionOf(View child) {
        for (Integer pos : items.keySet()) {
            if (mAdapter.isViewFromObject(child, items.get(pos))) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = mAdapter == null ? -1 : positionOf(child);
            int left = getPaddingLeft() + (pos < 0 ? width : (pos - mCurItem) * width);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = ev.getX() - downX;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Any horizontal move past the touch slop turns exactly one page on release, with no
            // dragging or fling velocity; the library follows the finger and settles by velocity
            // and distance.
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
            }
        }
        return true;
    }
}
