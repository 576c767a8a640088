/*
 * Runs on a background thread in two stages. First a Task2 given to the store's runInDatabase
 * deletes the marked dictionaries; then the workbook is read sheet by sheet through importSheet.
 * Every outcome is an array from SheetColumnParser whose element 0 is the message and element 1 a
 * Boolean success flag, which onPostExecute reads. All fields must be set before execute, and
 * counter is the caller's array, so the total stays visible to it after the task. Words of earlier
 * sheets stay stored when a later sheet fails.
 */
package app.dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import com.torrefen.R;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.export.SheetColumnParser;
import app.model.Dictionary;
import app.model.Language;
import app.model.Word;

/**
 * Imports words from an .xls file. The dictionaries marked for deletion go first. Each sheet is one
 * dictionary, named by its language code or English name; its top row names the columns
 * (SheetColumnParser). A word already in the dictionary is replaced (choice 0), kept (1) or merged
 * with the new one (2: translations and tags joined). counter holds the words done; doneButton or,
 * on an error, cancelButton is clicked at the end, and the count of words done or the error is
 * shown. A file that is no .xls workbook is told as such, with the help link's title.
 */
public final class ImportTask extends AsyncTask<String, Integer, Object[]> {
    public Activity activity;
    public Uri uri;
    public int selectedPosition;
    public int[] counter;
    public Button doneButton;
    public Button cancelButton;
    public DatabaseManager store;
    public AppContext profile;

    @Override
    protected Object[] doInBackground(String... params) {
        store.runInDatabase(new app.task.Task2(0) {
            @Override
            public void run() {
                // Dictionaries with selected = 1 are deleted before the file is opened, so they go
                // even when the file then fails to read.
                Cursor marked = DatabaseManager.database.rawQuery("SELECT id FROM Dictionary WHERE selected = ?", new String[]{"1"});
                while (marked.moveToNext()) {
                    store.getHashTable().delete(marked.getLong(0), profile, true);
                }
                marked.close();
            }
        });
        // try-with-resources closes the stream. HSSFWorkbook reads only the binary .xls format, so
        // an .xlsx file throws and lands in the catch.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            HSSFWorkbook book = new HSSFWorkbook(in);
            DataFormatter format = new DataFormatter();
            for (int s = 0; s < book.getNumberOfSheets(); s++) {
                // Sheets are numbered from 1 in messages. The first sheet that fails stops the
                // import, and the sheets after it are not read.
                Object[] error = importSheet(book.getSheetAt(s), s + 1, format);
                if (error != null) {
                    return error;
                }
            }
            return SheetColumnParser.result(null, true);
        } catch (Exception e) {
            e.printStackTrace();
            return SheetColumnParser.result(activity.getString(R.string.import_from_xls_file) + ". "
                    + activity.getString(R.string.how_to_make_document), false);
        }
    }

    private Object[] importSheet(Sheet sheet, int number, DataFormatter format) {
        Language language = null;
        // There is no break, so when several languages match the sheet name, the last one in
        // Language.values() wins.
        for (Language candidate : Language.values()) {
            // a code such as "de", or the English name the export names its sheets by
            if (candidate.code.equalsIgnoreCase(sheet.getSheetName().trim())
                    || candidate.englishName.equalsIgnoreCase(sheet.getSheetName().trim())) {
                language = candidate;
            }
        }
        if (language == null) {
            return SheetColumnParser.sheetError(activity, sheet.getSheetName(), number);
        }
        // The header is the sheet's first row. It is null for an empty sheet; then no columns are
        // found and columnsError follows.
        Row header = sheet.getRow(sheet.getFirstRowNum());
        SheetColumnParser parser = new SheetColumnParser();
        // Every column index starts at -1, so a column the header does not name stays negative.
        parser.wordColumn = parser.transcriptionColumn = parser.translationColumn = parser.additionalTranslationColumn
                = parser.examplesColumn = parser.tagsColumn = parser.learnedColumn = -1;
        StringBuilder names = new StringBuilder();
        if (header != null) {
            for (Cell cell : header) {
                String name = format.formatCellValue(cell);
                parser.setColumnIndex(cell.getColumnIndex(), name, profile);
                // Header cells "Word" and "Note", for example, give "Word, Note" for the error
                // message.
                names.append(names.length() > 0 ? ", " : "").append(name);
            }
        }
        // The word and translation columns are required; the others may be absent.
        if (parser.wordColumn < 0 || parser.translationColumn < 0) {
            return SheetColumnParser.columnsError(activity, names.toString(), number);
        }
        Dictionary dictionary = null;
        // The last stored dictionary with this language is used. If there is none, a new one with
        // the language's id and type is inserted and its new id kept.
        for (Object item : store.getHashTable().getAll()) {
            if (((Dictionary) item).languageId == language.id) {
                dictionary = (Dictionary) item;
            }
        }
        if (dictionary == null) {
            dictionary = new Dictionary();
            dictionary.languageId = language.id;
            dictionary.type = language.type;
            dictionary.id = store.getHashTable().insert(dictionary, true);
        }
        parser.sheetInfo = dictionary;
        // A new list holding the dictionary's tags, handed to fillField for every cell.
        ArrayList tags = new ArrayList(store.getCountTable().getByDictionary(dictionary.id));
        WordDao words = store.getMetaTable();
        // Data rows start below the header and run through getLastRowNum inclusive. POI returns
        // null for rows never written, and those are skipped.
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            Word word = new Word();
            word.dictionaryId = dictionary.id;
            for (Cell cell : row) {
                parser.fillField(cell.getColumnIndex(), word, tags, format.formatCellValue(cell), store, profile);
            }
            // A row that gives no word name is skipped and not counted.
            if (word.name == null) {
                continue;
            }
            ArrayList same = words.getByName(dictionary.id, word.name);
            // Only the first stored word with the same name is compared.
            Word old = same != null && !same.isEmpty() ? (Word) same.get(0) : null;
            if (old == null) {
                words.insertWord(word, false, true);
            } else if (selectedPosition == 0) {
                // Replace keeps the stored id, so the new row's fields overwrite the stored word.
                word.id = old.id;
                words.updateWord(word);
            } else if (selectedPosition == 2) {
                // Merge changes only the stored word's translation and tags; the new row's other
                // fields are dropped.
                old.translation = join(old.translation, word.translation);
                LinkedHashSet<String> ids = new LinkedHashSet<>();
                for (Word from : new Word[]{old, word}) {
                    if (from.getTagArray() != null) {
                        for (String id : from.getTagArray()) {
                            // Ids lose any "#" and appear once each, with the stored word's first.
                            // Ids "3","5" and "5","7", for example, give 3, 5, 7.
                            ids.add(id.replace("#", ""));
                        }
                    }
                }
                old.setTagIds(new ArrayList<>(ids));
                words.updateWord(old);
            }
            // Every named row is counted, kept ones included (choice 1), even though nothing is
            // written for them.
            counter[0]++;
        }
        return null;
    }

    /** The translation variants ("#"-separated) of both, each once. */
    private static String join(String first, String second) {
        // "a#b" and "b# c", for example, give "a#b#c": variants are trimmed, blanks dropped and
        // repeats kept once.
        LinkedHashSet<String> variants = new LinkedHashSet<>();
        for (String value : new String[]{first, second}) {
            if (value != null) {
                for (String variant : value.split("#")) {
                    if (!variant.trim().isEmpty()) {
                        variants.add(variant.trim());
                    }
                }
            }
        }
        return String.join("#", variants);
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // result[1] must be a Boolean; it picks both the button to click and the message to show.
        if ((Boolean) result[1]) {
            doneButton.performClick();
            // Shows counter[0], the words processed across all sheets.
            profile.getDialogs().showMessage(activity, activity.getString(R.string.processed_words) + ": " + counter[0], null);
        } else {
            cancelButton.performClick();
            profile.getDialogs().showMessage(activity, (String) result[0], null);
        }
    }
}
