/*
 * Uploads local records and merges the reply into local tables, or posts the login, password and
 * ids as a form; which job runs depends on taskType, fixed by the constructor. Type 0 sends added
 * records, type 1 sends changed records, and any other value (the no-argument constructor sets 2)
 * runs the form post inside doInBackground. Both record paths serialise objectList into a JSON
 * array headed by a header object, POST it over HTTPS and decode the reply with the storage codec.
 * They then walk the returned objects, applying, deleting or marking conflicts through the DAO
 * tables inside database transactions, and reuse three lazily built id maps across every record of
 * a run. Each job returns an Integer status that onPostExecute turns into a single listener call
 * on the UI thread.
 */
package app.sync2;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.e5_2;

import common.Literals;

import app.dialogs.AppContext;
import core.Reconciler;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.res.DraftDao;
import app.db.WordDao;

import dialogs.SavedClickListener;

import app.session2.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import lists.ListUtil;

import lookup.ItemFinder;
import app.study.SyncProcessor;

import app.study.StudySession;

import org.json.JSONArray;
import org.json.JSONObject;

import params.ParamBuilder;

import app.model.CardDraft;
import app.model.CardImageSource;
import app.model.Dictionary2;
import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Lesson;
import app.model.Link;
import app.model.Tag;
import app.model.Word;
import app.model.WordPackage;

import app.parse.GoalItem;
import app.parse.ImageItem;
import app.parse.ItemPayload;
import app.parse.LinkItem;
import app.parse.NoteItem;
import app.parse.ParsedExercise;
import app.parse.ParsedItem;
import app.parse.ParsedRateChange;
import app.parse.ParsedTask;
import app.parse.WordItem;

import screens.ResultClickListener;

import app.ui.handlers.Dimens;

import app.text.StringUtils;

/**
 * doInBackground does not read the String arguments given to execute, and no progress is
 * published. The Integer result is the status code onPostExecute dispatches on. Status 2 means
 * required inputs were missing and 1 covers network, parse and server failures. 5 is returned only
 * when the reply carried the value 5 and processing finished. 4 and 6 are passed through from the
 * reply by every job; 3 and 7 only by the form job.
 */
public final class SyncTask extends AsyncTask<String, String, Integer> {

    /**
     * For types 0 and 1 this is called when the status is anything other than 5, 4 or 6, null
     * included. The form job casts it to ResultClickListener and calls it for status 3.
     */
    public View.OnClickListener defaultListener;
    /**
     * Types 0 and 1 call it for status 4. The form job casts it to SavedClickListener and calls it
     * for status 5.
     */
    public View.OnClickListener errorListener;
    /**
     * Types 0 and 1 call it for status 6. The form job casts it to ResultClickListener and calls
     * it for status 4.
     */
    public View.OnClickListener duplicateListener;
    /**
     * Declared as Object because its use depends on taskType. Types 0 and 1 cast it to
     * View.OnClickListener and call it for status 5. The form job casts it to String and sends it
     * URL-encoded as a form value when it is non-null.
     */
    public Object syncedListener;

    /**
     * Supplies every DAO table used while applying a reply, plus the boolean table that holds the
     * marker in slot 9. loadTagMap may also store a new DraftDao on it.
     */
    public DatabaseManager dbHelper;
    /**
     * Its codec decodes every reply body before JSON parsing. A null storage makes each job return
     * 2 before any network call.
     */
    public AppContext storage;
    public Context context;

    /**
     * The record paths put login and password into the header object only when each is non-null.
     * The form job requires both and URL-encodes them. The type 1 constructor fills these two
     * fields from groupDesc and entryDesc.
     */
    public String login;
    public String password;

    /**
     * The record paths cast this to an ArrayList whose elements must be Dictionary2 or null; any
     * other element ends the job with status 1. The form job casts it to String and sends it
     * URL-encoded when non-null.
     */
    public Serializable objectList;
    /**
     * Sent as the second id in every request. Every job returns 2 when it is null.
     */
    public Long objectId;
    /**
     * The root id, sent first. It is passed to every map loader and to each applyItem call, and is
     * required like objectId.
     */
    public Long ownerId;
    /**
     * Optional. It is sent as a decimal string when non-null and omitted otherwise.
     */
    public Long lastSyncId;

    /**
     * Chooses the job (0 add, 1 change, anything else the form post) and the listener mapping used
     * in onPostExecute.
     */
    public final int taskType;

    /**
     * The three lookup maps are filled by loadPairMap, loadFormMap and loadTagMap and then kept
     * for the task's life unless the changed path clears them. For the form job, onPostExecute
     * casts these same fields to ResultClickListener for status 6, 7 and every other result.
     */
    public Object cachedPairs;
    public Object cachedValues;
    public Object cachedTags;

    public SyncTask() {
        super();

        // Nothing else is set here. The caller must assign context, storage, login, password and
        // both ids through the public fields before execute, or doInBackground returns 2; dbHelper
        // is needed to store the marker.
        this.taskType = 2;
    }

    /**
     * Add job. The parentId argument is stored in ownerId, the root id used for lookups and
     * applyItem. The ownerId argument is stored in objectId, the second header id.
     */
    public SyncTask(Context context, Long parentId, Long ownerId, Long lastId, ArrayList objectList,
                    String login, String password, DatabaseManager dbHelper, AppContext storage,
                    View.OnClickListener syncedListener, View.OnClickListener errorListener,
                    View.OnClickListener duplicateListener, View.OnClickListener defaultListener)
    {
        super();

        this.taskType = 0;
        this.context = context;
        this.ownerId = parentId;
        this.objectId = ownerId;
        this.lastSyncId = lastId;
        this.objectList = objectList;
        this.syncedListener = syncedListener;
        this.defaultListener = defaultListener;
        this.duplicateListener = duplicateListener;
        this.errorListener = errorListener;
        this.dbHelper = dbHelper;
        this.storage = storage;
        this.login = login;
        this.password = password;
    }

    /**
     * Change job. ownerId is the root id and studyId goes into objectId. groupDesc and entryDesc
     * are stored in the login and password fields and sent only when non-null.
     */
    public SyncTask(Context context, Long ownerId, Long studyId, Long lastId, String groupDesc, String entryDesc,
                    ArrayList studyObjectList, DatabaseManager dbHelper, AppContext storage,
                    View.OnClickListener syncedListener, View.OnClickListener errorListener,
                    View.OnClickListener duplicateListener, View.OnClickListener defaultListener)
    {
        super();

        this.taskType = 1;
        this.context = context;
        this.ownerId = ownerId;
        this.objectId = studyId;
        this.lastSyncId = lastId;
        this.login = groupDesc;
        this.password = entryDesc;
        this.objectList = studyObjectList;
        this.syncedListener = syncedListener;
        this.defaultListener = defaultListener;
        this.duplicateListener = duplicateListener;
        this.errorListener = errorListener;
        this.dbHelper = dbHelper;
        this.storage = storage;
    }

    private final void hookReset() {
    }

    private final void hookFinish() {
    }

    private final void hookStart() {
    }

    /**
     * Every taskType other than 0 takes the changed-records path, including the form type.
     */
    public Integer runSync() {
        switch (taskType) {
            default:
            case 1:
                return syncChangedObjects();
            case 0:
                return syncAddObjects();
        }
    }

    /**
     * Sends every record of objectList as changed, then applies the server's answer per record.
     * After the request it returns 1 in any of these cases: a non-200 response, a decoded reply
     * under five characters, a signed-out session, any exception, or a finished walk whose reply
     * never carried 5. A reply value of 1, 2, 4 or 6 stops the walk and is returned. Otherwise the
     * result is 5.
     */
    private final Integer syncChangedObjects() {
        HttpsURLConnection urlConnection;
        InputStream in = null;
        Integer result = 2;

        Long lastDate = this.lastSyncId;
        String password = this.password;
        String login = this.login;
        String value;
        AppContext storage = this.storage;
        DatabaseManager dbhelper = this.dbHelper;
        Context context = this.context;
        Objects.toString(context);
        ArrayList objectList;
        Long i, k;

        i = this.ownerId;
        k = this.objectId;
        // This cast runs before the try block, so it is not covered by the status-1 handling
        // below.
        objectList = (ArrayList) this.objectList;
        if (objectList != null) {
            objectList.size();
        }
        logDebugTrace();
        // All of these checks happen before any network or database use, so a 2 result leaves
        // everything untouched.
        if (storage == null || context == null || objectList == null || objectList.size() == 0 || i == null || k == null)
            return result;

        try {
            int read;
            ByteArrayOutputStream bos;
            String output;
            URL url;
            ParamBuilder paramBuilder;

            // Holds only the endpoint URL; all request data travels in the JSON body.
            StringBuilder paramValues = new StringBuilder();

            paramValues.append("https://server.example:9143/");
            paramValues.append("ObjectChangedToServer");

            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");

            // One builder is shared by every toJson call, by parseRecord while reading the reply,
            // and by getType when flags are cleared.
            paramBuilder = new ParamBuilder();

            JSONArray jSONArray = new JSONArray();
            // The header object is always the first array element. It holds the client tag and
            // both ids as decimal strings, then lastDate, login and password, each only when
            // non-null.
            JSONObject jobjPV = new JSONObject();

            jobjPV.put("", Dimens.clientTag);
            jobjPV.put("", "" + i);

            jobjPV.put("", "" + k);
            if (lastDate != null) {
                jobjPV.put("", "" + lastDate);
            }
            if (login != null) {
                jobjPV.put("", login);
            }
            if (password != null) {
                jobjPV.put("", password);
            }

            jSONArray.put(jobjPV);

            ParsedItem hitObject;
            ArrayList<CardImageSource> imageStageList = null;
            ArrayList<CardDraft> draftStageList = null;

            // Records are split by type. Dictionary, Tag, Word and Link are serialised here in
            // list order, CardImageSource and CardDraft are held back, and any other Dictionary2
            // subtype is not sent. For example, [Word, CardDraft, Tag, CardImageSource] becomes
            // [header, Word, Tag, CardImageSource, CardDraft]: all images follow the immediate
            // records and all drafts follow the images.
            for (Object record2 : objectList) {
                Dictionary2 record = (Dictionary2) record2;
                if (record == null)
                    continue;

                hitObject = null;

                if (record instanceof Dictionary) {
                    hitObject = new NoteItem((Dictionary) record);
                } else if (record instanceof Tag) {
                    // Receives the pair map (Dictionary local id to server id). The name is
                    // URL-encoded before it goes into JSON.
                    ParsedTask taskObject = new ParsedTask((Tag) record, loadPairMap(i, dbhelper));
                    taskObject.name = AppHelper.urlEncode(taskObject.name);
                    hitObject = taskObject;
                } else if (record instanceof Word) {
                    // Words also receive the form map. These six text fields are URL-encoded, so
                    // the server gets encoded text rather than raw characters.
                    WordItem wordObject = new WordItem((Word) record, loadPairMap(i, dbhelper), loadFormMap(i, dbhelper));

                    wordObject.text = AppHelper.urlEncode(wordObject.text);
                    wordObject.translation = AppHelper.urlEncode(wordObject.translation);
                    wordObject.transcription = AppHelper.urlEncode(wordObject.transcription);
                    wordObject.example = AppHelper.urlEncode(wordObject.example);
                    wordObject.exampleTranslation = AppHelper.urlEncode(wordObject.exampleTranslation);
                    wordObject.translationAlt = AppHelper.urlEncode(wordObject.translationAlt);
                    hitObject = wordObject;
                } else if (record instanceof CardImageSource) {
                    if (imageStageList == null)
                        imageStageList = new ArrayList<>();
                    imageStageList.add((CardImageSource) record);
                } else if (record instanceof CardDraft) {
                    if (draftStageList == null)
                        draftStageList = new ArrayList<>();
                    draftStageList.add((CardDraft) record);
                } else if (record instanceof Link) {
                    hitObject = new LinkItem((Link) record);
                }
                if (hitObject != null)
                    jSONArray.put(hitObject.toJson(paramBuilder));
            }

            // Deferred images go after all immediate records and before drafts, each built with
            // the pair and tag maps. The maps are cached, so normally only the first call for each
            // map reaches the database.
            if (imageStageList != null && imageStageList.size() > 0) {

                int nsize = imageStageList.size();
                for (int ndx = 0; ndx < nsize; ndx++) {
                    CardImageSource record = imageStageList.get(ndx);
                    jSONArray.put(new ImageItem(record, loadPairMap(i, dbhelper),
                            loadTagMap(i, dbhelper)).toJson(paramBuilder));
                }
            }
            if (draftStageList != null && draftStageList.size() > 0) {

                int nsize = draftStageList.size();
                for (int ndx = 0; ndx < nsize; ndx++) {
                    CardDraft record = draftStageList.get(ndx);
                    jSONArray.put(new ParsedExercise(record, loadPairMap(i, dbhelper),
                            loadTagMap(i, dbhelper)).toJson(paramBuilder));
                }
            }

            output = jSONArray.toString();

            logDebugTrace();
            logDebugTrace();

            url = new URL(paramValues.toString());

            urlConnection = (HttpsURLConnection) url.openConnection();
            ConnectionConfigurer.configure(context, urlConnection);

            urlConnection.setRequestMethod("POST");
            // A timeout or I/O failure throws here and ends in the outer catch with status 1.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // writeBytes writes one byte per char, the low eight bits. The add path instead writes
            // its body through a UTF-8 writer.
            DataOutputStream dataOut = new DataOutputStream(urlConnection.getOutputStream());
            dataOut.writeBytes(jSONArray.toString());
            dataOut.flush();
            dataOut.close();

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            bos = new ByteArrayOutputStream();

            logDebugTrace();

            // Any status other than 200 returns 1 before the body is read, so the database is
            // untouched.
            if (responseCode != HttpURLConnection.HTTP_OK)
                return 1;

            in = urlConnection.getInputStream();
            byte[] buffer = new byte[8192];

            // Copies the whole body into memory in chunks of up to 8192 bytes until read returns
            // -1.
            for (; (read = in.read(buffer)) != -1; bos.write(buffer, 0, read)) ;

            byte[] data = bos.toByteArray();
            output = null;
            if (data != null) {
                output = new String(data, "UTF-8");
            }
            logDebugTrace();

            // The body is decoded with the storage codec before JSON parsing. A null or
            // under-five-character result, or a session that is no longer signed in, returns 1
            // without opening a transaction.
            String desc = storage.getCodec().decode(output);

            if (desc == null || desc.length() < 5 || !Dimens.isSignedIn())
                return 1;

            // Collects the groupKey of each exercise record applied or removed. The set goes to
            // Reconciler.updateExercises only when the method returns 5.
            HashSet forbiddenIds = new HashSet();
            // noTransaction is true only if no transaction was open on entry. The rollback and
            // commit below depend on it, so an already-open transaction is left for its owner to
            // close.
            boolean noTransaction = !DatabaseManager.transactionOpen; DatabaseManager.beginTransaction();
            Integer outcome = null;
            int limitFlag = 0;
            try {
                BatchWriter writerItem = dbhelper.getBooleanTable();
                dbhelper.getBooleanTable();
                // marker starts from slot 9 (default 0L) and is replaced by each marker read from
                // the reply. Conflicts are marked with its current value. It is written back to
                // slot 9 only when the walk ends without an outcome.
                Long marker = writerItem.getLong(9, 0L);
                JSONArray jSONArray2 = new JSONArray(desc);
                List<LinkItem> linkset = null;
                // set while the previous record was of that type; a type change drops the cached lookup
                int dictionaryPending = 0, tagPending = 0, wordPending = 0;
                Integer limitType = null;

                // Labelled so that a status value or a missing local record can leave the walk
                // from inside the inner try.
                records:
                for (int n = 0; n < jSONArray2.length(); n++) {
                    // getJSONObject throws if an element is not an object. The Throwable handler
                    // then rolls back (when this method opened the transaction) and the method
                    // returns 1.
                    jobjPV = jSONArray2.getJSONObject(n);
                    Objects.toString(jobjPV);
                    logDebugTrace();
                    if (jobjPV == null)
                        continue;
                    // A sign-out during the walk stops it with status 1. Records already applied
                    // are still committed below, but the marker, limit value and modified flags
                    // are not written.
                    if (!Dimens.isSignedIn()) {
                        outcome = 1;
                        break;
                    }
                    try {
                        // A value of 1, 2, 4 or 6 ends the walk with that outcome. 5 sets
                        // limitFlag and the walk continues; any other value is ignored. For
                        // example, a first object carrying 4 returns 4 with nothing applied, and
                        // onPostExecute calls errorListener.
                        if (jobjPV.has("")) {
                            value = e5_2.m("", jobjPV);
                            if (value != null) {
                                if (value.equals("1")) {
                                    outcome = 1;
                                    break records;
                                } else if (value.equals("2")) {
                                    outcome = 2;
                                    break records;
                                } else if (value.equals("6")) {
                                    outcome = 6;
                                    break records;
                                } else if (value.equals("4")) {
                                    outcome = 4;
                                    break records;
                                } else if (value.equals("5")) {
                                    limitFlag = 1;
                                }
                            }
                        }
                        // Each marker read replaces the previous one and is also passed to
                        // Dimens.setServerTime, so the last marker in the reply is the one stored.
                        if (jobjPV.has("")) {
                            marker = e5_2.l("", jobjPV);
                            Dimens.setServerTime(marker);
                        }
                        // The last value read wins. It is stored in slot 21 after a walk that ends
                        // without an outcome.
                        if (jobjPV.has("")) {
                            limitType = e5_2.k("", jobjPV);
                        }
                        // Objects without the field whose value goes to parseRecord contribute
                        // only the values read above.
                        if (!jobjPV.has(""))
                            continue;

                        value = jobjPV.get("").toString();
                        // For notes and tasks, the cleared map is the one built from the table
                        // those records are written to: the hash table for pairs and the count
                        // table for form values. The next load therefore rebuilds it including the
                        // rows just applied.
                        if (dictionaryPending != 0) {
                            if (!value.equals("")) {
                                this.cachedPairs = null;
                                logDebugTrace();
                            }
                        }
                        if (tagPending != 0) {
                            if (!value.equals("")) {
                                this.cachedValues = null;
                                logDebugTrace();
                            }
                        }
                        if (wordPending != 0) {
                            if (!value.equals("")) {
                                this.cachedTags = null;
                                logDebugTrace();
                            }
                        }
                        // All three maps are requested for each record. They come from the cache
                        // unless a map was cleared above or never built.
                        Map pairMap = loadPairMap(i, dbhelper);
                        Map formMap = loadFormMap(i, dbhelper);
                        Map tagMap = loadTagMap(i, dbhelper);
                        AppContext currentStorage = this.storage;
                        // A null parse skips the object without resetting the pending flags, so a
                        // later object can still clear the cache for the earlier type.
                        ParsedItem record = StudySession.parseRecord(jobjPV, value, pairMap, formMap, tagMap,
                                currentStorage, paramBuilder);
                        if (record == null)
                            continue;

                        // The flags are reset on every parsed record, and only the note, task and
                        // word branches set one again. An image, exercise or link record in
                        // between therefore prevents any cache clearing.
                        dictionaryPending = 0;
                        tagPending = 0;
                        wordPending = 0;
                        record.toString();
                        logDebugTrace();

                        // Note deletions are removed by server id without looking for a local
                        // record, unlike the task, word, image and exercise branches. Otherwise,
                        // the changed local Dictionary with that server id must be in objectList,
                        // or the walk stops with status 1.
                        if (record instanceof NoteItem) {
                            dictionaryPending = 1;
                            if (record.isDeleted()) {
                                dbhelper.getHashTable().removeSynced(record.serverId);
                                continue;
                            }
                            NoteItem notObject = (NoteItem) record;
                            Dictionary rootAgent = (Dictionary) ListUtil.findChanged(record.getServerId(), objectList,
                                    Dictionary.class);
                            if (rootAgent == null) {
                                outcome = 1;
                                break records;
                            }
                            // The server version is applied only when compare returns 1 and
                            // Reconciler.sameVersion finds the database row still matching the
                            // listed record. In every other case a conflict is marked with the
                            // local id, the server id, the current marker and the listed record's
                            // stamp. The task, word and image branches below use the same rule.
                            if (ListUtil.compare(rootAgent, notObject) == 1) {
                                Dictionary localItem = dbhelper.getHashTable().findById(rootAgent.getLocalId());
                                if (Reconciler.sameVersion(rootAgent, localItem)) {
                                    dbhelper.getHashTable().applyItem(notObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getHashTable().markConflict(rootAgent.getLocalId(), notObject.getServerId(), marker,
                                    rootAgent.getStamp());
                        } else if (record instanceof ParsedTask) {
                            tagPending = 1;
                            // A task deletion requires a local Tag with that server id in
                            // objectList; a missing or differently typed record stops the walk
                            // with status 1. Non-deleted tasks follow the note rule on the count
                            // table.
                            if (record.isDeleted()) {
                                Dictionary2 localRecord = ItemFinder.findByServerId(record.getServerId(), objectList);
                                if (!(localRecord instanceof Tag)) {
                                    outcome = 1;
                                    break records;
                                }
                                dbhelper.getCountTable().removeSynced(record.getServerId());
                                continue;
                            }
                            ParsedTask tagObject = (ParsedTask) record;
                            Tag tagItem = (Tag) ListUtil.findChanged(record.getServerId(), objectList, Tag.class);
                            if (tagItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(tagItem, tagObject) == 1) {
                                Tag localItem = dbhelper.getCountTable().findById(tagItem.getLocalId());
                                if (Reconciler.sameVersion(tagItem, localItem)) {
                                    dbhelper.getCountTable().applyItem(tagObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getCountTable().markConflict(tagItem.getLocalId(), tagObject.getServerId(), marker,
                                    tagItem.getStamp());
                        } else if (record instanceof WordItem) {
                            wordPending = 1;
                            // Words follow the task rule on the meta table, and a deletion needs a
                            // local Word.
                            if (record.isDeleted()) {
                                Dictionary2 localRecord = ItemFinder.findByServerId(record.getServerId(), objectList);
                                if (!(localRecord instanceof Word)) {
                                    outcome = 1;
                                    break records;
                                }
                                dbhelper.getMetaTable().removeSynced(record.getServerId());
                                continue;
                            }
                            WordItem wordObject = (WordItem) record;
                            Word wordItem = (Word) ListUtil.findChanged(record.getServerId(), objectList, Word.class);
                            if (wordItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(wordItem, wordObject) == 1) {
                                Word localItem = dbhelper.getMetaTable().findById(wordItem.getLocalId());
                                if (Reconciler.sameVersion(wordItem, localItem)) {
                                    dbhelper.getMetaTable().applyItem(wordObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getMetaTable().markConflict(wordItem.getLocalId(), wordObject.getServerId(), marker,
                                    wordItem.getStamp());
                        } else if (record instanceof ImageItem) {
                            // Images follow the same rule on the stream table. They set no pending
                            // flag, so they never trigger cache clearing.
                            if (record.isDeleted()) {
                                Dictionary2 localRecord = ItemFinder.findByServerId(record.getServerId(), objectList);
                                if (!(localRecord instanceof CardImageSource)) {
                                    outcome = 1;
                                    break records;
                                }
                                dbhelper.getStreamTable().removeSynced(record.getServerId());
                                continue;
                            }
                            ImageItem imgObject = (ImageItem) record;
                            CardImageSource imgItem = (CardImageSource) ListUtil.findChanged(record.getServerId(),
                                    objectList, CardImageSource.class);
                            if (imgItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(imgItem, imgObject) == 1) {
                                CardImageSource localItem = dbhelper.getStreamTable().findById(imgItem.getLocalId());
                                if (Reconciler.sameVersion(imgItem, localItem)) {
                                    dbhelper.getStreamTable().applyItem(imgObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getStreamTable().markConflict(imgItem.getLocalId(), imgObject.getServerId(), marker,
                                    imgItem.getStamp());
                        } else if (record instanceof ParsedExercise) {
                            // Exercises are applied or removed on the file store with no compare
                            // or version check. A deletion still needs a local CardDraft in
                            // objectList.
                            if (record.isDeleted()) {
                                Dictionary2 localRecord = ItemFinder.findByServerId(record.getServerId(), objectList);
                                if (!(localRecord instanceof CardDraft)) {
                                    outcome = 1;
                                    break records;
                                }
                                dbhelper.getFileStore().removeSynced(record.getServerId());
                            } else {
                                dbhelper.getFileStore().applyItem((ParsedExercise) record, i);
                            }
                            // Recorded for both applies and removals.
                            forbiddenIds.add(((ParsedExercise) record).groupKey);
                        } else if (record instanceof LinkItem && !record.isDeleted()) {
                            if (linkset == null)
                                linkset = new ArrayList<>();
                            linkset.add((LinkItem) record);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                if (outcome == null) {
                    if (linkset != null) {
                        linkset.size();
                        logDebugTrace();
                        SyncProcessor.processLinks(i, linkset, null, dbhelper);
                    }
                    Objects.toString(marker != null ? new Date(marker.longValue()) : null);
                    logDebugTrace();
                    dbhelper.getBooleanTable().setValue(9, marker, null);
                    if (limitType != null) {
                        BatchWriter writer = dbhelper.getBooleanTable();
                        dbhelper.getBooleanTable();
                        writer.setValue(21, limitType, null);
                    }
                    if (limitFlag != 0) {
                        // the server accepted the batch: clear the local change flags
                        for (int ndx = 0; ndx < objectList.size(); ndx++) {
                            Dictionary2 item = (Dictionary2) objectList.get(ndx);
                            if (item instanceof Dictionary) {
                                dbhelper.getHashTable().setModified(item.srvId, false);
                            } else if (item instanceof Tag) {
                                dbhelper.getCountTable().setModified(item.srvId, false);
                            } else if (item instanceof Word) {
                                // A word's flag is cleared only when getType, using the shared
                                // builder, returns the value compared here; other words stay
                                // modified. Notes, tasks, images and drafts are cleared by server
                                // id without any check.
                                String type = item.getType(paramBuilder);
                                if (type.equals("")) {
                                    dbhelper.getMetaTable().setModified(item.srvId, false);
                                }
                            } else if (item instanceof CardImageSource) {
                                dbhelper.getStreamTable().setModified(item.srvId, false);
                            } else if (item instanceof CardDraft) {
                                dbhelper.getFileStore().setModified(item.srvId, false);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // Any Throwable from the walk rolls back only when this method opened the
                // transaction. It then propagates to the outer catch, which returns 1.
                if (noTransaction)
                    DatabaseManager.rollbackTransaction();
                throw t;
            }
            // Reached with or without an outcome, so records applied before a status value or
            // sign-out stopped the walk are committed.
            if (noTransaction)
                dbhelper.commitTransaction();
            // Return order: a server outcome comes first, then 1 if the reply never carried 5,
            // even though its records were committed. Otherwise exercises are reconciled and 5 is
            // returned. Example: [{status 5, marker}, note] applies the note, commits, stores the
            // marker and returns 5, so syncedListener is called.
            if (outcome != null)
                return outcome;
            if (limitFlag == 0)
                return 1;

            Reconciler.updateExercises(dbhelper, forbiddenIds);
            return 5;
        } catch (Exception e) {
            e.toString();
            logDebugTrace();
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    /**
     * Sends objectList as newly added records and applies the reply. Records whose primaryId is
     * below 1 (and, for deferred types, whose secondaryId is below 1) are removed locally through
     * dropEmpty instead of being sent. Lookups use findAdded, the reply is committed in separate
     * segments per record type, and lessons, word packages and duplType are handled. Early returns
     * and status codes follow the changed path.
     */
    private final Integer syncAddObjects() {
        HttpsURLConnection urlConnection;
        OutputStream out;
        OutputStreamWriter outputStreamWriter;
        InputStream in = null;
        Integer result = 2;

        Long lastDate = this.lastSyncId;
        String password = this.password;
        String login = this.login;
        String value;
        AppContext storage = this.storage;
        DatabaseManager dbhelper = this.dbHelper;
        Context context = this.context;
        Objects.toString(context);
        ArrayList objectList;
        Long i, k;

        i = this.ownerId;
        k = this.objectId;
        objectList = (ArrayList) this.objectList;
        if (objectList != null) {
            objectList.size();
        }
        logDebugEvent();
        if (storage == null || context == null || objectList == null || objectList.size() == 0 || i == null || k == null)
            return result;

        try {
            int read;
            ByteArrayOutputStream bo;
            String output;
            String POST_PARAMS;
            URL url;
            ParamBuilder paramBuilder;

            StringBuilder paramValues = new StringBuilder();

            paramValues.append("https://server.example:9143/");
            paramValues.append("ObjectAddToServer");

            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");
            Literals.resolve("");

            paramBuilder = new ParamBuilder();
            JSONArray jSONArray = new JSONArray();
            JSONObject jobjPV = new JSONObject();

            // Same header as the changed path, plus two fixed string fields, 0 and 1, added before
            // login and password.
            jobjPV.put("", Dimens.clientTag);
            jobjPV.put("", "" + i);

            jobjPV.put("", "" + k);
            if (lastDate != null) {
                jobjPV.put("", "" + lastDate);
            }
            jobjPV.put("", "0");
            jobjPV.put("", "1");
            if (login != null) {
                jobjPV.put("", login);
            }
            if (password != null) {
                jobjPV.put("", password);
            }

            jSONArray.put(jobjPV);

            ItemPayload hitObject;
            // dependent records are sent after all the others, in their original order
            ArrayList<Dictionary2> stageList = null;

            // Link records, and subtypes not listed in this chain, are not included in the add
            // request.
            for (Object record2 : objectList) {

                Dictionary2 record = (Dictionary2) record2;
                if (record == null)
                    continue;

                hitObject = null;

                if (record instanceof Dictionary) {
                    hitObject = new NoteItem((Dictionary) record);
                } else if (record instanceof Tag) {
                    ParsedTask taskObject = new ParsedTask((Tag) record, loadPairMap(i, dbhelper));
                    // A task whose primaryId is below 1 is deleted locally through dropEmpty and
                    // not sent. Words and word packages are handled the same way below.
                    if (taskObject.primaryId() < 1L) {
                        dbhelper.getCountTable().dropEmpty(i, record.getLocalId(), storage);
                        continue;
                    }
                    taskObject.name = AppHelper.urlEncode(taskObject.name);
                    hitObject = taskObject;
                } else if (record instanceof Word) {
                    WordItem wordObject = new WordItem((Word) record, loadPairMap(i, dbhelper), loadFormMap(i, dbhelper));
                    if (wordObject.primaryId() < 1L) {
                        dbhelper.getMetaTable().dropEmpty(i, record.getLocalId(), storage);
                        continue;
                    }
                    wordObject.text = AppHelper.urlEncode(wordObject.text);
                    wordObject.translation = AppHelper.urlEncode(wordObject.translation);
                    wordObject.transcription = AppHelper.urlEncode(wordObject.transcription);
                    wordObject.example = AppHelper.urlEncode(wordObject.example);
                    wordObject.exampleTranslation = AppHelper.urlEncode(wordObject.exampleTranslation);
                    wordObject.translationAlt = AppHelper.urlEncode(wordObject.translationAlt);
                    hitObject = wordObject;
                } else if (record instanceof CardImageSource) {
                    if (stageList == null)
                        stageList = new ArrayList<>();
                    stageList.add((CardImageSource) record);
                } else if (record instanceof CardDraft) {
                    if (stageList == null)
                        stageList = new ArrayList<>();
                    stageList.add((CardDraft) record);
                } else if (record instanceof Lesson) {
                    if (stageList == null)
                        stageList = new ArrayList<>();
                    stageList.add((Lesson) record);
                } else if (record instanceof WordPackage) {
                    GoalItem lessonObject = new GoalItem((WordPackage) record, loadPairMap(i, dbhelper));
                    if (lessonObject.primaryId() < 1L) {
                        dbhelper.getUniqueTable().dropEmpty(i, record.getLocalId(), storage);
                        continue;
                    }
                    lessonObject.title = AppHelper.urlEncode(lessonObject.title);
                    hitObject = lessonObject;
                }
                if (hitObject != null)
                    jSONArray.put(hitObject.toJson(paramBuilder));
            }

            // Images, drafts and lessons share one list, so they keep their relative order:
            // [CardDraft, Word, CardImageSource] becomes [header, Word, CardDraft,
            // CardImageSource]. Each needs both secondaryId and primaryId of at least 1; otherwise
            // dropEmpty removes it from its own table and it is not sent.
            if (stageList != null && stageList.size() > 0) {
                int nsize = stageList.size();
                for (int ndx = 0; ndx < nsize; ndx++) {
                    Dictionary2 record = stageList.get(ndx);
                    hitObject = null;
                    if (record instanceof CardImageSource) {
                        ImageItem objitem = new ImageItem((CardImageSource) record, loadPairMap(i, dbhelper),
                                loadTagMap(i, dbhelper));
                        if (objitem.secondaryId() < 1L || objitem.primaryId() < 1L) {
                            dbhelper.getStreamTable().dropEmpty(i, record.getLocalId(), storage);
                            continue;
                        }
                        hitObject = objitem;
                    } else if (record instanceof CardDraft) {
                        ParsedExercise objitem = new ParsedExercise((CardDraft) record, loadPairMap(i, dbhelper),
                                loadTagMap(i, dbhelper));
                        if (objitem.secondaryId() < 1L || objitem.primaryId() < 1L) {
                            dbhelper.getFileStore().dropEmpty(i, record.getLocalId(), storage);
                            continue;
                        }
                        hitObject = objitem;
                    } else if (record instanceof Lesson) {
                        ParsedRateChange objitem = new ParsedRateChange((Lesson) record, loadPairMap(i, dbhelper),
                                loadTagMap(i, dbhelper));
                        if (objitem.secondaryId() < 1L || objitem.primaryId() < 1L) {
                            dbhelper.getNodeTable().dropEmpty(i, record.getLocalId(), storage);
                            continue;
                        }
                        hitObject = objitem;
                    }
                    if (hitObject != null)
                        jSONArray.put(hitObject.toJson(paramBuilder));
                }
            }

            POST_PARAMS = jSONArray.toString();
            paramValues.length();
            logDebugEvent();
            url = new URL(paramValues.toString());

            urlConnection = (HttpsURLConnection) url.openConnection();
            ConnectionConfigurer.configure(context, urlConnection);

            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            out = urlConnection.getOutputStream();
            // The body is written as UTF-8 through a writer. The writer and the stream are then
            // flushed and closed before the response is requested.
            outputStreamWriter = new OutputStreamWriter(out, "UTF-8");
            outputStreamWriter.write(POST_PARAMS);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            out.flush();
            out.close();
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            bo = new ByteArrayOutputStream();

            logDebugEvent();

            if (responseCode != HttpURLConnection.HTTP_OK)
                return 1;

            in = urlConnection.getInputStream();

            byte[] buffer = new byte[8192];

            for (; (read = in.read(buffer)) != -1; bo.write(buffer, 0, read)) ;

            byte[] data = bo.toByteArray();
            output = null;
            if (data != null) {
                output = new String(data, "UTF-8");
            }
            logDebugEvent();

            String desc = storage.getCodec().decode(output);
            // Same gate as the changed path: a null or short decoded reply, or a signed-out
            // session, returns 1 before any transaction.
            if (desc == null || desc.length() < 5 || !Dimens.isSignedIn())
                return 1;

            HashSet forbiddenIds = new HashSet();
            // Same entry test as the changed path. Here, though, the per-type commits, the
            // rollback and the final static commit run unconditionally; only the last commit on
            // dbhelper depends on noTransaction.
            boolean noTransaction = !DatabaseManager.transactionOpen; DatabaseManager.beginTransaction();
            Integer outcome = null;
            int limitFlag = 0;
            try {
                BatchWriter writerItem = dbhelper.getBooleanTable();
                dbhelper.getBooleanTable();
                Long marker = writerItem.getLong(9, 0L);

                JSONArray jSONArray2 = new JSONArray(desc);
                // a change of record type closes the running batch
                int currentType = 0;
                // limitType keeps the last value read and duplType the first non-null one. After a
                // walk without an outcome they are stored in slots 21 and 20.
                Integer limitType = null, duplType = null;

                records:
                for (int n = 0; n < jSONArray2.length(); n++) {
                    jobjPV = jSONArray2.getJSONObject(n);
                    if (jobjPV == null)
                        continue;
                    try {
                        if (jobjPV.has("")) {
                            value = e5_2.m("", jobjPV);
                            if (value != null) {
                                if (value.equals("1")) {
                                    outcome = 1;
                                    break records;
                                } else if (value.equals("2")) {
                                    outcome = 2;
                                    break records;
                                } else if (value.equals("6")) {
                                    outcome = 6;
                                    break records;
                                } else if (value.equals("4")) {
                                    outcome = 4;
                                    break records;
                                } else if (value.equals("5")) {
                                    limitFlag = 1;
                                }
                            }
                        }
                        if (jobjPV.has("")) {
                            marker = e5_2.l("", jobjPV);
                            Dimens.setServerTime(marker);
                        }
                        if (jobjPV.has("")) {
                            limitType = e5_2.k("", jobjPV);
                        }
                        if (duplType == null) {
                            if (jobjPV.has(""))
                                duplType = e5_2.k("", jobjPV);
                        }
                        ParsedItem record = null;
                        // Only objects carrying this field are parsed. The sign-out check runs
                        // after parsing and only for records that parsed, whereas the changed path
                        // checks before touching each object.
                        if (jobjPV.has("")) {
                            record = StudySession.parseRecord(jobjPV, jobjPV.get("").toString(), loadPairMap(i, dbhelper),
                                    loadFormMap(i, dbhelper), loadTagMap(i, dbhelper), this.storage, paramBuilder);
                        }
                        if (record == null)
                            continue;
                        if (!Dimens.isSignedIn()) {
                            outcome = 1;
                            break records;
                        }

                        // Each change of record type commits the running segment and opens a new
                        // one. For note, note, task, note there are three commits: before the
                        // first note (closing the segment opened above), before the task, and
                        // before the last note. A later failure rolls back only the current
                        // segment; earlier ones stay committed.
                        if (record instanceof NoteItem) {
                            if (currentType != 1) {
                                currentType = 1;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            NoteItem notObject = (NoteItem) record;
                            // Note, task and image deletions are removed by server id with no
                            // lookup. Words check findSynced first.
                            if (notObject.isDeleted()) {
                                dbhelper.getHashTable().removeSynced(record.getServerId());
                                continue;
                            }
                            Dictionary rootAgent = (Dictionary) ListUtil.findAdded(record.serverId, objectList,
                                    Dictionary.class);
                            if (rootAgent == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(rootAgent, notObject) == 1) {
                                Dictionary localItem = dbhelper.getHashTable().findById(rootAgent.getLocalId());
                                if (Reconciler.sameVersion(rootAgent, localItem)) {
                                    dbhelper.getHashTable().applyItem(notObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getHashTable().markConflict(rootAgent.getLocalId(), notObject.getServerId(), marker,
                                    rootAgent.getStamp());
                        } else if (record instanceof ParsedTask) {
                            if (currentType != 2) {
                                currentType = 2;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            ParsedTask tagObject = (ParsedTask) record;
                            if (tagObject.isDeleted()) {
                                dbhelper.getCountTable().removeSynced(tagObject.getServerId());
                                continue;
                            }
                            Tag tagItem = (Tag) ListUtil.findAdded(record.serverId, objectList, Tag.class);
                            if (tagItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(tagItem, tagObject) == 1) {
                                Tag localItem = dbhelper.getCountTable().findById(tagItem.getLocalId());
                                if (Reconciler.sameVersion(tagItem, localItem)) {
                                    dbhelper.getCountTable().applyItem(tagObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getCountTable().markConflict(tagItem.getLocalId(), tagObject.getServerId(), marker,
                                    tagItem.getStamp());
                        } else if (record instanceof WordItem) {
                            if (currentType != 3) {
                                currentType = 3;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            WordItem wordObject = (WordItem) record;
                            if (wordObject.isDeleted()) {
                                WordDao helper = dbhelper.getMetaTable();
                                // The row is removed only when findSynced returns it, so a
                                // deletion for an unknown word does nothing instead of stopping
                                // the walk.
                                Dictionary2 localRecord = helper.findSynced(wordObject.getServerId());
                                if (localRecord != null) {
                                    helper.removeSynced(wordObject.getServerId());
                                }
                                continue;
                            }
                            // A missing local Word stops the walk with status 1, as in the note,
                            // task and image branches.
                            Word wordItem = (Word) ListUtil.findAdded(record.serverId, objectList, Word.class);
                            if (wordItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(wordItem, wordObject) == 1) {
                                WordDao helper = dbhelper.getMetaTable();
                                Word localItem = helper.findById(wordItem.getLocalId());
                                if (Reconciler.sameVersion(wordItem, localItem)) {
                                    dbhelper.getMetaTable().applyItem(wordObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getMetaTable().markConflict(wordItem.getLocalId(), wordObject.getServerId(), marker,
                                    wordItem.getStamp());
                        } else if (record instanceof ImageItem) {
                            if (currentType != 4) {
                                currentType = 4;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            ImageItem imgObject = (ImageItem) record;
                            if (imgObject.isDeleted()) {
                                dbhelper.getStreamTable().removeSynced(imgObject.getServerId());
                                continue;
                            }
                            CardImageSource imgItem = (CardImageSource) ListUtil.findAdded(record.serverId, objectList,
                                    CardImageSource.class);
                            if (imgItem == null) {
                                outcome = 1;
                                break records;
                            }
                            if (ListUtil.compare(imgItem, imgObject) == 1) {
                                CardImageSource localItem = dbhelper.getStreamTable().findById(imgItem.getLocalId());
                                if (Reconciler.sameVersion(imgItem, localItem)) {
                                    dbhelper.getStreamTable().applyItem(imgObject, i);
                                    continue;
                                }
                            }
                            dbhelper.getStreamTable().markConflict(imgItem.getLocalId(), imgObject.getServerId(), marker,
                                    imgItem.getStamp());
                        } else if (record instanceof ParsedExercise) {
                            // Exercise, rate-change and goal records are applied with no compare
                            // or version check. Only exercises add to forbiddenIds.
                            if (currentType != 7) {
                                currentType = 7;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            ParsedExercise lpEntry = (ParsedExercise) record;
                            if (lpEntry.isDeleted()) {
                                dbhelper.getFileStore().removeSynced(lpEntry.getServerId());
                            } else {
                                dbhelper.getFileStore().applyItem((ParsedExercise) record, i);
                            }
                            forbiddenIds.add(lpEntry.groupKey);
                        } else if (record instanceof ParsedRateChange) {
                            if (currentType != 6) {
                                currentType = 6;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            dbhelper.getNodeTable().applyItem((ParsedRateChange) record, i);
                        } else if (record instanceof GoalItem) {
                            if (currentType != 5) {
                                currentType = 5;
                                DatabaseManager.commitTransaction();
                                DatabaseManager.beginTransaction();
                            }
                            dbhelper.getUniqueTable().applyItem((GoalItem) record, i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                if (outcome == null) {
                    // Closes the last segment before the marker, limit and duplicate values are
                    // written. Unlike the changed path, no modified flags are cleared.
                    DatabaseManager.commitTransaction();

                    logDebugEvent();
                    objectList.size();
                    logDebugEvent();

                    dbhelper.getBooleanTable().setValue(9, marker, null);
                    if (limitType != null) {
                        BatchWriter writer = dbhelper.getBooleanTable();
                        dbhelper.getBooleanTable();
                        writer.setValue(21, limitType, null);
                    }
                    if (duplType != null) {
                        BatchWriter writer = dbhelper.getBooleanTable();
                        dbhelper.getBooleanTable();
                        writer.setValue(20, duplType, null);
                    }
                }
            } catch (Throwable t) {
                // This rollback covers only the current type segment, because earlier segments
                // were committed when the type changed.
                DatabaseManager.rollbackTransaction();
                throw t;
            }

            // Runs after a normal walk and after one ended by an outcome, so the applied segments
            // persist even when a status value is returned.
            DatabaseManager.commitTransaction();
            if (noTransaction)
                dbhelper.commitTransaction();
            if (outcome != null)
                return outcome;
            if (limitFlag == 0)
                return 1;

            Reconciler.updateExercises(dbhelper, forbiddenIds);
            return 5;
        } catch (Exception e) {
            e.toString();
            logDebugEvent();
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    /**
     * Maps each Dictionary local id under rootId to its server id; both switch branches are
     * identical. The map is built once and returned on every later call, whatever rootId is
     * passed, until the changed path clears cachedPairs. If getAll returns null nothing is cached
     * and null is returned, so the next call queries again; an empty list caches an empty map.
     */
    public Map loadPairMap(Long rootId, DatabaseManager dbhelper) {
        switch(taskType) {
            case 0:
                if (this.cachedPairs == null) {
                    ArrayList list = dbhelper.getHashTable().getAll(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedPairs = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Dictionary dict = (Dictionary) list.get(ndx);
                            ((HashMap) cachedPairs).put(dict.id, dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedPairs;
            case 1:
            default:
                if (this.cachedPairs == null) {
                    ArrayList list = dbhelper.getHashTable().getAll(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedPairs = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Dictionary dict = (Dictionary) list.get(ndx);
                            ((HashMap) cachedPairs).put(dict.id, dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedPairs;
        }
    }

    /**
     * Works like loadPairMap, but over the count table's Tag rows. Keys come from
     * StringUtils.concat over the tag id, and values are the server id turned into a String by
     * concatenation, so lookups must use String keys.
     */
    public Map loadFormMap(Long rootId, DatabaseManager dbhelper) {
        switch(taskType) {
            case 0:
                if (this.cachedValues == null) {
                    ArrayList list = dbhelper.getCountTable().getAll(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedValues = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Tag dict = (Tag) list.get(ndx);
                            ((HashMap) cachedValues).put(StringUtils.concat(new StringBuilder(), dict.id, ""),
                                    "" + dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedValues;
            default:
            case 1:
                if (this.cachedValues == null) {
                    ArrayList list = dbhelper.getCountTable().getAll(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedValues = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Tag dict = (Tag) list.get(ndx);
                            ((HashMap) cachedValues).put(StringUtils.concat(new StringBuilder(), dict.id, ""),
                                    "" + dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedValues;
        }
    }

    /**
     * Maps local id to server id for the drafts listed under rootId. When dbhelper has no
     * DraftDao, one is created and stored on it so later calls reuse it. Caching follows the same
     * rules as loadPairMap.
     */
    public Map loadTagMap(Long rootId, DatabaseManager dbhelper) {
        switch(taskType) {
            case 0:
                if (this.cachedTags == null) {
                    DraftDao draftDao = dbhelper.draftDao;
                    if (draftDao == null) {
                        draftDao = new DraftDao(dbhelper, DatabaseManager.helper, 2);
                    }
                    dbhelper.draftDao = draftDao;
                    ArrayList list = draftDao.listDrafts(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedTags = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Dictionary2 dict = (Dictionary2) list.get(ndx);
                            ((HashMap) cachedTags).put(dict.id, dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedTags;
            default:
            case 1:
                if (this.cachedTags == null) {
                    DraftDao draftDao = dbhelper.draftDao;
                    if (draftDao == null) {
                        draftDao = new DraftDao(dbhelper, DatabaseManager.helper, 2);
                    }
                    dbhelper.draftDao = draftDao;
                    ArrayList list = draftDao.listDrafts(rootId);
                    if (list != null) {
                        int nsize = list.size();

                        this.cachedTags = new HashMap();

                        for (int ndx = 0; ndx < nsize; ndx++) {
                            Dictionary2 dict = (Dictionary2) list.get(ndx);
                            ((HashMap) cachedTags).put(dict.id, dict.srvId);
                        }
                    }
                }
                return (HashMap) cachedTags;
        }
    }

    /**
     * Types 0 and 1 delegate to runSync; every other type runs the form post inline.
     */
    @Override
    public final Integer doInBackground(String... paramArray) {
        switch(taskType) {
            case 0:
                return runSync();
            case 1:
                return runSync();
            default: {
                // Status 2 is used both for missing inputs and for a reply value of 2.
                Integer result = 2;
                Long lastDate = lastSyncId;
                String password = this.password;
                Long k = objectId;
                Long i = ownerId;
                Context context = this.context;
                Objects.toString(context);
                boolean debug = Dimens.debug;
                AppContext storage = this.storage;
                // Returns 2 before any network use when storage, context, login, password or
                // either id is missing.
                if (storage == null || context == null)
                    return result;
                String login = this.login;
                if (login == null || password == null || i == null || k == null)
                    return result;

                Long marker = null;
                InputStream in = null;

                try {
                    int read;
                    ByteArrayOutputStream bo;

                    // Only login, password and the two optional strings are URL-encoded. The
                    // client tag, the ids and lastDate are appended as they are.
                    String encodedLogin = URLEncoder.encode(login, "UTF-8");
                    String encodedPassword = URLEncoder.encode(password, "UTF-8");

                    Literals.resolve("");
                    Literals.resolve("");
                    Literals.resolve("");
                    Literals.resolve("");
                    Literals.resolve("");
                    Literals.resolve("");
                    Literals.resolve("");

                    // The first pair is written directly, so each later appendParam call sees a
                    // non-empty builder and adds its '&' separator.
                    StringBuilder paramValues = new StringBuilder("");
                    paramValues.append("=");
                    paramValues.append(Dimens.clientTag);
                    appendParam(paramValues, "", encodedLogin);
                    appendParam(paramValues, "", encodedPassword);
                    appendParam(paramValues, "", "" + i);
                    appendParam(paramValues, "", "" + k);
                    if (lastDate != null) {
                        appendParam(paramValues, "", "" + lastDate);
                    }
                    // objectList and syncedListener are read as Strings here, and each is sent
                    // only when non-null. A non-String value throws ClassCastException, which is
                    // caught below and gives status 1.
                    String string = (String) objectList;
                    if (string != null) {
                        appendParam(paramValues, "", URLEncoder.encode(string, "UTF-8"));
                    }
                    string = (String) syncedListener;
                    if (string != null) {
                        appendParam(paramValues, "", URLEncoder.encode(string, "UTF-8"));
                    }
                    String paramlist = paramValues.toString();

                    // Unlike the record paths, this job calls configure with an extra true
                    // argument and sets Content-Length explicitly.
                    URL url = new URL("https://server.example:9143/UserEdit");
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    ConnectionConfigurer.configure(context, urlConnection, true);

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Length", ""
                            + Integer.toString(paramlist.getBytes().length));
                    OutputStream out = urlConnection.getOutputStream();
                    out.write(paramlist.getBytes("UTF-8"));
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();

                    bo = new ByteArrayOutputStream();

                    // A non-200 status returns 1 and nothing is stored.
                    if (responseCode != HttpURLConnection.HTTP_OK)
                        return 1;

                    in = urlConnection.getInputStream();
                    byte[] buffer = new byte[8192];

                    for (; (read = in.read(buffer)) != -1; bo.write(buffer, 0, read)) ;
                    byte[] data = bo.toByteArray();
                    String output = (data != null) ? new String(data, "UTF-8") : null;
                    debug = Dimens.debug;

                    String jtext = storage.getCodec().decode(output);
                    if (jtext == null || jtext.length() < 5)
                        return 1;

                    JSONArray jSONArray = new JSONArray(jtext);
                    int limitFlag = 0;
                    // Every object is scanned. A value of 1, 2, 3, 4, 6 or 7 returns at once,
                    // while 5 sets limitFlag and the loop goes on. An exception on one object is
                    // printed and the loop moves to the next, unlike the record paths.
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        JSONObject jobjPV = jSONArray.getJSONObject(i4);
                        if (jobjPV != null) {
                            try {
                                String desc = e5_2.m("", jobjPV);
                                if (desc != null) {
                                    if (desc.equals("1"))
                                        return 1;
                                    if (desc.equals("2"))
                                        return result;
                                    if (desc.equals("4"))
                                        return 4;
                                    if (desc.equals("3"))
                                        return 3;
                                    if (desc.equals("6"))
                                        return 6;
                                    if (desc.equals("7"))
                                        return 7;
                                    if (desc.equals("5"))
                                        limitFlag = 1;
                                }
                                // marker is read from each object until a non-null value is
                                // obtained. The values read along the way go to
                                // Dimens.setServerTime, and the non-null one is stored.
                                if (marker == null) {
                                    marker = e5_2.l("", jobjPV);
                                    Dimens.setServerTime(marker);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs after the scan even when no marker was found, writing null to slot 9 in
                    // that case. 5 is returned only if some object carried 5.
                    this.dbHelper.getBooleanTable().setValue(9, marker, null);
                    return limitFlag != 0 ? 5 : 1;
                } catch (Exception e) {
                    e.toString();
                    debug = Dimens.debug;
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return 1;
            }
        }
    }

    @Override
    public final void onCancelled() {
        int type = taskType;
    }

    /**
     * AsyncTask calls this on the UI thread with doInBackground's result, and nothing runs if the
     * task was cancelled. Every listener receives a null View.
     */
    @Override
    public final void onPostExecute(final Integer success) {

        // Types 0 and 1 share one mapping: 5 goes to syncedListener, 4 to errorListener and 6 to
        // duplicateListener. Anything else, including null, 1 and 2, goes to defaultListener.
        // Example: a non-200 response yields 1 and calls defaultListener.
        switch (taskType) {
            case 0:
                if (!isCancelled()) {
                    boolean debug = Dimens.debug;

                    if (success != null) {
                        if (success.equals(5)) {
                            View.OnClickListener listener = (View.OnClickListener) syncedListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(4)) {
                            if (errorListener != null)
                                errorListener.onClick(null);
                            return;
                        } else if (success.equals(6)) {
                            if (duplicateListener != null)
                                duplicateListener.onClick(null);
                            return;
                        }
                    }
                    if (defaultListener != null)
                        defaultListener.onClick(null);
                }
                break;
            case 1:
                if (!isCancelled()) {
                    boolean debug = Dimens.debug;

                    if (success != null) {
                        if (success.equals(5)) {
                            View.OnClickListener listener = (View.OnClickListener) syncedListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(4)) {
                            if (errorListener != null)
                                errorListener.onClick(null);
                            return;
                        } else if (success.equals(6)) {
                            if (duplicateListener != null)
                                duplicateListener.onClick(null);
                            return;
                        }
                    }
                    if (defaultListener != null)
                        defaultListener.onClick(null);
                }

                break;
            // The form job maps 5 to errorListener, 3 to defaultListener, 4 to duplicateListener,
            // 6 to cachedPairs and 7 to cachedValues. Every other result, including 1, 2 and null,
            // goes to cachedTags. Each field is cast to the listener type used here, and a null
            // field is skipped.
            default:
                if (!isCancelled()) {
                    if (success != null) {
                        if (success.equals(5)) {
                            SavedClickListener listener = (SavedClickListener) errorListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(3)) {
                            ResultClickListener listener = (ResultClickListener) defaultListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(4)) {
                            ResultClickListener listener = (ResultClickListener) duplicateListener;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(6)) {
                            ResultClickListener listener = (ResultClickListener) cachedPairs;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        } else if (success.equals(7)) {
                            ResultClickListener listener = (ResultClickListener) cachedValues;
                            if (listener != null)
                                listener.onClick(null);
                            return;
                        }
                    }
                    ResultClickListener listener = (ResultClickListener) cachedTags;
                    if (listener != null)
                        listener.onClick(null);
                }
                break;
        }
    }

    // Appends name=value, '&'-separated; null values are skipped.
    public static void appendParam(StringBuilder builder, String name, String value) {
        if (value == null)
            return;

        // The separator depends only on the builder's length, so the first call on an empty
        // builder writes no leading '&'.
        if (builder.length() > 0) {
            builder.append("&");
        }
        builder.append(name);
        builder.append("=");
        builder.append(value);
    }

    public static void logDebugEvent() {
        boolean debug = Dimens.debug;
    }

    public static void logDebugTrace() {
        boolean debug = Dimens.debug;
    }
}
