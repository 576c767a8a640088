/*
 * Runs one of two HTTPS calls to the sync server on a background thread and maps the server's
 * reply to a small integer code, which the UI-thread callback turns into a call on one of several
 * click listeners. The caller fills the public fields before `execute`. `mode` picks the work.
 * Mode 0 sends pending items as removed and may write their ids and server values to local tables.
 * Any other mode sends a password change and may update the stored user. `doInBackground` returns
 * the code and `onPostExecute` dispatches on it per mode, so both must agree on what each number
 * means.
 */
package app.sync2;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.ui.handlers.Dimens;
import app.db.DatabaseManager;
import app.db.BatchWriter;
import app.dialogs.AppContext;
import app.files.FileUtils;
import app.model.PendingItem;
import app.model.UserInfo;
import app.stats.Stats;
import app.util.AppUtils;
import app.util.StringDecoder;

import com.torrefen.synch.AUserChangePass;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw `AsyncTask`: the result handed from `doInBackground` to `onPostExecute` is always an
 * `Integer`. A code of 2 means the required fields or the local user were missing. Every other
 * code comes from the network path.
 */
public final class ServerSyncTask extends AsyncTask {

    public DatabaseManager dbSession;
    public AppContext appCore;
    /**
     * Optional second token. It is added to the request only when non-null, and it is URL-encoded
     * in the password-change mode.
     */
    public String secondaryToken;
    public String token;
    public Long objectId;
    public Long userId;
    public View.OnClickListener onSuccessListener;
    public View.OnClickListener onErrorListener;
    public View.OnClickListener onDefaultListener;
    public View.OnClickListener onLimitListener;
    /**
     * Holds an Android `Context` in mode 0. In the other mode, `onPostExecute` casts it to a
     * `View.OnClickListener` and calls it on result 6, so its type must match the mode.
     */
    public Object context;
    /**
     * An `ArrayList<PendingItem>` in mode 0, or an `AUserChangePass` in the other mode.
     */
    public Object payload;
    /**
     * A `Long` that is sent only when non-null in mode 0. In the other mode it is read as the new
     * password `String`, and that password is URL-encoded before sending.
     */
    public Object optionalId;
    /**
     * Fixed at construction. 0 selects the removal request; any other value selects the password
     * change, in both `doInBackground` and `onPostExecute`.
     */
    public final int mode;

    public ServerSyncTask(int mode) {
        super();
        this.mode = mode;
    }

    // Reports the pending items as removed to the server and applies the answer locally
    private final Object removeObjects(Object[] params) {
        String tokenz = token;
        Long p = (Long) optionalId;
        Long i0 = userId;
        Long id1 = objectId;
        AppContext j = appCore;
        DatabaseManager db = dbSession;
        Context ctx = ((Context) context);
        Objects.toString(ctx);
        ArrayList<PendingItem> items = ((ArrayList<PendingItem>) payload);
        boolean debug = Dimens.debugMode;
        if (items != null) {
            items.size();
        }
        if (j != null && ctx != null && items != null && items.size() != 0 && id1 != null && i0 != null) {
            InputStream is = null;
            try {
                StringBuilder url = new StringBuilder();
                j.getDimens();
                url.append("https://sync.server.example:9143/").append("ObjectRemoveToServer");

                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");
                StringDecoder.decode("");

                // The request body is a JSON array. Its first element is a header object with the
                // app key, `objectId`, `userId` and, when present, `optionalId`, `secondaryToken`
                // and `token`. One object per item follows it.
                JSONArray ja = new JSONArray();
                JSONObject jo = new JSONObject();

                jo.put("", Dimens.appKey);
                jo.put("", "" + id1);
                jo.put("", "" + i0);
                if (p != null) {
                    jo.put("", "" + p);
                }
                String cy = secondaryToken;
                if (cy != null) {
                    jo.put("", cy);
                }
                if (tokenz != null) {
                    jo.put("", tokenz);
                }
                ja.put(jo);

                int w = 0;
                FileUtils fileUtils = null;
                Stats stats = null;
                Stats stats2 = null;
                // Null entries in the list are skipped, so the array can be shorter than the list.
                // Each item object carries an empty name, the item's `type` as an int and its
                // `timestamp`.
                for (int count = items.size(); w < count; w++) {
                    PendingItem pendingItem = items.get(w);
                    if (pendingItem == null) {
                        continue;
                    }
                    Long upId = (Long) pendingItem.timestamp;
                    int i = (int) pendingItem.type;
                    String uN = "";
                    JSONObject jsonObject = new JSONObject();
                    if (fileUtils == null) {
                        fileUtils = new FileUtils();
                    }
                    if (stats == null) {
                        stats = new Stats();
                    }

                    jsonObject.put("", uN);

                    if (stats2 == null) {
                        stats2 = new Stats();
                    }

                    jsonObject.put("", i);
                    jsonObject.put("", upId);

                    jsonObject.toString();

                    ja.put(jsonObject);
                }

                try {
                    ja.toString();

                    // Posts to the ObjectRemoveToServer endpoint with a 15 s connect and 30 s read
                    // timeout. `ConnectionConfigurer` gets the connection before the method and
                    // streams are set.
                    HttpsURLConnection httpURLConnection = (HttpsURLConnection) new URL(url.toString()).openConnection();
                    ConnectionConfigurer.configure(ctx, httpURLConnection, true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
                    // `writeBytes` keeps only the low eight bits of each char, so the JSON text
                    // goes out as one byte per character.
                    out.writeBytes(ja.toString());
                    out.flush();
                    out.close();

                    // The output stream has already opened the connection, so `connect` here has
                    // no further effect. `getResponseCode` is what waits for the reply.
                    httpURLConnection.connect();
                    int responseCode = httpURLConnection.getResponseCode();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Only HTTP 200 is parsed. Any other status leaves this block and the method
                    // ends at the final `return 1`.
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        is = httpURLConnection.getInputStream();

                        // Reads the whole reply into memory in 8192-byte chunks before decoding it
                        // as UTF-8. A decoding or parse error jumps to the catch below and yields
                        // 1.
                        byte[] bytes = new byte[8192];
                        int l = 0;
                        while ((l = is.read(bytes)) != -1) {
                            bos.write(bytes, 0, l);
                        }
                        byte[] b = bos.toByteArray();
                        String body = new String(b, "UTF-8");

                        String finalResults = j.getAppUtils().getTrimmedText(body);
                        // The reply is parsed only if `getTrimmedText` gives at least 5 characters
                        // and the user is still signed in. For example, a 3-character body returns
                        // 1 without touching the database.
                        if (finalResults != null && finalResults.length() >= 5 && Dimens.isSignedIn()) {
                            JSONArray results = new JSONArray(finalResults);

                            Integer recordValue = null;
                            boolean hasError = false;
                            Long iN2 = null;
                            // Scans every reply object. Statuses "1", "2", "6" and "4" end the
                            // task at once with that number, before any local write. "5" only sets
                            // `hasError`, so the loop continues and the writes below still run.
                            for (int q = 0; q < results.length(); q++) {
                                JSONObject o = results.getJSONObject(q);

                                Objects.toString(o);

                                if (o == null) {
                                    continue;
                                }
                                // Checked per object, so a sign-out that happens while the reply
                                // is being read returns 1 before anything is written locally.
                                if (!Dimens.isSignedIn()) {
                                    try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                    return 1;
                                }
                                try {
                                    if (o.has("")) {
                                        String status = com.google.android.gms.internal.measurement.e5_2.m("", o);
                                        if (status != null) {
                                            if (status.equals("1")) {
                                                try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                                return 1;
                                            }
                                            if (status.equals("2")) {
                                                try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                                return 2;
                                            }
                                            if (status.equals("6")) {
                                                try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                                return 6;
                                            }
                                            if (status.equals("4")) {
                                                try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                                return 4;
                                            }
                                            if (status.equals("5")) {
                                                hasError = true;
                                            }
                                        }
                                    }
                                    // A later object overrides an earlier one for the server time
                                    // and `recordValue`. An exception while reading one object is
                                    // printed and the scan moves on to the next.
                                    if (o.has("")) {
                                        iN2 = com.google.android.gms.internal.measurement.e5_2.l("", o);
                                        Dimens.setServerTime(iN2);
                                    }
                                    if (o.has("")) {
                                        recordValue = com.google.android.gms.internal.measurement.e5_2.k("", o);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // `releaseIdleTables` runs only when `openDatabase` returned true, so
                            // a database that the call did not open is left alone.
                            boolean isOpen = db.openDatabase();
                            try {
                                if (hasError) {
                                    AppUtils appUtils = j.appUtils;
                                    if (appUtils == null) {
                                        j.appUtils = new AppUtils(j);
                                    }
                                    List<Long> ids = null;
                                    // Collects the `id` of every list entry, not only those that
                                    // were sent.
                                    if (items.size() != 0) {
                                        ids = new ArrayList<Long>();
                                        for (PendingItem item : items) {
                                            ids.add(item.id);
                                        }
                                    }
                                    Objects.toString(ids);

                                    // Written in chunks of at most 1900 ids
                                    BatchWriter d = db.getDateTable();
                                    if (ids != null && ids.size() != 0) {
                                        // Writes in slices so that no single call gets more than
                                        // 1900 ids. For example, 4000 ids become batches of 1900,
                                        // 1900 and 200. `subList` views keep the loop from copying
                                        // the list.
                                        while (ids.size() > 1900) {
                                            d.writeBatch(ids.subList(0, 1900));
                                            ids = ids.subList(1900, ids.size());
                                        }
                                        d.writeBatch(ids);
                                    }
                                }
                                // Runs whether or not status 5 was seen, with the last server time
                                // read. It stays null if no object supplied one.
                                db.getBooleanTable().store(iN2);
                                if (recordValue != null) {
                                    BatchWriter booleanTable = db.getBooleanTable();
                                    db.getBooleanTable();
                                    // Stores `recordValue` under slot 21 of the same table only
                                    // when the reply carried it.
                                    booleanTable.setValue(21, recordValue, null);
                                }
                            } finally {
                                if (isOpen) {
                                    db.releaseIdleTables();
                                }
                            }

                            // 5 tells `onPostExecute` that status 5 was seen and the ids were
                            // written; otherwise the call reports 1.
                            if (hasError) {
                                return 5;
                            }
                            return 1;
                        }
                        return 1;
                    }
                } catch (Exception ef) {
                    ef.toString();
                    ef.printStackTrace();
                }
            } catch (Exception ef) {
                ef.toString();
                ef.printStackTrace();
            } finally {
                try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
            }
            return 1;
        }
        return 2;
    }

    /**
     * Appends `key=value`, putting `&` first when the builder already has text, and does nothing
     * when `value` is null. For example, with `sb` holding "=k", `appendParam(sb, "a", "b")` gives
     * "=k&a=b". The value is not encoded here, so callers encode it first.
     */
    public static void appendParam(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append(key);
        sb.append("=");
        sb.append(value);
    }

    private final void prepare() {
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // Mode 0 returns the removal result. Every other mode falls into the password-change code
        // below.
        switch (mode) {
            case 0: return removeObjects(objects);
            default:

        // Sends the password change of the current user to the server
        String tokenz = token;
        DatabaseManager db = dbSession;

        Long i0 = userId;
        Long id1 = objectId;

        AUserChangePass j = ((AUserChangePass) payload);
        Objects.toString(j);
        boolean debug = Dimens.debugMode;

        AppContext app = appCore;
        // Returns 2 when the app context, payload, `token`, `objectId` or `userId` is missing, or
        // when no local user exists for `objectId`. The user is looked up before any network work,
        // and its stored password is reused after a successful change.
        if (app != null && j != null && tokenz != null && id1 != null && i0 != null) {
            UserInfo user = db.getTimeTable().findUser(id1);
            if (user != null) {
                InputStream is = null;
                try {
                    String cy = secondaryToken;
                    if (cy != null) {
                        cy = URLEncoder.encode(cy, "UTF-8");
                    }
                    String tokeni = URLEncoder.encode(tokenz, "UTF-8");

                    app.getDimens();
                    String urlString = "https://sync.server.example:9143/UserPassChange";
                    HttpsURLConnection httpURLConnection = (HttpsURLConnection) new URL(urlString).openConnection();
                    // Here the `AUserChangePass` payload, not `context`, is passed as the first
                    // argument to `ConnectionConfigurer`.
                    ConnectionConfigurer.configure(j, httpURLConnection, true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);

                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                    StringDecoder.decode("");

                    // The first pair is written by hand. Every later `appendParam` call therefore
                    // sees a non-empty builder and adds the `&` separator. The tokens and the new
                    // password are URL-encoded before they are appended.
                    StringBuilder sb = new StringBuilder("");
                    sb.append("=");
                    sb.append(Dimens.appKey);
                    if (cy != null) {
                        appendParam(sb, "", cy);
                    }
                    appendParam(sb, "", tokeni);
                    appendParam(sb, "", "" + id1);
                    appendParam(sb, "", "" + i0);
                    String passwordNew = (String) optionalId;
                    if (passwordNew != null) {
                        appendParam(sb, "", URLEncoder.encode(passwordNew, "UTF-8"));
                    }
                    String urlParameters = sb.toString();
                    // Content-Length is set from `getBytes()` in the platform default charset,
                    // while the body below is written as UTF-8 bytes.
                    httpURLConnection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes().length));
                    OutputStream os = httpURLConnection.getOutputStream();
                    os.write(urlParameters.getBytes("UTF-8"));
                    httpURLConnection.connect();
                    int responseCode = httpURLConnection.getResponseCode();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        is = httpURLConnection.getInputStream();

                        byte[] bytes = new byte[8192];
                        int l = 0;
                        while ((l = is.read(bytes)) != -1) {
                            bos.write(bytes, 0, l);
                        }
                        byte[] b = bos.toByteArray();
                        String fileContent = null;
                        if (b != null) {
                            fileContent = new String(b, "UTF-8");
                        }
                        String finalResults = app.getAppUtils().getTrimmedText(fileContent);
                        if (finalResults != null && finalResults.length() >= 5) {
                            JSONArray results = new JSONArray(finalResults);
                            String so1 = null;
                            String so2 = null;
                            Long iN = null;
                            Long uX = null;
                            Long iX = null;
                            Long iY = null;
                            Boolean xAc = null;
                            // Statuses "1", "2", "3", "4", "5" and "7" end the task at once with
                            // that number, before any local write. Any other status, or none, lets
                            // this object's fields be read.
                            for (int q = 0; q < results.length(); q++) {
                                JSONObject o = results.getJSONObject(q);
                                if (o == null) {
                                    continue;
                                }
                                try {
                                    String status = com.google.android.gms.internal.measurement.e5_2.m("", o);
                                    if (status != null) {
                                        if (status.equals("1")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                            return 1;
                                        }
                                        if (status.equals("2")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                                            return 2;
                                        }
                                        if (status.equals("3")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }

                                            return 3;
                                        }
                                        if (status.equals("4")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }

                                            return 4;
                                        }
                                        if (status.equals("5")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }

                                            return 5;
                                        }
                                        if (status.equals("7")) {
                                            try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }

                                            return 7;
                                        }
                                    }
                                    // Each value is kept from the first object where it comes back
                                    // non-null. For example, if the first object yields no user
                                    // value and the second does, the second one's value is used.
                                    // The server time is passed to `Dimens` the first time it is
                                    // read.
                                    if (iN == null) {
                                        iN = com.google.android.gms.internal.measurement.e5_2.l("", o);
                                        Dimens.setServerTime(iN);
                                    }
                                    if (uX == null) {
                                        uX = com.google.android.gms.internal.measurement.e5_2.l("", o);
                                    }
                                    if (iX == null) {
                                        iX = com.google.android.gms.internal.measurement.e5_2.l("", o);
                                    }
                                    if (iY == null) {
                                        iY = com.google.android.gms.internal.measurement.e5_2.l("", o);
                                    }
                                    if (so2 == null) {
                                        so2 = com.google.android.gms.internal.measurement.e5_2.m("", o);
                                    }
                                    if (so1 == null) {
                                        so1 = com.google.android.gms.internal.measurement.e5_2.m("", o);
                                    }

                                    // `xAc` becomes true only when the integer equals 1. Any other
                                    // non-null integer makes it false, and it stays null when no
                                    // object carries the field.
                                    if (xAc == null && o.has("")) {
                                        Integer xA = com.google.android.gms.internal.measurement.e5_2.k("", o);
                                        if (xA != null) {
                                            xAc = xA.equals(1);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The server time is stored before the user check, so it is saved even
                            // when no user update follows.
                            db.getBooleanTable().store(iN);
                            // The local user is updated only when both `iX` and `uX` are at least
                            // 1. For example, `iX` = 3 with `uX` = 0 skips the update and returns
                            // 1.
                            if (iX != null && iX >= 1 && uX != null && uX >= 1) {
                                if (so2 != null) {
                                    so2 = URLDecoder.decode(so2, "UTF-8");
                                }
                                String supp = null;
                                if (so1 != null) {
                                    supp = URLDecoder.decode(so1, "UTF-8");
                                }
                                // The two strings are URL-decoded first. The update passes the raw
                                // `token` field and the password already stored for this user, not
                                // the new one. It then returns 6.
                                db.getTimeTable().updateUserInfo(iX, uX, supp, token, so2, user.password, iY, xAc);
                                return 6;
                            }
                            return 1;
                        }
                        return 1;
                    }
                } catch (Exception ef) {
                    ef.toString();
                    ef.printStackTrace();
                } finally {
                    try { if (is != null) { is.close(); } } catch (Exception ef) { ef.printStackTrace(); }
                }
                return 1;
            }
        }
        return 2;

        }
    }

    private final void finish() {

    }

    @Override
    public final void onCancelled() {
        int mode123 = this.mode;
        
    }

            @Override
    public final void onPostExecute(Object obj) {
        // Does nothing if the task was cancelled. A null result and every unmatched code fall
        // through to the last listener call in each branch.
        switch (mode) {
            case 0: {
                Integer result = (Integer) obj;

                View.OnClickListener success = onSuccessListener;
                View.OnClickListener error = onErrorListener;
                View.OnClickListener fallback = onDefaultListener;
                View.OnClickListener limit = onLimitListener;

                // Mode 0 mapping: 5 calls `onSuccessListener`, 4 calls `onErrorListener`, and 6
                // calls `onDefaultListener`. Anything else, including 1, 2 and null, calls
                // `onLimitListener`.
                if (!isCancelled()) {
                    if (result != null) {
                        if (result.equals(5)) {
                            if (success != null) {
                                success.onClick(null);
                            }
                            return;

                        } else if (result.equals(4)) {
                            if (error != null) {
                                error.onClick(null);
                            }
                            return;

                        } else if (result.equals(6)) {
                            if (fallback != null) {
                                fallback.onClick(null);
                            }
                            return;
                        }
                    }
                    if (limit != null) {
                        limit.onClick(null);
                    }
                }

                return;

            }
            default: {
                Integer result = (Integer) obj;

                View.OnClickListener fallback = onDefaultListener;
                View.OnClickListener success = onSuccessListener;
                View.OnClickListener error = onErrorListener;
                View.OnClickListener limit = onLimitListener;

                // Password-change mapping: 6 calls the listener stored in `context`. 1, 2 and 4
                // call `onDefaultListener`; 3 calls `onSuccessListener`; 5 calls
                // `onErrorListener`; 7 calls `onLimitListener`. Any other value calls
                // `onDefaultListener`. Every listener gets a null `View`.
                if (!isCancelled()) {
                    if (result != null) {
                        if (result.equals(6)) {
                            View.OnClickListener done = (View.OnClickListener) context;
                            if (done != null) {
                                done.onClick(null);
                            }
                            return;

                        } else if (result.equals(1) || result.equals(2) || result.equals(4)) {
                            if (fallback != null) {
                                fallback.onClick(null);
                            }
                            return;

                        } else if (result.equals(3)) {
                            if (success != null) {
                                success.onClick(null);
                            }
                            return;

                        } else if (result.equals(5)) {
                            if (error != null) {
                                error.onClick(null);
                            }
                            return;

                        } else if (result.equals(7)) {
                            if (limit != null) {
                                limit.onClick(null);
                            }
                            return;

                        }
                    }
                    if (fallback != null) {
                        fallback.onClick(null);
                    }
                }
                return;

            }
        }
    }

}
