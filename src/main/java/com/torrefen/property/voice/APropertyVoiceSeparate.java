/*
 * Shows a VoicePropertyPanel for one dictionary inside a titleless dialog-style activity. onCreate
 * reads dictionary_id, has the panel build its view with the shared resumed array and places it in
 * mainLayout. The other callbacks pass work to the panel only after it exists: activity results,
 * release on resume, stopping its speech engine on stop, and on destroy shutting the engine down
 * and cancelling its refresh timer. Volume keys adjust the music stream.
 */
package com.torrefen.property.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ClickDispatcher;

import app.util.AppUtils;

import com.torrefen.R;

import app.presenter.VoicePropertyPanel;

import java.util.Timer;

import org.apache.xmlbeans.impl.values.a_2;

import app.dialogs.AppContext;
import app.dialogs.TtsEngineHolder;

public class APropertyVoiceSeparate extends Activity {
    public static final int defaultValue = 0;
    public AudioManager audioManager;
    public RelativeLayout backgroundLayout;
    public RelativeLayout mainLayout;
    public LinearLayout contentLayout;
    public TextView headText;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;

    public AppContext helper;
    public final AppContext getHelper() {
        if (helper == null) {
            helper = AppContext.get();
        }
        return helper;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(getHelper().getAppUtils().applyLocaleContext(base));
    }

    /**
     * Passed to the panel by reference in onCreate, so the panel sees the true set by onStart and
     * the false set by onDestroy.
     */
    public final boolean[] resumed = {false};
    public VoicePropertyPanel separateHelper;

    /**
     * Creates the panel on first call and returns the same one afterward.
     */
    public final VoicePropertyPanel getSeparateHelper() {
        if (separateHelper == null) {
            separateHelper = new VoicePropertyPanel();
        }
        return separateHelper;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the field, not the getter, so a result arriving before onCreate built the panel
        // doesn't create an empty one.
        if (separateHelper != null) {
            getSeparateHelper().handleActivityResult(this, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The theme is set before setContentView so the layout inflates with it.
        super.setTheme(R.style.AppTheme);
        setContentView(R.layout.property_voice_separate);
        Long dictionaryId;
        dictionaryId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // The -1 default covers a missing key; with no extras at all the id stays null and
                // is passed to the panel as null.
                dictionaryId = Long.valueOf(bundle.getLong("dictionary_id", -1L));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        backgroundLayout = (RelativeLayout) findViewById(R.id.pvs_rl_fone);
        contentLayout = (LinearLayout) findViewById(R.id.pvs_ll_backgr);
        mainLayout = (RelativeLayout) findViewById(R.id.pvs_rl_main);
        closeLayout	= (LinearLayout) findViewById(R.id.pvs_ll_close);
        closeIconLayout	= (LinearLayout) findViewById(R.id.pvs_ll_close_icon);
        headText = (TextView) findViewById(R.id.pvs_tv_head);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        closeLayout.setOnClickListener(new ClickDispatcher(10,
                APropertyVoiceSeparate.this));
        // Clears whatever the layout held so the panel's view is its only child.
        mainLayout.removeAllViews();
        View inflate = getSeparateHelper().createView(this, dictionaryId, resumed);
        // The panel fills mainLayout in both directions.
        mainLayout.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getHelper().getAppUtils().setTextSizeIfPositive(headText, 18);
        getHelper().getAppUtils();
        AppUtils.isNightModeEnabled(this);
        Window window2 = getWindow();
        if (window2 != null) {
            AppUtils.setSystemUiFlags(window2);
        }
        AppUtils.setWhiteBackground(backgroundLayout);
        a_2.s(R.color.white1, getResources(), contentLayout);
        a_2.u(R.color.color_7, getResources(), headText);
        closeIconLayout.setBackgroundDrawable(getHelper().getAppUtils().getDrawableCompat(this,
                R.drawable.ic_menu_cancel_black_3));
    }

    @Override
    public final void onStart() {
        super.onStart();
        resumed[0] = true;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Passes the activity and AppContext to the panel's release only once the panel exists.
        if (separateHelper != null) {
            getSeparateHelper().release(this, getHelper());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (separateHelper != null) {
            TtsEngineHolder tts = getSeparateHelper().ttsEngine;
            if (tts != null) {
                // On stop the speech engine is only stopped; it is shut down in onDestroy, so
                // playback can pick up again after a restart.
                tts.stop();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        resumed[0] = false;
        if (separateHelper != null)
        {
            VoicePropertyPanel panel = getSeparateHelper();
            TtsEngineHolder tts = panel.ttsEngine;
            if (tts != null) {
                tts.shutdown();
            }
            // The timer is cancelled and its reference dropped, so nothing keeps the panel's
            // scheduled refresh alive after destruction.
            Timer timer = panel.refreshTimer;
            if (timer != null) {
                timer.cancel();
            }
            panel.refreshTimer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the load dialog, Back isn't intercepted here and falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
