/*
 * Carries one exercise answer between its local row and the sync JSON. The word and dictionary are
 * sent as server ids through WordRecordItem.
 */
package app.parse;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.CardDraft;
import params.ParamBuilder;

/** A synced exercise result ("ex"); groupKey is its training group, correct whether the answer was right. */
public class ParsedExercise extends WordRecordItem {
    public int trainingId;
    public Integer position;
    public long duration;
    public Long groupKey;
    public boolean correct;

    public ParsedExercise(JSONObject json, ParamBuilder spec) throws JSONException {
        super("ex", json);
        groupKey = json.has("g") ? json.getLong("g") : null;
        // Only a value of exactly 1 counts as correct; 0, any other number or a missing key gives
        // false.
        correct = json.has("c") && json.getInt("c") == 1;
    }

    public ParsedExercise(CardDraft draft, Map dictionaries, Map words) {
        super("ex", draft, draft.dictionaryId, draft.wordId, dictionaries, words);
        // The draft's mode, order and date become the training id, position and duration fields.
        trainingId = draft.mode;
        position = draft.order;
        duration = draft.date;
        groupKey = draft.groupId;
        correct = draft.correct;
    }

    @Override
    public String table() {
        return "Excersise";
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("dictionary_id", dictId);
        values.put("word_id", wordId);
        values.put("mode", trainingId);
        values.put("ord", position);
        values.put("date", duration);
        values.put("group_id", groupKey);
        // The boolean is stored and sent as 1 or 0, which matches how the JSON constructor reads
        // it back.
        values.put("correct", correct ? 1 : 0);
        return values;
    }

    @Override
    protected void put(JSONObject json) throws JSONException {
        putIds(json);
        json.put("ti", trainingId);
        // position and groupKey are optional keys, left out when null; the other keys are always
        // sent.
        if (position != null) json.put("p", position);
        json.put("d", duration);
        if (groupKey != null) json.put("g", groupKey);
        json.put("c", correct ? 1 : 0);
    }
}
