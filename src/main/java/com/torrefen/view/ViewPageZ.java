/*
 * Registers itself as its own page change listener and forwards page scrolls and selections to
 * transitionCallback, doing nothing while that is null. A selection is passed on as three calls in
 * a fixed order: onPageSelected, then onPageScrolled at offset 0 for the new position, then
 * onPageStateChanged with the position. The pager's scroll-state changes are not forwarded.
 */
package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pager.PageStateListener;

/**
 * The pager of the settings and word-package screens: its pages are views the screen takes out of
 * the layout and gives back through an adapter. Each page move is told to transitionCallback,
 * which sets the screen's title and buttons for the page.
 */
public class ViewPageZ extends ViewPager implements ViewPager.OnPageChangeListener {
    public PageStateListener transitionCallback;

    public ViewPageZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(this);
    }

    /** Sets the adapter that gives the pages. */
    public final void setPageListener(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pixel offset is dropped; positionOffset runs from 0 toward 1 as the next page comes
        // in.
        if (transitionCallback != null) {
            transitionCallback.onPageScrolled(position, positionOffset);
        }
    }

    // The page changes at once, so the pager stands on the new page when it is selected.
    @Override
    public void onPageSelected(int position) {
        if (transitionCallback != null) {
            transitionCallback.onPageSelected(position);
            transitionCallback.onPageScrolled(position, 0f);
            transitionCallback.onPageStateChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
