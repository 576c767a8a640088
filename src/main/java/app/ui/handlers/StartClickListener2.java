/*
 * Click handler for the start screen, where kind picks one startup step. The steps are: ask for a
 * new password after a password change, slide the skip text away, end the splash timer, reload
 * settings, open the main screen, or start loading. SocialLoginErrorListener calls it with a null
 * view, so no branch reads the view.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.R;
import com.torrefen.synch.AUserRetypePass;

public final class StartClickListener2 implements View.OnClickListener {
    public final AStart start;
    public final int kind;

    public StartClickListener2(AStart activity, int kind) {
        this.kind = kind;
        this.start = activity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        AStart start = this.start;
        switch (kind) {
            case 0:
                int i = AStart.ZERO;
                Intent intent = new Intent(start, AUserRetypePass.class);
                String str = start.getResources().getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password);
                intent.putExtra("info", str);
                intent.setFlags(131072);
                start.startActivityForResult(intent, 0);
                break;
            case 1:
                int y = start.skipText.getHeight();
                // Before layout the text's height is 0, so twice Dimens.baseSize is used as the
                // slide distance instead.
                if (y < 1) y = Dimens.baseSize * 2;
                start.skipText.animate().translationY(y).alpha(0).setDuration(250);
                start.stopAnimation();
                // The next step is posted at 300 ms, after the 250 ms slide and fade has ended.
                new Handler().postDelayed(new AnimationRunnable(start, 1), 300);
                break;
            case 2:
                int i1 = AStart.ZERO;
                if (start.timer != null) {
                    start.timer.cancel();
                }
                start.timer = null;
                start.mediaHelper = null;
                // The measurement helper is torn down, and the next step posted, only while
                // foreground[0] is true; the timer is cleared in either case.
                if (start.foreground[0]) {
                    if (start.measurementHelper != null) {
                        start.measurementHelper.o();
                    }
                    start.measurementHelper = null;
                    start.logotypeLayout.post(new StartupTimerTask(start, 2));
                }
                break;
            case 3:
                int i2 = AStart.ZERO;
                start.getAppComponent().getAppUtils().readSettings(start.getHelper());
                break;
            case 4:
                int i3 = AStart.ZERO;
                Intent open = new Intent(start, AMain.class);
                open.setFlags(131072);
                // The id extra is added only when itemId is positive.
                if (start.itemId > 0) open.putExtra("id", start.itemId);
                open.putExtra("from_start", true);
                start.startActivityForResult(open, 0);
                // The start screen finishes right after launching the main screen, so it does not
                // stay behind it.
                start.finish();
                break;
            default:
                int zero = AStart.ZERO;
                start.startLoading();
                break;
        }
    }
}
