/*
 * Serves pages that already exist as views. Each page is added to the pager when shown and removed
 * when dropped, and the view itself is the page key.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/** Pager adapter whose pages are views a screen already holds in an array. */
public abstract class PageArrayAdapter extends AnimationRunner {

    /** The screen's page views, read each time, so the array may be set after the adapter. */
    protected abstract View[] pages();

    @Override
    public final void destroyItem(ViewPager viewPager, int position, Object object) {
        // Removing the view frees it so instantiateItem can add the same view again later, because
        // a view still inside a parent cannot be added a second time.
        viewPager.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return pages().length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // position must be inside the array. pages() is read anew on each call, so a replaced
        // array shows at once.
        View view = pages()[position];
        view.setLayoutParams(new ViewPager.LayoutParams());
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
