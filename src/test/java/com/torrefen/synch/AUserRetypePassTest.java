/*
 * Covers the screen that asks for the password again after it changed. askedAtStart registers an
 * account and changes its password with AUserChangePassTest.change. It stores a local word so the
 * next sync has something to send, marks the first run as done and starts AStart. It waits until
 * AStart starts AUserRetypePass and builds that screen from the intent. signIn fills e-mail and
 * password, clicks sign-in and waits for finishing or a dialog. The tests accept the new password,
 * refuse the old one, and sign out after answering yes to the question.
 */
package com.torrefen.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrefen.AStart;
import com.torrefen.R;
import com.torrefen.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Word;
import app.ui.handlers.Dimens;

/** Re-entering the password when the server asks for it (AUserRetypePass) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AUserRetypePassTest extends ServerTestCase {

    // the password changes (here through AUserChangePass); the sync at the next start, with a word waiting to go up,
    // finds it out and opens the screen
    private static AUserRetypePass askedAtStart(String email) throws InterruptedException {
        AccountTest.register(email);
        // From here the server takes only NEW_PASSWORD for this account, as
        // theOldPasswordIsRefused shows.
        AUserChangePassTest.change(AccountTest.PASSWORD);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Word word = new Word();
        word.name = "chat";
        // A dictionary with default fields, only to hold the word.
        word.dictionaryId = db.getHashTable().insert(new Dictionary(), true);
        db.getMetaTable().insertWord(word, true, true);
        // a returning user: the first-run language picker is behind
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit().putBoolean("SETT_DEMO_DATA_CREATED", true).commit();
        AStart start = Robolectric.buildActivity(AStart.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the check can repeat and
        // getNextStartedActivity takes it afterwards.
        await(() -> shadowOf(start).peekNextStartedActivity() != null
                && AUserRetypePass.class.getName().equals(shadowOf(start).peekNextStartedActivity().getComponent().getClassName()));
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(AUserRetypePass.class.getName(), open.getComponent().getClassName());
        AUserRetypePass screen = Robolectric.buildActivity(AUserRetypePass.class, open).setup().get();
        // The info text confirms the screen opened because the password changed.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password),
                ((TextView) screen.findViewById(R.id.surp_tv_info)).getText().toString());
        return screen;
    }

    private static void signIn(AUserRetypePass screen, String email, String password) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.surp_et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.surp_et_pass)).setText(password);
        screen.findViewById(R.id.surp_ll_sign_in).performClick();
        // Finishing means signed in; any dialog text means refused.
        await(() -> screen.isFinishing() || !Screens.dialogText().isEmpty());
    }

    @Test
    public void enterTheChangedPasswordWhenTheServerAsks() throws Exception {
        AUserRetypePass screen = askedAtStart("asked@mail.example");
        signIn(screen, "asked@mail.example", AUserChangePassTest.NEW_PASSWORD);
        // On failure the message shows whatever dialog text appeared.
        assertTrue(Screens.dialogText(), screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A successful sign-in returns RESULT_OK with "yes" under the "AUserRetypePass_signedIn"
        // extra.
        assertEquals("yes", shadowOf(screen).getResultIntent().getStringExtra("AUserRetypePass_signedIn"));
    }

    @Test
    public void theOldPasswordIsRefused() throws Exception {
        AUserRetypePass screen = askedAtStart("old@mail.example");
        signIn(screen, "old@mail.example", AccountTest.PASSWORD);
        assertTrue(!screen.isFinishing());
        // The old password fails with the "not found by e-mail and password" message, and the
        // screen stays open.
        assertTrue(Screens.dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.user_not_finded_in_the_cloud_by_email_and_pass)));
    }

    @Test
    public void signOutInsteadAfterTheQuestion() throws Exception {
        AUserRetypePass screen = askedAtStart("out@mail.example");
        View signOut = screen.findViewById(R.id.surp_tv_sign_out);
        // The sign-out link is shown on this screen.
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the "yes" button in the question dialog's view tree and clicks it.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Signing out leaves Dimens.firstSavedId null.
        assertNull(Dimens.firstSavedId);
    }
}
