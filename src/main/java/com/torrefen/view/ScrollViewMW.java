/*
 * Clicks addButtonView once it scrolls into view: on each scroll, the view's top within the
 * scrolled content is compared with the scroll offset plus savedHeight. The field is cleared
 * before the click, so each assigned view is clicked at most once, and a caller must assign the
 * next view to keep loading.
 */
package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView for lists that load more rows: when the list's "add more" row (addButtonView) scrolls
 * into the visible height (savedHeight, stored by the screen after layout), the row is clicked once,
 * which loads the next rows; the screen sets the next page's row again.
 */
public class ScrollViewMW extends ScrollView {
    public int savedHeight;
    public View addButtonView;

    public ScrollViewMW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View button = addButtonView;
        if (button == null || button.getParent() == null) {
            return;
        }
        // The row's top within the scrolled content.
        int top = 0;
        // Each getTop is relative to the view's parent, so the sum taken up to this ScrollView is
        // the row's offset in the content; if the chain ends without reaching this view, nothing
        // is clicked.
        View view = button;
        while (view != this && view != null) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == this && top < t + savedHeight) {
            // Cleared before performClick, so scroll events fired during or after the click cannot
            // click the same view again.
            addButtonView = null;
            button.performClick();
        }
    }
}
