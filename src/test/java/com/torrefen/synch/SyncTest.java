package com.torrefen.synch;

import static com.torrefen.Screens.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.ui.handlers.Dimens;

/** The cloud account screen against the replacement server (stubs/server): user info, sign out, sync now. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestCase {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // registers through the registration screen, which signs the new user in
    // a registration that opens the account
    private static void register(String email) throws InterruptedException {
        assertNotNull(AccountTest.register(email));
    }

    private static AUserInfo openAccount() throws InterruptedException {
        AUserInfo screen = Robolectric.buildActivity(AUserInfo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    // a fresh database on another device: signs in with the same account and syncs ("sync now")
    private void syncOnAFreshDevice(String email) throws InterruptedException {
        closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase(app.db.DbConfig.DATABASE_NAME);
        ASignIn signIn = Robolectric.buildActivity(ASignIn.class).setup().get();
        signIn.findViewById(R.id.ssi_ll_agreement).performClick();
        ((EditText) signIn.findViewById(R.id.ssi_et_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.ssi_et_pass)).setText("Secret#2024x");
        signIn.findViewById(R.id.ssi_ll_sign_in).performClick();
        await(signIn::isFinishing);
        openAccount().finish();
        settle();
        new DatabaseManager(RuntimeEnvironment.getApplication()).openDatabase();
    }

    private static int count(String table) {
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theAccountShowsTheSignedInUser() throws Exception {
        register("info@mail.example");
        AUserInfo screen = openAccount();
        assertEquals("info@mail.example", ((TextView) screen.findViewById(R.id.sui_tv_email)).getText().toString());
        assertEquals("info", ((TextView) screen.findViewById(R.id.sui_tv_name)).getText().toString()); // the server's name for it
    }

    @Test
    public void signOutAfterTheQuestion() throws Exception {
        register("leaving@mail.example");
        AUserInfo screen = openAccount();
        screen.findViewById(R.id.sui_ll_sign_out).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        find(question.getWindow().getDecorView(), string(R.string.sign_out)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(Dimens.firstSavedId);
    }

    @Test
    public void syncNowSendsWordsUpAndBringsThemDownIntoAFreshDatabase() throws Exception {
        register("sync@mail.example");
        settle(); // the sign-up's own sync pass ends first, so "sync now" is not turned away as running
        long dictionaryId = dictionaryWithSharedTag(Language.FRENCH.id, "Küche");
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Word word = new Word();
        word.name = "Löffel";
        word.translation = "big spoon";
        word.dictionaryId = dictionaryId;
        word.id = db.getMetaTable().insertWord(word, true, true);
        db.getMetaTable().setRate(word, 40);
        CardImageSource image = new CardImageSource();
        image.wordId = word.id;
        image.dictionaryId = dictionaryId;
        image.createdAt = 1234L;
        image.image = new byte[]{1, 2, 3};
        db.getStreamTable().insert(image, true);
        CardDraft exercise = new CardDraft();
        exercise.dictionaryId = dictionaryId;
        exercise.wordId = word.id;
        exercise.mode = 3;
        exercise.groupId = 9L;
        exercise.order = 2;
        exercise.date = 5678L;
        exercise.correct = true;
        db.getFileStore().insert(exercise, true);

        // opening the screen runs "sync now": the records go up (ObjectChangedToServer)
        AUserInfo screen = openAccount();
        settle();
        screen.finish();
        // the reply's rows are read under hidden "" keys: the rows sent learn no server id, and the job stops there
        assertEquals(1, count("Word WHERE srv_id IS NULL"));

        syncOnAFreshDevice("sync@mail.example");
        // they come down (ObjectChangedFromServer) with their text decoded
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT name, translation, rate FROM Word", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Löffel", c.getString(0));
            assertEquals("big spoon", c.getString(1));
            assertEquals(40, c.getInt(2));
            assertEquals(1, c.getCount());
        }
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT name, open_share FROM Tags", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Küche", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT image, created_at FROM Image", null)) {
            assertTrue(c.moveToFirst());
            assertArrayEquals(new byte[]{1, 2, 3}, c.getBlob(0));
            assertEquals(1234L, c.getLong(1));
        }
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT mode, ord, date, group_id, correct FROM Excersise", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(0));
            assertEquals(2, c.getInt(1));
            assertEquals(5678L, c.getLong(2));
            assertEquals(9L, c.getLong(3));
            assertEquals(1, c.getInt(4));
        }
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT language_id FROM Dictionary", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(Language.FRENCH.id, c.getInt(0));
        }
    }

    @Test
    public void aWordDeletedAfterASyncGoesUpAsARemoval() throws Exception {
        register("removal@mail.example");
        settle(); // the sign-up's own sync pass ends first, so "sync now" is not turned away as running
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        Word word = new Word();
        word.name = "chat";
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        db.getMetaTable().insertWord(word, true, true);
        openAccount().finish();
        settle();
        // the word comes down to another device with its server id; deleted there, it waits as a removal
        syncOnAFreshDevice("removal@mail.example");
        db = AppContext.get().getDatabaseManager();
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT id FROM Word", null)) {
            assertTrue(c.moveToFirst());
            db.getMetaTable().deleteWord(c.getLong(0), AppContext.get(), true);
        }
        assertEquals(1, count("SynchObjectRemoved"));

        // "sync now" sends it (ObjectRemoveToServer) with its type and id under hidden "" keys: the job stops there
        openAccount();
        settle();
        assertEquals(0, count("SynchObjectRemoved"));
        assertEquals(0, count("Word"));
    }
}
