/*
 * Applies a map result to one of two word screens, chosen by mode: 0 means the add screen and any
 * other value the edit screen. Both branches reach the activity through the
 * SpinnerSelectionListener passed in, and they act only while that screen's started or active flag
 * is set. For each entry with a non-null value, the key is stored as the word, the captured
 * VoiceRecord id as its id and the value as the voice path, which is then played. The menu is
 * refreshed after that, and the edit branch also saves the voice file.
 */
package app.ui.handlers;

import android.widget.AdapterView;

import app.listeners.ResultListener;
import app.model.VoiceRecord;
import app.ui.AudioCallback;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import task.base.Step;

import java.util.Map;
import java.util.Set;

/**
 * Receives the voice lookup results and applies them to AWordAdd or AWordEdit.
 */
public final class DictionaryCallback extends ResultListener {
    public final int mode;
    public final AdapterView.OnItemSelectedListener listener;
    public final Step step;
    public final VoiceRecord voice;

    public DictionaryCallback(AdapterView.OnItemSelectedListener listener, Step step, VoiceRecord voice, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.step = step;
        this.voice = voice;
    }

    @Override
    public void onResult(Map results) {
        VoiceRecord selectedWord = voice;
        Step wordResp = step;
        switch (mode) {
            case 0:
                AWordAdd activity = (AWordAdd) ((SpinnerSelectionListener) listener).activity;
                if (results != null) {
                    results.size();
                }
                int requestCode = AWordAdd.DEFAULT_STATE;
                boolean pinFlag = Dimens.debug;
                // If the add screen is no longer started, the whole result is dropped and the Step
                // is not run either.
                if (activity.started) {
                    ((AudioCallback) wordResp).execute();
                    if (results != null) {
                        // Each non-null entry overwrites the same three fields, so with several
                        // entries every path is played but only the last one in the map's
                        // iteration order stays stored.
                        for (String k : (Set<String>) results.keySet()) {
                            String v = (String) results.get(k);
                            if (v != null) {
                                activity.pendingWord = k;
                                // The id always comes from the VoiceRecord captured at
                                // construction, not from the map.
                                activity.pendingWordId = selectedWord.id;
                                activity.pendingVoicePath = v;
                                activity.getAppComponents().getAudio().play(v);
                                activity.refreshVoiceMenu();
                            }
                        }
                    }
                }
                break;
            default:
                AWordEdit edit = (AWordEdit) ((SpinnerSelectionListener) listener).activity;
                // The edit screen's active state is read from the first slot of its activeFlag
                // array.
                if (edit.activeFlag[0]) {
                    ((AudioCallback) wordResp).execute();
                    if (results != null) {
                        for (String k : (Set<String>) results.keySet()) {
                            String v = (String) results.get(k);
                            if (v != null) {
                                edit.lastWordName = k;
                                edit.lastWordId = selectedWord.id;
                                edit.transcriptionText = v;
                                edit.getAppHelper().getAudio().play(v);
                                edit.updateSpeechMenu();
                                // Unlike the add branch, the edit branch also saves the voice file
                                // after each applied entry.
                                AWordEdit.saveVoiceFile(edit);
                            }
                        }
                    }
                }
                break;
        }
    }
}
