/*
 * Implements two callbacks for the main screen. b returns a point one icon plus margin in from the
 * right edge, or from the left edge in RTL locales, and one button height below the status bar. k
 * takes one inset value for the top padding of the navigation drawer and the background, and uses
 * the status bar height as the drawer layout's top; all three share one bottom value, and the
 * insets are returned unchanged.
 */
package app.ui.handlers;

import android.graphics.Point;
import android.view.View;

import app.util.AppUtils;
import com.torrefen.AMain;
import com.torrefen.R;

/**
 * Gives the screen point used as hint target on the main screen
 * and applies the system bar insets as paddings of the drawer views.
 */
public final class MainInsetsHandler implements t0.o_2, z3.a_2 {

    public final AMain activity;

    public MainInsetsHandler(AMain act) {
        this.activity = act;
    }

    @Override
    public Point b() {
        AMain loc = activity;
        Boolean flag = AMain.launchFlag;
        loc.getHelper().getAppUtils();
        int topInset = AppUtils.getStatusBarHeight(loc);

        int xPos;
        if (AppUtils.isRtlLocale()) {
            // Example: with iconSize 48 and smallMargin 8, the RTL x is 56; in LTR, screenWidth
            // 1080 with marginSmall 8 gives 1024.
            xPos = Dimens.iconSize + Dimens.smallMargin;
        } else {
            xPos = Dimens.screenWidth - Dimens.iconSize - Dimens.marginSmall;
        }
        int yPos = topInset + Dimens.buttonSize;
        return new Point(xPos, yPos);
    }

    @Override
    public t0.s1_2 k(View view, t0.s1_2 insets) {
        Boolean flag = AMain.launchFlag;
        AMain target = activity;
        t0.p1_2 sys = insets.a;
        int bH = sys.f(1).b;
        int bB = sys.f(2).d;

        target.findViewById(R.id.navigation_drawer).setPadding(0, bH, 0, bB);

        int top = AppUtils.getStatusBarHeight(target);
        target.drawerLayout.setPadding(0, top, 0, bB);
        target.backgroundLayout.setPadding(0, bH, 0, bB);
        return insets;
    }
}
