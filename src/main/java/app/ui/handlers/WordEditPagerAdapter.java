/*
 * Supplies the word editor's pager with exactly two pages taken from the editor's viewArray. Each
 * page's view is itself the key returned by instantiateItem, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.AWordEdit;

public final class WordEditPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final AWordEdit edit;


    public WordEditPagerAdapter(AWordEdit w) {
        edit = w;
    }


    @Override
    public final void destroyItem(ViewPager container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A position outside viewArray falls back to the first view.
        View view = (position < edit.viewArray.length && position >= 0) ? edit.viewArray[position] : edit.viewArray[0];
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        // Pages fill the pager in both width and height.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
