/*
 * Changes the signed-in user's password through the account screen. change() opens AUserInfo,
 * clicks the change-password row and builds AUserChangePass from the started intent. It types the
 * given current password and NEW_PASSWORD into both new fields, saves, and waits until the screen
 * finishes or a dialog shows. The success test then signs in with the new password; the refusal
 * test expects an error dialog and the screen left open. AUserRetypePassTest reuses change() and
 * NEW_PASSWORD.
 */
package com.torrefen.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torrefen.R;
import com.torrefen.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (AUserChangePass, from the account screen) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AUserChangePassTest extends ServerTestCase {

    /**
     * Shared with other tests, which sign in with it after change() succeeds.
     */
    static final String NEW_PASSWORD = "Changed#2025y";

    static AUserChangePass change(String current) throws InterruptedException {
        AUserInfo info = Robolectric.buildActivity(AUserInfo.class).setup().get();
        info.findViewById(R.id.sui_ll_change_pass).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(AUserChangePass.class.getName(), open.getComponent().getClassName());
        AUserChangePass screen = Robolectric.buildActivity(AUserChangePass.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.surp_et_pass_current)).setText(current);
        ((EditText) screen.findViewById(R.id.surp_et_pass_new)).setText(NEW_PASSWORD);
        ((EditText) screen.findViewById(R.id.surp_et_pass_retype_new)).setText(NEW_PASSWORD);
        // Both new fields hold the same value, so only the current password decides the outcome.
        screen.findViewById(R.id.sucp_ll_save).performClick();
        // Either outcome ends the wait: finishing on success, dialog text on refusal.
        await(() -> screen.isFinishing() || !Screens.dialogText().isEmpty());
        return screen;
    }

    @Test
    public void changeThePasswordThenSignInWithTheNewOne() throws Exception {
        AccountTest.register("change@mail.example");
        AUserChangePass screen = change(AccountTest.PASSWORD);
        // On failure the message shows whatever dialog text appeared.
        assertTrue(Screens.dialogText(), screen.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_was_successfully_saved), ShadowToast.getTextOfLatestToast());
        ASignIn signIn = AccountTest.signIn("change@mail.example", NEW_PASSWORD);
        // A successful sign-in starts the account screen.
        assertEquals(AUserInfo.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        AccountTest.register("keep@mail.example");
        AUserChangePass screen = change("Wrong#2024x");
        assertTrue(!screen.isFinishing());
        assertTrue(Screens.dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.need_to_input_correct_password)));
    }
}
