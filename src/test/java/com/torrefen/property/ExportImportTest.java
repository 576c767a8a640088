/*
 * Runs the settings activity under Robolectric to check the spreadsheet import and export. Helpers
 * build a German dictionary or a one-sheet .xls workbook with Apache POI, open the import page
 * through a PropertyActionListener, feed the picked file through a content-resolver stream and
 * drain the background task on a paused executor. The Documents provider answers the
 * document-creation call made during export: it records the display name asked for and returns
 * DOCUMENT, whose output stream the export test registers to capture the bytes. Each test resets
 * the database with refresh(null) before building its own rows. The round-trip test exports first,
 * deletes the dictionary, then imports the captured bytes.
 */
package com.torrefen.property;

import static com.torrefen.Screens.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.torrefen.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Word;
import app.ui.PropertyActionListener;

/** Settings: the words exported to an .xls file come back through the import. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
    /**
     * Built from authority "docs", the same authority Documents is registered under, so the
     * export's writes land in the stream registered for this URI.
     */
    static final Uri DOCUMENT = DocumentsContract.buildDocumentUri("docs", "export");
    /**
     * Static so the provider instance, which Robolectric creates, can hand the requested display
     * name back to the test; only the export test reads it.
     */
    static String createdName;

    /** The folder the user picks: createDocument answers with DOCUMENT. */
    public static class Documents extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract.createDocument goes through ContentResolver.call with the display
            // name in the extras; recording it lets the test check the export-…xls naming.
            createdName = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            // createDocument reads the new document's URI from EXTRA_URI, so every call, whatever
            // its method or arguments, routes the export's output to DOCUMENT.
            out.putParcelable(DocumentsContract.EXTRA_URI, DOCUMENT);
            return out;
        }

        /**
         * The remaining members are the abstract ContentProvider methods that must be present; the
         * test drives only call.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks the file on the import page (without the backup first) and runs the import. */
    private static void importFile(AProperty property, byte[] file) {
        // Uses the same listener code 14 as importPage; idling the main looper lets the page
        // finish showing before runImport clicks its controls.
        new PropertyActionListener(property, 14).onClick(null);
        ShadowLooper.idleMainLooper();
        runImport(property, file);
    }

    /** Picks the file on the shown import page (without the backup first) and runs the import. */
    private static void runImport(AProperty property, byte[] file) {
        // Any content URI works, as long as the same one is registered with the input stream and
        // returned as the picker's result data.
        Uri picked = Uri.parse("content://docs/document/picked");
        // Makes openInputStream on the picked URI return the given bytes, so the import reads
        // exactly the workbook the test built.
        shadowOf(property.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(file));
        property.fileChooser.optionsBar.performClick();
        property.fileChooser.tagsRow.performClick();
        // After the two clicks, the next activity started for result is answered with RESULT_OK
        // and the picked URI, just as if a file had been chosen.
        shadowOf(property).receiveResult(shadowOf(property).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        // Swapping in a paused executor keeps the import's AsyncTask work queued until runAll, so
        // the test decides when the background part runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        property.fileChooser.leftButton.performClick();
        // Lets main-looper work posted by the click, including posts delayed up to 50 ms, run
        // before the background work starts.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // runAll executes the queued background work on the test thread; the idle after it
        // delivers what that work posts back, such as the result dialogs the tests check.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    /** An .xls file of one German sheet with the word "haus" translated as translation. */
    private static byte[] germanSheet(String translation) throws Exception {
        // Row 0 is a Word/Translation header and row 1 holds the single entry. The sheet is named
        // German; aSheetNotNamedByALanguageIsRefused shows that a sheet not named by a language is
        // refused.
        HSSFWorkbook book = new HSSFWorkbook();
        org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("German");
        Row header = sheet.createRow(0);
        header.createCell(0).setCellValue("Word");
        header.createCell(1).setCellValue("Translation");
        Row row = sheet.createRow(1);
        row.createCell(0).setCellValue("haus");
        row.createCell(1).setCellValue(translation);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        book.write(file);
        return file.toByteArray();
    }

    /** A German dictionary holding the word name translated as translation. */
    private static long germanWord(String name, String translation) {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        // Resets the database first, so each loop pass in aDuplicateIsReplacedKeptOrMergedAsChosen
        // starts from one dictionary.
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        // The id returned by insert is kept so that the word below can point to this dictionary.
        dictionary.id = db.getHashTable().insert(dictionary, true);
        Word word = new Word();
        word.name = name;
        word.translation = translation;
        word.dictionaryId = dictionary.id;
        db.getMetaTable().insertWord(word, true, true);
        return dictionary.id;
    }

    /** Shows the import page, where the options are set before importFile picks the file. */
    private static AProperty importPage() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the listener is clicked.
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        new PropertyActionListener(property, 14).onClick(null);
        ShadowLooper.idleMainLooper();
        return property;
    }

    @Test
    public void aDuplicateIsReplacedKeptOrMergedAsChosen() throws Exception {
        // Spinner positions 0, 1 and 2 give replacing, keeping and merging the stored "old" with
        // the imported "new"; a merge joins the two with #.
        String[] expected = {"new", "old", "old#new"};
        for (int option = 0; option < 3; option++) {
            // Each pass inserts haus→old and deletes the dictionary at the end, so getAll().get(0)
            // finds this pass's dictionary.
            germanWord("haus", "old");
            AProperty property = importPage();
            // The duplicate option has to be set on the page that is already shown, so this test
            // uses importPage and runImport instead of importFile.
            property.fileChooser.levelSpinner.setSelection(option);
            ShadowLooper.idleMainLooper();

            runImport(property, germanSheet("new"));

            DatabaseManager db = AppContext.get().getDatabaseManager();
            Dictionary german = (Dictionary) db.getHashTable().getAll().get(0);
            // Exactly one word shows that the duplicate was resolved, not stored next to the old
            // word.
            assertEquals(1, db.getMetaTable().getByDictionary(german.id).size());
            assertEquals(expected[option], ((Word) db.getMetaTable().getByName(german.id, "haus").get(0)).translation);
            db.getHashTable().delete(german.id, AppContext.get(), false);
        }
    }

    @Test
    public void theExistingDictionariesAreDeletedWhenChosen() throws Exception {
        germanWord("baum", "tree");
        AProperty property = importPage();
        // With selectionBar clicked, the earlier dictionary holding baum must not survive the
        // import.
        property.fileChooser.selectionBar.performClick();

        runImport(property, germanSheet("house"));

        DatabaseManager db = AppContext.get().getDatabaseManager();
        Dictionary german = (Dictionary) db.getHashTable().getAll().get(0);
        // One dictionary that holds only haus shows that baum's dictionary was removed rather than
        // merged into.
        assertEquals(1, db.getHashTable().getAll().size());
        assertEquals(1, db.getMetaTable().getByDictionary(german.id).size());
        assertEquals(1, db.getMetaTable().getByName(german.id, "haus").size());
    }

    @Test
    public void aSheetNotNamedByALanguageIsRefused() throws Exception {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        // The workbook has the usual header but a sheet named Words, so the import must create no
        // dictionary and show the sheet-title error.
        HSSFWorkbook book = new HSSFWorkbook();
        Row header = book.createSheet("Words").createRow(0);
        header.createCell(0).setCellValue("Word");
        header.createCell(1).setCellValue("Translation");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        book.write(file);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();

        importFile(property, file.toByteArray());

        assertEquals(0, db.getHashTable().count());
        assertTrue(dialogShows(property.getString(R.string.error_in_the_sheet_title_of_the_document)));
    }

    @Test
    public void aFileOfAnotherKindIsRefusedWithTheMessage() throws Exception {
        AppContext.get().getDatabaseManager().refresh(null);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();

        // Plain text bytes instead of a workbook; the expected message joins the import title and
        // the how-to-make-document text with ". ".
        importFile(property, "haus;house".getBytes());

        assertTrue(dialogShows(property.getString(R.string.import_from_xls_file) + ". "
                + property.getString(R.string.how_to_make_document)));
    }

    @Test
    public void exportedWordsComeBackThroughTheImport() throws Exception {
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        dictionary.id = db.getHashTable().insert(dictionary, true);
        Tag tag = new Tag();
        tag.name = "heim";
        tag.dictionaryId = dictionary.id;
        // Both words get this tag's id as a string, so the export has to carry the tag and the
        // import has to restore the link for each word.
        tag.id = db.getCountTable().insert(tag, true);
        for (String name : new String[]{"haus", "baum"}) {
            Word word = new Word();
            word.name = name;
            word.translation = name + "-t";
            word.dictionaryId = dictionary.id;
            word.setTagIds(new String[]{tag.id + ""});
            db.getMetaTable().insertWord(word, true, true);
        }
        AProperty property = Robolectric.buildActivity(AProperty.class,
                new Intent().putExtra("dictionary_id", dictionary.id)).setup().get();
        // Registering Documents under "docs" makes the export's createDocument call on the tree
        // URI below reach Documents.call.
        Robolectric.setupContentProvider(Documents.class, "docs");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Everything the export writes to DOCUMENT collects in file, which later feeds the import.
        shadowOf(property.getContentResolver()).registerOutputStream(DOCUMENT, file);

        // Listener code 15 opens the export page; applyButton then asks for a target folder
        // through an activity started for result.
        new PropertyActionListener(property, 15).onClick(null);
        ShadowLooper.idleMainLooper();
        property.importState.applyButton.performClick();
        Intent picker = shadowOf(property).getNextStartedActivityForResult().intent;
        // Answering with a tree URI under "docs" makes the export create its document through
        // Documents, which records the name and returns DOCUMENT.
        shadowOf(property).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("docs", "root")));
        // The name is passed as the assertion message, so a failure shows the name that was
        // actually used.
        assertTrue(createdName, createdName.startsWith("export-") && createdName.endsWith(".xls"));
        assertTrue(file.size() > 0);

        // Deleting the dictionary first means that whatever exists after the import came from the
        // exported file.
        db.getHashTable().delete(dictionary.id, AppContext.get(), false);
        importFile(property, file.toByteArray());

        // The imported dictionary gets a new id, so words and the tag are looked up through
        // imported.id; a count of 2 for heim shows both tag links came back.
        Dictionary imported = (Dictionary) db.getHashTable().getAll().get(0);
        assertEquals(Language.GERMAN.id, imported.languageId);
        assertEquals(2, db.getMetaTable().getByDictionary(imported.id).size());
        Word haus = (Word) db.getMetaTable().getByName(imported.id, "haus").get(0);
        assertEquals("haus-t", haus.translation);
        Tag heim = db.getCountTable().findByName(imported.id, "heim");
        assertEquals(2, db.getMetaTable().countByTag(imported.id, heim.id));
        // The import reports its count in a dialog, here 2 processed words.
        assertTrue(dialogShows(property.getString(R.string.processed_words) + ": 2"));
    }
}
