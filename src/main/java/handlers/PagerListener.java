package handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.AWordPackage;

import app.pager.AnimationRunner;

/** Pager adapter of the word-package screen: its pages are the views in activity.pageLayouts. */
public final class PagerListener extends AnimationRunner {
    public final AWordPackage activity;

    public PagerListener(AWordPackage activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int position, Object object) {
        viewPager.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return activity.pageLayouts.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = activity.pageLayouts[position];
        view.setLayoutParams(new ViewPager.LayoutParams());
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
