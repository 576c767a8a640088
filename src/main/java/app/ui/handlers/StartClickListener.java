/*
 * Handles the start tap on the AFirstSelectLang screen: it records in the shared settings that
 * demo data has been created and opens AMain flagged as coming from the start. It then lets the
 * language screen finish no sooner than 2000 ms after startTime, either right away or through a
 * delayed LangFinishRunnable.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.torrefen.AFirstSelectLang;
import com.torrefen.AMain;

import java.util.Date;
import java.util.Objects;

public final class StartClickListener implements View.OnClickListener {
    public final long startTime;
    public final AFirstSelectLang activity;

    public StartClickListener(AFirstSelectLang activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onClick(View v) {
        AFirstSelectLang activity = this.activity;
        SharedPreferences preferences = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // If getAppUtils returns null, a NullPointerException is thrown here, before the flag is
        // written.
        Objects.requireNonNull(activity.getComponent().getAppUtils());
        editor.putBoolean("SETT_DEMO_DATA_CREATED", true);
        editor.apply();
        Intent intent = new Intent(activity, AMain.class);
        intent.putExtra("from_start", true);
        activity.startActivityForResult(intent, 0);
        // startTime must be in epoch milliseconds, because it is compared with the current Date
        // time.
        long elapsed = (new Date()).getTime() - startTime;
        long intercept = 2000L - elapsed;
        int minDelay = 10;
        // Example: an elapsed 1500 ms leaves 500 ms, so LangFinishRunnable is posted with that
        // delay; an elapsed 1995 ms leaves 5 ms, below the 10 ms floor, so the activity finishes
        // at once.
        if (intercept < minDelay) {
            activity.finish();
        } else {
            (new Handler()).postDelayed(new LangFinishRunnable(activity, 0), intercept);
        }
    }
}
