package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter written with the library's full method names; it hands them to the pager under the
 * short names the pager calls.
 */
public abstract class AnimationRunner extends PagerAdapter {
    public abstract void destroyItem(ViewPager viewPager, int position, Object object);

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    @Override
    public final void a(ViewPager container, int position, Object object) {
        destroyItem(container, position, object);
    }

    @Override
    public final int c() {
        return getCount();
    }

    @Override
    public final Object e(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }

    @Override
    public final boolean f(View view, Object object) {
        return isViewFromObject(view, object);
    }
}
