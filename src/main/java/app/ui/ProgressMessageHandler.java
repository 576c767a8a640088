/*
 * Handles each message by the mode in what and ignores the message's own contents. Mode 0 writes a
 * label plus a shared counter value to the progress object. Mode 1 polls a voice panel and stops
 * its refresh timer once speech and audio playback have ended. Any other mode passes a word-list
 * size and the package maximum to a package screen. owner, list and extra take a different type in
 * each mode, and the constructor stores them in that order after the mode.
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.t_2;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.AWordPackage;

import java.util.ArrayList;
import java.util.Timer;

import app.dialogs.AppContext;
import app.dialogs.TtsEngineHolder;
import app.model.WordPackage;
import app.presenter.VoicePropertyPanel;
import app.session2.AppHelper;

public final class ProgressMessageHandler extends Handler {
    public final int what;
    public final Object list;
    public final Object owner;
    public final Object extra;

    public ProgressMessageHandler(int i, Object obj, Object obj2, Object obj3) {
        this.what = i;
        this.owner = obj;
        this.list = obj2;
        this.extra = obj3;
    }

    @Override
    public final void handleMessage(Message message) {
        Timer timer;
        int size;
        switch (this.what) {
            case 0:
                n4_2 progressDialog = ((ItemViews) this.owner).analytics;
                if (progressDialog != null) {
                    // extra is a one-element array shared with the import, read on every tick; the
                    // label ends in ": ", so a count of 12 shows the label followed by 12.
                    progressDialog.k(((String) this.list) + ((int[]) this.extra)[0]);
                    return;
                }
                return;
            case 1:
                AppContext appContext = (AppContext) this.extra;
                Context context = (Context) this.list;
                VoicePropertyPanel voicePropertyPanel = (VoicePropertyPanel) this.owner;
                // With the voice flag off, the timer stops at once and the icons are left as they
                // are.
                if (!voicePropertyPanel.voiceFlags[0]) {
                    timer = voicePropertyPanel.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    voicePropertyPanel.refreshTimer = null;
                    return;
                }
                TtsEngineHolder speechEngine = voicePropertyPanel.ttsEngine;
                if (speechEngine != null) {
                    // While text-to-speech is still speaking, the timer keeps running so the next
                    // tick checks again.
                    if (speechEngine.isSpeaking()) {
                        return;
                    }
                    voicePropertyPanel.updateListenIcon(context, false, appContext);
                }
                if (voicePropertyPanel.progressListener != null) {
                    MediaPlayer mediaPlayer = AppHelper.audioPlayer;
                    // In the same way, it waits while the shared audio player is playing; once
                    // playback stops, the download icon is reset and the listener cleared.
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        voicePropertyPanel.updateDownloadIcon(context, false, appContext);
                        voicePropertyPanel.progressListener = null;
                    } else {
                        return;
                    }
                }
                // Reached only when no speech is running and the download listener is cleared, so
                // polling ends here.
                timer = voicePropertyPanel.refreshTimer;
                if (timer != null) {
                    timer.cancel();
                }
                voicePropertyPanel.refreshTimer = null;
                return;
            default:
                AWordPackage aWordPackage = (AWordPackage) this.owner;
                // A destroyed package screen is skipped; otherwise the list size and maximum go to
                // progressHelper.E, and the maximum is kept in wordMaxCount.
                if (!aWordPackage.isDestroyed) {
                    size = ((ArrayList) this.list).size();
                    int maxCount = ((WordPackage) this.extra).maxWordCount;
                    t_2 progressHelper = aWordPackage.progressHelper;
                    if (progressHelper != null) {
                        progressHelper.E(size, maxCount);
                        aWordPackage.wordMaxCount = maxCount;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
