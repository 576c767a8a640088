/*
 * Drives the tag-adding screen under Robolectric: save builds it with a dictionary id, types a
 * name, clicks save and drains the main looper, and each test then reads the tag table, the
 * finishing state, the result intent or the newest dialog. Each test uses its own dictionary id
 * (21 to 24) to keep its rows apart in the shared database. The signed-out test relies on signOut
 * having undone the signed-in test's settings, whatever order the tests run in.
 */
package com.torrefen.tag;

import static com.torrefen.Screens.clickText;
import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torrefen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.model.Tag;
import app.ui.handlers.Dimens;
import app.util.AppUtils;


@RunWith(RobolectricTestRunner.class)
public class ATagAddTest {

    @After
    public void signOut() {
        // The database outlives the test: the stored user goes too.
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.getBooleanTable().setValue(6, 0, null);
        // Static fields keep their values from one test to the next unless cleared, so both saved
        // ids are reset too.
        Dimens.firstSavedId = null;
        Dimens.secondSavedId = null;
    }

    private static ATagAdd save(long dictionaryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagAdd.class)
                .putExtra("dictionary_id", dictionaryId).putExtra("showConnectToCloudInMessage", false);
        // setup() runs create, start and resume, so the views exist before the name is typed.
        ATagAdd add = Robolectric.buildActivity(ATagAdd.class, intent).setup().get();
        add.nameInput.setText(name);
        add.findViewById(R.id.ata_ll_save).performClick();
        // Idling runs whatever the save click posted, so the assertions see the stored row and the
        // finish.
        ShadowLooper.idleMainLooper();
        return add;
    }

    private static void assertRefused(ATagAdd add, int messageId) {
        // A refusal keeps the screen open; matching the message text ties the newest dialog to
        // this refusal.
        assertFalse(add.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), add.getString(messageId)));
    }

    @Test
    public void savingANewNameWritesTheTagAndReturnsIt() {
        // The spaces around " verbs " are trimmed: both the table and the result carry "verbs".
        ATagAdd add = save(21L, " verbs ");
        assertEquals(1, add.getController().getCountTable().countByName(21L, "verbs"));
        assertTrue(add.isFinishing());
        assertEquals("verbs", shadowOf(add).getResultIntent().getStringExtra("ADDED_TAG_NAME"));
    }

    @Test
    public void aDuplicateOrEmptyNameIsRefused() {
        save(22L, "my verbs");
        // The same name with "_" for the space counts as the same tag.
        ATagAdd add = save(22L, "my_verbs");
        assertRefused(add, R.string.the_tag_already_exists_in_the_database);
        assertEquals(0, add.getController().getCountTable().countByName(22L, "my_verbs"));
        // The refused screen stays open, so the same activity is reused; a name of only spaces
        // trims to empty.
        add.nameInput.setText("  ");
        add.findViewById(R.id.ata_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        assertRefused(add, R.string.please_enter_the_text);
        assertEquals(1, add.getController().getCountTable().getByDictionary(22L).size());
    }

    @Test
    public void signedInANewTagCanBeShared() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Keys 6 and 7 get the value 7 and readSettings loads them, so the activity built next is
        // signed in; signOut sets key 6 back to 0.
        db.getBooleanTable().setValue(6, 7L, null);
        db.getBooleanTable().setValue(7, 7L, null);
        AppUtils.readSettings(db);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagAdd.class)
                .putExtra("dictionary_id", 23L).putExtra("showConnectToCloudInMessage", false);
        ATagAdd add = Robolectric.buildActivity(ATagAdd.class, intent).setup().get();
        add.nameInput.setText("shared");
        // Share is clicked before save, so the stored tag has openShare set.
        add.shareButton.performClick();
        add.findViewById(R.id.ata_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((Tag) add.getController().getCountTable().getByDictionary(23L).get(0)).openShare);
        assertTrue(add.isFinishing());
    }

    @Test
    public void signedOutSharingOffersTheCloudSignIn() {
        // Opened from AMain's tag list, the message offers to sign in, which returns "cloudConnect".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagAdd.class)
                .putExtra("dictionary_id", 24L).putExtra("showConnectToCloudInMessage", true);
        ATagAdd add = Robolectric.buildActivity(ATagAdd.class, intent).setup().get();
        add.nameInput.setText("shared");
        add.shareButton.performClick();
        add.findViewById(R.id.ata_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, add.getController().getCountTable().getByDictionary(24L).size());
        assertRefused(add, R.string.you_can_share_the_tag_only_when_connected_to_the_cloud);
        // Tapping the sign-in text sets the result, keyed by the activity's class name, and
        // finishes the screen.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.sign_in2));
        assertEquals("cloudConnect", shadowOf(add).getResultIntent().getStringExtra(ATagAdd.class.getName()));
        assertTrue(add.isFinishing());
    }
}
