/*
 * Robolectric tests for changing the signed-in user's name and e-mail, run against the test server
 * set up by ServerTestCase. Each test first registers accounts. It then reaches AUserEdit from
 * AUserInfo's edit button, fills in both fields and saves. Afterwards it checks the local users
 * table, signs in again and reads AUserInfo, or checks the error dialog.
 */
package com.torrefen.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.torrefen.R;
import com.torrefen.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing the signed-in user's name and e-mail (AUserEdit, from the account screen) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AUserEditTest extends ServerTestCase {

    private static AUserEdit openEdit() {
        AUserInfo info = Robolectric.buildActivity(AUserInfo.class).setup().get();
        info.findViewById(R.id.sui_ll_edit).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(AUserEdit.class.getName(), open.getComponent().getClassName());
        // Building the editor from the captured intent passes on whatever extras AUserInfo put in
        // it.
        AUserEdit screen = Robolectric.buildActivity(AUserEdit.class, open).setup().get();
        // Runs the main-looper work the editor posted while starting, so its fields are filled
        // before the test reads or overwrites them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static AUserEdit save(AUserEdit screen, String name, String email) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.sue_et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.sue_et_email)).setText(email);
        screen.findViewById(R.id.sue_ll_save).performClick();
        // Saving ends in one of two ways: the screen finishes on success, or a dialog shows text
        // on failure. Waiting for either lets each caller check the outcome it expects.
        await(() -> screen.isFinishing() || !Screens.dialogText().isEmpty());
        return screen;
    }

    @Test
    public void editTheNameAndEmailSavesThemOnTheServerAndHere() throws Exception {
        AccountTest.register("before@mail.example");
        AUserEdit screen = openEdit();
        assertEquals("before@mail.example", ((EditText) screen.findViewById(R.id.sue_et_email)).getText().toString());
        // The ampersand checks that the name comes back from the server unchanged.
        save(screen, "Tom & Jerry", "after@mail.example");
        assertTrue(Screens.dialogText(), screen.isFinishing());
        try (Cursor c = AccountTest.users()) {
            assertTrue(c.moveToFirst());
            // Column 1 of the users cursor holds the stored e-mail.
            assertEquals("after@mail.example", c.getString(1));
        }
        // the server took the new e-mail: it signs in with it
        ASignIn signIn = AccountTest.signIn("after@mail.example", AccountTest.PASSWORD);
        assertEquals(AUserInfo.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // and gives back the new name whole
        AUserInfo info = Robolectric.buildActivity(AUserInfo.class).setup().get();
        assertEquals("Tom & Jerry", ((android.widget.TextView) info.findViewById(R.id.sui_tv_name)).getText().toString());
    }

    @Test
    public void anEmailOfAnotherAccountIsRefused() throws Exception {
        AccountTest.register("first@mail.example");
        AccountTest.register("second@mail.example");
        AUserEdit screen = save(openEdit(), "Bob", "first@mail.example");
        assertTrue(!screen.isFinishing());
        assertTrue(Screens.dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.error_connecting_to_server_2)));
    }
}
