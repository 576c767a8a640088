/*
 * Pulls changed records from a sync server in the background and writes them into the local
 * database for one user. runSync posts the user's stored sync stamps as JSON, decodes the reply
 * and walks its entries. Control entries set counters, the server time and the result code, while
 * "k0" records are parsed and collected by kind, with note, task and word batches applied whenever
 * a record of another key arrives. When a "5" marker was seen it applies removals and the
 * remaining batches inside a transaction, then saves the newest stamps, capped at the server time.
 * The integer result picks which listener onPostExecute calls on the main thread.
 */
package app.sync2;

import android.content.Context;

import lists.ListUtil;

import app.db.DatabaseManager;
import app.db.ExerciseDao;
import app.db.PropertyDao;
import app.db.BatchWriter;

import app.dialogs.AppContext;

import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Tag;
import app.model.UserInfo;

import app.parse.ActionItem;
import app.parse.ExpiringItem;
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

import app.model.ResultStatus;

import app.net.ConnectionConfigurer;

import app.store.SyncStore;

import app.study.StudySession;
import app.study.SyncProcessor;
import app.study.SyncRouter;
import app.util.AppUtils;

import app.task.ActionClickListener;

import app.text.StringUtils;

import app.ui.ActionClickListener2;

import app.ui.handlers.Dimens;
import app.ui.handlers.PopupButtonListener;

import app.util.ContentStrings;

import com.google.android.gms.internal.measurement.e5_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The caller fills the public fields before execute; the int[] and boolean[] fields are one-slot
 * outputs that the task writes in slot 0 and leaves alone when null or empty.
 */
public final class DataSyncTask extends android.os.AsyncTask<java.lang.String, java.lang.Object, java.lang.Integer>
{
    /**
     * Required: runSync returns 2 when user, context or session is null; its id selects the stored
     * stamps, and its key and times go into the request.
     */
    public UserInfo user;
    /**
     * Optional; sent as "gi" only when not null.
     */
    public String globalId;
    /**
     * Optional; sent as "fi" only when not null.
     */
    public String fileId;
    /**
     * Required; used for AppUtils.getSdlVersion and handed to ConnectionConfigurer.
     */
    public Context context;
    /**
     * Used for reading and writing stamps and handed to every processor; runSync copies it to
     * metaStore, so both names refer to the same object.
     */
    public DatabaseManager dataManager;
    public AppContext session;
    /**
     * Slot 0 becomes true only when an "end2" entry carries 1, and stays unchanged if no such
     * entry arrives.
     */
    public boolean[] endReached;
    /**
     * When given, it takes the stamp of the first stamped parsed item, plus its expiry when that
     * item is an ExpiringItem, as long as its first value is null or below 1.
     */
    public ResultStatus firstItem;
    /**
     * setStatus writes the code of the kind being applied, 1 notes, 6 exercises, 2 tasks, 8 goals,
     * 7 rate changes, 4 words, 3 links and 5 images, so a caller can follow progress.
     */
    public int[] statusOut;
    /**
     * Each count array receives the matching server counter entry in slot 0 and is also passed to
     * that kind's processor.
     */
    public int[] noteCount;
    public int[] taskCount;
    public int[] linkCount;
    public int[] wordCount;
    public int[] imageCount;
    public int[] exerciseCount;
    public int[] rateChangeCount;
    public int[] goalCount;
    /**
     * onPostExecute calls successListener for result 5, cancelListener for 4, errorListener for 6
     * and defaultListener for any other value or null, each with a null argument.
     */
    public ActionClickListener2 successListener;
    public PopupButtonListener cancelListener;
    public PopupButtonListener defaultListener;
    public ActionClickListener errorListener;
    /**
     * Lazily built lookups from local id to server id for parseRecord; runSync clears fieldMap
     * after a note batch, extraMap after a task batch and propertyMap after a word batch, so the
     * next lookup is rebuilt from the database.
     */
    public HashMap fieldMap;
    public HashMap extraMap;
    public HashMap propertyMap;

    // Limits the status to the given time; without a limit the status is returned unchanged.
    public static ResultStatus clampWindow(ResultStatus raw, Long user) {
        // No limit means nothing to clamp; past this point a null status or a status without a
        // time yields null.
        if (user == null) {
            return raw;
        }
        if (raw != null) {
            Long first = (Long) raw.first;
            if (first != null) {
                // With a limit of 900, a time of 1000 becomes a new status built from 25, the
                // limit and 0, while a time of 900 or 800 keeps raw.
                return first.longValue() > user.longValue() ? new ResultStatus(25, user, Long.valueOf(0L)) : raw;
            }
        }
        return null;
    }

    // Returns the status with the later time; b wins on ties and when a has no time.
    public static ResultStatus laterOf(ResultStatus a, ResultStatus b) {
        if (a != null) {
            Long first = (Long) a.first;
            if (first != null) {
                // Example: a at 7 and b at 5 gives a; a at 5 and b at 5 gives b; b without a time
                // gives a.
                if (b != null && (Long) b.first != null && first <= (Long) b.first) {
                    return b;
                }
                return a;
            }
        }
        return b;
    }

    // True when the status is past the saved values and therefore has to be stored.
    public static boolean needsUpdate(ResultStatus res, long savedSlow, long savedFast) {
        // Statuses without a time are never stored.
        if (res == null || (Long) res.first == null) {
            return false;
        }
        Long first = (Long) res.first;
        if (first > savedSlow) {
            return true;
        }
        // Example with saved values 100 and 3: a status at 100 with 4 is stored, at 100 with 3 or
        // with no second value it is not, and at 101 it is stored whatever its second value.
        if (first.equals(savedSlow)) {
            Long second = (Long) res.second;
            if (second != null && !second.equals(savedFast)) {
                return true;
            }
        }
        return false;
    }

    public static void debugLog() {
        boolean debug = Dimens.debug;
    }

    /**
     * AsyncTask runs this instead of onPostExecute after cancellation, and it does nothing, so no
     * listener hears about a cancelled sync.
     */
    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(java.lang.Integer result) {
        // Runs on the main thread with the value from runSync; a task cancelled in the meantime
        // notifies no listener.
        if (isCancelled() == false) {
            boolean debug = Dimens.debug;
            if (result != null) {
                if (result.equals(5)) {
                    if (successListener != null) {
                        successListener.onClick(null);
                    }
                    return;
                }
                if (result.equals(4)) {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                    return;
                }
                if (result.equals(6)) {
                    if (errorListener != null) {
                        errorListener.onClick(null);
                    }
                    return;
                }
            }
            // Results 1 and 2, any other code and a null result all end here.
            if (defaultListener != null) {
                defaultListener.onClick(null);
            }
        }
    }

    @Override
    public final java.lang.Integer doInBackground(java.lang.String[] stringArr) {
        // Runs on the worker thread; the string arguments are ignored and all input comes from the
        // public fields.
        return runSync();
    }

    /**
     * Builds the lookup once from getMetaTable rows, mapping each Dictionary2 id to its srvId,
     * with a later row winning on a repeated id; a null row list leaves the cache null, so the
     * next call queries again.
     */
    public final Map getPropertyMap(final Long id, final DatabaseManager session2) {
        Map prop;
        if (propertyMap == null) {
            ArrayList propList = session2.getMetaTable().getAll(id);
            Objects.toString(propList);
            debugLog();
            prop = null;
            if (propList == null) {
                propertyMap = null;
                prop = null;
            } else {
                propertyMap = new HashMap<String, String>();
                final Iterator iterator = propList.iterator();
                while (iterator.hasNext()) {
                    Dictionary2 prop2 = (Dictionary2) iterator.next();
                    propertyMap.put(prop2.id, prop2.srvId);
                }
                prop = propertyMap;
            }
        } else {
            prop = propertyMap;
        }
        return prop;
    }

    /**
     * Same caching as getPropertyMap, but from getHashTable rows; while the table returns null,
     * every call queries again and returns null.
     */
    public final Map getFieldMap(final Long id, final DatabaseManager session2) {
        ArrayList items;
        if (fieldMap == null && (items = session2.getHashTable().getAll(id)) != null) {
            fieldMap = new HashMap<String, String>();
            final Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Dictionary2 fld = (Dictionary2) iterator.next();
                fieldMap.put(fld.id, fld.srvId);
            }

            return fieldMap;
        }

        return fieldMap;
    }

    /**
     * Same caching, built from getCountTable rows; tag ids become the string keys and server ids
     * the string values.
     */
    public final Map getExtraMap(final Long id, final DatabaseManager session2) {
        ArrayList tagList;
        if (extraMap == null && (tagList = session2.getCountTable().getAll(id)) != null) {
            extraMap = new HashMap<String, String>();
            final Iterator iterator = tagList.iterator();
            while (iterator.hasNext()) {
                Tag tag = (Tag) iterator.next();
                extraMap.put(StringUtils.concat(new StringBuilder(), tag.id, ""), "" + tag.srvId);
            }

            return extraMap;
        }

        return extraMap;
    }

    /**
     * Returns 2 for missing inputs, the code of a "t0" entry when it is 1, 2, 4 or 6, 5 after a
     * complete sync, and 1 otherwise; any exception thrown inside the outer try ends as 1 instead
     * of escaping.
     */
    public final Integer runSync() {
        int[] linkCounts = this.linkCount;
        ResultStatus firstItem = this.firstItem;
        DatabaseManager metaStore = dataManager;
        Context activity = context;
        Objects.toString(activity);
        UserInfo userInfo = user;
        Objects.toString(userInfo);
        String globalId3 = globalId;
        String curFileId = fileId;
        debugLog();
        AppContext appCtx = session;

        // Checked before any network or database work, so nothing is sent or written in this case.
        if (appCtx == null || activity == null || userInfo == null) {
            return 2;
        }

        InputStream in = null;
        try {
            appCtx.getDimens();
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ParamBuilder paramBuilder = new ParamBuilder();
            SyncRouter router = new SyncRouter();

            // Load local stamps
            long userId = userInfo.id;
            int currNoteLevel = AppUtils.getSdlVersion(activity);
            long tor = SyncStore.getLong(11, userId, metaStore);
            long tdc = SyncStore.getLong(12, userId, metaStore);
            long tec = SyncStore.getLong(13, userId, metaStore);
            long tic = SyncStore.getLong(14, userId, metaStore);
            long ttc = SyncStore.getLong(15, userId, metaStore);
            long twpc = SyncStore.getLong(16, userId, metaStore);
            long twrc = SyncStore.getLong(17, userId, metaStore);
            long twc = SyncStore.getLong(18, userId, metaStore);
            long twrcc = SyncStore.getLong(19, userId, metaStore);
            long idc = SyncStore.getLong(27, userId, metaStore);
            long itc = SyncStore.getLong(28, userId, metaStore);
            long iwc = SyncStore.getLong(29, userId, metaStore);
            long iec = SyncStore.getLong(30, userId, metaStore);
            long iwpc = SyncStore.getLong(31, userId, metaStore);
            long iic = SyncStore.getLong(32, userId, metaStore);

            // The request body is a JSON array holding one object with the app key, the user's
            // identity and times, and every stored stamp, each stamp sent as a decimal string
            // under its variable name with a trailing 2.
            JSONArray jArray = new JSONArray();
            JSONObject jObj1 = new JSONObject();
            jObj1.put("ka", Dimens.appKey);
            jObj1.put("u_id", "" + userId);
            jObj1.put("u_k", "" + userInfo.key);
            jObj1.put("lmp", "" + userInfo.updatedAt);
            jObj1.put("u_nl", "" + currNoteLevel);
            jObj1.put("u_lmnl", "" + userInfo.noteLevelTime);
            if (globalId3 != null) {
                jObj1.put("gi", globalId3);
            }
            if (curFileId != null) {
                jObj1.put("fi", curFileId);
            }

            jObj1.put("tdc2", "" + tdc);
            jObj1.put("tec2", "" + tec);
            jObj1.put("tic2", "" + tic);
            jObj1.put("ttc2", "" + ttc);
            jObj1.put("twpc2", "" + twpc);
            jObj1.put("twrc2", "" + twrc);
            jObj1.put("twc2", "" + twc);
            jObj1.put("twrcc2", "" + twrcc);
            jObj1.put("tor2", "" + tor);
            jObj1.put("idc2", "" + idc);
            jObj1.put("itc2", "" + itc);
            jObj1.put("iwc2", "" + iwc);
            jObj1.put("iec2", "" + iec);
            jObj1.put("iwpc2", "" + iwpc);
            jObj1.put("iic2", "" + iic);

            jArray.put(jObj1);

            URL texturl = new URL("https://api.sync-host.example:9143/ObjectChangedFromServer");
            HttpsURLConnection urlConnection = (HttpsURLConnection) texturl.openConnection();
            ConnectionConfigurer.configure(activity, urlConnection);
            urlConnection.setRequestMethod("POST");
            // Connect timeout is 15 seconds and read timeout 30 seconds; a timeout throws and ends
            // as result 1.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(jArray.toString());
            wr.flush();
            wr.close();

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Any status other than 200 gives 1 without reading the body; the input stream is
            // still null, so the outer finally has nothing to close.
            if (responseCode != 200) {
                return 1;
            }
            in = urlConnection.getInputStream();

            int bytesRead;
            // Reads the whole reply into memory in chunks of up to 8192 bytes until end of stream.
            byte[] data2b = new byte[8192];
            while ((bytesRead = in.read(data2b)) != -1) {
                buffer.write(data2b, 0, bytesRead);
            }
            byte[] response = buffer.toByteArray();

            // toByteArray never returns null, so json always holds the UTF-8 text of the reply,
            // possibly empty.
            String json = response == null ? null : new String(response, "UTF-8");

            String decrypted = appCtx.getCodec().decode(json);

            // A null decode, fewer than 5 characters, or a user no longer signed in ends with 1
            // before the database is touched.
            if (decrypted == null || decrypted.length() < 5 || !Dimens.isSignedIn()) {
                return 1;
            }

            // The flag is taken before beginTransaction, so only a call that found no transaction
            // open rolls back or commits below.
            boolean inTransaction = !DatabaseManager.transactionOpen; DatabaseManager.beginTransaction();
            try {
                BatchWriter settings = metaStore.getBooleanTable();
                // Starts as the value saved under key 9, defaulting to 0, and an "sd0" entry
                // replaces it; the final value is written back and caps every stored stamp.
                Long serverTime = settings.getLong(9, 0L);

                ArrayList<ActionItem> obrList = new ArrayList<ActionItem>();
                JSONArray bArray = new JSONArray(decrypted);
                boolean processRemovals = false;
                int newNoteLevel = 0;
                long newNoteLevelTime = 0L;
                Integer ci = null;

                // Latest statuses of note, task and word batches already applied during the loop,
                // kept so their stamps still count at the end.
                ResultStatus noteStatus = null;
                ResultStatus taskStatus = null;
                ResultStatus wordStatus = null;

                ArrayList<NoteItem> notes = null;
                ArrayList<ParsedExercise> exercises = null;
                ArrayList<ParsedTask> tasks = null;
                ArrayList<GoalItem> goals = null;
                ArrayList<ParsedRateChange> rateChanges = null;
                ArrayList<WordItem> words = null;
                ArrayList<LinkItem> links = null;
                ArrayList<ImageItem> images = null;

                // Entries are handled in reply order; sign-in is checked for each one, so signing
                // out mid-sync returns 1 and leaves the remaining entries unread.
                for (int i2 = 0; i2 < bArray.length(); i2++) {
                    JSONObject jObj2 = bArray.getJSONObject(i2);
                    if (jObj2 == null) continue;

                    if (!Dimens.isSignedIn()) {
                        return 1;
                    }

                    try {
                        if (jObj2.has("t0")) {
                            // A "t0" entry ends the sync with the given result code; "5" enables the removals.
                            String rawT0 = e5_2.m("t0", jObj2);
                            if (rawT0 != null) {
                                if (rawT0.equals("1")) {
                                    return 1;
                                }
                                if (rawT0.equals("2")) {
                                    return 2;
                                }
                                if (rawT0.equals("4")) {
                                    return 4;
                                }
                                if (rawT0.equals("6")) {
                                    return 6;
                                }
                                if (rawT0.equals("5")) {
                                    processRemovals = true;
                                }
                            }
                        } else if (jObj2.has("ctdc2")) {
                            // Counter entries fill slot 0 of the caller's matching array; a null
                            // or empty array drops the value.
                            int[] counts = this.noteCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("ctdc2", jObj2);
                            }
                        } else if (jObj2.has("cttg2")) {
                            int[] counts = this.taskCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cttg2", jObj2);
                            }
                        } else if (jObj2.has("cwrc2")) {
                            if (linkCounts != null && linkCounts.length > 0) {
                                linkCounts[0] = e5_2.k("cwrc2", jObj2);
                            }
                        } else if (jObj2.has("cword2")) {
                            int[] counts = this.wordCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cword2", jObj2);
                            }
                        } else if (jObj2.has("cexer2")) {
                            int[] counts = this.exerciseCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cexer2", jObj2);
                            }
                        } else if (jObj2.has("cwrtch2")) {
                            int[] counts = this.rateChangeCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cwrtch2", jObj2);
                            }
                        } else if (jObj2.has("cwpck2")) {
                            int[] counts = this.goalCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cwpck2", jObj2);
                            }
                        } else if (jObj2.has("cimg2")) {
                            int[] counts = this.imageCount;
                            if (counts != null && counts.length > 0) {
                                counts[0] = e5_2.k("cimg2", jObj2);
                            }
                        } else if (jObj2.has("end2")) {
                            Integer end = e5_2.k("end2", jObj2);
                            boolean[] endFlags = endReached;
                            if (endFlags != null && endFlags.length > 0) {
                                // A value other than 1, or a missing one, sets the flag to false.
                                endFlags[0] = end != null && end.equals(1);
                            }
                        } else if (jObj2.has("sd0")) {
                            serverTime = e5_2.l("sd0", jObj2);
                            // The new time is pushed to Dimens right away, before the rest of the
                            // reply is handled.
                            Dimens.setServerTime(serverTime);
                        } else if (jObj2.has("ci0")) {
                            ci = e5_2.k("ci0", jObj2);
                        } else if (jObj2.has("u_nl")) {
                            // Kept in memory until after the loop, where the level is stored only
                            // when both it and its time are positive.
                            newNoteLevel = e5_2.k("u_nl", jObj2);
                        } else if (jObj2.has("u_lmnl")) {
                            newNoteLevelTime = e5_2.l("u_lmnl", jObj2);
                        } else if (jObj2.has("k0")) {
                            String key = jObj2.get("k0").toString();
                            // Removal actions are only collected here; they run after the loop and
                            // only when a "5" marker was seen.
                            if (key.equals("obr")) {
                                obrList.add(new ActionItem(jObj2, paramBuilder));
                                continue;
                            }

                            // Items of one kind arrive together; a different kind flushes the collected ones.
                            if (notes != null && !key.equals("di")) {
                                noteStatus = laterOf(noteStatus, ListUtil.latestStatus(notes));
                                notes.toString();
                                debugLog();
                                router.noteProcessor().apply(userId, notes, this.noteCount, dataManager, session);
                                boolean changed = router.noteProcessor().changed;
                                fieldMap = null;
                                debugLog();
                                notes = null;
                            }
                            if (tasks != null && !key.equals("ta")) {
                                taskStatus = laterOf(taskStatus, ListUtil.latestStatus(tasks));
                                tasks.toString();
                                debugLog();
                                router.taskProcessor().apply(userId, tasks, this.taskCount, dataManager, session);
                                boolean changed = router.taskProcessor().changed;
                                extraMap = null;
                                debugLog();
                                tasks = null;
                            }
                            if (words != null && !key.equals("w")) {
                                wordStatus = laterOf(wordStatus, ListUtil.latestStatus(words));
                                words.toString();
                                debugLog();
                                router.wordProcessor().apply(userId, words, this.wordCount, dataManager, session);
                                boolean changed = router.wordProcessor().changed;
                                propertyMap = null;
                                debugLog();
                                words = null;
                            }

                            // Parsing uses the three cached lookups, which are rebuilt here if a
                            // flush just cleared them.
                            ParsedItem parsedItem = StudySession.parseRecord(jObj2, key, getFieldMap(userId, metaStore),
                                    getExtraMap(userId, metaStore), getPropertyMap(userId, metaStore), session, paramBuilder);

                            // Records that parse to null are skipped and do not affect any batch
                            // or firstItem.
                            if (parsedItem == null) {
                                jObj2.toString();
                                debugLog();
                                continue;
                            }

                            // Exercises, goals, rate changes, links and images are never flushed
                            // inside the loop and collect until the end; a parsed type matching
                            // none of these branches is dropped but can still set firstItem below.
                            if (parsedItem instanceof NoteItem) {
                                if (notes == null) {
                                    notes = new ArrayList<NoteItem>();
                                }
                                notes.add((NoteItem) parsedItem);
                            } else if (parsedItem instanceof ParsedExercise) {
                                if (exercises == null) {
                                    exercises = new ArrayList<ParsedExercise>();
                                }
                                exercises.add((ParsedExercise) parsedItem);
                            } else if (parsedItem instanceof ParsedTask) {
                                if (tasks == null) {
                                    tasks = new ArrayList<ParsedTask>();
                                }
                                tasks.add((ParsedTask) parsedItem);
                            } else if (parsedItem instanceof GoalItem) {
                                if (goals == null) {
                                    goals = new ArrayList<GoalItem>();
                                }
                                goals.add((GoalItem) parsedItem);
                            } else if (parsedItem instanceof ParsedRateChange) {
                                if (rateChanges == null) {
                                    rateChanges = new ArrayList<ParsedRateChange>();
                                }
                                rateChanges.add((ParsedRateChange) parsedItem);
                            } else if (parsedItem instanceof WordItem) {
                                if (words == null) {
                                    words = new ArrayList<WordItem>();
                                }
                                words.add((WordItem) parsedItem);
                            } else if (parsedItem instanceof LinkItem) {
                                if (links == null) {
                                    links = new ArrayList<LinkItem>();
                                }
                                links.add((LinkItem) parsedItem);
                            } else if (parsedItem instanceof ImageItem) {
                                if (images == null) {
                                    images = new ArrayList<ImageItem>();
                                }
                                images.add((ImageItem) parsedItem);
                            }

                            // Remember the first item received
                            if (firstItem != null) {
                                // Only the first stamped item is recorded, because once set the
                                // first value is normally 1 or more; a preset first value of null
                                // or below 1 lets it be filled.
                                if (parsedItem.getStamp() != null && (firstItem.getFirst() == null || firstItem.getFirst() < 1L)) {
                                    firstItem.setFirst(parsedItem.getStamp());
                                    if (parsedItem instanceof ExpiringItem) {
                                        firstItem.setSecond(((ExpiringItem) parsedItem).getExpiry());
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failing entry aborts the loop; the exception reaches the inner catch,
                        // which rolls back when this call opened the transaction, and then the
                        // outer catch returns 1.
                        ex.printStackTrace();
                        throw ex;
                    }
                }

                boolean[] endFlags = endReached;
                if (endFlags != null && endFlags.length > 0) {
                    boolean ended = endFlags[0];
                }
                debugLog();
                Objects.toString(serverTime != null ? new Date(serverTime.longValue()) : null);
                debugLog();
                // Written even when no "sd0" entry arrived, in which case the value read at the
                // start is stored again.
                metaStore.getBooleanTable().setValue(9, serverTime, null);
                if (ci != null) {
                    metaStore.getBooleanTable().setValue(21, ci, null);
                }
                if (newNoteLevel > 0 && newNoteLevelTime > 0L) {
                    metaStore.getTimeTable().updateNoteLevel(userInfo.id, newNoteLevel, newNoteLevelTime, session);
                }

                // Without a "5" marker this returns 1; the finally block still commits the server
                // time, counter, note level and any batches flushed in the loop when this call
                // opened the transaction, but removals, leftover batches and stamps are not
                // applied.
                if (!processRemovals) {
                    return 1;
                }
                // Sign-in is checked again here and after the removals; returning 1 at either
                // point still commits what was written so far.
                if (!Dimens.isSignedIn()) {
                    return 1;
                }

                // The action type selects the table its id is removed from: 1 hash, 2 unique, 3
                // meta, 4 count, 5 stream, 6 file store, 7 node; other types are ignored.
                for (ActionItem action : obrList) {
                    Objects.toString(action);
                    debugLog();
                    if (action.getType() == 1) {
                        metaStore.getHashTable().removeSynced(action.getId());
                    } else if (action.getType() == 2) {
                        metaStore.getUniqueTable().removeSynced(action.getId());
                    } else if (action.getType() == 3) {
                        metaStore.getMetaTable().removeSynced(action.getId());
                    } else if (action.getType() == 4) {
                        metaStore.getCountTable().removeSynced(action.getId());
                    } else if (action.getType() == 6) {
                        ExerciseDao exerciseDao = metaStore.getFileStore();
                        Long actionId = action.getId();
                        boolean debug = Dimens.debug;
                        // The file store entry is removed only when findSynced finds it.
                        Dictionary2 entry = exerciseDao.findSynced(actionId);
                        if (entry != null) {
                            exerciseDao.removeSynced(actionId);
                        }
                    } else if (action.getType() == 7) {
                        metaStore.getNodeTable().removeSynced(action.getId());
                    } else if (action.getType() == 5) {
                        metaStore.getStreamTable().removeSynced(action.getId());
                    }
                }

                if (!Dimens.isSignedIn()) {
                    return 1;
                }

                if (obrList.size() > 0) {
                    obrList.size();
                    debugLog();
                }
                if (notes != null && notes.size() > 0) {
                    notes.size();
                    debugLog();
                }
                if (exercises != null && exercises.size() > 0) {
                    exercises.size();
                    debugLog();
                }
                if (tasks != null && tasks.size() > 0) {
                    tasks.size();
                    debugLog();
                }
                if (goals != null && goals.size() > 0) {
                    goals.size();
                    debugLog();
                }
                if (rateChanges != null && rateChanges.size() > 0) {
                    rateChanges.size();
                    debugLog();
                }
                if (words != null && words.size() > 0) {
                    words.size();
                    debugLog();
                }
                if (links != null && links.size() > 0) {
                    links.size();
                    debugLog();
                }
                if (images != null && images.size() > 0) {
                    images.size();
                    debugLog();
                }

                // Batches left over from the loop are applied in a fixed order, and setStatus
                // reports each kind just before its processor runs; processors created here are
                // kept in the router for the stamp step below.
                if (notes != null) {
                    setStatus(1);
                    router.noteProcessor().apply(userId, notes, this.noteCount, dataManager, session);
                    boolean changed = router.noteProcessor().changed;
                }
                if (exercises != null) {
                    setStatus(6);
                    SyncProcessor exerciseProcessor = (SyncProcessor) router.exerciseProcessor;
                    if (exerciseProcessor == null) {
                        exerciseProcessor = new SyncProcessor(0);
                    }
                    router.exerciseProcessor = exerciseProcessor;
                    exerciseProcessor.process(userId, exercises, this.exerciseCount, dataManager, session);
                }
                if (tasks != null) {
                    setStatus(2);
                    router.taskProcessor().apply(userId, tasks, this.taskCount, dataManager, session);
                    boolean changed = router.taskProcessor().changed;
                }
                if (goals != null) {
                    setStatus(8);
                    SyncProcessor goalProcessor = (SyncProcessor) router.goalProcessor;
                    if (goalProcessor == null) {
                        goalProcessor = new SyncProcessor(1);
                    }
                    router.goalProcessor = goalProcessor;
                    goalProcessor.process(userId, goals, this.goalCount, dataManager, session);
                }
                if (rateChanges != null) {
                    setStatus(7);
                    SyncProcessor rateChangeProcessor = (SyncProcessor) router.rateChangeProcessor;
                    if (rateChangeProcessor == null) {
                        rateChangeProcessor = new SyncProcessor(2);
                    }
                    router.rateChangeProcessor = rateChangeProcessor;
                    rateChangeProcessor.process(userId, rateChanges, this.rateChangeCount, dataManager, session);
                }
                if (words != null) {
                    setStatus(4);
                    router.wordProcessor().apply(userId, words, this.wordCount, dataManager, session);
                    boolean changed = router.wordProcessor().changed;
                }
                if (links != null) {
                    setStatus(3);
                    SyncProcessor linkProcessor = (SyncProcessor) router.linkProcessor;
                    if (linkProcessor == null) {
                        linkProcessor = new SyncProcessor(3);
                    }
                    router.linkProcessor = linkProcessor;
                    // Links go through the static processLinks with metaStore and the local copy
                    // of linkCount rather than through an instance method.
                    SyncProcessor.processLinks(userId, links, linkCounts, metaStore);
                }
                if (images != null) {
                    setStatus(5);
                    router.imageProcessor().apply(userId, images, this.imageCount, dataManager, session);
                }

                // For notes, tasks and words the stamps of flushed batches are merged with the
                // leftover batch; the other kinds were never flushed, so their lists hold
                // everything received.
                ResultStatus noteLatest = laterOf(noteStatus, ListUtil.latestStatus(notes));
                ResultStatus taskLatest = laterOf(taskStatus, ListUtil.latestStatus(tasks));
                ResultStatus wordLatest = laterOf(wordStatus, ListUtil.latestStatus(words));
                SyncProcessor exerciseHandler = (SyncProcessor) router.exerciseProcessor;
                if (exerciseHandler == null) {
                    exerciseHandler = new SyncProcessor(0);
                }
                router.exerciseProcessor = exerciseHandler;
                ResultStatus exerciseLatest = ListUtil.latestStatus(exercises);
                ResultStatus imageLatest = ListUtil.latestStatus(images);
                SyncProcessor goalHandler = (SyncProcessor) router.goalProcessor;
                if (goalHandler == null) {
                    goalHandler = new SyncProcessor(1);
                }
                router.goalProcessor = goalHandler;
                ResultStatus goalLatest = ListUtil.latestStatus(goals);
                SyncProcessor rateChangeHandler = (SyncProcessor) router.rateChangeProcessor;
                if (rateChangeHandler == null) {
                    rateChangeHandler = new SyncProcessor(2);
                }
                router.rateChangeProcessor = rateChangeHandler;
                Long latestRate = SyncProcessor.latestRateChange(rateChanges);
                SyncProcessor linkHandler = (SyncProcessor) router.linkProcessor;
                if (linkHandler == null) {
                    linkHandler = new SyncProcessor(3);
                }
                router.linkProcessor = linkHandler;
                Long latestLink = SyncProcessor.latestLink(links);

                // Each latest stamp is capped at the server time, and kept as is when there is no
                // server time; with a server time of 900, a note stamp of 1000 becomes a status
                // built from 900.
                ResultStatus noteResult = clampWindow(noteLatest, serverTime);
                ResultStatus taskResult = clampWindow(taskLatest, serverTime);
                ResultStatus wordResult = clampWindow(wordLatest, serverTime);
                ResultStatus exerciseResult = clampWindow(exerciseLatest, serverTime);
                ResultStatus imageResult = clampWindow(imageLatest, serverTime);
                ResultStatus goalResult = clampWindow(goalLatest, serverTime);
                // Rate change and link stamps are plain values, capped the same way by hand.
                if (serverTime != null && latestRate != null && latestRate > serverTime) {
                    latestRate = serverTime;
                }
                if (serverTime != null && latestLink != null && latestLink > serverTime) {
                    latestLink = serverTime;
                }

                if (noteResult != null) {
                    noteResult.toString();
                    debugLog();
                }
                if (taskResult != null) {
                    taskResult.toString();
                    debugLog();
                }
                if (wordResult != null) {
                    wordResult.toString();
                    debugLog();
                }
                if (exerciseResult != null) {
                    exerciseResult.toString();
                    debugLog();
                }
                if (imageResult != null) {
                    imageResult.toString();
                    debugLog();
                }
                if (goalResult != null) {
                    goalResult.toString();
                    debugLog();
                }
                if (latestRate != null) {
                    debugLog();
                }
                if (latestLink != null) {
                    debugLog();
                }

                // Store the new stamps of each kind
                if (needsUpdate(noteResult, tdc, idc)) {
                    SyncStore.putLong(12, userId, noteResult.getFirst(), metaStore);
                    SyncStore.putLong(27, userId, noteResult.getSecond() != null ? noteResult.getSecond().longValue() : 0L, metaStore);
                }
                if (needsUpdate(taskResult, ttc, itc)) {
                    SyncStore.putLong(15, userId, taskResult.getFirst(), metaStore);
                    SyncStore.putLong(28, userId, taskResult.getSecond() != null ? taskResult.getSecond().longValue() : 0L, metaStore);
                }
                if (needsUpdate(wordResult, twc, iwc)) {
                    SyncStore.putLong(18, userId, wordResult.getFirst(), metaStore);
                    SyncStore.putLong(29, userId, wordResult.getSecond() != null ? wordResult.getSecond().longValue() : 0L, metaStore);
                }
                if (needsUpdate(exerciseResult, tec, iec)) {
                    SyncStore.putLong(13, userId, exerciseResult.getFirst(), metaStore);
                    SyncStore.putLong(30, userId, exerciseResult.getSecond() != null ? exerciseResult.getSecond().longValue() : 0L, metaStore);
                }
                if (needsUpdate(imageResult, tic, iic)) {
                    SyncStore.putLong(14, userId, imageResult.getFirst(), metaStore);
                    SyncStore.putLong(32, userId, imageResult.getSecond() != null ? imageResult.getSecond().longValue() : 0L, metaStore);
                }
                if (needsUpdate(goalResult, twpc, iwpc)) {
                    SyncStore.putLong(16, userId, goalResult.getFirst(), metaStore);
                    SyncStore.putLong(31, userId, goalResult.getSecond() != null ? goalResult.getSecond().longValue() : 0L, metaStore);
                }
                // Single stamps are stored only when strictly greater than the value read at the
                // start.
                if (latestRate != null && latestRate > twrc) {
                    SyncStore.putLong(17, userId, latestRate, metaStore);
                }
                if (latestLink != null && latestLink > twrcc) {
                    SyncStore.putLong(19, userId, latestLink, metaStore);
                }
                // Key 11 takes the server time only when at least one removal action arrived, even
                // if none of their types matched a table.
                if (obrList.size() > 0) {
                    SyncStore.putLong(11, userId, serverTime, metaStore);
                }
                // Success; the finally block commits when this call opened the transaction.
                return 5;
            } catch (Exception e) {
                if (inTransaction) {
                    DatabaseManager.rollbackTransaction();
                }
                throw e;
            } finally {
                if (inTransaction) {
                    metaStore.commitTransaction();
                }
            }
        } catch (Exception e) {
            // Every exception from the request, the parsing or the database ends here as result 1.
            e.toString();
            debugLog();
            e.printStackTrace();
            return 1;
        } finally {
            // Closes the reply stream on every path once it was opened, including early returns;
            // close errors are only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The progress code is written only when the caller supplied a non-empty array.
     */
    public final void setStatus(int status1) {
        if (statusOut != null) {
            if (statusOut.length > 0) {
                statusOut[0] = status1;
            }
        }
    }
}
