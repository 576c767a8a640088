/*
 * A spinner listener handles the voice menu of two word screens: action 0 serves AWordAdd and any
 * other action serves AWordEdit. The selected position is compared with positions kept in
 * single-element arrays, and a match opens voice settings, speaks the word, clears the stored
 * voice, or plays or fetches a recording. Fetching runs a DictionaryTask with a DictionaryCallback
 * and a DelayedTask that share one AudioCallback, while a rotating progress overlay is shown if
 * the screen has one. The flag array and the position arrays are the creator's own arrays, so a
 * change to index 0 after construction affects the next selection.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import app.db.PropertyDao;
import app.db.DictionaryDao;
import app.db.DatabaseManager;
import app.dictionary.DictionaryTask;
import app.model.Dictionary;
import app.model.VoiceFile;
import app.model.VoiceRecord;
import app.presenter.DelayedTask;
import app.profile.ProfileLoader;
import app.ui.AudioCallback;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.property.voice.APropertyVoiceSeparate;

import java.util.Collections;

/**
 * The activity passed in must match the action code, because each branch casts it to AWordAdd or
 * AWordEdit.
 */
public final class WordSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final Activity activity;
    /**
     * While flags[0] is true, every selection is ignored.
     */
    public final boolean[] flags;
    /**
     * Only index 0 of each position array is read, and -1 in any of them can never match a
     * selected position.
     */
    public final int[] voicePositions;
    public final int[] lookupPositions;
    public final int[] clearPositions;
    public final int[] fetchPositions;
    public final int[] reloadPositions;

    public WordSpinnerListener(Activity activity, boolean[] flags, int[] voicePositions, int[] lookupPositions,
            int[] clearPositions, int[] fetchPositions, int[] reloadPositions, int action) {
        this.action = action;
        this.activity = activity;
        this.flags = flags;
        this.voicePositions = voicePositions;
        this.lookupPositions = lookupPositions;
        this.clearPositions = clearPositions;
        this.fetchPositions = fetchPositions;
        this.reloadPositions = reloadPositions;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int which = this.action;
        int[] itemsButtons4 = this.reloadPositions;
        int[] itemsButtons3 = this.fetchPositions;
        int[] itemsButtons2 = this.clearPositions;
        int[] itemsButtons1 = this.lookupPositions;
        int[] itemsButtons = this.voicePositions;
        boolean[] changeLang = this.flags;
        Activity activity = this.activity;
        switch (which) {
            case 0:
                // Action 0 requires an AWordAdd, and any other activity fails this cast.
                AWordAdd owner = (AWordAdd) activity;
                if (!changeLang[0]) {
                    // The positions are tested in order, so if two arrays hold the same index the
                    // earlier branch wins. Fetch and reload share one branch.
                    if (position == itemsButtons[0]) {
                        Intent i = new Intent(owner, APropertyVoiceSeparate.class);
                        i.putExtra("dictionary_id", owner.getSelectedDictionaryId());
                        // The voice settings screen opens with request code 0 for the selected
                        // dictionary.
                        owner.startActivityForResult(i, 0);
                    } else if (position == itemsButtons1[0]) {
                        // Only null triggers the message, so an empty word text still goes on to
                        // be spoken.
                        if (owner.getWordText() == null) {
                            owner.getAppComponents().getDialogs().showMessage(owner, owner.getString(R.string.you_have_not_entered_the_word), null);
                        } else {
                            Dictionary wd = owner.openedDictionary;
                            // Without an opened dictionary, the chosen one is looked up by its id.
                            if (wd == null) {
                                DictionaryDao dictionaries = owner.getDatabase().getHashTable();
                                Long dictionaryId = owner.getSelectedDictionaryId();
                                owner.getAppComponents();
                                wd = dictionaries.findById(dictionaryId);
                            }
                            // wd may still be null if findById finds no dictionary, and it is
                            // passed on unchanged.
                            owner.getAppComponents().getSpeaker(owner).speak(owner.getWordText(), wd);
                        }
                    } else if (position == itemsButtons2[0]) {
                        // Only the pending fields are cleared before the menu is rebuilt. No
                        // database row is touched here, unlike in the edit branch.
                        owner.pendingWord = null;
                        owner.pendingWordId = null;
                        owner.pendingVoicePath = null;
                        owner.refreshVoiceMenu();
                    } else if (position == itemsButtons3[0] || position == itemsButtons4[0]) {
                        owner.getAppComponents().getAppUtils();
                        if (owner.getWordText() == null) {
                            owner.getAppComponents().getDialogs().showMessage(owner, owner.getString(R.string.you_have_not_entered_the_word), null);
                        } else if (owner.getWordText() != null) {
                            // A non-empty cached path plays right away after stopping speech and
                            // releasing players. Otherwise the voice is fetched.
                            if (owner.pendingVoicePath != null && !owner.pendingVoicePath.isEmpty()) {
                                owner.getAppComponents().getSpeaker(owner).stop();
                                owner.getAppComponents().getAudio().releasePlayers(null);
                                owner.getAppComponents().getAudio().play(owner.pendingVoicePath);
                            } else {
                                // Without a voice profile for the dictionary, nothing happens and
                                // no message is shown.
                                VoiceRecord v = ProfileLoader.load(owner.getSelectedDictionaryId(), owner.database);
                                if (v != null) {
                                    AudioCallback audioCallback = new AudioCallback(10, this);
                                    // The overlay and the pendingAction counter change only when
                                    // maskLayout exists.
                                    if (owner.maskLayout != null) {
                                        owner.pendingAction++;
                                        Animation rotate = AnimationUtils.loadAnimation(owner, R.anim.rotate);
                                        owner.progressRotate.clearAnimation();
                                        owner.progressRotate.startAnimation(rotate);
                                        owner.maskLayout.setVisibility(View.VISIBLE);
                                    }
                                    // The callback with mode 0 and the DelayedTask with code 3
                                    // share the AudioCallback with code 10. The edit branch uses
                                    // 1, 4 and 12 instead.
                                    DictionaryCallback dictionaryCallback = new DictionaryCallback(this, audioCallback, v, 0);
                                    // The task gets a one-word list together with the language
                                    // code, gender, quality and letter of the profile.
                                    new DictionaryTask(
                                            owner,
                                            Collections.singletonList(owner.getWordText()),
                                            v.languageCode,
                                            v.gender,
                                            v.quality,
                                            v.letter,
                                            owner.appComponents,
                                            dictionaryCallback,
                                            new DelayedTask(3, this, audioCallback)).execute();
                                }
                            }
                        }
                    }
                }
                return;
            default:
                {
                    // Any action other than 0 requires an AWordEdit activity.
                    AWordEdit owner2 = (AWordEdit) activity;
                    if (!changeLang[0]) {
                        if (position == itemsButtons[0]) {
                            Intent i2 = new Intent(owner2, APropertyVoiceSeparate.class);
                            // Unlike the add screen, this screen takes the dictionary id from
                            // currentWord.
                            i2.putExtra("dictionary_id", owner2.currentWord.dictionaryId);
                            owner2.startActivityForResult(i2, 0);
                        } else if (position == itemsButtons1[0]) {
                            if (owner2.getWordText() == null) {
                                owner2.getAppHelper().getDialogs().showMessage(owner2, owner2.getString(R.string.you_have_not_entered_the_word), null);
                            } else {
                                // The word is spoken with wordEntity as the second argument.
                                owner2.getAppHelper().getSpeaker(owner2).speak(owner2.getWordText(), owner2.wordEntity);
                            }
                        } else if (position == itemsButtons2[0]) {
                            owner2.getAppHelper().getAppUtils();
                            // The cached fields are cleared first, then the stored Voice row for
                            // the current word is deleted. When there is no profile or no voice
                            // record, only the menu is refreshed.
                            owner2.lastWordName = null;
                            owner2.lastWordId = null;
                            owner2.transcriptionText = null;
                            VoiceRecord packet = ProfileLoader.load(owner2.currentWord.dictionaryId, owner2.dataHelper);
                            VoiceFile vrLang = packet == null ? null : owner2.getDataHelper().getRowTable().findVoice(packet.id, owner2.currentWord.id);
                            if (vrLang != null) {
                                PropertyDao transaction = owner2.getDataHelper().getRowTable();
                                Long vrId = vrLang.id;
                                // The lock is held only around the delete, and the unlock in
                                // finally releases it even if the delete throws.
                                transaction.lock();
                                try {
                                    // The row is chosen by its id, which is concatenated into the
                                    // where clause.
                                    DatabaseManager.database.delete("Voice", "id=" + vrId, null);
                                } finally {
                                    transaction.unlock();
                                }
                            }
                            owner2.updateSpeechMenu();
                        } else if (position == itemsButtons3[0] || position == itemsButtons4[0]) {
                            if (owner2.getWordText() == null) {
                                owner2.getAppHelper().getDialogs().showMessage(owner2, owner2.getString(R.string.you_have_not_entered_the_word), null);
                            } else if (owner2.getWordText() != null) {
                                // A non-empty transcriptionText is played as an audio path, so no
                                // fetch takes place.
                                if (owner2.transcriptionText != null && !owner2.transcriptionText.isEmpty()) {
                                    owner2.getAppHelper().getSpeaker(owner2).stop();
                                    owner2.getAppHelper().getAudio().releasePlayers(null);
                                    owner2.getAppHelper().getAudio().play(owner2.transcriptionText);
                                } else {
                                    VoiceRecord provider = ProfileLoader.load(owner2.currentWord.dictionaryId, owner2.dataHelper);
                                    if (provider != null) {
                                        AudioCallback audioCallback2 = new AudioCallback(12, this);
                                        if (owner2.maskLayout != null) {
                                            // The overlay and pendingCounter change only when
                                            // maskLayout exists.
                                            owner2.pendingCounter++;
                                            Animation rotate2 = AnimationUtils.loadAnimation(owner2, R.anim.rotate);
                                            owner2.progressRotateImage.clearAnimation();
                                            owner2.progressRotateImage.startAnimation(rotate2);
                                            owner2.maskLayout.setVisibility(View.VISIBLE);
                                        }
                                        // The callback uses mode 1, and the DelayedTask below uses
                                        // code 4 with the same AudioCallback with code 12.
                                        DictionaryCallback addImage = new DictionaryCallback(this, audioCallback2, provider, 1);
                                        new DictionaryTask(
                                                owner2,
                                                Collections.singletonList(owner2.getWordText()),
                                                provider.languageCode,
                                                provider.gender,
                                                provider.quality,
                                                provider.letter,
                                                owner2.appHelper,
                                                addImage,
                                                new DelayedTask(4, this, audioCallback2)).execute();
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Both cases call the same empty helper, so a cleared selection leaves the screens
        // unchanged.
        switch (this.action) {
            case 0:
                ignoreSelection(parent);
                return;
            default:
                ignoreSelection(parent);
                return;
        }
    }

    private final void ignoreSelection(final AdapterView parent) {
    }
    private final void ignoreItem(final AdapterView parent) {
    }
}
