package com.torrefen.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.ui.handlers.Dimens;

/** The cloud account screen against the replacement server (stubs/server): user info, sign out, sync now. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestCase {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // registers through the registration screen, which signs the new user in
    private static void register(String email) throws InterruptedException {
        ARegister screen = Robolectric.buildActivity(ARegister.class).setup().get();
        ((EditText) screen.findViewById(R.id.sr_et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.sr_et_pass)).setText("Secret#2024x");
        screen.findViewById(R.id.sr_ll_register).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    private static AUserInfo openAccount() throws InterruptedException {
        AUserInfo screen = Robolectric.buildActivity(AUserInfo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theAccountShowsTheSignedInUser() throws Exception {
        register("info@mail.example");
        AUserInfo screen = openAccount();
        assertEquals("info@mail.example", ((TextView) screen.findViewById(R.id.sui_tv_email)).getText().toString());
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
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.FRENCH.id;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Word word = new Word();
        word.name = "maison";
        word.translation = "house";
        word.dictionaryId = dictionaryId;
        db.getMetaTable().insertWord(word, true, true);

        // opening the screen runs "sync now": the dictionary and the word go up (ObjectChangedToServer)
        AUserInfo screen = openAccount();
        await(() -> false);
        screen.finish();

        // a fresh database on another device: sign in with the same account and sync
        closeDatabase();
        RuntimeEnvironment.getApplication().deleteDatabase(app.db.DbConfig.DATABASE_NAME);
        ASignIn signIn = Robolectric.buildActivity(ASignIn.class).setup().get();
        signIn.findViewById(R.id.ssi_ll_agreement).performClick();
        ((EditText) signIn.findViewById(R.id.ssi_et_email)).setText("sync@mail.example");
        ((EditText) signIn.findViewById(R.id.ssi_et_pass)).setText("Secret#2024x");
        signIn.findViewById(R.id.ssi_ll_sign_in).performClick();
        await(signIn::isFinishing);
        openAccount();
        await(() -> false);
        // the records come down (ObjectChangedFromServer); their server ids and the word's dictionary link
        // are under hidden keys, so the test stops at the rows' own fields
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT name, translation FROM Word", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("maison", c.getString(0));
            assertEquals("house", c.getString(1));
        }
        try (android.database.Cursor c = DatabaseManager.database.rawQuery("SELECT language_id FROM Dictionary", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(Language.FRENCH.id, c.getInt(0));
        }
    }
}
