/*
 * Handles one server answer that maps word text to a voice file path. Once the activity is no
 * longer resumed, it writes nothing and requests no further batch, which ends the chain. Otherwise
 * it writes the batch's rows while holding the row table's lock, then moves the window ten words
 * ahead and hands the same list, voice, dictionary and callbacks back to loadNextBatch.
 */
package presenter;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.torrefen.property.voice.APropertyVoiceLoad;

import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.listeners.ResultListener;
import app.model.VoiceRecord;
import app.presenter.DelayedTask;
import app.ui.AudioCallback;
import record.WordItem2;

/**
 * Gets the server voices of one batch of words in APropertyVoiceLoad: stores a Voice row for each
 * word of the batch that got one (for the chosen voice vs), then asks for the next batch.
 */
public final class BatchCallback extends ResultListener {
    public final APropertyVoiceLoad activity;
    public final AudioCallback errorCallback;
    public final ArrayList<WordItem2> data;
    public final int start;
    public final int end;
    public final long dictionaryId;
    public final VoiceRecord voiceRecord;
    public final DelayedTask senderTask;

    public BatchCallback(APropertyVoiceLoad activity, AudioCallback errorCallback, ArrayList<WordItem2> data, int start, int end,
            long dictionaryId, VoiceRecord voiceRecord, DelayedTask senderTask) {
        this.activity = activity;
        this.errorCallback = errorCallback;
        this.data = data;
        this.start = start;
        this.end = end;
        this.dictionaryId = dictionaryId;
        this.voiceRecord = voiceRecord;
        this.senderTask = senderTask;
    }

    @Override
    public void onResult(Map result) {
        // A paused or finished activity stops the chain here: nothing is stored and loadNextBatch
        // is not called.
        if (!activity.resumed[0]) {
            return;
        }
        // end is clamped to the list size, so the last batch may be shorter: with 25 words, the
        // window 20 to 30 covers indices 20 to 24. start must not exceed data.size(), or subList
        // throws.
        List<WordItem2> batch = data.subList(start, Math.min(end, data.size()));
        PropertyDao voices = activity.dbHelper.getRowTable();
        // The lock is held across all the inserts and released in finally, so an exception from
        // insert still unlocks the table.
        voices.lock();
        try {
            for (WordItem2 word : batch) {
                // The answer is keyed by trimmed word text; a null name, or a word the server did
                // not return, gives no row.
                String path = word.name != null ? (String) result.get(word.name.trim()) : null;
                if (path != null) {
                    ContentValues values = new ContentValues();
                    values.put("w_id", word.id);
                    values.put("vs", voiceRecord.id);
                    values.put("d_id", dictionaryId);
                    values.put("path", path);
                    values.put("created_at", System.currentTimeMillis());
                    DatabaseManager.database.insert("Voice", null, values);
                }
            }
        } finally {
            voices.unlock();
        }
        // Both bounds move forward by ten whatever the window size, so each later window keeps the
        // width end minus start.
        activity.loadNextBatch(start + 10, end + 10, data, voiceRecord, dictionaryId, errorCallback, senderTask);
    }
}
