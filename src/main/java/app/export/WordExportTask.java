/*
 * Runs one of two database jobs, chosen by which constructor built it. Mode 0 fills a workbook
 * with one sheet per dictionary that has words. Each sheet gets a header row and then one row per
 * word, laid out by the exporter's column indices, styles and language flag. Mode 1 imports words
 * into a package: it ensures the package exists, resolves or creates tags by name, and merges each
 * word into an existing word of the same name or inserts it. It also records selected saved ids in
 * a map.
 */
package app.export;

import com.torrefen.AWordPackage;

import app.task.Task2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import app.db.BaseDao;
import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.util.AppUtils;

import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.Tag;
import app.model.Word;
import app.model.WordPackage;

public final class WordExportTask extends Task2 {
    /**
     * Picks the branch in run: 0 exports to the workbook, any other value imports.
     */
    public final int mode;
    /**
     * The next fields are typed Object because their meaning depends on the mode, and run casts
     * them per branch. For example, output is the HSSFWorkbook in mode 0 and the id-to-name
     * HashMap in mode 1.
     */
    public final Object owner;
    public final Object target;
    public final Object options;
    public final List rows;
    public final Object output;

    /**
     * Export mode. The exporter supplies styles and column indices, the database manager supplies
     * dictionaries and tags, and rows are the words to write. If rows is null or empty, no sheet
     * is created.
     */
    public WordExportTask(WordbookExporter owner, DatabaseManager databaseManager, AppContext appContext, List rows, HSSFWorkbook workbook) {
        super(0);
        this.mode = 0;
        this.owner = owner;
        this.target = databaseManager;
        this.options = appContext;
        this.rows = rows;
        this.output = workbook;
    }

    /**
     * Import mode. targetWords go into rows. uniqueWords is a list of word ids whose saved ids and
     * names are recorded into wordIds.
     */
    public WordExportTask(AWordPackage aWordPackage, WordPackage wordPackage, List targetWords, List uniqueWords, HashMap wordIds) {
        super(0);
        this.mode = 1;
        this.owner = aWordPackage;
        this.target = wordPackage;
        this.rows = targetWords;
        this.options = uniqueWords;
        this.output = wordIds;
    }

    @Override
    public final void run() {
        // Any mode other than 0 imports the words into the package
        if (mode != 0) {
            // The owner's wordPackage is the dictionary that receives the imported words.
            final Dictionary wordPackage = ((AWordPackage)owner).wordPackage;

            final BaseDao uniqueTable = ((AWordPackage)owner).getDatabase().getUniqueTable();
            WordPackage originalWordPackage = (WordPackage)target;
            // Looks the package up by name inside the target dictionary. Only a missing package is
            // inserted, after it is tied to that dictionary's id, so importing twice does not
            // create a second package.
            Object exportPack = uniqueTable.findPackage(originalWordPackage.name, wordPackage.id);
            if (exportPack == null) {
                originalWordPackage.dictionaryId = wordPackage.id;
                ((AWordPackage)owner).getDatabase().getUniqueTable().insert(originalWordPackage, true);
            }
            ArrayList list3 = new ArrayList();

            // Resolve the ids of the selected tags, creating the missing ones
            final List tags = ((AWordPackage)owner).tags;
            for (int n2 = tags.size(), j = 0; j < n2; ++j) {
                final String it = (String)tags.get(j);
                Tag tag = ((AWordPackage)owner).getDatabase().getCountTable().findByName(((AWordPackage)owner).wordPackage.id, it);
                // An existing tag is reused only if its id is positive. Otherwise a new tag with
                // this name is inserted in the dictionary. Its id is kept only when insert returns
                // a positive value, so a failed insert drops that tag from the list.
                if (tag != null && tag.id > 0L) {
                    list3.add("" + tag.id);
                } else {
                    final Tag tag2 = new Tag();
                    tag2.createdAt = org.apache.xmlbeans.impl.values.a_2.i();
                    tag2.dictionaryId = ((AWordPackage)owner).wordPackage.id;
                    tag2.name = it;
                    final Long tagId = ((AWordPackage)owner).getDatabase().getCountTable().insert(tag2, true);
                    if (tagId != null) {
                        if (tagId > 0L) {
                            list3.add("" + tagId);
                        }
                    }
                }
            }
            // The dictionary's current words are read once, before the loop, and used for the name
            // matching below.
            final List list4 = ((AWordPackage)owner).getDatabase().getMetaTable().getByDictionary(((AWordPackage)owner).wordPackage.id);
            final List rows = this.rows;
            for (int n3 = rows.size(), pos = 0; pos < n3; ++pos) {
                final Word word3 = (Word)rows.get(pos);
                word3.setPackageName(originalWordPackage.name);
                word3.dictionaryId = ((AWordPackage)owner).wordPackage.id;
                // Resolved tag ids replace the word's tag ids only when at least one tag resolved.
                // Otherwise the word keeps its own tags.
                if (list3.size() > 0) {
                    word3.setTagIds(list3);
                }
                int n4 = 0;
                // Flags the word when its id is in uniqueWords. The list is copied again for every
                // word.
                if (options != null) {
                    final AppUtils utils = ((AWordPackage)owner).getComponent().getAppUtils();
                    final List uniqueWords = new ArrayList((List)this.options);
                    utils.getClass();
                    n4 = (uniqueWords.contains(word3.id) ? 1 : 0);
                }
                // An existing word with the same text is merged, keeping its learning progress
                final Word existing = ((AWordPackage)owner).getComponent().getStudyHelper().findWordByName(word3.name, (ArrayList)list4);
                Long savedId;
                // rate and closed are saved before mergeWord and written back after it. Whatever
                // the merge does, the existing word keeps its own values, and updateWord then
                // saves the merged result.
                if (existing != null) {
                    savedId = existing.id;
                    final int progress = existing.rate;
                    final boolean learned = existing.closed;
                    ((AWordPackage)owner).getComponent().getStudyHelper().mergeWord(word3, existing);
                    existing.rate = progress;
                    existing.closed = learned;
                    ((AWordPackage)owner).getDatabase().getMetaTable().updateWord(existing);
                } else {
                    savedId = ((AWordPackage)owner).getDatabase().getMetaTable().insertWord(word3, true, true);
                }
                // Records the stored id (the existing word's id or the newly inserted one) mapped
                // to the imported name. This happens only for flagged words whose id is not null.
                if (savedId != null && n4 != 0) {
                    ((HashMap)output).put(savedId, word3.name);
                }
            }
            ((AWordPackage)owner).getComponent().getStudyHelper().runDeferred(((AWordPackage)owner).getDatabase(), ((AWordPackage)owner).wordPackage);
            return;
        }

        // Mode 0: one sheet per dictionary that has words to export
        final DictionaryDao dictionaryDao = ((DatabaseManager)this.target).getHashTable();
        final ArrayList dictionaries = dictionaryDao.getAll();
        // A null list ends the export without creating any sheet.
        if (dictionaries == null) {
            return;
        }
        for (int size = dictionaries.size(), index = 0; index < size; ++index) {
            final Dictionary dictionary = (Dictionary)dictionaries.get(index);
            ((AppContext)options).getStudyHelper().getClass();
            final Long dictionaryId = dictionary.id;
            ArrayList dictionaryWords;
            // Words match a dictionary by value through Long.equals, and null entries are skipped.
            // Dictionaries with no matching words get no sheet.
            if (this.rows != null && this.rows.size() != 0) {
                dictionaryWords = new ArrayList();
                for (Word word : (List<Word>)this.rows) {
                    if (word != null && dictionaryId.equals(word.dictionaryId)) {
                        dictionaryWords.add(word);
                    }
                }
            } else {
                dictionaryWords = null;
            }
            if (dictionaryWords == null || dictionaryWords.size() == 0) {
                continue;
            }
            final HSSFWorkbook workbook = (HSSFWorkbook)this.output;
            final Language language = dictionary.getLanguage((AppContext)options);
            final String languageName = language != null ? language.englishName : null;
            final String sheetName = languageName == null ? null : languageName.trim();
            HSSFSheet hssfSheet;
            // A dictionary whose language or English name is missing or blank gets no sheet, and
            // its words are not written.
            if (sheetName != null && sheetName.length() != 0) {
                // Sheet names must be unique, so a number is appended on collision
                String uniqueName = sheetName;
                int suffix = 2;
                // Example: if "English" already exists, the sheet becomes "English2", and then
                // "English3" for a third dictionary.
                while (workbook.getSheetIndex(uniqueName) >= 0) {
                    uniqueName = sheetName + suffix;
                    suffix++;
                }
                hssfSheet = workbook.createSheet(uniqueName);
                final Row row = hssfSheet.createRow(0);
                // In Apache POI, row height is given in twentieths of a point and column width in
                // 1/256ths of a character width.
                row.setHeight((short) 400);
                hssfSheet.setColumnWidth(0, 1700);
                hssfSheet.setColumnWidth(1, 4000);
                hssfSheet.setColumnWidth(2, 4310);
                // A negative optional column index leaves that column out. The translation column
                // is always sized and labelled.
                if (((WordbookExporter)this.owner).transcriptionColumn >= 0) {
                    hssfSheet.setColumnWidth(((WordbookExporter)this.owner).transcriptionColumn, 4310);
                }
                hssfSheet.setColumnWidth(((WordbookExporter)this.owner).translationColumn, 8620);
                if (((WordbookExporter)this.owner).additionalTranslationColumn >= 0) {
                    hssfSheet.setColumnWidth(((WordbookExporter)this.owner).additionalTranslationColumn, 8620);
                }
                if (((WordbookExporter)this.owner).examplesColumn >= 0) {
                    hssfSheet.setColumnWidth(((WordbookExporter)this.owner).examplesColumn, 20000);
                }
                // Columns 0 to 2 are fixed as learned, tags and word. Every label follows
                // useRussian, and only column 0 uses titleStyle.
                final Cell cell = row.createCell(0);
                String s = null;
                String s2;
                if (((WordbookExporter)this.owner).useRussian) {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s2 = "Выучено";
                } else {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s2 = "Learned";
                }
                cell.setCellValue(s2);
                cell.setCellStyle(((WordbookExporter)this.owner).titleStyle);
                final Cell cell10 = row.createCell(1);
                if (((WordbookExporter)this.owner).useRussian) {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s = "Теги";
                } else {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s = "Tags";
                }
                cell10.setCellValue(s);
                cell10.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                final Cell cell11 = row.createCell(2);
                String s3;
                if (((WordbookExporter)this.owner).useRussian) {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s3 = "Слово";
                } else {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s3 = "Word";
                }
                cell11.setCellValue(s3);
                cell11.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                final int transcriptionColumn = ((WordbookExporter)this.owner).transcriptionColumn;
                if (transcriptionColumn >= 0) {
                    final Cell cell12 = row.createCell(transcriptionColumn);
                    String s4;
                    if (((WordbookExporter)this.owner).useRussian) {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s4 = "Транскрипция";
                    } else {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s4 = "Transcription";
                    }
                    cell12.setCellValue(s4);
                    cell12.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                }
                final Cell cell13 = row.createCell(((WordbookExporter)this.owner).translationColumn);
                String s5;
                if (((WordbookExporter)this.owner).useRussian) {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s5 = "Перевод";
                } else {
                    ((WordbookExporter)this.owner).getBuffer().getClass();
                    s5 = "Translation";
                }
                cell13.setCellValue(s5);
                cell13.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                final int additionalTranslationColumn = ((WordbookExporter)this.owner).additionalTranslationColumn;
                if (additionalTranslationColumn >= 0) {
                    final Cell cell14 = row.createCell(additionalTranslationColumn);
                    String s6;
                    if (((WordbookExporter)this.owner).useRussian) {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s6 = "Дополнительный перевод";
                    } else {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s6 = "Additional translation";
                    }
                    cell14.setCellValue(s6);
                    cell14.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                }
                final int examplesColumn = ((WordbookExporter)this.owner).examplesColumn;
                if (examplesColumn >= 0) {
                    final Cell cell15 = row.createCell(examplesColumn);
                    String s7;
                    if (((WordbookExporter)this.owner).useRussian) {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s7 = "Примеры";
                    } else {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        s7 = "Examples";
                    }
                    cell15.setCellValue(s7);
                    cell15.setCellStyle(((WordbookExporter)this.owner).headerStyle);
                }
            } else {
                hssfSheet = null;
            }
            List o5;
            if (hssfSheet != null) {
                // The dictionary's tags are loaded once per sheet. An empty list becomes null so
                // the per-word tag lookup is skipped.
                o5 = ((DatabaseManager)this.target).getCountTable().getByDictionary(dictionary.id);
            } else {
                o5 = null;
            }
            if (o5 != null && o5.size() == 0) {
                o5 = null;
            }
            if (hssfSheet != null) {
                // Data starts on row 1, under the header. The index grows only when a row is
                // written, so skipped null words leave no blank rows.
                int n6 = 1;
                for (int n5 = dictionaryWords.size(), l = 0; l < n5; ++l) {
                    final Word word4 = (Word)dictionaryWords.get(l);
                    if (word4 == null || n6 < 0) {
                        continue;
                    }
                    final Row row4 = hssfSheet.createRow(n6);
                    row4.setRowStyle(((WordbookExporter)this.owner).defaultStyle);
                    final boolean value = word4.closed;
                    final Cell cell16 = row4.createCell(0);
                    // A learned word shows "V" in learnedStyle. Any other word shows its rate with
                    // a percent sign, so a rate of 40 shows "40%".
                    cell16.setCellStyle(value ? ((WordbookExporter)this.owner).learnedStyle : ((WordbookExporter)this.owner).defaultStyle);
                    String str4;
                    if (value) {
                        str4 = "V";
                    } else {
                        str4 = "" + word4.rate + "%";
                    }
                    cell16.setCellValue(str4);
                    // Tag ids of the word are turned into a list of tag names
                    final String[] s19 = word4.getTagIds();
                    String tagNames;
                    if (s19 != null && o5 != null && o5.size() > 0) {
                        tagNames = null;
                        for (final String s20 : s19) {
                            String trim4;
                            if (s20 != null) {
                                trim4 = s20.trim();
                            } else {
                                trim4 = null;
                            }
                            if (trim4 != null && trim4.length() != 0) {
                                // A non-numeric id makes Long.parseLong throw
                                // NumberFormatException, which ends run. Ids below 1 are ignored.
                                final long long1 = Long.parseLong(trim4);
                                if (long1 >= 1L) {
                                    ((AppContext)options).getStudyHelper().getClass();
                                    // Searches the dictionary's tags one by one for this id. If
                                    // none matches, tag is null and the id adds nothing.
                                    final Iterator iterator = o5.iterator();
                                    Tag tag;
                                    do {
                                        if (!iterator.hasNext()) {
                                            tag = null;
                                            break;
                                        }
                                        tag = (Tag)iterator.next();
                                    } while (tag == null || tag.id != long1);
                                    String trim5;
                                    if (tag != null && tag.name != null) {
                                        trim5 = tag.name.trim();
                                    } else {
                                        trim5 = null;
                                    }
                                    if (trim5 != null && trim5.length() > 0) {
                                        String o7;
                                        // The first found name starts from an empty prefix. Each
                                        // later name is given the names collected so far followed
                                        // by "; ".
                                        if (tagNames == null) {
                                            o7 = "";
                                        } else {
                                            ((WordbookExporter)this.owner).getBuffer().getClass();
                                            o7 = tagNames.concat("; ");
                                        }
                                        tagNames = org.apache.xmlbeans.impl.values.a_2.o(o7, trim5);
                                    }
                                }
                            }
                        }
                    } else {
                        tagNames = null;
                    }
                    final Cell cell17 = row4.createCell(1);
                    // A word with no tag ids, or whose ids resolved to no names, gets an empty
                    // cell.
                    if (tagNames == null) {
                        tagNames = "";
                    }
                    cell17.setCellValue(tagNames);
                    // In a learned word's row, every cell after column 0 uses highlightStyle.
                    // Unlearned rows use defaultStyle.
                    row4.getCell(1).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    row4.createCell(2).setCellValue(word4.name);
                    row4.getCell(2).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    final int transcriptionColumn2 = ((WordbookExporter)this.owner).transcriptionColumn;
                    if (transcriptionColumn2 >= 0) {
                        final Cell cell18 = row4.createCell(transcriptionColumn2);
                        String l2;
                        if ((l2 = word4.transcription) == null) {
                            l2 = "";
                        }
                        cell18.setCellValue(l2);
                        row4.getCell(((WordbookExporter)this.owner).transcriptionColumn).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    }
                    final Cell translationCell = row4.createCell(((WordbookExporter)this.owner).translationColumn);
                    String h;
                    if ((h = word4.translation) != null) {
                        ((WordbookExporter)this.owner).getBuffer().getClass();
                        // '#' separates several translations, so "cat#kitten" is written as "cat;
                        // kitten".
                        h = h.replace("#", "; ").trim();
                    } else {
                        h = "";
                    }
                    translationCell.setCellValue(h);
                    row4.getCell(((WordbookExporter)this.owner).translationColumn).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    final int additionalTranslationColumn2 = ((WordbookExporter)this.owner).additionalTranslationColumn;
                    if (additionalTranslationColumn2 >= 0) {
                        final Cell cell19 = row4.createCell(additionalTranslationColumn2);
                        String h2;
                        if ((h2 = word4.translationAddition) != null) {
                            ((WordbookExporter)this.owner).getBuffer().getClass();
                            h2 = h2.replace("#", "; ").trim();
                        } else {
                            h2 = "";
                        }
                        cell19.setCellValue(h2);
                        row4.getCell(((WordbookExporter)this.owner).additionalTranslationColumn).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    }
                    if (((WordbookExporter)this.owner).examplesColumn >= 0) {
                        // Examples and their translations are paired line by line
                        final String s22 = word4.example;
                        String trim6;
                        // If both fields are null, the cell is left empty.
                        if (s22 == null && word4.exampleTranslation == null) {
                            trim6 = null;
                        } else {
                            String[] split;
                            if (s22 != null) {
                                split = s22.split("#");
                            } else {
                                split = null;
                            }
                            String[] split2;
                            if (word4.exampleTranslation != null) {
                                split2 = word4.exampleTranslation.split("#");
                            } else {
                                split2 = null;
                            }
                            final StringBuilder sb = new StringBuilder();
                            // Pairs examples with translations by index, up to the shorter list,
                            // so extra items on either side are dropped. If only one field is set,
                            // the loop runs zero times and the cell is empty. Example: "a#b#c"
                            // with "x##z" gives three lines: "a — x", "b" and "c — z".
                            // String.split drops trailing empty pieces, so "x#" counts as one
                            // item.
                            for (int length = 0; length < (split != null ? split.length : 0)
                                    && length < (split2 != null ? split2.length : 0); length++) {
                                String trim7 = split[length].trim();
                                String trim8 = split2[length].trim();
                                if (trim7.length() == 0) {
                                    trim7 = null;
                                }
                                if (trim8.length() == 0) {
                                    trim8 = null;
                                }
                                // A pair that is blank on both sides adds neither text nor a line
                                // break.
                                if (trim7 == null && trim8 == null) {
                                    continue;
                                }
                                if (sb.length() > 0) {
                                    sb.append("\n");
                                }
                                if (trim7 != null) {
                                    sb.append(trim7);
                                    if (trim8 != null) {
                                        ((WordbookExporter)this.owner).getBuffer().getClass();
                                        sb.append(" — ");
                                    }
                                }
                                if (trim8 != null) {
                                    sb.append(trim8);
                                }
                            }
                            trim6 = sb.toString();
                        }
                        final Cell examplesCell = row4.createCell(((WordbookExporter)this.owner).examplesColumn);
                        if (trim6 == null) {
                            trim6 = "";
                        }
                        examplesCell.setCellValue(trim6);
                        row4.getCell(((WordbookExporter)this.owner).examplesColumn).setCellStyle(value ? ((WordbookExporter)this.owner).highlightStyle : ((WordbookExporter)this.owner).defaultStyle);
                    }
                    n6++;
                }
            }
        }
    }
}
