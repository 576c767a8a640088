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
        shadowOf(property.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(file));
        new PropertyActionListener(property, 3).onClick(null);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        property.folderLayout.performClick();
        shadowOf(property).receiveResult(shadowOf(property).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aBackupOfALaterVersionIsRefused() throws Exception {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        File later = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later.bck");
        SQLiteDatabase backup = SQLiteDatabase.openOrCreateDatabase(later, null);
        backup.setVersion(DatabaseManager.database.getVersion() + 1);
        backup.close();
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        String refused = property.getString(R.string.this_base_is_only_compatible_with_a_later_version);

        restore(property, Files.readAllBytes(later.toPath()), () -> ExportImportTest.dialogShows(refused));

        assertTrue(ExportImportTest.dialogShows(refused));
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
        Robolectric.setupContentProvider(ExportImportTest.Documents.class, "docs");
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        shadowOf(property.getContentResolver()).registerOutputStream(ExportImportTest.DOCUMENT, backup);
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        property.openFolderPicker();
        shadowOf(property).receiveResult(shadowOf(property).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri("docs", "root")));
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertTrue(ExportImportTest.createdName, ExportImportTest.createdName.matches("md-.*\\.bck"));
        assertTrue(backup.size() > 0);

        db.getMetaTable().deleteWord(word.id, AppContext.get(), false);
        restore(property, backup.toByteArray(), () -> shadowOf(property).getResultIntent() != null);
        // the restored screen returns RESULT_OK (its extra is then replaced by the help button's click)
        assertEquals(Activity.RESULT_OK, shadowOf(property).getResultCode());
        assertEquals("house", db.getMetaTable().getById(word.id).translation);
    }
}
