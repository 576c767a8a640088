/*
 * Tests for the word-package screen and the word editor, run under Robolectric against the
 * dictionary server that ServerTestCase provides. Each test makes a fresh English dictionary
 * through englishDictionary and passes its row id as the "id" extra, so the screen opens on a
 * dictionary that exists. The first test waits for the connection-error dialog and checks that no
 * package row was added. The second types a known word and presses Enter, then checks that no
 * translation shows. The third skips the package list and fires a row click on a package built by
 * hand.
 */
package com.torrefen;

import static com.torrefen.Screens.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.torrefen.synch.ServerTestCase;

import java.time.Duration;

import app.db.DatabaseManager;
import app.dictionary.PronunciationTask;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.model.WordPackage;
import app.task.ActionClickListener;

/**
 * The dictionary server's words (stubs/server). The app rejects every reply of GetWordPackages and of
 * GetWordsWithImagesByNames: their error-marker strings are hidden (""), and every text contains "". So the package
 * list ends in the error message, and AWordEdit's look-up offers nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AWordPackageTest extends ServerTestCase {

    // a fresh English dictionary's id
    private static long englishDictionary(DatabaseManager db) {
        // Callers pass a newly built DatabaseManager, so the database is opened here before the
        // insert; the id that insert returns becomes the screen's "id" extra.
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.ENGLISH.id;
        return db.getHashTable().insert(dictionary, true);
    }

    @Test
    public void packageListRequestEndsInTheErrorMessage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordPackage.class)
                .putExtra("id", englishDictionary(new DatabaseManager(RuntimeEnvironment.getApplication())));
        AWordPackage screen = Robolectric.buildActivity(AWordPackage.class, open).setup().get();
        String error = screen.getString(R.string.error_connecting_to_server_2);
        // The null check comes first because no dialog may exist yet, and getWindow() on a missing
        // dialog would throw inside the polled condition.
        await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error));
        // The error ends the load with zero children in wordPackageLayout, so no package row was
        // ever added.
        assertTrue(screen.wordPackageLayout.getChildCount() == 0);
    }

    // AWordEdit's look-up of a name the server knows (GetWordsWithImagesByNames) is refused the same way: no translation
    @Test
    public void wordLookUpInTheEditorOffersNothing() throws Exception {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Word word = new Word();
        word.name = "kat";
        word.dictionaryId = englishDictionary(db);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordEdit.class)
                .putExtra("id", db.getMetaTable().insertWord(word, true, true));
        AWordEdit edit = Robolectric.buildActivity(AWordEdit.class, open).setup().get();
        // Running one second of main-looper work lets the editor finish the set-up it posted
        // before text is typed into nameEdit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.nameEdit.setText("cat"); // stubs/server/data.json: cat, Katze
        edit.nameEdit.append("\n"); // Enter looks the word up
        settle();
        // PronunciationTask.running is static, so this checks that no look-up task is still
        // running once settle returns.
        assertFalse(PronunciationTask.running);
        // shows matches whole texts only, so this checks that no view in translationFlow reads
        // exactly "Katze".
        assertFalse(shows(edit.translationFlow, "Katze"));
    }

    // a package row's tap (not reachable while the list stops) lists the package's words from GetWordsOfPackage
    @Test
    public void openedPackageListsItsWords() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AWordPackage.class)
                .putExtra("id", englishDictionary(new DatabaseManager(RuntimeEnvironment.getApplication())));
        AWordPackage screen = Robolectric.buildActivity(AWordPackage.class, open).setup().get();
        // settle lets the screen's own package-list request play out before the hand-made click
        // below.
        settle();
        WordPackage animals = new WordPackage(); // the first package of stubs/server/data.json
        animals.id = 1;
        animals.title = "Animals";
        // No row view exists for this package, so onClick gets null for its view; the listener
        // takes code 11, the screen and the package.
        new ActionClickListener(11, screen, animals, null).onClick(null);
        // The test waits for "bird" before asserting that both "cat" and "bird" are listed.
        await(() -> shows(screen.listLayout, "bird"));
        assertTrue(shows(screen.listLayout, "cat") && shows(screen.listLayout, "bird"));
    }
}
