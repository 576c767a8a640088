/*
 * Tests the settings screen's backup and restore against the app's own database. Helpers seed a
 * German word, start a backup from a settings row and confirm it, list the files in the storage
 * root's Backup folder, open the backups page, and restore by serving file bytes under a content
 * Uri that the faked picker result returns. Copying and restoring run off the main thread, so
 * every helper polls with short sleeps while idling the main looper until a condition holds,
 * bounded so a failed step ends instead of hanging.
 */
package com.torrefen.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.torrefen.R;
import com.torrefen.Screens;

import android.view.ViewGroup;
import org.robolectric.shadows.ShadowDialog;
import app.items.ItemLayout;
import app.util.AppUtils;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;
import app.ui.PropertyActionListener;

/** Settings: a backup of the database is written to the picked folder and restored from it. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /** Picks the file on the backups page and waits (up to 2 s) until done holds. */
    private static void restore(AProperty property, byte[] file, BooleanSupplier done) throws Exception {
        Uri picked = Uri.parse("content://docs/document/backup");
        // The shadow content resolver serves the picked document's contents from memory, so the
        // restore reads exactly the given bytes.
        shadowOf(property.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(file));
        // Clicked with a null view to open the page whose title bar holds the folder button.
        new PropertyActionListener(property, 3).onClick(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(property.folderLayout.getHeight() > 0); // the title bar's folder button
        property.folderLayout.performClick();
        // The picker request is answered with RESULT_OK and the registered Uri as data, as if the
        // user picked that file.
        shadowOf(property).receiveResult(shadowOf(property).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        // 100 rounds of a 20 ms sleep give the background work about 2 s of real time; each round
        // also runs 50 ms of main-looper time so posted results are delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits (up to 4 s) on the main looper until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same polling as in restore, but 200 rounds give about 4 s.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A database with one German word, and a backup of it made from the app-folder row. */
    private static AProperty backedUp(Word word) throws Exception {
        // The database manager held by AppContext is used so the seeded rows are in the database
        // that the settings screen backs up.
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        dictionary.id = db.getHashTable().insert(dictionary, true);
        word.name = "haus";
        word.translation = "house";
        word.dictionaryId = dictionary.id;
        word.id = db.getMetaTable().insertWord(word, true, true);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        backUp(property);
        // Exactly one file proves the backup landed in the folder that backups reads.
        assertEquals(1, backups(property).length);
        return property;
    }

    /** Backs the database up from the app-folder row. */
    private static void backUp(AProperty property) throws Exception {
        // Reset so getLatestDialog below returns the confirmation opened by this backup, not a
        // dialog left by an earlier one.
        ShadowDialog.reset();
        SettingsRowsTest.tap(property, 6);
        // Row 6 shows a grid whose item 0 starts the backup, which then waits for the yes of its
        // dialog.
        property.selectedGrid.performItemClick(property.selectedGrid.getAdapter().getView(0, null, property.selectedGrid), 0, 0);
        ShadowLooper.idleMainLooper();
        Screens.textWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                property.getString(R.string.yes)).performClick();
        // The success dialog appears only after the copy finishes, so the helper waits for it.
        await(() -> Screens.dialogShows(property.getString(R.string.file_successfully_saved_in_the_folder)));
    }

    private static File[] backups(AProperty property) {
        File[] files = new File(AppUtils.getStorageRootPath(property), "Backup").listFiles();
        // listFiles returns null when the folder does not exist, so no folder counts as zero
        // backups.
        return files == null ? new File[0] : files;
    }

    /** Opens the page of listed backups and returns its rows. */
    private static ViewGroup listBackups(AProperty property) throws Exception {
        // Row 7 opens the backups page; its rows are built into serviceHolder's mainLayout later,
        // so the helper waits until that layout has children.
        SettingsRowsTest.tap(property, 7);
        await(() -> property.serviceHolder != null && property.serviceHolder.mainLayout != null
                && ((ViewGroup) property.serviceHolder.mainLayout).getChildCount() > 0);
        return (ViewGroup) property.serviceHolder.mainLayout;
    }

    @Test
    public void theListShowsEachBackupWithItsSize() throws Exception {
        AProperty property = backedUp(new Word());
        // Backups are named by the second, so a second one made within the same second would take
        // the first one's name; waiting over a second gives two files.
        Thread.sleep(1100); // backups are named by the second
        backUp(property);
        ViewGroup rows = listBackups(property);

        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).getWidth() > 0); // one row under the other
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        // The expected label divides the byte length by 1024 as integers before formatting and
        // appends KB, e.g. 5000 bytes gives 4.
        String size = app.ui.handlers.Dimens.sizeFormat.format(backups(property)[0].length() / 1024) + "KB";
        assertTrue(size, Screens.shows(rows, size));
    }

    @Test
    public void aListedBackupIsRestored() throws Exception {
        Word word = new Word();
        AProperty property = backedUp(word);
        DatabaseManager db = AppContext.get().getDatabaseManager();
        // The word is deleted after the backup, so only a restore can bring its translation back.
        db.getMetaTable().deleteWord(word.id, AppContext.get(), false);

        listBackups(property).getChildAt(0).performClick();
        // A finished restore sets a result on the screen, so a non-null result intent marks it
        // done.
        await(() -> shadowOf(property).getResultIntent() != null);

        assertEquals("house", db.getMetaTable().getById(word.id).translation);
        assertTrue(Screens.dialogShows(property.getString(R.string.base_was_successful_recovery)));
    }

    @Test
    public void aListedBackupIsSharedAndDeleted() throws Exception {
        AProperty property = backedUp(new Word());
        ViewGroup rows = listBackups(property);
        ItemLayout row = (ItemLayout) rows.getChildAt(0);

        // The row's action shares the file through a chooser whose EXTRA_INTENT is an ACTION_SEND.
        row.actionRow.performClick();
        await(() -> shadowOf(property).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(property).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A long click selects the row so the remove button deletes its file; the folder is then
        // polled until it is empty.
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        property.serviceHolder.removeButton.performClick();
        await(() -> backups(property).length == 0);
        assertEquals(0, backups(property).length);
    }

    @Test
    public void aBackupOfALaterVersionIsRefused() throws Exception {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        // An empty database file whose version is one above the open database's, which a restore
        // must refuse.
        File later = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later.bck");
        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(later, null);
        backup.setVersion(DatabaseManager.database.getVersion() + 1);
        backup.close();
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        String refused = property.getString(R.string.this_base_is_only_compatible_with_a_later_version);

        restore(property, Files.readAllBytes(later.toPath()), () -> Screens.dialogShows(refused));

        assertTrue(Screens.dialogShows(refused));
        // The open database keeps its version, so the refused file did not replace it.
        assertEquals(26, DatabaseManager.database.getVersion());
    }

    @Test
    public void aRestoredBackupBringsBackTheWords() throws Exception {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        dictionary.id = db.getHashTable().insert(dictionary, true);
        Word word = new Word();
        word.name = "haus";
        word.translation = "house";
        word.dictionaryId = dictionary.id;
        word.id = db.getMetaTable().insertWord(word, true, true);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        // Registers ExportImportTest's document provider under the docs authority so the tree Uri
        // from the picker resolves and the document it creates writes into the stream below.
        Robolectric.setupContentProvider(ExportImportTest.Documents.class, "docs");
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        shadowOf(property.getContentResolver()).registerOutputStream(ExportImportTest.DOCUMENT, backup);
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now queue on a paused executor, so the backup runs only when runAll is
        // called, which makes its timing deterministic.
        ShadowPausedAsyncTask.overrideExecutor(background);

        property.openFolderPicker();
        shadowOf(property).receiveResult(shadowOf(property).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("docs", "root")));
        background.runAll();
        ShadowLooper.idleMainLooper();
        // The provider records the created file's name, which must start with md- and end with
        // .bck.
        assertTrue(ExportImportTest.createdName, ExportImportTest.createdName.matches("md-.*\\.bck"));
        assertTrue(backup.size() > 0);

        db.getMetaTable().deleteWord(word.id, AppContext.get(), false);
        // The bytes just written are fed back through the restore helper after the word is
        // deleted, so the word can only return from them.
        restore(property, backup.toByteArray(), () -> shadowOf(property).getResultIntent() != null);
        // the restored screen returns RESULT_OK (its extra is then replaced by the help button's click)
        assertEquals(Activity.RESULT_OK, shadowOf(property).getResultCode());
        assertEquals("house", db.getMetaTable().getById(word.id).translation);
    }
}
