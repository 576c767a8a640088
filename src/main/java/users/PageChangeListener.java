package users;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.pager.AnimationRunner;

/** Pager adapter of the shared word-sets screen: its pages are the views in activity.mainLayouts. */
public final class PageChangeListener extends AnimationRunner {
    public final AWordPackageUsers activity;

    public PageChangeListener(AWordPackageUsers activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int position, Object object) {
        viewPager.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return activity.mainLayouts.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = activity.mainLayouts[position];
        view.setLayoutParams(new ViewPager.LayoutParams());
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
