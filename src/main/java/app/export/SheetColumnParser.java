/*
 * Maps a spreadsheet's header row to column indexes and then copies each data cell into the
 * matching Word field during import. setColumnIndex must run for the header cells before fillField
 * handles data cells, because fillField picks its branch by comparing the cell's column with the
 * stored indexes. List-valued cells are split on ';' and newlines by splitValues. Tag names are
 * resolved to ids by a WordImportTask run on the database, using the caller's list of known tags.
 * The static helpers build {message, ok} Object[] pairs for header and sheet-title errors and
 * group word counts per sheet in a map.
 */
package app.export;

import android.content.Context;

import com.torrefen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Word;
import app.ui.ColorPalette;
import app.text.StringUtils;

public final class SheetColumnParser {
    /**
     * Indexes default to 0 until setColumnIndex assigns them; fillField tests them in a fixed
     * order (learned, tags, word, transcription, translation, additional, examples), so while
     * indexes are unassigned, column 0 goes to the first branch whose index is still 0.
     */
    public int wordColumn;
    public int transcriptionColumn;
    public int translationColumn;
    public int additionalTranslationColumn;
    public int examplesColumn;
    public int tagsColumn;
    public int learnedColumn;

    /**
     * Puts a cell value into the word field that belongs to the given column.
     */
    public final void fillField(int columnIdx, Word word, ArrayList duplicates, String value, DatabaseManager database, AppContext store) {
        // value must not be null, since isEmpty is called on it; words with a dictionaryId below 1
        // are left unchanged.
        if (value.isEmpty() || word.dictionaryId < 1) {
            return;
        }

        // A value that trimToNull reduces to null returns early, so blank-looking cells do not
        // overwrite any field.
        value = store.getAppUtils().trimToNull(value);
        if (value == null) {
            return;
        }

        if (columnIdx == this.learnedColumn) {
            // "V" in any letter case marks the word closed with rate 100; any other value is read
            // as a percentage, e.g. "75%" becomes 75 and "80.0" becomes 80, and an unparsable
            // value leaves the word untouched.
            boolean valueV = value.equalsIgnoreCase("V");
            Integer valueNumber = null;
            if (!valueV)
                try {
                    valueNumber = Integer.parseInt(value.replace("%", "").replace(".0", ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            if (!valueV && valueNumber == null) {
                return;
            }

            // The rate is clamped to 0..100, so "150" stores 100 and "-5" stores 0; a numeric
            // value always sets closed to false.
            int count = valueV ? 100 : valueNumber;
            if (count > 100) {
                count = 100;
            }
            if (count < 0) {
                count = 0;
            }

            word.closed = valueV;
            word.rate = count;

        } else if (columnIdx == this.tagsColumn) {

            getTextHelper();
            String[] delim = {";", "\n"};
            List splitTags = splitValues(value, delim, null, store);

            if (splitTags == null || splitTags.size() == 0) {
                return;
            }

            // resolves the tag names to tag ids
            ArrayList messages = new ArrayList();
            // The task gets duplicates as its list of known tags; messages is read right after
            // this call, so ids are only picked up if the task has finished by then.
            database.runInDatabase(new WordImportTask(splitTags, store, duplicates, word, database, messages));

            // If no tag was found or inserted, the word keeps its current tag ids.
            if (messages.size() != 0) {
                word.setTagIds(messages);
            }
        } else if (columnIdx == this.wordColumn) {

            word.name = value;

        } else if (columnIdx == this.transcriptionColumn) {

            word.transcription = value;

        } else if (columnIdx == this.translationColumn) {

            getTextHelper();
            String[] delim = {";", "\n"};
            // Example: "run; jog\nsprint" splits into run, jog and sprint and is stored as
            // "run#jog#sprint".
            List splitTranslations = splitValues(value, delim, null, store);

            if (splitTranslations == null || splitTranslations.size() == 0) {
                return;
            }

            // join with '#'
            String translations = null;
            if (splitTranslations.size() != 0) {
                StringBuilder translationsBuilder = new StringBuilder();
                for (String sts: (List<String>) splitTranslations) {
                    if (translationsBuilder.length() > 0) {
                        translationsBuilder.append("#");
                    }
                    translationsBuilder.append(sts);
                }
                translations = translationsBuilder.toString();
            }

            word.translation = translations;

        } else if (columnIdx == this.additionalTranslationColumn) {

            getTextHelper();
            String[] delim = {";", "\n"};
            // Uses the same splitting and '#' joining as the translation branch, but writes to
            // translationAddition.
            List splitTranslations = splitValues(value, delim, null, store);

            if (splitTranslations == null || splitTranslations.size() == 0) {
                return;
            }

            // join with '#'
            String translations = null;
            if (splitTranslations.size() != 0) {
                StringBuilder translationsBuilder = new StringBuilder();
                for (String sts: (List<String>) splitTranslations) {
                    if (translationsBuilder.length() > 0) {
                        translationsBuilder.append("#");
                    }
                    translationsBuilder.append(sts);
                }
                translations = translationsBuilder.toString();
            }

            word.translationAddition = translations;

        } else if (columnIdx == this.examplesColumn) {

            getTextHelper();
            String[] delim = {";", "\n"};
            List splitExamplesList = splitValues(value, delim, null, store);

            if (splitExamplesList == null || splitExamplesList.size() == 0) {
                return;
            }

            // exEn and exRu grow in step, one entry each per non-blank example, so the i-th
            // entries of the two '#'-joined strings belong together.
            ArrayList exEn = new ArrayList();
            ArrayList exRu = new ArrayList();
            for (int i = 0; i < splitExamplesList.size(); i++) {

                String exValue = (String) splitExamplesList.get(i);
                exValue = store.getAppUtils().trimToNull(exValue);
                if (exValue == null) {
                    continue;
                }
                if (!exValue.contains("\u2014")) {
                    exEn.add(exValue);
                    exRu.add("-");
                    continue;
                }

                // Only the first two parts are used; text after a second separator is dropped.
                String[] splitExample = exValue.split("\u2014");

                // both lists get an entry so that examples and their translations stay paired
                String enEx = null;
                if (splitExample.length > 0) {
                    enEx = store.getAppUtils().trimToNull(splitExample[0]);
                }
                if (enEx == null) {
                    enEx = "-";
                }
                exEn.add(enEx);

                String ruEx = null;
                if (splitExample.length > 1) {
                    ruEx = store.getAppUtils().trimToNull(splitExample[1]);
                }
                if (ruEx == null) {
                    ruEx = "-";
                }
                exRu.add(ruEx);
            }

            // Both lists stay empty only when every split part trimmed to null, and then the
            // example fields keep their current values.
            if (exEn.size() == 0 && exRu.size() == 0) {
                return;
            }

            // Continuing the example, the fields become "go#walk" and "move#-".
            word.example = store.getAppUtils().joinList("#", exEn);
            word.exampleTranslation = store.getAppUtils().joinList("#", exRu);
        }
    }

    /**
     * Matches a header cell, ignoring case, against an English column name or its escaped
     * alternative and records the column index; unknown or blank headers are ignored, and a
     * repeated header keeps the last index seen.
     */
    public final void setColumnIndex(int columnIdx, String columnName, AppContext store) {
        columnName = store.getAppUtils().trimToNull(columnName);
        if (columnName == null) {
            return;
        }
        getTextHelper();
        if (columnName.equalsIgnoreCase("Learned") || columnName.equalsIgnoreCase("\u0412\u044b\u0443\u0447\u0435\u043d\u043e")) {
            learnedColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Tags") || columnName.equalsIgnoreCase("\u0422\u0435\u0433\u0438")) {
            tagsColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Word") || columnName.equalsIgnoreCase("\u0421\u043b\u043e\u0432\u043e")) {
            wordColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Transcription") || columnName.equalsIgnoreCase("\u0422\u0440\u0430\u043d\u0441\u043a\u0440\u0438\u043f\u0446\u0438\u044f")) {
            transcriptionColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Translation") || columnName.equalsIgnoreCase("\u041f\u0435\u0440\u0435\u0432\u043e\u0434")) {
            translationColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Additional translation") || columnName.equalsIgnoreCase("\u0414\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u043f\u0435\u0440\u0435\u0432\u043e\u0434")) {
            additionalTranslationColumn = columnIdx;
        } else if (columnName.equalsIgnoreCase("Examples") || columnName.equalsIgnoreCase("\u041f\u0440\u0438\u043c\u0435\u0440\u044b")) {
            examplesColumn = columnIdx;
        }
    }

    public ColorPalette textHelper;
    /**
     * Creates the palette on first use and returns the same instance afterwards; fillField and
     * setColumnIndex call it only for this side effect.
     */
    public final ColorPalette getTextHelper() {
        return textHelper != null ? textHelper : (textHelper = new ColorPalette(8));
    }

    public Dictionary sheetInfo;

    /**
     * Joins the two resource messages with ". ", appends the sheet-number label with the number in
     * parentheses, e.g. "(3)", then the quoted columnNames when non-empty, and returns this as a
     * failed result.
     */
    public static Object[] columnsError(Context context, String columnNames, int sheetNumber) {
        String columnError = StringUtils.newBuilder(StringUtils.newBuilder(
                context.getResources().getString(R.string.the_application_cant_find_the_name_of_the_columns), ". ")
                .append(context.getResources().getString(R.string.the_main_row_should_be_at_the_top_of_the_sheet))
                .toString(), ". ")
                .append(context.getResources().getString(R.string.sheet_number))
                .append("(")
                .append(sheetNumber)
                .append(")")
                .toString();
        if (columnNames.length() > 0) {
            columnError += " " + "\"" + columnNames + "\"";
        }
        return result(columnError, false);
    }

    /**
     * Builds a failed result for a bad sheet title: the error text, the sheet number in
     * parentheses, the quoted tagName if any, and then the rule text after ". ".
     */
    public static Object[] sheetError(Context context, String tagName, int sheetNumber) {
        String sheetError = context.getResources().getString(R.string.error_in_the_sheet_title_of_the_document);
        sheetError = StringUtils.newBuilder(sheetError, ". ") .append(context.getResources().getString(R.string.sheet_number)) .append("(")
                .append(sheetNumber) .append(")") .toString();
        if (tagName != null && tagName.length() > 0) {
            sheetError += " \"" + tagName + "\"";
        }
        sheetError = StringUtils.newBuilder(sheetError, ". ") .append(context.getResources().getString(R.string.it_must_contain_two_characters_such_as)).toString();
        return result(sheetError, false);
    }

    // returns null for an empty value or when no delimiters are given
    public static List splitValues(String value, String[] delim, List existing, AppContext store) {
        if (value == null || value.length() == 0 || delim.length == 0) {
            return null;
        }
        // Results accumulate in existing across the recursive calls, and the contains check there
        // keeps them free of duplicates.
        if (existing == null) {
            existing = new ArrayList();
        }

        // exit if found
        boolean needDelim = false;
        for (String delim2: delim) {
            if (value.contains(delim2)) {
                needDelim = true;
                break;
            }
        }
        // no delimiters - the same value. add and return
        if (!needDelim) {
            String trimSplit = store.getAppUtils().trimToNull(value);
            if (trimSplit != null && !existing.contains(trimSplit)) {
                existing.add(trimSplit);
            }
            return existing;
        }

        // Each part is split again on all delimiters, so mixed separators work; "a;b\nc" splits on
        // ';' into a and "b\nc", that part splits on newline into b and c, and the later newline
        // pass adds nothing new, giving [a, b, c].
        for (String delim2: delim) {
            if (value.contains(delim2)) {
                // String.split treats delim2 as a regular expression, which matches literally for
                // ';' and newline.
                String[] split = value.split(delim2);
                for (String trimSplit: split) {
                    splitValues(trimSplit, delim, existing, store);
                }
            }
        }
        return existing;
    }

    /**
     * Groups counts under a "sheet (words)" key; calls with (2, "cat", 5) and (2, "cat", 7) leave
     * "2 (cat)" mapped to [5, 7].
     */
    public static void addToMap(HashMap map, int sheetNumber, String words, Integer wordsCount) {
        String key = sheetNumber + " (" + words + ")";
        List ints = (List) map.get(key);
        if (ints == null) {
            ints = new ArrayList();
        }
        ints.add(wordsCount);
        map.put(key, ints);
    }

    /**
     * Pairs a non-null message with the flag as {String, Boolean}; a null ok throws
     * NullPointerException when it is unboxed.
     */
    public static Object[] result(String message, Boolean ok) {
        if (message == null) {
            message = "";
        }
        return new Object[]{message, ok.booleanValue()};
    }
}
