/*
 * Tests browsing, searching, downloading and liking other users' shared tag sets against the
 * server base. openSets stores French as the app language and creates an English dictionary
 * through a new DatabaseManager. It opens AWordPackageUsers for that dictionary and waits until
 * the grid of sets has rows. openFirstSet clicks the first set and waits for its word grid. row()
 * renders one grid row through the adapter and joins its title and details, which the tests
 * compare as exact strings. await, settle and closeDatabase come from ServerTestCase.
 */
package com.torrefen.sharedPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torrefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import com.torrefen.synch.AccountTest;
import com.torrefen.synch.ServerTestCase;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.model.Dictionary;
import app.model.Language;
import app.ui.handlers.Dimens;
import items.ItemView;
import app.model.Word;

/** Shared tag sets of other users against the replacement server (stubs/server): browse, download, like. */
@RunWith(RobolectricTestRunner.class)
public class SharedSetsTest extends ServerTestCase {

    // opens the screen on an English dictionary, native language French, and waits for the sets
    private static AWordPackageUsers openSets() throws InterruptedException {
        // The app language is written before the screen starts, so the listed sets are those for
        // French speakers.
        RuntimeEnvironment.getApplication().getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit()
                .putInt("SETTINGS_LANGUAGE_APP", Language.FRENCH.id).commit();
        // A fresh manager on the application context; the dictionary inserted through it is the
        // one whose id the screen receives as "id".
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.ENGLISH.id;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordPackageUsers.class).putExtra("id", dictionaryId);
        AWordPackageUsers screen = Robolectric.buildActivity(AWordPackageUsers.class, open).setup().get();
        GridView sets = screen.findViewById(R.id.awpu_1_gv_main);
        // The grid fills only after the server replies, so the test waits for a non-empty adapter.
        await(() -> sets.getAdapter() != null && sets.getAdapter().getCount() > 0);
        return screen;
    }

    // the server's first set, Travel (stubs/server/data.json)
    private static GridView openFirstSet(AWordPackageUsers screen) throws InterruptedException {
        // Clicking position 0 opens that set into the second grid of words.
        shadowOf((GridView) screen.findViewById(R.id.awpu_1_gv_main)).performItemClick(0);
        GridView words = screen.findViewById(R.id.awpu_2_gv_main);
        await(() -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
        return words;
    }

    private static String row(AWordPackageUsers screen, int position) {
        GridView sets = screen.findViewById(R.id.awpu_1_gv_main);
        // A null convertView makes the adapter build a new row; the cast holds only while the
        // adapter makes ItemView rows.
        ItemView row = (ItemView) sets.getAdapter().getView(position, null, sets);
        // Title and details are joined with one space, giving the strings asserted below.
        return row.title.getText() + " " + row.details.getText();
    }

    @Test
    public void browseTheSharedSetsOfTheLanguagesAndOpenOne() throws Exception {
        AWordPackageUsers screen = openSets();
        // Travel and Weather are English for French speakers; Familie, German for English speakers, is not listed
        assertEquals(2, ((GridView) screen.findViewById(R.id.awpu_1_gv_main)).getAdapter().getCount());
        // The details show the set's 4 words and its 4 likes (see likeASetWhenSignedIn); the whole
        // text is compared exactly.
        assertEquals("Travel @anna  Words: 4  +4  -1  \u21939", row(screen, 0));
        assertEquals(4, openFirstSet(screen).getAdapter().getCount());
        assertEquals("Travel", ((TextView) screen.findViewById(R.id.awpu_2_tv_title)).getText().toString());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        AWordPackageUsers screen = openSets();
        // A text that matches no set turns the info text visible with the "no open user sets"
        // message.
        screen.searchEditText.setText("nothing like it");
        await(() -> screen.infoText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.infoText.getVisibility());
        assertTrue(screen.infoText.getText().toString().startsWith("There are no open user sets for the selected language."));
    }

    @Test
    public void theSearchByButtonShowsItsModeAndSearchesByOwnerOrTagName() throws Exception {
        AWordPackageUsers screen = openSets();
        GridView sets = screen.findViewById(R.id.awpu_1_gv_main);
        screen.searchEditText.setText("anna");
        // Opens the search-by chooser; position 1 limits the search to owners and position 2 to
        // tag names.
        screen.findViewById(R.id.awpu_1_ll_search_obj).performClick();
        screen.searchObjSpinner.setSelection(1); // Only by users
        // Only the one set whose owner matches the text remains.
        await(() -> sets.getAdapter().getCount() == 1);
        assertEquals("Travel @anna  Words: 4  +4  -1  \u21939", row(screen, 0));
        // The mode icon follows the chosen position: sh_users here, sh_hash after the next
        // selection.
        assertEquals(R.drawable.sh_users, shadowOf(screen.searchObjIconLayout.getBackground()).getCreatedFromResId());
        screen.searchObjSpinner.setSelection(2); // Only by tag name
        // The same text searched by tag name finds no set, so the info text shows.
        await(() -> screen.infoText.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.sh_hash, shadowOf(screen.searchObjIconLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void downloadTheTickedWordsOnly() throws Exception {
        AWordPackageUsers screen = openSets();
        GridView words = openFirstSet(screen);
        // Ticks positions 0 and 2; the download-selected button then stores just these two words.
        shadowOf(words).performItemClick(0);
        shadowOf(words).performItemClick(2);
        screen.findViewById(R.id.awpu_2_btn_download_selected).performClick();
        // The screen finishes once the words are stored.
        await(screen::isFinishing);
        WordDao stored = new DatabaseManager(screen).getMetaTable();
        assertEquals(2, stored.count(null));
        // Looked up under the new package's id, "luggage" must be stored exactly once among the
        // two words.
        assertEquals(1, stored.getByName(screen.wordPackage.id, "luggage").size());
    }

    @Test
    public void aTagSharedByOneUserIsFoundByAnother() throws Exception {
        AccountTest.register("one@mail.example");
        dictionaryWithSharedTag(Language.ENGLISH.id, "Küche");
        // The account screen's setup runs the sync that sends the tag to the server; settle then
        // waits for it.
        Robolectric.buildActivity(com.torrefen.synch.AUserInfo.class).setup(); // "sync now" sends the tag up
        settle();

        // another user on a fresh install with the same languages
        closeDatabase();
        // After the database is closed its file is deleted, giving an empty local store; the saved
        // ids in Dimens are cleared, as a sign-out leaves them, so openSets acts for a new user.
        RuntimeEnvironment.getApplication().deleteDatabase(app.db.DbConfig.DATABASE_NAME);
        Dimens.firstSavedId = null;
        Dimens.secondSavedId = null;
        AWordPackageUsers screen = openSets();
        // Lower-case "küche" finds the set titled "Küche", so the search ignores case here.
        screen.searchEditText.setText("küche");
        await(() -> ((GridView) screen.findViewById(R.id.awpu_1_gv_main)).getAdapter().getCount() == 1);
        // The owner shows as the e-mail's part before @, and the new tag has no words, likes or
        // downloads yet, so every count is 0.
        assertEquals("Küche @one  Words: 0  +0  -0  \u21930", row(screen, 0));
    }

    @Test
    public void downloadASetStoresItsWords() throws Exception {
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        // The plain download button stores all four words of the set, unlike the download-selected
        // button.
        screen.findViewById(R.id.awpu_2_btn_download).performClick();
        await(screen::isFinishing);
        WordDao words = new DatabaseManager(screen).getMetaTable();
        assertEquals(4, words.count(null));
        // The stored translation is in French, the app language openSets set.
        assertEquals("billet", ((Word) words.getByName(screen.wordPackage.id, "ticket").get(0)).translation);
    }

    @Test
    public void likeASetNeedsTheCloud() throws Exception {
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        // With no signed-in account, liking asks a question in a dialog instead of sending the
        // like.
        screen.findViewById(R.id.awpu_2_ll_like).performClick();
        // Idling lets the dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question != null && question.isShowing());
    }

    @Test
    public void likeASetWhenSignedIn() throws Exception {
        AccountTest.register("likes@mail.example");
        AWordPackageUsers screen = openSets();
        openFirstSet(screen);
        // Clears earlier dialogs so a dialog from signing in is not taken for a result.
        ShadowDialog.reset();
        screen.findViewById(R.id.awpu_2_ll_like).performClick();
        TextView likes = screen.findViewById(R.id.awpu_2_tv_like);
        // The likes count rises once the server accepts the like.
        await(() -> "5".equals(likes.getText().toString()));
        assertEquals("5", likes.getText().toString()); // the set's 4 likes and this one
    }
}
