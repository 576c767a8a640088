/*
 * Pages are built lazily in instantiateItem and cached in two maps keyed by position. fragments
 * holds the object handed to the pager, and views holds the view that fragmentManager.add returned
 * for it. destroyItem only detaches the view, so a page seen again reuses its cached fragment and
 * view.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrefen.ATrain5_1;

import java.util.HashMap;

import app.items.TrainFiveFragment;

/**
 * The pages of the listening training ATrain5_1: one TrainFiveFragment a word of wordIdList, each
 * with its CardPageView. A page's fragment is made once and kept, so e() also fetches it later.
 */
public final class TrainPageAdapter extends PagerAdapter {
    public final ATrain5_1 activity;
    public final FragmentManager fragmentManager;
    public final HashMap<Integer, TrainFiveFragment> fragments = new HashMap<>();
    public final HashMap<Integer, View> views = new HashMap<>();

    public TrainPageAdapter(ATrain5_1 activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void destroyItem(ViewPager container, int position, Object object) {
        // Both map entries stay; only the view leaves the container.
        View view = views.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public final int getCount() {
        // A null id list gives an empty pager.
        return activity.wordIdList == null ? 0 : activity.wordIdList.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        TrainFiveFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new TrainFiveFragment();
            // The word comes from the id at this position, which is cast to Long for findById.
            fragment.viewHolder = new CardPageView(activity, activity,
                    activity.getDatabase().getMetaTable().findById((Long) activity.wordIdList.get(position)));
            fragments.put(position, fragment);
            views.put(position, fragmentManager.add(fragment, container, View.NO_ID, null));
        }
        View view = views.get(position);
        // Added only when it has no parent, which covers a new view and one detached by
        // destroyItem, so an attached view is never added twice.
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // An unknown object gives position -1, whose lookup is null, so it matches no real view.
        return views.get(positionOf(object)) == view;
    }

    private int positionOf(Object object) {
        // Linear in the number of cached pages; fragments are compared by identity.
        for (Integer position : fragments.keySet()) {
            if (fragments.get(position) == object) {
                return position;
            }
        }
        return -1;
    }
}
