/*
 * FrameLayout that stacks its children vertically from offset instead of overlaying them.
 * onMeasure measures the first child; unless limitSecond is set, the second child is capped to the
 * height the first child and offset leave free. The layout's height is never less than the spec
 * size or offset plus the height used. onLayout keeps FrameLayout's horizontal positions and moves
 * each child below the previous one, never above where FrameLayout placed it.
 */
package ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class StackedFrameLayout extends FrameLayout {
    public boolean limitSecond;
    public int offset;
    @Override public final void onLayout(boolean z, int l, int t, int r, int b) {
        super.onLayout(z, l, t, r, b);
        int childCount = getChildCount();
        // Stack the children top to bottom, starting at the offset.
        int y = offset;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Example: offset 16 with a topMargin of 8 and FrameLayout's top of 0 gives a top of
            // 24; a child placed lower by FrameLayout keeps its own top.
            int top = Math.max(y + params.topMargin, view.getTop());
            view.layout(
                    view.getLeft(),
                    top,
                    view.getRight(),
                    top + view.getMeasuredHeight());
            // The next child starts below this child's bottom margin, so the margins add up rather
            // than overlap.
            y = top + view.getMeasuredHeight() + params.bottomMargin;
        }
    }
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        View view = getChildAt(0);
        int used = 0;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (childCount > 1) {
            // The first child is measured again with the original spec, and its margins count
            // toward the height used.
            measureChild(view = getChildAt(0), widthMeasureSpec, heightMeasureSpec);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
            int bottom = view.getMeasuredHeight() + param.bottomMargin;
            int top = param.topMargin;
            used += bottom + top;
            if (!limitSecond) {
                // Example: a height of 800, 120 used and an offset of 16 leave the second child
                // AT_MOST 664.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        height - used - offset,
                        MeasureSpec.AT_MOST
                );
            }
            view = this.getChildAt(1);
        }

        // With a single child, view is still child 0 and is measured with the original spec; with
        // no children it is null.
        if (view != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            used += view.getMeasuredHeight() + param.bottomMargin + param.topMargin;
        }
        // The height is at least the spec size, and grows past it when offset plus the children's
        // heights need more.
        height = Math.max(height, offset + used);
        this.setMeasuredDimension(getMeasuredWidth(), height);
    }
    public StackedFrameLayout(Context context) {
        super(context);
    }
}
