/*
 * PageArrayAdapter subclass that takes its pages straight from the activity's pageLayouts array.
 * The array is read again on every pages() call.
 */
package handlers;

import android.view.View;

import com.torrefen.AWordPackage;

import app.pager.PageArrayAdapter;

/** Pager adapter of the word-package screen: its pages are the views in activity.pageLayouts. */
public final class PagerListener extends PageArrayAdapter {
    public final AWordPackage activity;

    public PagerListener(AWordPackage activity) {
        this.activity = activity;
    }

    @Override
    protected final View[] pages() {
        return activity.pageLayouts;
    }
}
