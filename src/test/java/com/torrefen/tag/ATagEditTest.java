/*
 * Checks the tag-editing screen under Robolectric: open stores a tag "verbs" straight into the
 * count table and starts the activity on its id, and each test then acts on the views and reads
 * the row back by the entity's id. Renaming, deleting after the confirm dialog, and sharing while
 * signed in or out are covered, each in its own dictionary (11 to 14). signOut clears the stored
 * user and the static saved ids after each test.
 */
package com.torrefen.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrefen.R;
import com.torrefen.Screens;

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
public class ATagEditTest {

    @After
    public void signOut() {
        // The database outlives the test: the stored user goes too.
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.getBooleanTable().setValue(6, 0, null);
        Dimens.firstSavedId = null;
        Dimens.secondSavedId = null;
    }

    /** Opens ATagEdit on a new tag "verbs" of the dictionary, as a long press in ATags does. */
    private static ATagEdit open(long dictionaryId) {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Tag tag = new Tag();
        tag.name = "verbs";
        tag.dictionaryId = dictionaryId;
        // insert returns the new row's id, which the "id" extra hands to the screen so it edits
        // this row.
        long id = db.getCountTable().insert(tag, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ATagEdit.class).putExtra("id", id)
                .putExtra("dictionary_id", dictionaryId).putExtra("isTagSelected", true)
                .putExtra("showConnectToCloudInMessage", false);
        return Robolectric.buildActivity(ATagEdit.class, intent).setup().get();
    }

    @Test
    public void savingANewNameRenamesTheTag() {
        ATagEdit edit = open(11L);
        edit.nameInput.setText("nouns");
        edit.findViewById(R.id.ate_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        // Reading the row back by the same id shows the stored name changed.
        assertEquals("nouns", ((Tag) edit.getController().getCountTable().findById(edit.entity.id)).name);
        assertTrue(edit.isFinishing());
        // The rename returns the new name under the same ADDED_TAG_NAME key the add screen uses.
        assertEquals("nouns", shadowOf(edit).getResultIntent().getStringExtra("ADDED_TAG_NAME"));
    }

    @Test
    public void removeAndYesDeletesTheTag() {
        ATagEdit edit = open(12L);
        edit.findViewById(R.id.ate_tv_remove).performClick();
        // Remove only asks; the row goes after the dialog's OK button, and findById then gives
        // null.
        ShadowDialog.getLatestDialog().findViewById(R.id.vqc_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(edit.getController().getCountTable().findById(edit.entity.id));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void signedInTheShareBoxSetsTheTagsShareFlag() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        // Same signed-in settings as the add test: keys 6 and 7 set to 7, then loaded.
        db.getBooleanTable().setValue(6, 7L, null);
        db.getBooleanTable().setValue(7, 7L, null);
        AppUtils.readSettings(db);
        ATagEdit edit = open(13L);
        edit.shareButton.performClick();
        edit.findViewById(R.id.ate_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((Tag) edit.getController().getCountTable().findById(edit.entity.id)).openShare);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void signedOutSharingIsRefusedWithTheCloudMessage() {
        ATagEdit edit = open(14L);
        edit.shareButton.performClick();
        edit.findViewById(R.id.ate_ll_save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((Tag) edit.getController().getCountTable().findById(edit.entity.id)).openShare);
        assertFalse(edit.isFinishing());
        // assertEquals(Object, Object) boxes the 0 to Integer, so the button's view tag must be
        // Integer 0 after the refusal; a Long 0 would fail.
        assertEquals(0, edit.shareButton.getTag());
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit.getString(R.string.you_can_share_the_tag_only_when_connected_to_the_cloud)));
    }
}
