/*
 * Click handler for the package screen chosen by branch code: 0 cancels the timer and saves
 * progress, 1 saves progress and closes the screen, any other code switches the pager to page 1.
 * Every action except the timer cancel is skipped while paused.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.AWordPackage;

import java.util.Timer;

/* AWordPackage */
public final class PackageClickListener2 implements View.OnClickListener {
    public final AWordPackage screen;
    public final int branch;
    
    public PackageClickListener2(AWordPackage activity, int getNavigateToCardTab) {
        branch = getNavigateToCardTab;
        screen = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (branch) {
            case 0:
                Timer togglingTimer = screen.timer;
                if (togglingTimer != null) {
                    // Cancelled even when paused; the field keeps the cancelled Timer, which
                    // cannot schedule again.
                    togglingTimer.cancel();
                }
                if (screen.paused) break;
                screen.saveProgress();
                break;
            case 1:
                if (screen.paused) break;
                screen.saveProgress();
                screen.finish();
                break;
            default:
                if (screen.paused) break;
                screen.viewPager.setCurrentItem(1);
                break;
        }
    }
}
