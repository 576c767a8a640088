/*
 * Drives the account screens through Robolectric against the server the base class starts and
 * stops around the class: registering, signing in with e-mail, Google or Facebook, and password
 * recovery. The helpers register, signIn and recover fill a form, click its button and wait with
 * await until the screen either finishes (success) or a dialog shows text (refusal). Tests then
 * check the next started activity, the dialog text or the Users table. Each test starts on its own
 * database because the base class closes it after each one, so any test that needs an existing
 * account registers it first.
 */
package com.torrefen.synch;

import static com.torrefen.Screens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import app.db.DatabaseManager;

/** Account jobs against the replacement server (stubs/server): sign up, sign in, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestCase {

    /**
     * Shared by register and the sign-in tests; SyncTest's fresh-device sign-in types the same
     * literal, so both must change together.
     */
    static final String PASSWORD = "Secret#2024x";

    /**
     * Resolves the app's own resource strings, so assertions match whatever text the screens
     * actually show.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Opens the database with a new DatabaseManager because the base class closes it and nulls the
     * static field after every test; the caller must close the cursor, and only rows with an
     * e-mail are returned.
     */
    static Cursor users() {
        new DatabaseManager(RuntimeEnvironment.getApplication()).openDatabase();
        return DatabaseManager.database.rawQuery("SELECT user_id, email, password FROM Users WHERE email IS NOT NULL", null);
    }

    // fills and submits the registration form; returns the screen opened after it
    public static Intent register(String email) throws InterruptedException {
        // setup() runs the activity through create, start and resume, so its views exist and are
        // laid out before they are filled.
        ARegister screen = Robolectric.buildActivity(ARegister.class).setup().get();
        ((EditText) screen.findViewById(R.id.sr_et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.sr_et_pass)).setText(PASSWORD);
        // performClick fires the listener even on a hidden view, so this height check confirms the
        // button is really shown before it is clicked.
        assertTrue(screen.findViewById(R.id.sr_ll_register).getHeight() > 0);
        screen.findViewById(R.id.sr_ll_register).performClick();
        // await gives up after 1200 rounds of 25 ms (about 30 s) and returns anyway, so a hang
        // shows up as a failed assertion further on.
        await(() -> screen.isFinishing() || !dialogText().isEmpty());
        // Null when the screen started nothing, which is what the refusal tests look for.
        return shadowOf(screen).getNextStartedActivity();
    }

    static ASignIn signIn(String email, String password) throws InterruptedException {
        ASignIn screen = Robolectric.buildActivity(ASignIn.class).setup().get();
        // The agreement row is clicked first on every sign-in path in these tests, including
        // Google and Facebook.
        screen.findViewById(R.id.ssi_ll_agreement).performClick();
        ((EditText) screen.findViewById(R.id.ssi_et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.ssi_et_pass)).setText(password);
        screen.findViewById(R.id.ssi_ll_sign_in).performClick();
        await(() -> screen.isFinishing() || !dialogText().isEmpty());
        // Returns the screen itself, so callers can read either its started activity or the
        // dialog.
        return screen;
    }

    @Test
    public void signUpWithEmailStoresTheUserAndOpensTheAccount() throws Exception {
        Intent next = register("new.user@mail.example");
        assertNotNull(dialogText(), next);
        assertEquals(AUserInfo.class.getName(), next.getComponent().getClassName());
        try (Cursor c = users()) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getLong(0) >= 1);
            assertEquals("new.user@mail.example", c.getString(1));
            assertEquals(64, c.getString(2).length()); // the server's transform of the password, not the password
        }
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        register("taken@mail.example");
        // Clears the dialogs of the first registration, so dialogText only sees what the second
        // one shows.
        ShadowDialog.reset();
        assertEquals(null, register("taken@mail.example"));
        assertTrue(dialogText(), dialogText().contains(string(R.string.user_with_this_email_is_already_exist_in_the_cloud)));
    }

    @Test
    public void signInWithEmailAndPasswordOpensTheAccount() throws Exception {
        register("signin@mail.example");
        ASignIn screen = signIn("signin@mail.example", PASSWORD);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(dialogText(), next);
        assertEquals(AUserInfo.class.getName(), next.getComponent().getClassName());
        try (Cursor c = users()) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getLong(0) >= 1);
            assertEquals("signin@mail.example", c.getString(1));
        }
    }

    @Test
    public void signInWithAWrongPasswordOrAnUnknownEmailIsRefused() throws Exception {
        register("wrong.pass@mail.example");
        ShadowDialog.reset();
        // Both a wrong password and an unknown e-mail are expected to give the same message and to
        // start nothing.
        ASignIn screen = signIn("wrong.pass@mail.example", "Other#2024x");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(dialogText(), dialogText().contains(string(R.string.user_not_finded_in_the_cloud_by_email_and_pass)));
        ShadowDialog.reset();
        screen = signIn("nobody@mail.example", PASSWORD);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(dialogText(), dialogText().contains(string(R.string.user_not_finded_in_the_cloud_by_email_and_pass)));
    }

    // the sign-in screen's "forgot password" opens recovery with the typed e-mail; sending it returns "sended" to sign-in
    private static AUserRecovery recover(String email) throws InterruptedException {
        ASignIn signIn = Robolectric.buildActivity(ASignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.ssi_et_email)).setText(email);
        // Recovery is opened from sign-in with the e-mail already typed, and it should carry that
        // e-mail over.
        signIn.findViewById(R.id.ssi_tv_forgot).performClick();
        Intent open = shadowOf(signIn).getNextStartedActivity();
        assertEquals(AUserRecovery.class.getName(), open.getComponent().getClassName());
        AUserRecovery screen = Robolectric.buildActivity(AUserRecovery.class, open).setup().get();
        // Runs the new screen's posted work before its e-mail field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(email, ((EditText) screen.findViewById(R.id.sur_et_email)).getText().toString());
        screen.findViewById(R.id.sur_ll_send).performClick();
        await(() -> screen.isFinishing() || !dialogText().isEmpty());
        // Only a finished recovery has a result, and it is handed back to the sign-in screen by
        // hand.
        if (screen.isFinishing())
            shadowOf(signIn).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void recoverAPasswordSendsTheMail() throws Exception {
        register("forgot@mail.example");
        ShadowDialog.reset();
        AUserRecovery screen = recover("forgot@mail.example");
        assertTrue(dialogText(), screen.isFinishing());
        // A successful send finishes with RESULT_OK and a true "sended" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("sended", false));
        assertTrue(dialogText(), dialogText().contains(string(R.string.will_send_email_to_your_address_for_recovery_password)));
    }

    // Google sign-in: the app opens Google's account picker; its stand-in returns no account
    @Test
    public void googleSignInWithoutAnAccountShowsTheError() throws Exception {
        ASignIn screen = Robolectric.buildActivity(ASignIn.class).setup().get();
        screen.findViewById(R.id.ssi_ll_agreement).performClick();
        screen.findViewById(R.id.ssi_ll_google).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Pins the request code the screen uses to start the account picker.
        assertEquals(1000, picker.requestCode);
        // Delivers a cancelled answer with no data as the picker's reply, so the screen takes the
        // no-account path.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Lets the screen's result handling and its error dialog run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing());
        assertTrue(dialogText(), dialogText().contains(string(R.string.error_connecting_to_google_short)));
    }

    // Facebook sign-in: the login stand-in answers cancelled
    @Test
    public void facebookSignInCancelledShowsTheError() throws Exception {
        ASignIn screen = Robolectric.buildActivity(ASignIn.class).setup().get();
        screen.findViewById(R.id.ssi_ll_agreement).performClick();
        screen.findViewById(R.id.ssi_ll_facebook).performClick();
        // No result is fed in here; idling the looper lets the login's cancelled answer reach the
        // screen and show the error.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing());
        assertTrue(dialogText(), dialogText().contains(string(R.string.error_connecting_to_facebook)));
    }

    @Test
    public void recoverAnUnknownEmailIsRefused() throws Exception {
        // Nothing was registered in this test, so the server does not know the e-mail and the
        // recovery screen stays open.
        AUserRecovery screen = recover("unknown@mail.example");
        assertTrue(!screen.isFinishing());
        assertTrue(dialogText(), dialogText().contains(string(R.string.user_not_finded_in_the_cloud_by_email)));
    }
}
