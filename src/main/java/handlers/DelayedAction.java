/*
 * Deferred page switch. run checks the activity's destroyed flag before touching its pager,
 * because a posted Runnable can fire after the screen is gone.
 */
package handlers;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.model.ItemData;

/** Posted when a shared set is opened (kind 8): the screen turns to the set's page. */
public final class DelayedAction implements Runnable {
    public final AWordPackageUsers activity;
    public final ItemData data;
    public final int kind;

    public DelayedAction(AWordPackageUsers activity, ItemData data, int kind, boolean flag) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!this.activity.destroyed) {
            // Index 1 is the pager's second page.
            this.activity.mainViewPager.setCurrentItem(1);
        }
    }
}
