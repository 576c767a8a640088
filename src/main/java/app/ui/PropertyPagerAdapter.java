/*
 * Pager adapter that serves the property screen's pre-built page views, one per position: each
 * page is added to the pager at full size, removed again when destroyed, and returned as its own
 * key.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.property.AProperty;

import app.pager.AnimationRunner;

public final class PropertyPagerAdapter extends AnimationRunner {
    public final AProperty property;

    public PropertyPagerAdapter(AProperty aProperty) {
        this.property = aProperty;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int i, Object obj) {
        viewPager.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.property.pageViews.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view;
        View[] viewArr = this.property.pageViews;
        // Out-of-range positions fall back to the first view; with an empty array this index still
        // throws.
        if (i >= viewArr.length || i < 0) {
            view = viewArr[0];
        } else {
            view = viewArr[i];
        }
        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Identity comparison matches because instantiateItem returns the page view itself as the
        // key.
        return view == obj;
    }
}
