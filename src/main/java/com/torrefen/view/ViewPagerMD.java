/*
 * Forwards page scrolls, with position and offset, to R3. A selection becomes onPageSelected, then
 * onPageScrolled at offset 0, then onPageStateChanged for the new position. All of these are
 * skipped while R3 is null.
 */
package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.pager.PageStateListener;

/**
 * The card pager of training 5: one page a word. Each page move is told to R3, which makes the
 * new card current and resets the cards beside it.
 */
public class ViewPagerMD extends ViewPager implements ViewPager.OnPageChangeListener {
    public PageStateListener R3;

    public ViewPagerMD(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor, so R3 can be assigned later; each forward checks it for
        // null.
        addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (R3 != null) {
            R3.onPageScrolled(position, positionOffset);
        }
    }

    // The page changes at once, so the pager stands on the new page when it is selected.
    @Override
    public void onPageSelected(int position) {
        if (R3 != null) {
            R3.onPageSelected(position);
            R3.onPageScrolled(position, 0f);
            R3.onPageStateChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
