/*
 * A single posted Runnable whose kind picks the action. It does nothing once the activity is
 * destroyed, and any kind other than 0 or 1 shows the tag suggestions again.
 */
package users;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Posted on the shared word-sets screen: 0 runs the first search unless one is already running;
 * 1 turns to the tag page; 2 shows the tag suggestions again after the chosen tags changed.
 */
public final class UiRunnable implements Runnable {
    public final AWordPackageUsers activity;
    public final int kind;

    public UiRunnable(AWordPackageUsers activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AWordPackageUsers a = this.activity;
        if (a.destroyed) {
            return;
        }
        switch (this.kind) {
            case 0:
                // searchRequestCount is raised per search and lowered in ResultCallback, so 0
                // means no search is running and none is started twice.
                if (a.searchRequestCount == 0) {
                    a.startSearch();
                }
                return;
            case 1:
                a.mainViewPager.setCurrentItem(2);
                return;
            default:
                AWordPackageUsers.showTagSuggestions(a);
        }
    }
}
