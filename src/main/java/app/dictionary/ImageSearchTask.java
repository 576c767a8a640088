package app.dictionary;

import android.os.AsyncTask;

import com.torrefen.synch.AUserInfo;

import app.db.DatabaseManager;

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

    @Override
    public final void onPreExecute() {
        info.loadStarted = true;
    }

    @Override
    public final int[] doInBackground(String... params) {
        DatabaseManager db = info.getUiHelper();
        Long sid = info.userInfo.sid;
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
        info.loadStarted = false;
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
