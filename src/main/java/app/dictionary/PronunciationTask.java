/*
 * Runs one of three dictionary-server requests on AsyncTask's worker thread and hands the outcome
 * back on the UI thread. doInBackground picks the path in a fixed order: a set activity means the
 * shared-set download, an AWordEdit owner means the name look-up, and anything else means one page
 * of a package's words. Results go straight into lists the caller passed in, so the caller should
 * read them only after onPostExecute. Every failure, whether thrown or refused by the server, ends
 * as a null result, and onPostExecute turns that into the choice between callback and
 * errorCallback.
 */
package app.dictionary;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;

import com.google.android.gms.internal.measurement.e5_2;
import com.torrefen.AWordEdit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.dialogs.AppContext;
import app.model.Word;
import app.net.ConnectionConfigurer;
import app.ui.handlers.Dimens;

/**
 * A word-data request to the dictionary servers, by its caller:
 * - AWordEdit's look-up of the word's name goes through WordsWithImagesLoader (GetWordsWithImagesByNames): the
 *   first word found fills wordData and its images extraItems, the names found fill items;
 * - the words of a package opened in AWordPackage (GetWordsOfPackage, the packages' server) fill results, after
 *   the word id given as date, pageSize at most; endFlag is set on the last page;
 * - the words of one user's shared set for AWordPackageUsers.downloadWords (TagsSharedGetWords, the shared sets'
 *   server) fill results, only those whose ids dates holds when it holds any.
 * The first two end by clicking errorButton, which shows what was found; the download tells callback, or
 * errorCallback when the request failed. running is set while a task runs.
 */
public final class PronunciationTask extends AsyncTask<String, Void, Object> {
    /**
     * Static, so shared by every instance; it is set in onPreExecute and cleared in onPostExecute,
     * both on the UI thread.
     */
    public static boolean running;
    public final Object owner;
    /**
     * Constructor values read back by index in doInBackground and lookUp; the two constructors lay
     * out different slots, e.g. slot 3 is extraItems for the editor but results for a package
     * screen.
     */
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

    /**
     * Used by the shared-set download: owner, arguments and errorButton stay null, and
     * doInBackground reads only activity, userId, packageId, results and dates there, so those
     * must be set before execute.
     */
    public PronunciationTask() {
        this.owner = null;
        this.arguments = null;
        this.errorButton = null;
    }

    /**
     * Look-up form: cancelButton becomes errorButton, and the slots read are 1 text, 2 wordData, 3
     * extraItems, 4 items, 5 download and 7 appContext; editor must be an AWordEdit for lookUp to
     * be chosen.
     */
    public PronunciationTask(Object editor, long wordId, String text, Object wordData, Object extraItems, Object items,
                             boolean download, Object database, Object appContext, Button cancelButton,
                             Button resultButton, Button okButton) {
        this.owner = editor;
        this.arguments = new Object[]{wordId, text, wordData, extraItems, items, download, database, appContext,
                resultButton, okButton};
        this.errorButton = cancelButton;
    }

    /**
     * Package-page form: the slots read are 0 packageId, 2 date, 3 results, 4 endFlag and 5
     * pageSize; screen is also cast to the Context of the request, so it must be one.
     */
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
        try {
            // Checked first, so a task with activity set downloads even if owner is also set.
            if (this.activity != null) {
                // u_id is left out when userId is null; e.g. userId 7 and packageId 3 give the
                // form ka=(key)&u_id=7&ti1=3.
                String form = "ka=" + Dimens.accessKey + (this.userId != null ? "&u_id=" + this.userId : "")
                        + "&ti1=" + this.packageId;
                Boolean read = readWords(request((Context) this.activity,
                        "https://q.wordservice.example:9143/TagsSharedGetWords", form, true), this.results, null);
                // Filtering runs after all words are read and keeps only ids found in dates; a
                // null or empty dates keeps everything. Ids are boxed as Long for contains, so
                // dates must hold Long values to match.
                if (this.dates != null && !this.dates.isEmpty()) {
                    this.results.removeIf(word -> !this.dates.contains(((Word) word).id));
                }
                // TRUE when the server answered 200, null when it refused; onPostExecute maps
                // these to callback or errorCallback.
                return read;
            }
            if (this.owner instanceof AWordEdit) {
                lookUp((AWordEdit) this.owner);
                // The look-up reports only through the lists it fills, so its result is always
                // null.
                return null;
            }
            // k_reg falls back to 0 when no date was given; e.g. package 5, no date and page size
            // 20 give package_id=5&k_reg=0&count=20.
            String url = "https://dictionary-server.example:8544/GetWordsOfPackage?package_id=" + this.arguments[0]
                    + "&k_reg=" + (this.arguments[2] != null ? this.arguments[2] : 0) + "&count=" + this.arguments[5]
                    + "&ka=" + Dimens.appKey;
            // endFlag is a one-slot array so readWords can mark the last page for the caller.
            return readWords(request((Context) this.owner, url, null, false), (ArrayList) this.arguments[3],
                    (boolean[]) this.arguments[4]);
        } catch (Exception e) {
            // Network, JSON and cast errors all end here, so the caller sees them just like a
            // refused request: a null result.
            e.printStackTrace();
            return null;
        }
    }

    // the look-up of AWordEdit by the word's name
    private void lookUp(AWordEdit edit) {
        // Runs synchronously on this task's worker thread, because the loader's doInBackground is
        // called directly rather than executed as its own task.
        AppContext app = (AppContext) this.arguments[7];
        WordsWithImagesLoader loader = new WordsWithImagesLoader();
        loader.context = edit;
        loader.prefs = app;
        // A fresh mutable list that holds only the looked-up text.
        loader.names = new ArrayList<>(Collections.singletonList((String) this.arguments[1]));
        loader.login = edit.wordEntity.getLanguage(app).englishName;
        loader.nickname = app.getAppUtils().getAppLanguageEnum(edit).englishName;
        loader.withImages = (Boolean) this.arguments[5];
        loader.wordsByPackage = new LinkedHashMap<>();
        // Only a result equal to 3 lets the found words be used; null or any other value leaves
        // every list untouched, and calling equals on Integer.valueOf(3) copes with a null return.
        if (!Integer.valueOf(3).equals(loader.doInBackground())) {
            return;
        }
        Word wordData = (Word) this.arguments[2];
        // wordsByPackage is a LinkedHashMap, so the loop sees words in the order the loader stored
        // them, and the first one fills wordData.
        for (Map.Entry<Word, ArrayList<byte[]>> found : loader.wordsByPackage.entrySet()) {
            ((ArrayList) this.arguments[4]).add(found.getKey().name);
            // Every found name goes to items, but fields and images are copied only while
            // wordData.name is null. After the first copy it is set, so later words add only their
            // names; if wordData already had a name, nothing is copied. A found word with a null
            // name leaves it null, so the next word copies too.
            if (wordData.name == null) {
                Word word = found.getKey();
                wordData.name = word.name;
                wordData.translation = word.translation;
                wordData.translationAddition = word.translationAddition;
                wordData.transcription = word.transcription;
                wordData.example = word.example;
                wordData.exampleTranslation = word.exampleTranslation;
                ((ArrayList) this.arguments[3]).addAll(found.getValue());
            }
        }
    }

    // GET, or POST of form; the reply's JSON array, or null when the server refused
    private static JSONArray request(Context context, String url, String form, boolean accountServer) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        ConnectionConfigurer.configure(context, connection, accountServer);
        // A stalled server ends as a timeout exception after 15 s to connect or 30 s to read,
        // rather than blocking the task.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // A form turns the request into a POST whose body is the form in UTF-8; without one the
        // request stays a GET.
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Any status other than 200, other 2xx codes included, counts as refused and yields null
        // instead of an exception.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        // The whole body must parse as a JSON array; anything else throws and ends as a null
        // result in doInBackground.
        return new JSONArray(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    // words of the reply (objects with a name, fields URL-encoded) into words; {"end": 1} marks the last page
    private static Boolean readWords(JSONArray reply, ArrayList words, boolean[] endFlag) throws Exception {
        // Passes a refused request on as null.
        if (reply == null) {
            return null;
        }
        for (int i = 0; i < reply.length(); i++) {
            JSONObject object = reply.getJSONObject(i);
            // The end marker sets the flag whatever else the object holds; with endFlag null, as
            // in the download, it is ignored.
            if (object.has("end") && endFlag != null) {
                endFlag[0] = true;
            }
            // Objects without a name, such as a bare end marker, add no word.
            if (!object.has("name")) {
                continue;
            }
            Word word = new Word();
            Long id = e5_2.l("id", object);
            // A missing id is stored as 0.
            word.id = id != null ? id : 0;
            word.name = e5_2.text("name", object);
            word.translation = e5_2.text("translation", object);
            word.translationAddition = e5_2.text("translation_addition", object);
            word.transcription = e5_2.text("transcription", object);
            word.example = e5_2.text("example", object);
            word.exampleTranslation = e5_2.text("example_translation", object);
            words.add(word);
        }
        // TRUE even when no word was added, so an empty page still counts as success.
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Cleared before any click handler runs, so those handlers already see no running task.
        running = false;
        if (this.errorButton != null) {
            // Clicked whatever the result; with the no-argument constructor it is null and
            // skipped.
            this.errorButton.performClick();
        }
        if (this.activity != null) {
            // A null result means failure; the listener gets a null view, so it must not use its
            // argument.
            android.view.View.OnClickListener listener = result != null ? this.callback : this.errorCallback;
            if (listener != null) {
                listener.onClick(null);
            }
        }
    }
}
