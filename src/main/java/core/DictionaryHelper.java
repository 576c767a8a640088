/*
 * Speaks text for a screen: playQuestion and playAnswer both go through speaker(). On first use,
 * speaker() gets a Speaker from AppContext.get().getSpeaker(activity) and keeps it in player.
 * isSpeaking returns false until then and does not fetch a speaker.
 */
package core;

import android.app.Activity;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.Speaker;
import app.model.Dictionary;
import app.model.Word;

/**
 * The voice of a training screen (ATrain1, ATrain4) for one dictionary and training mode: speaks
 * the question and the answer through the screen's Speaker (player), made on first use.
 */
public final class DictionaryHelper {
    public Activity activity;
    public final int mode;
    public final Dictionary dictionary;
    public Speaker player;

    public DictionaryHelper(Activity activity, int mode, Dictionary dictionary) {
        this.activity = activity;
        this.mode = mode;
        this.dictionary = dictionary;
    }

    /** Binds the helper to the screen again, after the screen reloaded its dictionary. */
    public final void setup(Activity activity) {
        // player is kept, so after a rebind, speech still goes through any Speaker fetched for the
        // earlier activity.
        this.activity = activity;
    }

    public final void playQuestion(String text, Word word, DatabaseManager database) {
        speaker().speak(text, word);
    }

    public final void playAnswer(String text, Word word, DatabaseManager database) {
        speaker().speak(text, word);
    }

    public final boolean isSpeaking() {
        return player != null && player.isSpeaking();
    }

    private Speaker speaker() {
        if (player == null) {
            player = AppContext.get().getSpeaker(activity);
        }
        return player;
    }
}
