/*
 * Runs one of six deferred steps of the main screen, chosen by mode. Mode 0 builds a hint view
 * titled add_word and records in shared preferences that it was shown. Mode 1 gets the helper and
 * catches any exception. Mode 2 passes the drawer layout to a view helper. Mode 3 starts the
 * startup task and, for a signed-in user, a refresh timer. Mode 4 restores the grid's saved
 * instance state, and any other mode makes the add button fully opaque again and clears
 * addButtonAnimating.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.settings2.ScheduledAction;
import app.startup.StartupTask;
import app.util.AppUtils;
import com.torrefen.AMain;
import com.torrefen.R;

import java.util.Timer;
import java.util.WeakHashMap;

/**
 * Deferred tasks of the main screen: the hint for the Add button,
 * helper warm-up, insets request, the startup task with its refresh timer,
 * grid state restore and resetting the Add button.
 */
public final class MainTask implements Runnable {
    public final int mode;

    public final AMain activity;

    public MainTask(AMain activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AMain activity = this.activity;
                // Modes 0 and 3 act only while resumedFlag[0] is set, so a task posted before the
                // screen paused does nothing.
                if (activity.resumedFlag[0]) {

                    a7.i0_2 builder = new a7.i0_2(activity);
                    y3.k_2 hint = (y3.k_2) builder.c;
                    builder.i();
                    hint.b(new k2.t_2(activity.addLayout));
                    builder.f(R.string.add_word);

                    String description = "\n" + activity.getResources().getString(
                            R.string.you_can_add_any_word_to_your_dictionary);
                    y3.m_2 state = hint.b;
                    state.getClass();
                    if (description != null) {
                        SpannableString spannableString = new SpannableString(description);
                        spannableString.setSpan(state.i, 0, spannableString.length(), 0);
                        state.g = spannableString;
                        state.o = true;
                    }
                    hint.invalidate();

                    activity.getHelper().getAppUtils().getClass();
                    int themeResId = AppUtils.getHintTheme();

                    builder.g(themeResId);
                    builder.h();

                    // The hint closes on touch, takes touches, and calls a ToggleListener in mode
                    // 0 when it closes.
                    hint.closesOnTouch = true;
                    hint.takesTouches = true;
                    hint.closeListener = new ToggleListener(activity, 0);

                    // The hint view is put over the screen hidden; a hint not shown is no back handler, so it takes no tap.
                    builder.b().a.setVisibility(View.GONE);
                    AppUtils h22 = activity.getHelper().getAppUtils();
                    String className = activity.getClass().getSimpleName();
                    // The key is built from the activity's simple class name, giving hint_AMain
                    // here, and is set to true in a private preferences file with apply, which
                    // writes in the background.
                    String key = "hint_" + className;
                    h22.getClass();
                    String name = "SWOOTWORDS_SETTINGS";
                    SharedPreferences.Editor editor = activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(key, true);
                    editor.apply();
                }
                break;
            }
            case 1:
                Boolean flag = AMain.launchFlag;
                activity.getClass();
                try {
                    // Any exception thrown while getting the helper is caught here, so this step
                    // never ends the run with an exception.
                    activity.getHelper();

                } catch (Exception e) {
                    e.getMessage();
                    boolean flag2 = Dimens.debug;
                }
                break;
            case 2:
                DrawerLayout drawer = this.activity.drawerLayout;
                WeakHashMap viewMap = t0.o0.a;
                t0.a0_2.c(drawer);
                break;
            case 3:
                boolean[] rf = this.activity.resumedFlag;
                if (rf[0]) {

                    AMain act = this.activity;
                    // StartupTask receives the same resumedFlag array, so it sees later changes to
                    // the flag.
                    new StartupTask(act, rf).execute();
                    boolean flag4 = Dimens.isSignedIn();
                    // A refresh timer is created only while refreshTimer is null, so later runs of
                    // mode 3 start no second timer.
                    if (flag4 && act.refreshTimer == null) {

                        androidx.media.n_2 r = new androidx.media.n_2(5, act);
                        Timer timer = new Timer();
                        act.refreshTimer = timer;
                        // ScheduledAction in mode 2 first runs after 5000 ms and then every 5000
                        // ms.
                        timer.schedule(new ScheduledAction(2, act, r), 5000, 5000);
                    }
                }
                break;
            case 4:
                // savedGridState is static, so it outlives this activity instance; when it is null
                // the grid keeps its current state.
                Parcelable viewState = AMain.savedGridState;
                if (viewState != null) {
                    activity.mainGrid.onRestoreInstanceState(viewState);

                } else {
                    activity.getClass();
                }
                break;
            default:
                this.activity.addLayout.setAlpha(1.0f);
                this.activity.addButtonAnimating = false;
                break;
        }
    }
}
