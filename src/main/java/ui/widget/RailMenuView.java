/*
 * Vertical menu that creates its items as mode-0 NavItemView views. Measuring first sizes the
 * children that are not menu items, then shares the remaining height among the items, capping each
 * at itemHeightLimit or, when that is -1, at the width. When the check in onMeasure passes, the
 * item at index i is measured first and the others are given its height. Layout stacks the visible
 * children top-down at full width, with gaps of at most itemSpacing.
 */
package ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import t6.f_2;
import t6.i_2;
import t6.j_2;

public final class RailMenuView extends j_2 {
    public final FrameLayout.LayoutParams defaultParams;
    public int itemSpacing;
    public int itemHeightLimit;
    public RailMenuView(Context context) {
        super(context);
        // -1 means the item height cap falls back to the width passed in the measure spec.
        itemHeightLimit = -1;
        itemSpacing = 0;
        defaultParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        defaultParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        setLayoutParams(defaultParams);
        I = true;
        i_2[] itemDatas = this.g;
        if (itemDatas != null) {
            for (i_2 itemData: itemDatas) {
                if (itemData instanceof f_2) {
                    ((f_2) itemData).W3 = true;
                }
            }
        }
    }
    @Override public final f_2 f(Context context) {
        return new NavItemView(context, 0);
    }
    public final int measureChildrenWithHeight(int widthMeasureSpec, int height, int total, View top) {
        int availableHeight = height;
        // Children get UNSPECIFIED mode, so the full height is only a hint and they may report
        // more than fits.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.UNSPECIFIED);
        int measuredHeight = 0;
        int childCount = getChildCount();
        // Measure everything that is not a menu item first.
        for (int index = 0; index < childCount; ++index) {
            View child = getChildAt(index);
            if (!(child instanceof f_2)) {
                int usedHeight = 0;
                child.measure(widthMeasureSpec, childHeightMeasureSpec);
                if (child.getVisibility() != View.GONE) {
                    usedHeight = child.getMeasuredHeight();
                }
                measuredHeight += usedHeight;
                availableHeight -= usedHeight;
            }
        }

        // Clamped so that headers taller than the menu leave zero for the items rather than a
        // negative share.
        availableHeight = Math.max(availableHeight, 0);

        int itemHeightMeasureSpec;
        if (top == null) {
            // Example: 600 px left for 5 items gives 120 each; with itemHeightLimit -1 and a width
            // of 80, each item is capped at 80.
            int perItem = availableHeight / Math.max(1, total);
            int itemHeight = this.itemHeightLimit;
            if (itemHeight == -1) {
                itemHeight = MeasureSpec.getSize(widthMeasureSpec);
            }
            int heightLimit = Math.min(itemHeight, perItem);
            itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightLimit, MeasureSpec.UNSPECIFIED);
        } else {
            // Every other item is measured with the top item's height, so all the items match the
            // active one.
            itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(top.getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
        }

        int visibleCount = 0;
        int start = 0;
        while (true) {
            int usedHeight;
            View childView;
            if (start >= childCount) {
                // The gaps are counted between VISIBLE children of any kind, so 4 visible children
                // add 3 times itemSpacing.
                measuredHeight += Math.max(0, visibleCount - 1) * itemSpacing;
                return measuredHeight;
            }
            childView = getChildAt(start);
            if (childView.getVisibility() == View.VISIBLE) {
                ++visibleCount;
            }
            // top is skipped because onMeasure has already measured it and added its height.
            if (childView instanceof f_2 && childView != top) {
                childView.measure(widthMeasureSpec, itemHeightMeasureSpec);
                // GONE items are still measured but add no height.
                usedHeight = measuredHeight;
                if (childView.getVisibility() != View.GONE) {
                    usedHeight = measuredHeight + childView.getMeasuredHeight();
                }
                measuredHeight = usedHeight;
            }
            ++start;
        }
    }
    @Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;
        int total = 0;
        int visibleChildren = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                visibleChildren++;
                total += child.getMeasuredHeight();
            }
        }
        // The gap is the leftover height split evenly and clamped to 0 to itemSpacing: 500
        // measured minus 440 total over 3 gaps is 20, so with itemSpacing 24 the gap is 20.
        int spacing = visibleChildren > 1 ? Math.max(0, Math.min((getMeasuredHeight() - total) / (visibleChildren - 1), itemSpacing)) : 0;
        int topEdge = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int height = child.getMeasuredHeight();
                // Each child spans the full width and sits below the previous one plus the gap.
                child.layout(0, topEdge, width, topEdge + height);
                topEdge += height + spacing;
            }
        }
    }
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = g();
        int used = 0;
        // Only with more than one item, and when the static check h on e_3 and the count passes,
        // is the item at index i sized on its own first.
        if (count > 1 && j_2.h(
                e_3, count)) {
            View activeVIew = getChildAt(i);
            if (activeVIew != null) {
                // The same cap as for the other items: height 600 over 5 items is 120, limited
                // further by itemHeightLimit or the width.
                int maxChildHeight = height / Math.max(1, count);
                int itemHeight = itemHeightLimit;
                if (itemHeight == -1) {
                    itemHeight = MeasureSpec.getSize(widthMeasureSpec);
                }
                maxChildHeight = Math.min(itemHeight, maxChildHeight);
                int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.UNSPECIFIED);
                activeVIew.measure(widthMeasureSpec, childHeightMeasureSpec);
                used = 0;
                if (activeVIew.getVisibility() != View.GONE) {
                    used = activeVIew.getMeasuredHeight();
                }
                // The active item's height and its share are removed before the remaining items
                // split what is left.
                height -= used;
                count--;
            }
            // The active item's height is added back to the total because
            // measureChildrenWithHeight skips it.
            used = measureChildrenWithHeight(widthMeasureSpec, height, count, activeVIew) + used;
        } else {
            used = measureChildrenWithHeight(widthMeasureSpec, height, count, null);
        }
        // resolveSizeAndState applies the parent's mode: EXACTLY keeps the spec size, and AT_MOST
        // allows at most that size. The width is always the spec size.
        height = resolveSizeAndState(used, heightMeasureSpec, 0);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
