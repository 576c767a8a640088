/*
 * Pager listener that acts only on page selection and only for kind 4; both scroll callbacks are
 * empty.
 */
package ui;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.AWordEdit;

import app.ui.TransitionCallback;

/**
 * Page changes of a screen's pager (kind 4: the word edit screen, whose keyboard is hidden when a page is chosen).
 */
public final class PageListener implements ViewPager.OnPageChangeListener {
    public final Object screen;
    public final int kind;

    public PageListener(Object screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Other kinds ignore the selection, and for kind 4 the screen must be an AWordEdit; the
        // position is passed on with offset 0, as if the pager rested on that page.
        if (kind == 4) {
            ((AWordEdit) screen).hideKeyboard();
            // the statistics page (1) is built and bound by the word screen's transition callback
            new TransitionCallback((AWordEdit) screen, 4).onPageScrolled(position, 0f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
