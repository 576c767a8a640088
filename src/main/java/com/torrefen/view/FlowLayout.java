/*
 * Places visible children left to right in rows, starting a new row when a child's margin box
 * would run past the padded width. onMeasure and onLayout apply the same wrap test in the same
 * child order, so the measured height matches the rows laid out. onLayout reads the sizes that
 * onMeasure measured, so a measure pass must come first. GONE children take no space. Both passes
 * cast each child's params to FlowLayout.LayoutParams; the params overrides below give children
 * added through addView params of that type.
 */
package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tag and translation chips) out in rows: a child that does not fit in what is
 * left of the row starts a new one. Children's margins count; in a right-to-left layout the rows
 * fill from the right.
 */
public class FlowLayout extends ViewGroup {

    /** Chips set their margins on these after addView. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Rows wrap only under an EXACTLY or AT_MOST width; under UNSPECIFIED the spec size says
        // nothing, so every child stays in one row.
        boolean wraps = widthMode != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Zero used space is passed, so each child is measured against the full width and not
            // against the room left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wider than the whole row still gets a row of its own.
            if (wraps && rowWidth > 0 && rowWidth + w > maxWidth) {
                // Example: maxWidth 300 and three chips each 120 wide with margins; after two,
                // rowWidth is 240 and 240 + 120 > 300, so the row of 240 is closed and the third
                // chip opens a new one.
                widest = Math.max(widest, rowWidth);
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children widest and height stay 0 and only the padding is asked for.
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        // resolveSize takes the spec size under EXACTLY and caps the wanted size at it under
        // AT_MOST.
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int right = width - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same test as in onMeasure: x beyond the left padding means the row already holds
            // a child, and x + w > right matches rowWidth + w > maxWidth.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            // Example: width 400 with padding 10 on each side gives right 390; a first chip 100
            // wide with leftMargin 4 gets left = 390 - 0 - 100 + 4 = 294, so its margin box spans
            // 290 to 390.
            if (rtl) {
                // Mirrored within the padded area, so the first chip sits at the right edge.
                left = right - (x - getPaddingLeft()) - w + lp.leftMargin;
            }
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes addView convert the params through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
