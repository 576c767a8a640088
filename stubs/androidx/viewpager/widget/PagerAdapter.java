package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx.viewpager.widget.PagerAdapter: the methods the code overrides and calls. */
public abstract class PagerAdapter {
    ViewPager pager;

    public abstract void destroyItem(ViewPager container, int position, Object object);

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        // Recreates every page, unlike the library, which keeps pages whose getItemPosition is
        // POSITION_UNCHANGED.
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
