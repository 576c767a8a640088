/*
 * Exercises a dictionary's voice settings screen and the voice download screen against the server
 * test base. open() builds a German dictionary of two words in the local database and starts the
 * settings screen for it. It records the screen's controller in a shared list that closeScreens
 * tears down after each test. Tests switch the source spinner, pick a device voice language, tap
 * the listen row and follow the settings and subscription links. download() adds a voice row for
 * the same dictionary and starts the download screen directly. idle() advances the main looper by
 * 50 ms so posted UI work runs.
 */
package com.torrefen.property.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.model.VoiceRecord;
import app.items.IconSpinnerAdapter;
import app.presenter.VoicePropertyPanel;
import app.ui.handlers.Dimens;

/** The voice panel (standalone voice settings of a dictionary) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VoicePanelTest extends ServerTestCase {
    /**
     * Id of the dictionary created by the latest open(); static so download() and the tests can
     * find its words and voice rows.
     */
    static long dictionaryId;

    /** Opens the voice settings of a German dictionary of two words. */
    static APropertyVoiceSeparate open() {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        dictionaryId = db.getHashTable().insert(dictionary, true);
        // Each word's translation is its name plus "-t", e.g. "haus" gives "haus-t"; the listen
        // test expects one of these two names.
        for (String name : new String[]{"haus", "baum"}) {
            Word word = new Word();
            word.name = name;
            word.translation = name + "-t";
            word.dictionaryId = dictionaryId;
            db.getMetaTable().insertWord(word, true, true);
        }
        // The id travels as the "dictionary_id" extra; setup() takes the activity through create,
        // start and resume.
        ActivityController<APropertyVoiceSeparate> screen = Robolectric.buildActivity(APropertyVoiceSeparate.class,
                new Intent().putExtra("dictionary_id", dictionaryId)).setup();
        // Recorded so closeScreens destroys it after the test.
        opened.add(screen);
        return screen.get();
    }

    /**
     * Shared by every screen made through open() and emptied after each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    // the panels' refresh timers outlive a test unless their screens are destroyed
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened)
            screen.pause().stop().destroy();
        opened.clear();
    }

    static void idle() {
        // A fixed 50 ms slice; callers loop on it when the work ends later.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theServerSourceIsSavedAndShown() throws Exception {
        APropertyVoiceSeparate screen = open();
        VoicePropertyPanel panel = screen.getSeparateHelper();
        // Position 1 of the source spinner is the server source.
        panel.sourceSpinner.setSelection(1);
        idle();

        // The boolean table row for the current user holds 1, the selected position.
        assertEquals(1, AppContext.get().getDatabaseManager().getBooleanTable().findByUser(Dimens.getUserId()).value);
        // With the server source chosen, the device source block is hidden.
        assertEquals(View.GONE, panel.deviceSourceLayout.getVisibility());
        // the server's voice list is read under hidden keys, so no voice can be chosen (V5, V6, V8 stop here)
        settle();
    }

    @Test
    public void theServerSourceAddsTheServerRowsToTheWordsVoiceMenu() throws Exception {
        APropertyVoiceSeparate screen = open();
        screen.getSeparateHelper().sourceSpinner.setSelection(1);
        idle();
        // Takes the first word the dictionary returns; either of the two serves, since only the
        // voice menu is checked.
        Word word = (Word) AppContext.get().getDatabaseManager().getMetaTable().getByDictionary(dictionaryId).get(0);
        AWordEdit edit = Robolectric.buildActivity(AWordEdit.class, new Intent().putExtra("id", word.id)).setup().get();
        // Gives the word editor one second of looper time to fill its voice menu.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue(List.of(((IconSpinnerAdapter) edit.speakSpinner.getAdapter()).items)
                .contains(edit.getString(R.string.download_the_voice_file_from_the_server)));
    }

    @Test
    public void theDeviceVoiceLanguageIsSavedForTheDictionary() throws Exception {
        // German (Germany) is registered with the TTS shadow before the screen starts, so the
        // device language list has an entry to pick.
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.GERMANY);
        APropertyVoiceSeparate screen = open();
        VoicePropertyPanel panel = screen.getSeparateHelper();
        // Waits up to 100 rounds until the device language adapter is set and not empty.
        for (int i = 0; i < 100 && (panel.deviceLangKeySpinner.getAdapter() == null
                || panel.deviceLangKeySpinner.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            idle();
        }
        int last = panel.deviceLangKeySpinner.getAdapter().getCount() - 1;
        // At least two entries are needed; the last one is the language expected to be saved.
        assertTrue(last > 0);
        panel.deviceLangKeySpinner.setSelection(last);
        idle();

        // The only dictionary in this test is the one open() created.
        Dictionary dictionary = (Dictionary) AppContext.get().getDatabaseManager().getHashTable().getAll().get(0);
        assertEquals("de_DE", dictionary.voiceLangKey);
    }

    @Test
    public void theDeviceVoiceSpeaksAWordOfTheDictionary() {
        APropertyVoiceSeparate screen = open();
        screen.getSeparateHelper().deviceListenRow.performClick();

        // The toast shows the spoken word; the failure message gives the actual toast text.
        assertTrue(ShadowToast.getTextOfLatestToast(), List.of("haus", "baum").contains(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the download of a server voice of the dictionary, as the panel's download button does. */
    static APropertyVoiceLoad download() {
        // open() is called only to create the dictionary and set dictionaryId; its settings screen
        // is finished at once.
        open().finish();
        VoiceRecord voice = new VoiceRecord();
        voice.dictionaryId = dictionaryId;
        voice.languageCode = "de-DE-1";
        // Raw insert into "VoiceSupp"; the returned row id is passed to the download screen as the
        // "vs" extra.
        long vs = DatabaseManager.database.insert("VoiceSupp", null, PropertyDao.toContentValues(voice));
        return Robolectric.buildActivity(APropertyVoiceLoad.class,
                new Intent().putExtra("dictionary_id", dictionaryId).putExtra("vs", vs)).setup().get();
    }

    @Test
    public void aDownloadWhoseReplyIsRefusedEndsWithoutSuccess() throws Exception {
        APropertyVoiceLoad load = download();
        // the reply is checked against hidden markers (empty here, so found in any reply): the sounds are refused
        for (int i = 0; i < 300 && !com.torrefen.Screens.dialogShows(load.getString(R.string.error_connecting_to_server_2)); i++) {
            Thread.sleep(20);
            idle();
        }
        // Pressing OK on that dialog is what ends the screen.
        com.torrefen.Screens.textWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                load.getString(R.string.ok)).performClick();
        idle();

        assertTrue(load.isFinishing());
        // The default -1 would mean the extra is missing; 0 means it ended without success.
        assertEquals(0, shadowOf(load).getResultIntent().getIntExtra("success", -1));
    }

    @Test
    public void aCancelledDownloadEndsWithoutSuccess() {
        APropertyVoiceLoad load = download();
        // Cancelling ends the screen at once, with the same result as a refused reply.
        load.cancelText.performClick();

        assertTrue(load.isFinishing());
        assertEquals(0, shadowOf(load).getResultIntent().getIntExtra("success", -1));
    }

    @Test
    public void theDeviceTtsSettingsAndTheSubscriptionOpen() {
        APropertyVoiceSeparate screen = open();
        VoicePropertyPanel panel = screen.getSeparateHelper();
        panel.deviceSettLayout.performClick();
        // The device settings row starts an activity with the TTS_SETTINGS action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());

        Spanned text = (Spanned) panel.serverSubscribeText.getText();
        // The subscribe text carries a ClickableSpan; its first span is clicked directly, which
        // opens the subscription screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(panel.serverSubscribeText);
        assertEquals(ASynchSubscriptions.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
