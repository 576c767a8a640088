package app.dictionary;

import android.os.AsyncTask;
import android.widget.Button;

/**
 * A word-data request to the dictionary server: the lookup of a word edited in AWordEdit, or the
 * words of a package opened in AWordPackage. The request itself (address and reply) is not in the
 * sources, so the task ends as a failed request: it clicks the caller's error button. running is
 * set while a task runs.
 */
public final class PronunciationTask extends AsyncTask<String, Void, Object> {
    public static boolean running;
    public final Object owner;
    public final Object[] arguments;
    public final Button errorButton;

    public PronunciationTask(Object editor, long wordId, String text, Object wordData, Object extraItems, Object items,
                             boolean download, Object database, Object appContext, Button cancelButton,
                             Button resultButton, Button okButton) {
        this.owner = editor;
        this.arguments = new Object[]{wordId, text, wordData, extraItems, items, download, database, appContext,
                resultButton, okButton};
        this.errorButton = cancelButton;
    }

    public PronunciationTask(Object screen, Object packageId, Integer mode, Long date, Object results, boolean[] endFlag,
                             int pageSize, Object words, Object appContext, Object extra, Button errorButton,
                             Button okButton) {
        this.owner = screen;
        this.arguments = new Object[]{packageId, mode, date, results, endFlag, pageSize, words, appContext, extra,
                okButton};
        this.errorButton = errorButton;
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    @Override
    protected Object doInBackground(String... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        running = false;
        if (this.errorButton != null) {
            this.errorButton.performClick();
        }
    }
}
