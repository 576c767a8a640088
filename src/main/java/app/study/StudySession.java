/*
 * Uploads the signed-in user's local changes to a server in steps and parses server JSON records.
 * resume loads the user row, claims the static inProgress flag and counts pending rows in fourteen
 * table queries joined into one SQL statement. If any count is above zero it starts the
 * removed-object upload; otherwise it calls startSync. Each start...Sync method reads one page of
 * rows under the DAO's lock, passes an empty page straight to its step listener, refuses a batch
 * whose first id repeats the previous batch through setCursorIfChanged, and otherwise hands the
 * rows to a task on AsyncTask's thread pool. The start methods use the activity, database and
 * listener fields that resume assigns, so resume has to run first; parseRecord is a static,
 * independent parser.
 */
package app.study;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.model.ResultStatus;
import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.ExerciseDao;
import app.db.ImageDao;
import app.db.PropertyDao;
import app.db.SyncStatsDao;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.list.ListItems;
import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.CardStat;
import app.model.Dictionary2;
import app.model.PendingItem;
import app.parse.WordItem;
import app.model.UserInfo;
import app.model.Word;
import app.parse.GoalItem;
import app.parse.ImageItem;
import app.parse.LinkItem;
import app.parse.NoteItem;
import app.parse.ParsedExercise;
import app.parse.ParsedItem;
import app.parse.ParsedRateChange;
import app.parse.ParsedTask;
import app.parse.WordItem;
import params.ParamBuilder;
import app.store.SyncStore;
import app.sync2.DataSyncTask;
import app.sync2.ServerSyncTask;
import app.sync2.SyncTask;
import app.task.ActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.handlers.Dimens;
import app.ui.handlers.PopupButtonListener;
import app.util.AppUtils;

import com.torrefen.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-run upload state shared by the start methods; stage and inProgress are static, so every
 * instance in the process reads and writes the same two values.
 */
public final class StudySession {
    /**
     * Each start method stores its own number here before its blocked check, so after a failure it
     * shows which step began last; resume resets it to 0.
     */
    public static int stage;
    /**
     * Process-wide guard: resume returns 4 while it is true, and only clearProgress sets it back
     * to false.
     */
    public static boolean inProgress;
    public Activity activity;
    public long dictId;
    /**
     * Boxed so it can be null; resume stores null when the user's pendingId is zero or negative,
     * and the value is passed to every SyncTask and ServerSyncTask.
     */
    public Long pendingId;
    /**
     * resume sets facebookId for a Facebook user and googleId for a Google user and clears both
     * first, so at most one of them is non-null.
     */
    public String facebookId;
    public String googleId;
    public DatabaseManager database;
    public AppContext cache;
    /**
     * Built in resume as PopupButtonListener(this, 3); invoked directly when a step is blocked or
     * its batch repeats the previous cursor.
     */
    public PopupButtonListener onFailure;
    /**
     * Built in resume as PopupButtonListener(this, 4) and passed to every task as its fallback
     * listener.
     */
    public PopupButtonListener fallback;
    /**
     * Built in resume with the cache and the caller's completion listener, then passed to every
     * task.
     */
    public ActionClickListener retryCallback;
    /**
     * Fixed by the constructor that was used; when true, resume returns the Facebook or Google
     * error code without showing a toast.
     */
    public final boolean fromCache;
    /**
     * While true, startSync skips its 15-second gate; nothing in this class sets it to false.
     */
    public boolean initialSync = true;
    public UserInfo user;
    public long userSid;
    /**
     * Read only by startExerciseSync, which calls onFailure instead of querying while it is set.
     */
    public boolean busy;
    /**
     * One-element arrays handed to the DataSyncTask by reference in startSync, so any value the
     * task writes into element 0 can be read through these final fields afterwards.
     */
    public final int[] wordFlags      = {0};
    public final int[] tagFlags       = {0};
    public final int[] removedFlags   = {0};
    public final int[] dictFlags      = {0};
    public final int[] imageFlags     = {0};
    public final int[] excerciseFlags = {0};
    public final int[] rateFlags      = {0};
    public final int[] packageFlags   = {0};
    public final int[] syncFlags      = {0};
    public boolean dirty;
    /**
     * Cursor of the previous batch, compared by setCursorIfChanged; resume sets it to null so the
     * first batch of a run always passes.
     */
    public ResultStatus lastStamp;
    /**
     * The DataSyncTask most recently launched by startSync.
     */
    public DataSyncTask currentTask;
    /**
     * Together with the sign-in state, decides isSyncBlocked.
     */
    public boolean networkBlocked;

    /**
     * Default constructor; fromCache is false, so resume shows the connection-error toasts.
     */
    public StudySession() {
        fromCache = false;
    }

    /**
     * Dispatches on the record type code ("di", "ta", "w", "wR", "im", "ex", "wrc", "wp") and
     * returns a typed ParsedItem, mapping server dictionary, word and tag ids to local ids through
     * the maps. It returns null for a null or unknown type. A malformed value throws
     * JSONException, and text fields are URL-decoded as UTF-8.
     */
    public static ParsedItem parseRecord(JSONObject json, String type, Map dictMap, Map tagMap,
                                         Map wordMap, AppContext ctx, ParamBuilder spec)
            throws UnsupportedEncodingException, JSONException {
        // A null type returns null before the spec or json is touched.
        if (type == null) {
            Objects.toString(json);
            if (Dimens.logEnabled) {
            }
            return null;
        }
        // Before each type comparison the spec's key set for that type must be non-null, or
        // NullPointerException is thrown; the checks come before the comparisons, so a "wp" record
        // needs every earlier key set too.
        Objects.requireNonNull(spec.dictionaryKeys());
        if (type.equals("di")) {
            NoteItem note = new NoteItem(json, spec);
            Objects.requireNonNull(spec.dictionaryKeys());
            // "li" is optional; when it is absent, listIndex keeps whatever the NoteItem
            // constructor set.
            if (json.has("li")) {
                Objects.requireNonNull(spec.dictionaryKeys());
                note.listIndex = json.getInt("li");
            }
            return note;
        }

        Objects.requireNonNull(spec.tagKeys());
        if (type.equals("ta")) {
            ParsedTask task = new ParsedTask(json, spec);
            String taName = null;
            Objects.requireNonNull(spec.tagKeys());
            if (json.has("n")) {
                Objects.requireNonNull(spec.tagKeys());
                // URLDecoder turns "%20" and "+" into spaces, so "a%20b+c" is stored as "a b c"; a
                // malformed escape makes decode throw IllegalArgumentException.
                taName = URLDecoder.decode(json.getString("n"), "UTF-8");
            }
            task.name = taName;
            long linkedDict = 0L;
            Objects.requireNonNull(spec.tagKeys());
            // A missing "di" leaves the server dictionary id at 0, which is still looked up in
            // dictMap below.
            if (json.has("di")) {
                Objects.requireNonNull(spec.tagKeys());
                linkedDict = json.getLong("di");
            }
            task.serverDictId = linkedDict;
            boolean flaggedValue = false;
            Objects.requireNonNull(spec.tagKeys());
            if (json.has("osh")) {
                Objects.requireNonNull(spec.tagKeys());
                // Only the value 1 counts as shown; 0, 2 or a missing key all give false.
                flaggedValue = json.getInt("osh") == 1;
            }
            task.shown = flaggedValue;
            // The timestamps are boxed, so a missing "cd", "cl" or "cdl" stays null rather than 0.
            Long createdAt = null;
            Objects.requireNonNull(spec.tagKeys());
            if (json.has("cd")) {
                Objects.requireNonNull(spec.tagKeys());
                createdAt = json.getLong("cd");
            }
            task.createdAt = createdAt;
            Long limitAt = null;
            Objects.requireNonNull(spec.tagKeys());
            if (json.has("cl")) {
                Objects.requireNonNull(spec.tagKeys());
                limitAt = json.getLong("cl");
            }
            task.limitAt = limitAt;
            Long changedAt = null;
            Objects.requireNonNull(spec.tagKeys());
            if (json.has("cdl")) {
                Objects.requireNonNull(spec.tagKeys());
                changedAt = json.getLong("cdl");
            }
            task.changedAt = changedAt;
            AppUtils appUtils = ctx.getAppUtils();
            Long taskDict = task.serverDictId;
            appUtils.getClass();
            // The lookup result is stored as is; unlike the word branch, no 0 is substituted when
            // nothing is found.
            task.dictId = (Long) AppUtils.findKeyByValue(taskDict, dictMap);
            return task;
        }

        Objects.requireNonNull(spec.wordKeys());
        if (type.equals("w")) {
            WordItem word = new WordItem(json, spec);
            String word_n = null;
            Long word_di = null;
            String word_tl = null;
            String word_tla = null;
            String word_t = null;
            Integer word_c = null;
            int word_r = 0;
            String word_tc = null;
            String word_e = null;
            String word_et = null;
            String word_wp = null;
            Long word_lrm = null;
            // Presence in this branch is tested with ListItems.hasKey against the spec instead of
            // json.has.
            if (ListItems.hasKey(spec, json, "n")) {
                Objects.requireNonNull(spec.wordKeys());
                word_n = URLDecoder.decode(json.getString("n"), "UTF-8");
            }
            word.text = word_n;
            if (ListItems.hasKey(spec, json, "di")) {
                Objects.requireNonNull(spec.wordKeys());
                word_di = json.getLong("di");
            }
            // A missing dictionary id becomes 0 rather than null.
            word.serverDictId = word_di != null ? word_di : 0L;
            if (ListItems.hasKey(spec, json, "tl")) {
                Objects.requireNonNull(spec.wordKeys());
                word_tl = URLDecoder.decode(json.getString("tl"), "UTF-8");
            }
            word.translation = word_tl;
            if (ListItems.hasKey(spec, json, "tla")) {
                Objects.requireNonNull(spec.wordKeys());
                word_tla = URLDecoder.decode(json.getString("tla"), "UTF-8");
            }
            word.translationAlt = word_tla;
            if (ListItems.hasKey(spec, json, "t")) {
                Objects.requireNonNull(spec.wordKeys());
                word_t = json.getString("t");
            }
            word.tags = word_t;
            if (ListItems.hasKey(spec, json, "c")) {
                Objects.requireNonNull(spec.wordKeys());
                word_c = json.getInt("c");
            }
            // counter stays null when "c" is absent, while rate below falls back to 0.
            word.counter = word_c;
            if (ListItems.hasKey(spec, json, "r")) {
                Objects.requireNonNull(spec.wordKeys());
                word_r = json.getInt("r");
            }
            word.rate = word_r;
            if (ListItems.hasKey(spec, json, "tc")) {
                Objects.requireNonNull(spec.wordKeys());
                word_tc = URLDecoder.decode(json.getString("tc"), "UTF-8");
            }
            word.transcription = word_tc;
            if (ListItems.hasKey(spec, json, "e")) {
                Objects.requireNonNull(spec.wordKeys());
                word_e = URLDecoder.decode(json.getString("e"), "UTF-8");
            }
            word.example = word_e;
            if (ListItems.hasKey(spec, json, "et")) {
                Objects.requireNonNull(spec.wordKeys());
                word_et = URLDecoder.decode(json.getString("et"), "UTF-8");
            }
            word.exampleTranslation = word_et;
            if (ListItems.hasKey(spec, json, "wp")) {
                Objects.requireNonNull(spec.wordKeys());
                word_wp = json.getString("wp");
            }
            word.wordPackage = word_wp;
            if (ListItems.hasKey(spec, json, "lrm")) {
                Objects.requireNonNull(spec.wordKeys());
                word_lrm = json.getLong("lrm");
            }
            word.lastRateModified = word_lrm;
            AppUtils appUtils = ctx.getAppUtils();
            Long wordDi = word.serverDictId;
            appUtils.getClass();
            Long dictKey = (Long) AppUtils.findKeyByValue(wordDi, dictMap);
            // A null lookup result becomes local dictionary id 0.
            word.dictId = dictKey != null ? dictKey.longValue() : 0L;
            word.tagIds = null;
            String tagString = word.tags;
            // A tag string of "12#15" splits into "12" and "15"; a null or empty string gives no
            // tags and leaves tagIds null.
            String[] tags = tagString != null && tagString.length() != 0 ? word.tags.split("#") : null;
            // Without a tagMap no tag is mapped and tagIds stays null.
            if (tags != null && tagMap != null) {
                int tagCount = tags.length;

                // Map each server tag id to its local id and collect them as "#id#id#"
                for (int tagIndex = 0; tagIndex < tagCount; ++tagIndex) {
                    String tagId = tags[tagIndex];
                    ctx.getAppUtils().getClass();
                    // Looks up the local tag key that tagMap pairs with this server tag string.
                    String found = (String) AppUtils.findKeyByValue(tagId, tagMap);
                    String mappedTag = null;
                    if (found != null) {
                        mappedTag = found.trim();
                    }

                    // Unmapped or blank tags are skipped, so a word whose tags all fail to map
                    // keeps tagIds null.
                    if (mappedTag != null && mappedTag.length() != 0) {
                        // The mapped key must be numeric text; anything else throws
                        // NumberFormatException out of parseRecord.
                        long parsedTagId = Long.parseLong(mappedTag);
                        String tagIds = word.tagIds;
                        // Builds "#id#id#": if "12" maps to 3 and "15" to 4 the result is "#3#4#",
                        // and a second tag mapping to 3 is dropped because "#3#" is already
                        // present.
                        if (tagIds != null && tagIds.length() > 0) {
                            if (!word.tagIds.contains("#" + parsedTagId + "#")) {
                                word.tagIds = word.tagIds + parsedTagId + "#";
                            }
                        } else {
                            word.tagIds = "#" + parsedTagId + "#";
                        }
                    }
                }
            }
            return word;
        }

        Objects.requireNonNull(spec.wordRateKeys());
        if (type.equals("wR")) {
            // A "wR" record carries only counter, rate and last-rate time; no id is mapped here.
            LinkItem link = new LinkItem(json, spec);
            Integer c = null;
            Objects.requireNonNull(spec.wordRateKeys());
            if (json.has("c")) {
                Objects.requireNonNull(spec.wordRateKeys());
                c = json.getInt("c");
            }
            link.counter = c;
            int r = 0;
            Objects.requireNonNull(spec.wordRateKeys());
            if (json.has("r")) {
                Objects.requireNonNull(spec.wordRateKeys());
                r = json.getInt("r");
            }
            link.rate = r;
            Long lrm = null;
            Objects.requireNonNull(spec.wordRateKeys());
            if (json.has("lrm")) {
                Objects.requireNonNull(spec.wordRateKeys());
                lrm = json.getLong("lrm");
            }
            link.lastRateModified = lrm;
            return link;
        }

        Objects.requireNonNull(spec.imageKeys());
        if (type.equals("im")) {
            // Image records are parsed entirely by the ImageItem constructor, which gets the
            // dictionary and word maps and the context.
            return new ImageItem(json, dictMap, wordMap, ctx, spec);
        }

        Objects.requireNonNull(spec.exerciseKeys());
        if (type.equals("ex")) {
            // Both the server dictionary id and word id default to 0 when absent and are resolved
            // through dictMap and wordMap after all fields are read.
            ParsedExercise exercise = new ParsedExercise(json, spec);
            long dictId = 0L;
            Objects.requireNonNull(spec.exerciseKeys());
            if (json.has("di")) {
                Objects.requireNonNull(spec.exerciseKeys());
                dictId = json.getLong("di");
            }
            exercise.serverDictId = dictId;
            long wordId = 0L;
            Objects.requireNonNull(spec.exerciseKeys());
            if (json.has("wi")) {
                Objects.requireNonNull(spec.exerciseKeys());
                wordId = json.getLong("wi");
            }
            exercise.serverWordId = wordId;
            int trainingId = 0;
            Objects.requireNonNull(spec.exerciseKeys());
            if (json.has("ti")) {
                Objects.requireNonNull(spec.exerciseKeys());
                trainingId = json.getInt("ti");
            }
            exercise.trainingId = trainingId;
            // position stays null when "p" is absent; the other exercise numbers default to 0.
            Integer position = null;
            Objects.requireNonNull(spec.exerciseKeys());
            if (json.has("p")) {
                Objects.requireNonNull(spec.exerciseKeys());
                position = json.getInt("p");
            }
            exercise.position = position;
            long duration = 0L;
            Objects.requireNonNull(spec.exerciseKeys());
            if (json.has("d")) {
                Objects.requireNonNull(spec.exerciseKeys());
                duration = json.getLong("d");
            }
            exercise.duration = duration;
            AppUtils appUtils = ctx.getAppUtils();
            Long exDictId = exercise.serverDictId;
            appUtils.getClass();
            exercise.dictId = (Long) AppUtils.findKeyByValue(exDictId, dictMap);
            AppUtils wordUtils = ctx.getAppUtils();
            Long exWordId = exercise.serverWordId;
            wordUtils.getClass();
            exercise.wordId = (Long) AppUtils.findKeyByValue(exWordId, wordMap);
            return exercise;
        }

        Objects.requireNonNull(spec.rateChangeKeys());
        if (type.equals("wrc")) {
            // Reads the word id, time, rate before and after, attempts ("iaw", null if absent) and
            // dictionary id, then resolves the word and dictionary ids locally.
            ParsedRateChange rateChange = new ParsedRateChange(json, spec);
            long wordId = 0L;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("wi")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                wordId = json.getLong("wi");
            }
            rateChange.serverWordId = wordId;
            long when = 0L;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("d")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                when = json.getLong("d");
            }
            rateChange.time = when;
            int rateBefore = 0;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("rb")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                rateBefore = json.getInt("rb");
            }
            rateChange.rateBefore = rateBefore;
            int rateAfter = 0;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("ra")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                rateAfter = json.getInt("ra");
            }
            rateChange.rateAfter = rateAfter;
            Integer attempts = null;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("iaw")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                attempts = json.getInt("iaw");
            }
            rateChange.attempts = attempts;
            long dictId = 0L;
            Objects.requireNonNull(spec.rateChangeKeys());
            if (json.has("di")) {
                Objects.requireNonNull(spec.rateChangeKeys());
                dictId = json.getLong("di");
            }
            rateChange.serverDictId = dictId;
            AppUtils appUtils = ctx.getAppUtils();
            Long rcWordId = rateChange.serverWordId;
            appUtils.getClass();
            rateChange.wordId = (Long) AppUtils.findKeyByValue(rcWordId, wordMap);
            AppUtils dictUtils = ctx.getAppUtils();
            Long rcDictId = rateChange.serverDictId;
            dictUtils.getClass();
            rateChange.dictId = (Long) AppUtils.findKeyByValue(rcDictId, dictMap);
            return rateChange;
        }

        Objects.requireNonNull(spec.packageKeys());
        if (type.equals("wp")) {
            // A "wp" record gives a URL-decoded title, dictionary id, level and percent,
            // defaulting to null, 0, 0 and 0.
            GoalItem goal = new GoalItem(json, spec);
            String t = null;
            Objects.requireNonNull(spec.packageKeys());
            if (json.has("t")) {
                Objects.requireNonNull(spec.packageKeys());
                t = URLDecoder.decode(json.getString("t"), "UTF-8");
            }
            goal.title = t;
            long dictId = 0L;
            Objects.requireNonNull(spec.packageKeys());
            if (json.has("di")) {
                Objects.requireNonNull(spec.packageKeys());
                dictId = json.getLong("di");
            }
            goal.serverDictId = dictId;
            int level = 0;
            Objects.requireNonNull(spec.packageKeys());
            if (json.has("dl")) {
                Objects.requireNonNull(spec.packageKeys());
                level = json.getInt("dl");
            }
            goal.level = level;
            int percent = 0;
            Objects.requireNonNull(spec.packageKeys());
            if (json.has("p")) {
                Objects.requireNonNull(spec.packageKeys());
                percent = json.getInt("p");
            }
            goal.percent = percent;
            AppUtils appUtils = ctx.getAppUtils();
            Long goalDictId = goal.serverDictId;
            appUtils.getClass();
            goal.dictId = (Long) AppUtils.findKeyByValue(goalDictId, dictMap);
            return goal;
        }

        json.toString();

        if (Dimens.logEnabled) {
        }

        // Any type code not matched above yields null.
        return null;
    }

    /** Ends this pass; the next resume goes on from where it stopped. */
    public final void stop() {
        clearProgress();
    }

    /**
     * Static, so it releases the run guard for every instance; stop calls it, and startSync calls
     * it when the 15-second gate skips a sync.
     */
    public static void clearProgress() {
        inProgress = false;
        new Date().getTime();

        if (Dimens.logEnabled) {
        }

    }

    /**
     * Returns true and stores the cursor when it differs from the previous one, false when both
     * numbers match. Null halves count as 0: with lastStamp (0, 42), a new (0, 42) returns false
     * and keeps the old value, while (0, 43) is stored and returns true. The first call after
     * resume always returns true because lastStamp is null.
     */
    public final boolean setCursorIfChanged(ResultStatus cursor) {
        if (lastStamp == null) {
            lastStamp = cursor;
            return true;
        } else {
            long pairB = cursor.first != null ? ((Long) cursor.first).longValue() : 0L;
            long pairA = lastStamp.first != null ? ((Long) lastStamp.first).longValue() : 0L;
            long nextB = cursor.second != null ? ((Long) cursor.second).longValue() : 0L;
            long nextA = lastStamp.second != null ? ((Long) lastStamp.second).longValue() : 0L;
            // A batch that starts where the previous one started is reported as unchanged; the
            // callers then invoke onFailure instead of sending it.
            if (pairB == pairA && nextB == nextA) {
                ResultStatus previous = lastStamp;
                Object first = previous.first;
                Object second = previous.second;

                if (Dimens.logEnabled) {

                }

                return false;
            } else {
                lastStamp = cursor;
                return true;
            }
        }
    }

    /**
     * Final step: after the gate checks it records the start time and launches a DataSyncTask
     * wired to this session's listeners and counter arrays.
     */
    public final void startSync() {
        long lastTime = 0L;
        Long zeroStamp = 0L;
        stage = 14;
        if (Dimens.logEnabled) {
        }

        // A blocked session calls onFailure and writes no timestamp, so the next try is not
        // delayed by the gate.
        if (this.isSyncBlocked()) {
            this.onFailure.onClick(null);
        } else {
            long nowTime = org.apache.xmlbeans.impl.values.a_2.i();

            // Skip when the previous full sync started less than 15 seconds ago
            if (!initialSync) {
                database.getBooleanTable();
                CardStat entry = database.getBooleanTable().findByType(22);
                if (entry != null) {
                    lastTime = entry.time;
                }

                (new Date(lastTime)).toString();
                if (nowTime - 15000L < lastTime) {
                    clearProgress();
                    return;
                }
            }

            database.getBooleanTable();
            DatabaseManager db2 = database;
            // Stores nowTime as a stat row of type 22, the row the gate above reads back on the
            // next call.
            CardStat msgAsStat = new CardStat();

            msgAsStat.type = 22;

            msgAsStat.time = nowTime;

            db2.getBooleanTable().insert(msgAsStat);
            // The flag and cursor objects are shared by the completion wrapper and the task, so a
            // value the task writes into them is visible to the wrapper.
            boolean[] callbackFlag = {false};
            ResultStatus cursorFlag = new ResultStatus(25, zeroStamp, zeroStamp);
            ActionClickListener2 doneWrapper = new ActionClickListener2(15, this, callbackFlag, cursorFlag);
            Activity ctx = activity;
            UserInfo currentUser = user;
            String googleAccount = googleId;
            String facebookAccount = facebookId;
            AppContext cache = this.cache;
            PopupButtonListener offlineAction = fallback;
            ActionClickListener retryAction = retryCallback;
            PopupButtonListener errorAction = onFailure;
            DataSyncTask task = new DataSyncTask();

            task.context = ctx;
            task.user = currentUser;

            task.successListener = doneWrapper;

            task.cancelListener = errorAction;

            task.defaultListener = offlineAction;

            task.errorListener = retryAction;
            // The task gets its own DatabaseManager built from the activity instead of
            // this.database.
            task.dataManager = new DatabaseManager(ctx);
            task.session = cache;

            task.endReached = callbackFlag;

            task.firstItem = cursorFlag;
            task.statusOut = syncFlags;
            task.wordCount = wordFlags;
            task.taskCount = tagFlags;
            task.linkCount = removedFlags;
            task.noteCount = dictFlags;
            task.imageCount = imageFlags;
            task.exerciseCount = excerciseFlags;
            task.rateChangeCount = rateFlags;
            task.goalCount = packageFlags;
            task.globalId = googleAccount;
            task.fileId = facebookAccount;
            currentTask = task;
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of on
            // the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    /**
     * True when the network flag is set or no user is signed in.
     */
    public final boolean isSyncBlocked() {
        boolean blocked = this.networkBlocked || !Dimens.isSignedIn();
        if (blocked) {
            Dimens.isSignedIn();
            Dimens.getUserId();
        }

        return blocked;
    }

    /**
     * Uploads the first page of new exercise rows; a non-empty page goes to a SyncTask with a
     * SyncStepListener tagged 4, and an empty page calls that listener directly.
     */
    public final void startExerciseSync() {
        stage = 11;
        if (Dimens.logEnabled) {
        }

        // This step, unlike the others, also refuses to run while busy is set.
        if (!busy && !this.isSyncBlocked()) {
            ExerciseDao db1 = database.getFileStore();
            Long sid = userSid;
            // The lock is released in finally, so a failing query or read cannot leave the DAO
            // locked.
            db1.lock();

            ArrayList exercises;
            try {
                // New exercise rows for the user, in ascending id order, at most pageSize rows.
                Cursor cs1 = DatabaseManager.database.query("Excersise", db1.columns, db1.whereNew(sid), null, null, null,
                        "id", db1.pageSize + "");
                exercises = ExerciseDao.readExercises(cs1);
                if (cs1 != null) {
                    cs1.close();
                }
            } finally {
                db1.unlock();
            }

            if (exercises != null) {
                exercises.size();
            }

            SyncStepListener flushCallback = new SyncStepListener(this, exercises, 4);
            // An empty page skips the network and the cursor check and goes straight to the step
            // listener.
            if (exercises == null || exercises.size() == 0) {
                flushCallback.onClick(null);
                return;
            }
            long lastStamp = ((CardDraft) exercises.get(0)).id;
            // For a first exercise id of 57 the cursor is (0, 57); a repeat of 57 on the next call
            // triggers onFailure.
            ResultStatus cursorValue = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(lastStamp));
            if (!setCursorIfChanged(cursorValue)) {
                onFailure.onClick(null);
                return;
            }
            new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, googleId, facebookId, exercises, database, cache, flushCallback, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        } else {
            onFailure.onClick(null);
        }
    }

    /**
     * Same flow as the exercise step for new Image rows, with listener tag 2 and no busy check.
     */
    public final void startImageSync() {
        stage = 9;
        if (Dimens.logEnabled) {
        }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
        } else {
            ImageDao db1 = database.getStreamTable();
            Long sid = userSid;
            db1.lock();

            ArrayList images;
            try {
                Cursor cs1 = DatabaseManager.database.query("Image", db1.columns, db1.whereNew(sid), null, null, null,
                        "id", db1.pageSize + "");
                images = ImageDao.readImages(cs1);
                if (cs1 != null) {
                    cs1.close();
                }
            } finally {
                db1.unlock();
            }

            if (images != null) {
                images.size();
            }

            SyncStepListener callback = new SyncStepListener(this, images, 2);
            if (images == null || images.size() == 0) {
                callback.onClick(null);
                return;
            }
            long lastStamp = ((CardImageSource) images.get(0)).id;
            ResultStatus cursorValue = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(lastStamp));
            if (!setCursorIfChanged(cursorValue)) {
                onFailure.onClick(null);
                return;
            }
            new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, googleId, facebookId, images, database, cache, callback, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    /**
     * Same flow for new Word rows, with listener tag 1.
     */
    public final void startWordSync() {
        stage = 7;
        if (Dimens.logEnabled) {
        }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
            return;
        }
        WordDao db1 = database.getMetaTable();
        Long sid = userSid;
        db1.getClass();
        db1.lock();

        ArrayList words1;
        try {
            Cursor cs1 = DatabaseManager.database.query("Word", db1.columns, db1.whereNew(sid), null, null, null, "id", db1.pageSize + "");
            words1 = WordDao.readWords(cs1);
            if (cs1 != null) {
                cs1.close();
            }
        } finally {
            db1.unlock();
        }

        if (words1 != null) {
            words1.size();
        }

        SyncStepListener onComplete = new SyncStepListener(this, words1, 1);
        if (words1 == null || words1.size() == 0) {

            onComplete.onClick(null);
            return;
        }

        long firstSid = ((Word) words1.get(0)).id;
        ResultStatus range = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(firstSid));
        if (!this.setCursorIfChanged(range)) {
            onFailure.onClick(null);
            return;
        }
        new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, googleId, facebookId, words1, database, cache, onComplete, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Uploads words rated since the stored sync time of kind 10, ordered by srv_last_rate_modif,
     * at most 2000 rows, and completes through a DelayedTask.
     */
    public final void startWordRateSync() {
        stage = 6;
        if (Dimens.logEnabled) {
        }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
            return;
        }
        DatabaseManager db = database;
        Long sid = userSid;
        db.getBooleanTable();
        // The lower bound comes from the same getSyncTime(10, ...) call that resume uses for its
        // rated-word count, so both see the same rows.
        long lowerBoundSid = SyncStore.getSyncTime(10, sid, db);
        PropertyDao db1 = database.getRecordTable();
        Long rateSid = userSid;
        Long rateSince = lowerBoundSid;
        db1.lock();

        ArrayList words1;
        try {
            Cursor cs1 = DatabaseManager.database.query("Word", db1.columns, db1.whereRatedSince(rateSid, rateSince),
                    null, null, null, "srv_last_rate_modif", "2000");
            words1 = db1.readRates(cs1);
            if (cs1 != null) {
                cs1.close();
            }
        } finally {
            db1.unlock();
        }

        if (words1 != null) {
            words1.size();
        }

        // The rows are in ascending srv_last_rate_modif order, so the last row holds the newest
        // time: for times 100, 150 and 220 the DelayedTask receives 220, and 0 for an empty page.
        long lastRateModif = words1 != null && words1.size() > 0
                ? ((Word) ListItems.getFromEnd(words1, 1)).srvLastRateModif.longValue() : 0L;
        DelayedTask obj = new DelayedTask(this, lastRateModif, words1);
        if (words1 == null || words1.size() == 0) {
            obj.onClick(null);
            return;
        }

        Long firstModif = ((Word) words1.get(0)).srvLastRateModif;
        // The time goes in the first half of the cursor here, while the id steps use the second
        // half, so (100, 0) never matches an id cursor such as (0, 100).
        ResultStatus pos = new ResultStatus(25, firstModif, Long.valueOf(0L));
        if (!setCursorIfChanged(pos)) {
            onFailure.onClick(null);
            return;
        }
        new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, googleId, facebookId, words1, database, cache, obj, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Uploads changed exercises and word-rate changes together in one SyncTask; both lists are
     * also passed separately to the ActionClickListener.
     */
    public final void startRateChangeSync() {
        stage = 12;
        if (Dimens.logEnabled) {
        }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
            return;
        }
        ExerciseDao db1 = database.getFileStore();
        Long sid = userSid;
        db1.lock();

        ArrayList exercises;
        try {
            Cursor cs1 = DatabaseManager.database.query("Excersise", db1.columns, db1.whereChanged(sid),
                    null, null, null, "id", db1.pageSize + "");
            exercises = ExerciseDao.readExercises(cs1);
            if (cs1 != null) {
                cs1.close();
            }
        } finally {
            db1.unlock();
        }

        if (exercises != null) {
            exercises.size();
        }

        PropertyDao db2 = database.getNodeTable();
        Long changeSid = userSid;
        db2.lock();

        ArrayList wrcList;
        try {
            // Rate changes whose change_by_time is 1 or whose dict_id is not above 0 are left out,
            // matching the filter in resume's counts; at most 300 rows.
            String whereClause = db2.whereChanged(changeSid) + " AND ( change_by_time IS NULL OR change_by_time <> 1 ) AND dict_id > 0";
            Cursor cs2 = DatabaseManager.database.query("WordRateChange", db2.columns, whereClause, null, null, null,
                    "id", "300");
            wrcList = PropertyDao.readRateChanges(cs2);
            if (cs2 != null) {
                cs2.close();
            }
        } finally {
            db2.unlock();
        }

        if (wrcList != null) {
            wrcList.size();
        }

        // Exercises come first, so the cursor uses the first exercise id when there is one and the
        // first rate change id otherwise.
        ArrayList items = new ArrayList();
        if (exercises != null) {
            items.addAll(exercises);
        }

        if (wrcList != null) {
            items.addAll(wrcList);
        }

        items.size();
        ActionClickListener callback = new ActionClickListener(15, this, exercises, wrcList);
        if (items.size() == 0) {
            callback.onClick(null);
            return;
        }
        long lastStamp = ((Dictionary2) items.get(0)).id;
        ResultStatus cursorValue = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(lastStamp));
        if (!setCursorIfChanged(cursorValue)) {
            onFailure.onClick(null);
            return;
        }
        // This SyncTask constructor takes the item list before the account ids, unlike the call in
        // the new-row steps.
        new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, items, googleId, facebookId, database, cache, callback, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Same flow for changed Image rows, with listener tag 3; it also calls update(cache) on the
     * list table before building the listener, as resume does.
     */
    public final void startImageFullSync() {
        stage = 10;
        if (Dimens.logEnabled) {
        }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
            return;
        }
        ImageDao db1 = database.getStreamTable();
        Long sid = userSid;
        db1.lock();

        ArrayList images;
        try {
            Cursor cs1 = DatabaseManager.database.query("Image", db1.columns, db1.whereChanged(sid), null, null, null,
                    "id", db1.pageSize + "");
            images = ImageDao.readImages(cs1);
            if (cs1 != null) {
                cs1.close();
            }
        } finally {
            db1.unlock();
        }

        if (images != null) {
            images.size();
        }

        database.getListTable().update(cache);

        SyncStepListener callback = new SyncStepListener(this, images, 3);
        Objects.toString(images);

        if (images == null || images.size() == 0) {
            callback.onClick(null);
            return;
        }
        long lastStamp = ((CardImageSource) images.get(0)).id;
        ResultStatus cursorValue = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(lastStamp));
        if (!setCursorIfChanged(cursorValue)) {
            onFailure.onClick(null);
            return;
        }
        new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, images, googleId, facebookId, database, cache, callback, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Same flow for changed Word rows, with listener tag 0.
     */
    public final void startWordFullSync() {
        stage = 8;
        if (Dimens.logEnabled) { }

        if (isSyncBlocked()) {
            onFailure.onClick(null);
            return;
        }
        WordDao db1 = database.getMetaTable();
        Long sid = userSid;
        db1.getClass();
        db1.lock();

        ArrayList words1;
        try {

            Cursor cs1 = DatabaseManager.database.query("Word", db1.columns, db1.whereChanged(sid),
                    null, null, null,
                    "id", db1.pageSize + "");
            words1 = WordDao.readWords(cs1);
            if (cs1 != null) {
                cs1.close();
            }
        } finally {
            db1.unlock();
        }

        if (words1 != null) {
            words1.size();
        }

        SyncStepListener onComplete = new SyncStepListener(this, words1, 0);
        if (words1 == null || words1.size() == 0) {
            onComplete.onClick(null);
            return;
        }
        long firstSid = ((Word) words1.get(0)).id;
        ResultStatus range = new ResultStatus(25, Long.valueOf(0L), Long.valueOf(firstSid));
        if (!this.setCursorIfChanged(range)) {
            onFailure.onClick(null);
            return;
        }
        new SyncTask(activity, Long.valueOf(userSid), Long.valueOf(dictId), pendingId, words1, googleId, facebookId, database, cache, onComplete, fallback, retryCallback, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Returns a status code: 7 when nobody is signed in or the user row is missing, 1 or 2 for a
     * failed Facebook or Google connection, 4 while another run is in progress, 5 after starting
     * the removed-object step, 6 after calling startSync.
     */
    public final int resume(Activity ctx, DatabaseManager db, AppContext cache, View.OnClickListener completionAction) {
        if (!Dimens.isSignedIn()) {
            return 7;
        }

        // The user row is looked up by the signed-in user id; nothing else in the session changes
        // before this check.
        Objects.toString(user = db.getTimeTable().findUser(Dimens.getUserId()));
        UserInfo currentUser = user;
        if (currentUser == null) {
            return 7;
        }

        userSid = currentUser.sid;

        dictId = currentUser.dictId;

        long pendingValue = currentUser.pendingId;

        pendingId = pendingValue;
        if (pendingValue <= 0L) {
            pendingId = null;
        }

        facebookId = null;
        googleId = null;
        // The connection-error returns happen before inProgress is set, so they leave no run
        // claimed.
        if (this.user.isFacebook()) {
            this.facebookId = this.user.facebookId;
            if (this.user.facebookFailed) {
                if (!fromCache) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.error_connecting_to_facebook_short), Toast.LENGTH_SHORT).show();
                }

                return 1;
            }
        } else if (this.user.isGoogle()) {
            this.googleId = this.user.googleId;
            if (this.user.googleFailed) {
                if (!fromCache) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.error_connecting_to_google_short), Toast.LENGTH_SHORT).show();
                }

                return 2;
            }
        }

        // Activity, database and cache are assigned only after this check, so a rejected call
        // keeps the previous values.
        if (inProgress) {
            return 4;
        }

        inProgress = true;
        stage = 0;
        activity = ctx;
        database = db;
        this.cache = cache;
        (new Date()).getTime();
        this.user.toString();

        // All start methods use these listeners, so they must exist before any step runs.
        onFailure = new PopupButtonListener(this, 3);
        fallback = new PopupButtonListener(this, 4);
        retryCallback = new ActionClickListener(16, this, cache, completionAction);
        db.getListTable().update(cache);
        // Clearing the cursor lets the first batch of this run pass setCursorIfChanged.
        lastStamp = null;
        SyncStatsDao meta = db.getListTable();
        long sidNumber = this.userSid;
        Long sidValue = sidNumber;
        meta.getClass();
        int[] stats = null;

        // Count the pending rows of every table in a single query, one column per table
        if (sidNumber >= 1L) {
            meta.lock();
            try {
                // tables and whereClauses are matched by index, so a change to one array needs the
                // same change at the same index in the other.
                String[] whereClauses = new String[14];
                DatabaseManager manager = meta.manager;
                manager.getBooleanTable();
                long rateSince = SyncStore.getSyncTime(10, sidValue, manager);
                meta.manager.getRecordTable();
                String[] tables = new String[]{"Word", "Word", "SynchObjectRemoved", "Dictionary", "Dictionary", "Tags", "Tags", "Word", "Image", "Image", "Excersise", "Excersise", "WordRateChange", "WordPackage"};
                whereClauses[0] = meta.manager.getMetaTable().whereNew(sidValue);
                whereClauses[1] = meta.manager.getMetaTable().whereChanged(sidValue);
                meta.manager.getDateTable();
                whereClauses[2] = "user_sid = " + sidValue;
                whereClauses[3] = meta.manager.getHashTable().whereNew(sidValue);
                whereClauses[4] = meta.manager.getHashTable().whereChanged(sidValue);
                whereClauses[5] = meta.manager.getCountTable().whereNew(sidValue);
                whereClauses[6] = meta.manager.getCountTable().whereChanged(sidValue);
                whereClauses[7] = meta.manager.getRecordTable().whereRatedSince(sidValue, rateSince);
                whereClauses[8] = meta.manager.getStreamTable().whereNew(sidValue);
                whereClauses[9] = meta.manager.getStreamTable().whereChanged(sidValue);
                whereClauses[10] = meta.manager.getFileStore().whereNew(sidValue);
                whereClauses[11] = meta.manager.getFileStore().whereChanged(sidValue);
                whereClauses[12] = meta.manager.getNodeTable().whereChanged(sidValue)
                        + " AND ( change_by_time IS NULL OR change_by_time <> 1 ) AND dict_id > 0";
                whereClauses[13] = meta.manager.getUniqueTable().whereChanged(sidValue);
                StringBuilder queryBuilder = new StringBuilder();

                // The result is one SELECT of fourteen subqueries, such as " SELECT  ( SELECT
                // COUNT(*) FROM Word WHERE ( ... ) ) AS  R0 ,  ( SELECT COUNT(*) FROM Word WHERE (
                // ... ) ) AS  R1", giving a single row with columns R0 to R13.
                for (int idx = 0; idx < 14; ++idx) {
                    queryBuilder.append(queryBuilder.length() > 0 ? " , " : " SELECT ");
                    String table = tables[idx];
                    String whereClause = whereClauses[idx];
                    queryBuilder.append(" ( SELECT COUNT(*) FROM ");
                    queryBuilder.append(table);
                    queryBuilder.append(" WHERE ( ");
                    queryBuilder.append(whereClause);
                    queryBuilder.append(" ) ) AS  ");
                    queryBuilder.append("R" + idx);
                }

                Cursor cursor = DatabaseManager.database.rawQuery(queryBuilder.toString(), null);

                if (cursor != null) {
                    stats = new int[14];
                    cursor.moveToFirst();

                    for (int column = 0; column < 14; ++column) {
                        // Columns are found by their R-alias, so column 12 holds the
                        // WordRateChange count.
                        stats[column] = cursor.getInt(cursor.getColumnIndex("R" + column));
                    }

                    cursor.close();
                }
            } finally {
                meta.unlock();
            }
        }

        if (stats != null) {
            meta.update(cache);

            for (int i = 0; i < stats.length; ++i) {
                // Any table with pending rows starts the removed-object upload first, whichever
                // table it was; the remaining counts are not checked.
                if (stats[i] > 0) {
                    stage = 1;
                    if (Dimens.logEnabled) {

                    }

                    if (this.isSyncBlocked()) {
                        onFailure.onClick(null);
                    } else {
                        BatchWriter db2 = database.getDateTable();
                        Long sid2 = userSid;
                        db2.lock();

                        List pending;
                        try {
                            // Every removed-object row for the user is read, without a page limit.
                            Cursor cs = DatabaseManager.database.query("SynchObjectRemoved", db2.columns, "user_sid = " + sid2, null, null, null, null);
                            pending = null;
                            if (cs != null) {
                                pending = BatchWriter.readRemoved(cs);
                                cs.close();
                            }
                        } finally {
                            db2.unlock();
                        }

                        Objects.toString(pending);

                        SuccessCallback removeDone = new SuccessCallback(this, 4);
                        if (pending != null && pending.size() != 0) {
                            Long zeroStamp = 0L;
                            Long firstId = ((PendingItem) pending.get(0)).id;
                            // The cursor is (0, first pending id), the same shape the id-based
                            // steps use.
                            if (!this.setCursorIfChanged(new ResultStatus(25, zeroStamp, firstId))) {
                                onFailure.onClick(null);
                            } else {
                                ServerSyncTask task = new ServerSyncTask(0);
                                task.context = activity;
                                task.objectId = Long.valueOf(userSid);
                                task.userId = Long.valueOf(dictId);
                                task.optionalId = pendingId;
                                task.secondaryToken = googleId;
                                task.token = facebookId;
                                task.payload = pending;
                                task.onSuccessListener = removeDone;
                                task.onLimitListener = onFailure;
                                task.onErrorListener = fallback;
                                task.dbSession = database;
                                task.appCore = this.cache;
                                task.onDefaultListener = retryCallback;
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                            }
                        } else {
                            // With nothing removed to send, the completion listener is invoked
                            // directly.
                            removeDone.onClick(null);
                        }
                    }

                    // Returns 5 even when the blocked check called onFailure instead of starting
                    // the upload.
                    return 5;
                }
            }
        }

        // Reached when the counting was skipped, its cursor was null, or every count was zero.
        startSync();
        return 6;
    }

    /**
     * The variant argument is not read; this constructor only marks the session as fromCache,
     * which silences resume's error toasts.
     */
    public StudySession(int variant) {
        fromCache = true;
    }
}
