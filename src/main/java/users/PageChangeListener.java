/*
 * Gives the pager its pages by returning the activity's mainLayouts array.
 */
package users;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.pager.PageArrayAdapter;

/** Pager adapter of the shared word-sets screen: its pages are the views in activity.mainLayouts. */
public final class PageChangeListener extends PageArrayAdapter {
    public final AWordPackageUsers activity;

    public PageChangeListener(AWordPackageUsers activity) {
        this.activity = activity;
    }

    /**
     * Returns the activity's own array, not a copy, so the pages are whatever that array holds
     * when the pager asks.
     */
    @Override
    protected final View[] pages() {
        return activity.mainLayouts;
    }
}
