package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx.viewpager.widget.PagerAdapter under the shrunk names the code overrides. */
public abstract class PagerAdapter {
    ViewPager pager;

    /** destroyItem */
    public abstract void a(ViewPager container, int position, Object object);

    /** getCount */
    public abstract int c();

    /** instantiateItem */
    public abstract Object e(ViewGroup container, int position);

    /** isViewFromObject */
    public abstract boolean f(View view, Object object);

    /** notifyDataSetChanged */
    public void g() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
