/*
 * Deferred UI step for the word package screen that does nothing once the screen is destroyed.
 * Kind 0 records the scroll view's current height in savedHeight. Any other kind moves the pager
 * back to its first page.
 */
package app.ui.handlers;

import com.torrefen.AWordPackage;
import com.torrefen.view.ScrollViewMW;

public final class WordPackageRunnable implements Runnable {
    public final AWordPackage wordPackage;
    public final int kind;

    public WordPackageRunnable(AWordPackage activity, int kind) {
        this.kind = kind;
        this.wordPackage = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AWordPackage wordPackage = this.wordPackage;
        switch (kind) {
            case 0:
                if (wordPackage.isDestroyed) {
                    return;
                }
                ScrollViewMW wordPackageScrollView1 = wordPackage.mainScrollView;
                // getHeight is 0 until layout has run, so this step has to run after the scroll
                // view has been laid out.
                wordPackageScrollView1.savedHeight = wordPackageScrollView1.getHeight();

                break;
            default:
                if (wordPackage.isDestroyed) {
                    return;
                }
                wordPackage.viewPager.setCurrentItem(0);
                break;
        }
    }
}
