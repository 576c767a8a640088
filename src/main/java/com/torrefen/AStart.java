/*
 * Startup screen that fades in a logo, may resume a pending study session, and then hands off to
 * the next screen. onCreate builds the views, registers analytics and the receiver schedule, and
 * queues a logo animation 300 ms later. onResume posts StartupTimerTask onto the logo view.
 * startLoading resumes the StudySession and then either calls openNextScreen at once or shows the
 * info text and runs a 100 ms animation timer. openNextScreen runs once per instance, guarded by
 * launched, and sends a first-run user to language selection; onDestroy cancels all three timers
 * and blocks the loader's network use.
 */
package com.torrefen;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.w_2;
import androidx.media.n_2;

import app.compat.ColorCompat;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dictionary.MultiTask;
import app.settings2.ScheduledAction;
import app.study.StudySession;
import app.ui.AudioCallback;
import app.ui.ClickRunnable;
import app.ui.handlers.AnimationRunnable;
import app.ui.handlers.Dimens;
import app.ui.handlers.StartClickListener2;
import app.ui.handlers.StartupTimerTask;
import app.util.AppUtils;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.task.ReceiverScheduler;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;

import org.apache.xmlbeans.impl.values.a_2;

public class AStart extends Activity {

    /**
     * Request code for the language-selection launch; it is also the second argument given to
     * AnimationRunnable in onCreate.
     */
    static final public int ZERO = 0;

    /**
     * Created lazily by getLoader; onDestroy sets networkBlocked on it only if it already exists.
     */
    public StudySession loader;

    public LinearLayout logotypeLayout;
    public RelativeLayout backgroundLayout;
    public TextView infoText;
    public TextView skipText;

    public long itemId;
    /**
     * Set on the first openNextScreen call, so every later call returns at once and the next
     * screen is never launched twice.
     */
    public boolean launched;

    /**
     * Non-null while polling runs; startPolling checks this to avoid a second timer, and
     * stopPolling resets it to null.
     */
    public Timer pollTimer;
    public Timer animationTimer;

    /**
     * Reference time for the minimum 500 ms delay that openNextScreen keeps before launching.
     */
    public long startTime;
    public AudioManager audioManager;
    public DatabaseManager helper;
    public AppContext appComponent;

    public Timer timer;
    public n_2 mediaHelper;

    public n4_2 measurementHelper;

    public w_2 primaryEmoji;
    public w_2 secondaryEmoji;

    /**
     * Kept in a final array so the element can change while the reference stays fixed; onStart
     * sets it true and onDestroy sets it false.
     */
    public final boolean[] foreground = new boolean[]{
            false
    };

    public final void openNextScreen() {
        if (launched) {
            return;
        }
        launched = true;
        this.getAppComponent().getAppUtils();

        // The settings file is read here to decide whether first-run language selection is needed.
        SharedPreferences sp = this.getSharedPreferences("SWOOTWORDS_SETTINGS", MODE_PRIVATE);
        Objects.requireNonNull(this.getAppComponent().getAppUtils());
        // Без демо-данных и словарей сначала открывается выбор языка
        if (!sp.getBoolean("SETT_DEMO_DATA_CREATED", false) && this.helper.getMetaTable().count(Dimens.getUserSrvId()) < 1) {
            // Language selection replaces this screen: the activity finishes right after starting
            // it, so Back does not return to the splash.
            Intent intent = new Intent(this, AFirstSelectLang.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, ZERO);
            this.finish();
            return;
        }

        // Past the check, the demo flag is stored as true, so later launches skip the language
        // branch even if the meta table count falls below one.
        final SharedPreferences.Editor editor = sp.edit();
        Objects.requireNonNull(this.appComponent.getAppUtils());
        editor.putBoolean("SETT_DEMO_DATA_CREATED", true);
        editor.apply();

        if (Dimens.debugMode) {
        }
        // Runs on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        new MultiTask(new StartClickListener2(this, 3), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

        // The button is never added to a layout; it only carries the launch listener, so the same
        // action fires through performClick now or through ClickRunnable later.
        final Button launchButton = new Button(this);

        launchButton.setOnClickListener(new StartClickListener2(this, 4));

        // Example: started 200 ms ago gives startedDiff 200 and a posted delay of 300 ms; started
        // 650 ms ago clicks at once.
        long startedDiff = (new Date()).getTime() - this.startTime;
        if (startedDiff >= 500) {
            launchButton.performClick();
        } else {
            long delayedLaunchDelay = 500 - startedDiff;
            new Handler().postDelayed(new ClickRunnable(launchButton, 1),
                    delayedLaunchDelay);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale context must be wrapped before super.attachBaseContext, because that call
        // fixes the base context used for resources. getAppComponent takes no context from the
        // activity, so it works this early.
        newBase = this.getAppComponent().getAppUtils().applyLocaleContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Creates one DatabaseManager per activity and reuses it. openNextScreen reads the helper
     * field directly, so this must have run first; onCreate calls it.
     */
    public final DatabaseManager getHelper() {

        if (null == this.helper) {
            this.helper = new DatabaseManager(this);
        }

        return helper;
    }

    public final AppContext getAppComponent() {
        if (this.appComponent == null) {
            this.appComponent = AppContext.get();
        }
        return this.appComponent;
    }

    public final StudySession getLoader() {
        if (this.loader == null) {
            this.loader = new StudySession();
        }
        return this.loader;
    }

    /**
     * A second call while a timer exists returns without scheduling. The task first runs after 3
     * ms and then repeats every 3 ms on the Timer's own thread.
     */
    public final void startPolling() {
        if (this.pollTimer != null) {
            return;
        }

        n_2 audioTask = new n_2(6, this);

        this.pollTimer = new Timer();

        this.pollTimer.schedule(new ScheduledAction(4, this, audioTask), 3, 3);
    }

    /**
     * Works when no timer is running; the field is cleared so startPolling can start a new timer
     * later.
     */
    public final void stopPolling() {
        if (Dimens.debugMode) {
        }
        if (null != this.pollTimer) {
            this.pollTimer.cancel();
        }
        this.pollTimer = null;
    }

    /**
     * If no session is in progress after resume, the next screen opens straight away.
     */
    public final void startLoading() {
        // resume receives a listener built with code 0. StudySession.inProgress is a static flag,
        // read right after the call.
        getLoader().resume(this, getHelper(), getAppComponent(), new StartClickListener2(this, 0));
        if (!StudySession.inProgress) {
            this.openNextScreen();
            return;
        } else {
            this.infoText.setVisibility(View.VISIBLE);
            // Any earlier animation timer is cancelled, so only one repeats every 100 ms even if
            // startLoading runs again.
            if ((this.animationTimer != null)) {
                this.animationTimer.cancel();
            }
            this.animationTimer = new Timer();
            n_2 audioTask = new n_2(new AudioCallback(4, this));
            this.animationTimer.schedule(new ScheduledAction(5, this, audioTask), 0, 100);
        }
    }

    public final void stopAnimation() {
        if (null != this.animationTimer) {
            this.animationTimer.cancel();
        }
        this.animationTimer = null;
    }

    public int state;
    public int count;
    public String label;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_start);
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        AppMetrica.activate(this, config);
        // Clears every notification this app has posted whenever the start screen is created.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // The "id" extra is optional: itemId stays 0 when it is absent, and a failing read is
        // printed and ignored.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("id")) {
                    this.itemId = extras.getLong("id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.getAppComponent().getAppUtils().initAppSettings(this, false, this.getHelper());

        logotypeLayout = (LinearLayout) this.findViewById(R.id.as_logotype);
        backgroundLayout = (RelativeLayout) this.findViewById(R.id.as_rl_background);
        infoText = (TextView) this.findViewById(R.id.as_tv_info);
        skipText = (TextView) this.findViewById(R.id.as_tv_skip);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Window window = this.getWindow();

        // A status bar colour only shows when translucency is cleared and the window draws system
        // bar backgrounds, so these flags come before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ColorCompat.getColor(this, this.getAppComponent().getAppUtils().getThemedColorId(R.color.color_4)));
        ReceiverScheduler receiver = new ReceiverScheduler();
        receiver.schedule(this);
        // Размер логотипа: 35% меньшей стороны экрана, но не больше четырёх единиц
        int w, h;

        // Example: a 1080x1920 screen with largeUnit 100 gives w=1080 and h=400. The int compound
        // assignment w *= 0.35 truncates 378.0 to 378, so the logo is 378 px square.
        w = Math.min(Dimens.screenWidth, Dimens.screenHeight);
        h = Dimens.largeUnit * 4;
        w *= 0.35;
        h = Math.min(w, h);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.logotypeLayout.getLayoutParams();

        params.height = h;
        params.width = h;
        this.logotypeLayout.setLayoutParams(params);

        // The logo starts fully transparent; AnimationRunnable runs 300 ms later on the main
        // thread.
        logotypeLayout.setAlpha(0.0f);
        new Handler().postDelayed(
                new AnimationRunnable(
                        this,
                        this.ZERO),
                300);


        String skipTextf = this.getResources().getString(R.string.skip);
        SpannableString spanString = new SpannableString(skipTextf);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        this.skipText.setText(spanString);
        // The underlined skip text uses the listener with code 1.
        this.skipText.setOnClickListener(new StartClickListener2(this, 1));

        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.infoText, 14);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.skipText, 14);

        this.getAppComponent().getAppUtils();
        AppUtils.isNightModeEnabled(this);
        Window window2 = this.getWindow();
        if (window2 != null) {
            this.getAppComponent().getAppUtils();
            int int1 = R.color.color_4;
            int themedColorId = AppUtils.getThemedColorId(int1);
            int color = ColorCompat.getColor(this, AppUtils.getThemedColorId(themedColorId));
            window2.setStatusBarColor(color);
        }
        View backgroundLayout = this.backgroundLayout;
        this.getAppComponent().getAppUtils();
        int int3 = R.color.color_4;
        int themedColorId2 = AppUtils.getThemedColorId(int3);
        int themedColor = AppUtils.getThemedColor(this, themedColorId2);
        backgroundLayout.setBackgroundColor(themedColor);

        TextView textView = this.infoText;
        int int4 = R.color.white_raw;
        Resources resources = this.getResources();
        a_2.u(int4, resources, textView);
        TextView textView2 = this.skipText;
        int int5 = R.color.white_raw;
        Resources resources2 = this.getResources();
        a_2.u(int5, resources2, textView2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        this.foreground[0] = false;

        if (null != this.loader) {
            if (Dimens.debugMode) {
            }
            // Flags an existing loader only; no loader is created during teardown.
            this.loader.networkBlocked = true;
        }

        // With stopPolling and stopAnimation below, every Timer this screen started is cancelled,
        // so none keep firing against a destroyed activity.
        if (null != this.timer) {
            this.timer.cancel();
        }
        this.timer = null;
        mediaHelper = null;

        this.stopPolling();
        this.stopAnimation();


    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back finishes the screen directly. The volume keys change the music stream with the
        // system volume UI and return true, so the default key handling is skipped.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LinearLayout logotypeLayout = this.logotypeLayout;
        // Posted to the logo view, so the task runs on the UI thread once the view is attached,
        // after onResume returns.
        StartupTimerTask startupTimerTask = new StartupTimerTask(this, 0);
        logotypeLayout.post(startupTimerTask);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.foreground[0] = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
