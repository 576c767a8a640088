/*
 * Exercises the server-voice items of AWordEdit's speaker menu for one English word, cat. Setup
 * inserts a VoiceSupp record for the dictionary and two enabled CardStat settings through
 * getBooleanTable, then each test opens the editor, taps the speaker and picks a menu row by
 * position. One test stores a voice file row first and checks that choosing delete removes it; the
 * other lets the download run, waits with await for the error dialog and checks that no file row
 * was stored.
 */
package com.torrefen;

import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.Language;
import app.model.VoiceFile;
import app.model.VoiceRecord;
import app.model.Word;
import app.ui.handlers.Dimens;

/**
 * The word's server voice file in AWordEdit, with the server voice chosen for the dictionary (as the voice
 * settings leave it): delete the stored file; download it from the replacement server (stubs/server), whose
 * reply the app rejects: its error-marker strings are hidden (""), and every text contains "".
 */
@RunWith(RobolectricTestRunner.class)
public class WordVoiceTest extends ServerTestCase {
    private DatabaseManager db;
    private long wordId;
    /**
     * Row id of the inserted VoiceSupp record; voice file rows point to it as profileEntryId and
     * findVoice looks them up by it.
     */
    private long voiceId;

    @Before
    public void aWordWithAServerVoiceChosen() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.ENGLISH.id;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Word word = new Word();
        word.name = "cat";
        word.translation = "Katze";
        word.dictionaryId = dictionaryId;
        wordId = db.getMetaTable().insertWord(word, true, true);
        VoiceRecord voice = new VoiceRecord();
        voice.dictionaryId = dictionaryId;
        voice.userId = Dimens.getUserId();
        voice.languageCode = "en-GB-1";
        voice.voiceName = "en-GB-1";
        // The record is written with a raw insert into VoiceSupp, which returns the new row id.
        voiceId = DatabaseManager.database.insert("VoiceSupp", null, PropertyDao.toContentValues(voice));
        setting(33, 0, null); // voices from the server
        setting(34, dictionaryId, voice.voiceName); // this dictionary's server voice
    }

    /**
     * Stores one enabled setting as a CardStat: type selects the setting, dictionaryId scopes it
     * (0 in the first call) and text holds its value.
     */
    private void setting(int type, long dictionaryId, String text) {
        CardStat stat = new CardStat();
        stat.type = type;
        stat.dictionaryId = dictionaryId;
        stat.text = text;
        stat.status = 1;
        db.getBooleanTable().insert(stat);
    }

    // the speaker menu: device voice, then listen and delete with a stored file or download without, settings
    private AWordEdit openAndChoose(int item) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordEdit.class).putExtra("id", wordId);
        AWordEdit edit = Robolectric.buildActivity(AWordEdit.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.speakLayout.performClick();
        // setSelection stands for the user's pick of row item, and the idle runs the action it
        // posts.
        edit.speakSpinner.setSelection(item);
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    @Test
    public void storedVoiceFileIsDeleted() {
        VoiceFile file = new VoiceFile();
        file.wordId = wordId;
        file.profileEntryId = voiceId;
        file.fileName = "SUQzAwAAAAAA";
        db.getRowTable().insert(file);
        // With a file stored the menu is device voice, listen, delete, so 2 chooses delete.
        AWordEdit edit = openAndChoose(2);
        assertNull(db.getRowTable().findVoice(voiceId, wordId));
        // After the delete, the editor's transcriptionText field must be null.
        assertNull(edit.transcriptionText);
    }

    @Test
    public void downloadedVoiceIsRejectedWithTheErrorMessage() throws Exception {
        // Without a stored file the menu is device voice, download, so 1 chooses download.
        AWordEdit edit = openAndChoose(1);
        String error = edit.getString(R.string.error_connecting_to_server_2);
        // The download completes off the main thread, so await polls until the dialog with the
        // error text appears.
        await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        // The rejected reply leaves no voice file row for the word.
        assertNull(db.getRowTable().findVoice(voiceId, wordId));
    }
}
