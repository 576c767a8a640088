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
    /** Set by AWordPackageUsers.downloadWords (one user's shared set); a failure clicks errorCallback. */
    public Object activity;
    public Long userId;
    public Long packageId;
    public Long date;
    public java.util.List dates;
    public java.util.ArrayList results;
    public java.util.ArrayList history;
    public boolean useHistory;
    public android.view.View.OnClickListener callback;
    public android.view.View.OnClickListener errorCallback;
    public Object dataManager;
    public Object uiHelper;

    public PronunciationTask() {
        this.owner = null;
        this.arguments = null;
        this.errorButton = null;
    }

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
        if (this.errorCallback != null) {
            this.errorCallback.onClick(null);
        }
    }
}
