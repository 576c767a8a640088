/*
 * Runs work posted for later on the word package screen, chosen by kind: moving the pager to page
 * 2, refreshing suggestions, or storing the detail scroll view's current height in savedHeight.
 * Each branch first checks isDestroyed, so a run that arrives after the screen is destroyed does
 * nothing.
 */
package app.ui.handlers;

import com.torrefen.AWordPackage;
import com.torrefen.view.ScrollViewMW;

public final class WordPackageRunnable2 implements Runnable {
    public final int kind;
    public final AWordPackage wordPackage;

    public WordPackageRunnable2(AWordPackage wordPackage, int kind) {
        this.kind = kind;
        this.wordPackage = wordPackage;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!this.wordPackage.isDestroyed) {
                    this.wordPackage.viewPager.setCurrentItem(2);
                    break;
                }
                break;
            case 1:
                if (!this.wordPackage.isDestroyed) {
                    AWordPackage.refreshSuggestions(this.wordPackage);
                    break;
                }
                break;
            default:
                if (!this.wordPackage.isDestroyed) {
                    ScrollViewMW sv = this.wordPackage.detailScrollView;
                    sv.savedHeight = sv.getHeight();
                    break;
                }
                break;
        }
    }
}
