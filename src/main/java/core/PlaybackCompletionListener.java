/*
 * Hands each MediaPlayer that finishes playing to AppHelper.releasePlayers; it keeps no state, so
 * one instance can serve many players.
 */
package core;

import android.media.MediaPlayer;

import app.session2.AppHelper;

/**
 * Releases a clip's player once it has played.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer player) {
        AppHelper.releasePlayers(player);
    }
}
