/*
 * Counts seven kinds of the signed-in user's rows off the main thread and writes them into the
 * account screen's text views. An instance made with an AUserInfo sets loadStarted while it runs.
 * One made by the word screen constructor has no info, so every step returns at once. The counts
 * are shown only if the screen's startedFlag is still set at the end.
 */
package app.dictionary;

import android.os.AsyncTask;

import android.widget.Button;

import com.torrefen.AWordAdd;
import com.torrefen.synch.AUserInfo;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * Counts the signed-in user's rows for the account screen: dictionaries, words, tags, word
 * packages, exercises, rate changes and images.
 */
public final class ImageSearchTask extends AsyncTask<String, Integer, int[]> {
    /** Set while a word screen's lookup of this class runs; the word screens clear it when they cancel one. */
    public static boolean running;
    public final AUserInfo info;

    public ImageSearchTask(AUserInfo info) {
        this.info = info;
    }

    /**
     * The word screen's lookup (AWordAdd: word, translation holder, image button). Its server
     * request is not in the sources, so this variant looks nothing up.
     */
    public ImageSearchTask(AWordAdd activity, Long dictionaryId, String word, String[] translation,
                           DatabaseManager db, AppContext appContext, Button imageButton, Button speakButton) {
        // With info null, onPreExecute, doInBackground and onPostExecute all return at once.
        this.info = null;
    }

    @Override
    public final void onPreExecute() {
        if (info == null) {
            return;
        }
        info.loadStarted = true;
    }

    @Override
    public final int[] doInBackground(String... params) {
        if (info == null) {
            return null;
        }
        // Each count goes through one table of the database the info holds, and every count is
        // filtered by the user's sid.
        DatabaseManager db = info.getUiHelper();
        Long sid = info.userInfo.sid;
        // Order matters: onPostExecute reads index 0 as dictionaries, 1 words, 2 tags, 3 word
        // packages, 4 exercises, 5 rate changes and 6 images.
        return new int[]{
                db.getHashTable().count(sid),
                db.getMetaTable().count(sid),
                db.getCountTable().count(sid),
                db.getUniqueTable().count(sid),
                db.getFileStore().count(sid),
                db.getNodeTable().count(sid),
                db.getStreamTable().count(sid)};
    }

    @Override
    public final void onPostExecute(int[] counts) {
        if (info == null) {
            return;
        }
        // loadStarted is cleared before the started check, so it is reset even when nothing is
        // shown.
        info.loadStarted = false;
        // The screen may have stopped while the counts ran; its views are then left as they are.
        if (!info.startedFlag[0]) {
            return;
        }
        info.dictionariesText.setText(info.getStyleHelper().formatInteger(counts[0]));
        info.wordsText.setText(info.getStyleHelper().formatInteger(counts[1]));
        info.tagsText.setText(info.getStyleHelper().formatInteger(counts[2]));
        info.wordPackageText.setText(info.getStyleHelper().formatInteger(counts[3]));
        info.exercisesText.setText(info.getStyleHelper().formatInteger(counts[4]));
        info.wordRateChangeText.setText(info.getStyleHelper().formatInteger(counts[5]));
        info.imagesText.setText(info.getStyleHelper().formatInteger(counts[6]));
    }
}
