/*
 * Pager adapter with exactly two pages, each a prebuilt view taken from the training-select
 * screen's contentLayouts array. Pages are added to the pager when instantiated and removed when
 * destroyed. Each page's view also serves as its key.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.ATrainSelect;

public final class TrainPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final ATrainSelect trainSelect;
    public TrainPagerAdapter(ATrainSelect activity) {
        this.trainSelect = activity;
    }
    @Override
    public final void destroyItem(ViewPager viewpager, int index, Object obj) {
        View cardView = (View) obj;
        viewpager.removeView(cardView);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int index) {
        View cardView;
        // contentLayouts needs at least two entries, because getCount reports 2 and an index past
        // its length falls back to the first layout.
        if(index < trainSelect.contentLayouts.length && index >= 0) {
            cardView = this.trainSelect.contentLayouts[index];
        }
        else {
            cardView = this.trainSelect.contentLayouts[0];
        }
        ViewPager.LayoutParams cardLayoutParams = new ViewPager.LayoutParams();
        cardLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cardLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cardView.setLayoutParams(cardLayoutParams);
        pager.addView(cardView);
        return cardView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // This identity check works because instantiateItem returns the page view itself.
        return view == obj;
    }
}
