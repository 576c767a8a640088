/*
 * Navigation item view whose mode chooses between two sets of resources: mode 0 uses the
 * navigation-rail layout and icon margin, and any other value uses the bottom-navigation ones.
 * Only in mode 0 does onMeasure extend an unspecified height to the size carried by the spec.
 */
package ui.widget;

import android.content.Context;

import t5.e_2;
import t5.i_2;

import t6.f_2;

public final class NavItemView extends f_2 {
    public final int mode;
    public NavItemView(Context context, int mode) {
        // Assigned before the superclass constructor runs.
        this.mode = mode;
        super(context);
    }
    @Override public final int e() {
        return switch (mode) {
            case 0 -> i_2.mtrl_navigation_rail_item;
            default -> i_2.design_bottom_navigation_item;
        };
    }
    @Override public final int c() {
        return switch (mode) {
            case 0 -> e_2.mtrl_navigation_rail_icon_margin;
            default -> e_2.design_bottom_navigation_margin;
        };
    }
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 0 -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // With an unspecified height, grow to at least the given size.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    // An UNSPECIFIED spec still carries a size, and RailMenuView passes its
                    // per-item limit this way: a measured height of 40 with a size of 56 becomes
                    // 56, while 70 stays 70.
                    int available = MeasureSpec.getSize(heightMeasureSpec);
                    int measuredHeight = getMeasuredHeight();
                    setMeasuredDimension(getMeasuredWidthAndState(), Math.max(measuredHeight, available));
                }
            }
            default -> super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
