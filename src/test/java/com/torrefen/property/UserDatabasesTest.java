/*
 * Exercises the user-databases page of the settings activity on top of the server test base.
 * storeUser writes a second user with server id USER, holding one German dictionary of two words,
 * next to the local data. openUser taps the user-databases row and then the grid item at a
 * position: in these tests 0 is the local database and 1 the other user. confirm presses the yes
 * button of the latest dialog. The tests check the shown figures, the password screen for sign in,
 * logging out, deleting a user, and copying a signed-up user's words into the local database.
 */
package com.torrefen.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.torrefen.R;
import com.torrefen.Screens;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.synch.AUserRetypePass;
import com.torrefen.synch.AccountTest;
import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.UserInfo;
import app.model.Word;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

/** Settings, user databases: the figures of a stored user, sign in as it, log out, delete it. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabasesTest extends ServerTestCase {
    /**
     * Used as the user's local and server id, and as userSrvId on the dictionary and words, so
     * that they belong to that user.
     */
    public static final long USER = 42;

    /** A stored user (server id USER) with a dictionary of two words, beside the local database. */
    public static void storeUser() {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        UserInfo user = new UserInfo();
        user.userId = USER;
        user.serverId = USER;
        user.name = "anna";
        user.email = "anna@mail.example";
        // The user row goes into the table from getTimeTable, where findUser later looks for it.
        db.getTimeTable().insert(user);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        dictionary.userSrvId = USER;
        dictionary.id = db.getHashTable().insert(dictionary, true);
        for (String name : new String[]{"haus", "baum"}) {
            Word word = new Word();
            word.name = name;
            word.translation = name + "-t";
            word.dictionaryId = dictionary.id;
            word.userSrvId = USER;
            db.getMetaTable().insertWord(word, true, true);
        }
    }

    /** Opens the user databases page and the panel of the row at position. */
    public static AProperty openUser(int position) {
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        SettingsRowsTest.tap(property, 20);
        property.selectedGrid.performItemClick(null, position, position);
        // 100 ms of idling lets the panel's delayed work finish before callers read its views.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return property;
    }

    public static void confirm(AProperty property) {
        // Finds the view in the latest dialog whose text is the yes string and clicks it.
        Screens.textWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                property.getString(R.string.yes)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aStoredUsersFiguresAreShown() {
        storeUser();
        AProperty property = openUser(1);

        assertEquals("anna", property.headerText.getText().toString());
        // One dictionary and two words, as storeUser wrote them.
        assertEquals("1", property.userInfoPanel.dictionariesInfo.getText().toString());
        assertEquals("2", property.userInfoPanel.wordsInfo.getText().toString());
    }

    @Test
    public void signInAsAStoredUserAsksItsPassword() {
        storeUser();
        AProperty property = openUser(1);
        View signIn = property.userInfoLayout.findViewById(R.id.pudi_ll_sign_in);
        // A positive height shows the sign-in control is laid out before it is clicked.
        assertTrue(signIn.getHeight() > 0);
        signIn.performClick();

        Intent next = shadowOf(property).getNextStartedActivityForResult().intent;
        assertEquals(AUserRetypePass.class.getName(), next.getComponent().getClassName());
        // The password screen must receive USER as its userSrvId extra.
        assertEquals(USER, next.getLongExtra("userSrvId", 0));
    }

    @Test
    public void logOutFromTheLocalDatabase() {
        storeUser();
        DatabaseManager db = AppContext.get().getDatabaseManager();
        // Two values of the boolean table are set to USER and the settings are read again, so the
        // page opens in the state the log-out clears; afterwards Dimens.firstSavedId must be null.
        db.getBooleanTable().setValue(6, USER, null);
        db.getBooleanTable().setValue(7, USER, null);
        AppUtils.readSettings(db);
        AProperty property = openUser(0);
        property.userInfoLayout.findViewById(R.id.pudi_ll_sign_in).performClick();
        confirm(property);

        assertNull(Dimens.firstSavedId);
    }

    @Test
    public void aDeletedUserDatabaseIsGone() {
        storeUser();
        AProperty property = openUser(1);
        property.userInfoLayout.findViewById(R.id.pudi_ll_remove).performClick();
        confirm(property);

        DatabaseManager db = AppContext.get().getDatabaseManager();
        // The user's words and the user row are both gone, and the databases grid is visible
        // again.
        assertEquals(0, db.getMetaTable().count(USER));
        assertNull(db.getTimeTable().findUser(USER));
        assertEquals(View.VISIBLE, property.selectedGrid.getVisibility());
    }

    @Test
    public void aSignedUpUsersDatabaseIsCopiedToTheLocalOneAndDeletedWithItsWords() throws Exception {
        AppContext.get().getDatabaseManager().refresh(null);
        // The new account's server id is kept so that its words can be counted at the end.
        AccountTest.register("copy@mail.example");
        Long user = Dimens.getUserSrvId();
        DatabaseManager db = AppContext.get().getDatabaseManager();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        Word word = new Word();
        word.name = "haus";
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        db.getMetaTable().insertWord(word, true, true);
        AProperty property = openUser(0);
        property.userInfoLayout.findViewById(R.id.pudi_ll_sign_in).performClick(); // log out
        confirm(property);

        // After the log-out, the account is listed at position 1.
        property = openUser(1);
        assertNotNull(Screens.textWith(property.selectedGrid, "copy@mail.example"));
        property.userInfoLayout.findViewById(R.id.pudi_ll_copy_to_local).performClick();
        confirm(property);
        // The copy runs in ACopyDB, built from the intent that the confirmation started.
        ActivityController<ACopyDB> copy = Robolectric.buildActivity(ACopyDB.class,
                shadowOf(property).getNextStartedActivityForResult().intent).setup();
        // Up to 300 rounds, each with 20 ms of real sleep for the copy's background work and 50 ms
        // of looper time, until ACopyDB finishes.
        for (int i = 0; i < 300 && !copy.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        copy.destroy();
        // count(null) counts local words: there is one after the copy.
        assertEquals(1, db.getMetaTable().count(null));
        property.userInfoLayout.findViewById(R.id.pudi_ll_remove).performClick();
        confirm(property);

        // Removing the account deletes its words, while the copied word stays in the local
        // database.
        assertEquals(0, db.getMetaTable().count(user));
        assertEquals(1, db.getMetaTable().count(null));
    }
}
