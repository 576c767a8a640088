/*
 * Builds an .xls workbook of words and saves it as a new document in a user-chosen storage tree.
 * exportWords sets palette colours and five cell styles on the fields. It then passes the workbook
 * to a WordExportTask through the database manager, creates the file and writes the workbook into
 * it. The task reads the styles, column indices and useRussian from this object, so the column
 * indices must be set before the export runs.
 */
package app.export;

import android.net.Uri;
import android.provider.DocumentsContract;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

import com.torrefen.property.AProperty;

import app.files.DocumentUri;

import app.ui.ColorPalette;

import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Font;

public final class WordbookExporter {
    /**
     * True gives Russian header labels; false gives English.
     */
    public boolean useRussian = false;

    public HSSFCellStyle defaultStyle;
    public HSSFCellStyle highlightStyle;
    public HSSFCellStyle headerStyle;
    public HSSFCellStyle titleStyle;
    public HSSFCellStyle learnedStyle;

    /**
     * Column indices read by the export task. A negative transcription, additional translation or
     * examples index leaves that column out of every sheet. The translation column is always
     * written.
     */
    public int transcriptionColumn;
    public int translationColumn;
    public int additionalTranslationColumn;
    public int examplesColumn;

    public ColorPalette buffer;

    /**
     * Creates the palette on first use and returns the same instance afterwards.
     */
    public final ColorPalette getBuffer() {
        ColorPalette a = buffer;
        if (a == null) {

            a = new ColorPalette(8);
        }
            buffer = a;
        return buffer;
    }

    public final void exportWords(AProperty context, List words, Uri treeUri, String fileName, DatabaseManager db, AppContext appContext) {
        HSSFWorkbook workbook = new HSSFWorkbook();

        HSSFPalette palette = workbook.getCustomPalette();
        // Overrides palette slots 46, 49 and 50. Styles refer to colours by these slot numbers, so
        // changing a slot changes every style that uses it. Bytes are signed, so components above
        // 127 are passed as negative values.
        palette.setColorAtIndex((short) 46, (byte) 79, (byte) -127, (byte) -67);
        palette.setColorAtIndex((short) 50, (byte) 64, (byte) 64, (byte) 64);
        palette.setColorAtIndex((short) 49, (byte) -18, (byte) -18, (byte) -18);

        Font headerFont = workbook.createFont();
        headerFont.setColor((short) 9);

        Font boldFont = workbook.createFont();
        boldFont.setColor((short) 50);

        // defaultStyle and highlightStyle both wrap text. highlightStyle adds a solid fill from
        // slot 49, and the task uses it for the cells of learned words.
        defaultStyle = workbook.createCellStyle();
        defaultStyle.setWrapText(true);
        defaultStyle.setVerticalAlignment((short) 0);

        highlightStyle = workbook.createCellStyle();
        highlightStyle.setWrapText(true);
        highlightStyle.setVerticalAlignment((short) 0);
        highlightStyle.setFillForegroundColor((short) 49);
        highlightStyle.setFillPattern((short) 1);

        // headerStyle and titleStyle share fill and font and differ only in horizontal alignment.
        // The task uses titleStyle for the first header cell only.
        headerStyle = workbook.createCellStyle();
        headerStyle.setAlignment((short) 2);
        headerStyle.setVerticalAlignment((short) 1);
        headerStyle.setFillForegroundColor((short) 46);
        headerStyle.setFillPattern((short) 1);
        headerStyle.setFont(headerFont);

        titleStyle = workbook.createCellStyle();
        titleStyle.setAlignment((short) 1);
        titleStyle.setVerticalAlignment((short) 1);
        titleStyle.setFillForegroundColor((short) 46);
        titleStyle.setFillPattern((short) 1);
        titleStyle.setFont(headerFont);

        // learnedStyle is applied only to column 0 of learned words.
        learnedStyle = workbook.createCellStyle();
        learnedStyle.setFont(boldFont);
        learnedStyle.setVerticalAlignment((short) 1);
        learnedStyle.setAlignment((short) 2);
        learnedStyle.setFillForegroundColor((short) 49);
        learnedStyle.setFillPattern((short) 1);

        // The workbook is written to the file only after this call returns.
        db.runInDatabase(new WordExportTask(this, db, appContext, words, workbook));

        // Builds the document URI of the tree's root, so the new file is created directly in the
        // chosen folder.
        Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        Uri fileUri = null;
        try {
            // A failure here is rethrown to the caller.
            fileUri = DocumentsContract.createDocument(context.getContentResolver(), docUri, "application/octet-stream", fileName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        DocumentUri file = fileUri == null ? null : new DocumentUri(context, fileUri);
        // try-with-resources closes the stream even when the write throws. Write errors are
        // rethrown to the caller.
        try (OutputStream os = context.getContentResolver().openOutputStream(file.uri)) {
            workbook.write(os);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
