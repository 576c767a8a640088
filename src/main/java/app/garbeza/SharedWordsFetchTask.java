/*
 * Fetches a page of shared words from a remote HTTPS endpoint on a background thread, adds each
 * returned word as an ItemLabel to the caller's list and reports in endFlags[0] whether the server
 * signalled the end. The caller fills the public fields, including a non-null words list and a
 * non-empty endFlags array, then executes the task. doInBackground posts a form body with the
 * access key, optional user id, timestamp, optional URL-encoded filter and last index, decodes the
 * reply with the client codec and walks the JSON array. onPostExecute then picks the success or
 * fail listener according to whether the result is 4.
 */
package app.garbeza;

import app.net.ConnectionConfigurer;

import android.os.AsyncTask;

import app.util.ContentStrings;

import com.google.android.gms.internal.measurement.e5_2;
import com.torrefen.sharedPackage.AWordPackageUsers;

import app.settings.StatsClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.Dimens;

import params.ParamBuilder;

import users.ClickListener;

import app.db.DatabaseManager;

import app.dialogs.AppContext;

import app.model.ItemLabel;

public final class SharedWordsFetchTask extends AsyncTask<String, Void, Integer> {
    public AppContext apiClient;
    public DatabaseManager tagRepository;
    public AWordPackageUsers user;
    public Long userId;
    public ArrayList words;
    public long timestamp;
    public int lastIndex;
    public String tagFilter;
    public boolean[] endFlags;
    public StatsClickListener successListener;
    public ClickListener failListener;

    // Result codes: 4 success, 1 failure, 2 not started or rejected by the server.
    @Override
    public final Integer doInBackground(String[] inputArr) {
        Integer status = 2;
        Long userIdLong = userId;
        boolean[] result = endFlags;
        ArrayList items = words;
        Integer status2 = 1;
        AWordPackageUsers pkgUser = user;
        Objects.toString(pkgUser);
        String str = tagFilter;
        boolean debug = Dimens.debug;
        AppContext appContext = apiClient;
        // Any missing prerequisite returns 2 without contacting the server, which reaches the fail
        // listener.
        if (appContext == null || pkgUser == null || items == null || result == null || result.length == 0) {
            return status;
        }
        InputStream inStream = null;
        try {
            // An empty filter is treated as null, so no filter pair is sent. Otherwise it is
            // URL-encoded, so "a b" becomes "a+b".
            if (str != null && str.length() == 0) {
                str = null;
            }
            String encStr = str != null ? URLEncoder.encode(str, "UTF-8") : null;
            appContext.getAppUtils().getClass();
            ParamBuilder t1Builder = new ParamBuilder(0);
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");

            StringBuilder paramBuilder = new StringBuilder("ka");
            paramBuilder.append("=");
            paramBuilder.append(Dimens.accessKey);
            // The user id pair is sent only when userId is non-null. The timestamp and last index
            // are always sent as decimal text.
            if (userIdLong != null) {
                appendParam(paramBuilder, "u_id", "" + userIdLong);
            }
            Objects.requireNonNull(t1Builder.wordKeys());
            appendParam(paramBuilder, "ti1", "" + timestamp);
            if (encStr != null) {
                Objects.requireNonNull(t1Builder.requestKeys());
                appendParam(paramBuilder, "fne0", encStr);
            }
            Objects.requireNonNull(t1Builder.requestKeys());
            appendParam(paramBuilder, "li0", "" + lastIndex);
            String paramStr = paramBuilder.toString();
            URL conn = new URL("https://q.wordservice.example:9143/TagsSharedGetWordsShort");
            HttpsURLConnection httpConn = (HttpsURLConnection) conn.openConnection();
            ConnectionConfigurer.configure(pkgUser, httpConn, true);
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(15000);
            httpConn.setReadTimeout(30000);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("Content-Length", "" + Integer.toString(paramStr.getBytes().length));
            httpConn.getOutputStream().write(paramStr.getBytes("UTF-8"));
            httpConn.connect();
            // Any status other than 200 returns 1 without reading the body.
            if (httpConn.getResponseCode() != 200) {
                return status2;
            }
            inStream = httpConn.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (true) {
                int readLen = inStream.read(buffer);
                if (readLen == -1) {
                    break;
                }
                output.write(buffer, 0, readLen);
            }
            byte[] bytes = output.toByteArray();
            String json = null;
            if (bytes != null) {
                json = new String(bytes, "UTF-8");
            }
            boolean z = Dimens.debug;
            String decryptedJson = appContext.getCodec().decode(json);
            // A decoded reply that is null or shorter than 5 characters is treated as failure
            // before JSON parsing.
            if (decryptedJson == null || decryptedJson.length() < 5) {
                return status2;
            }
            JSONArray jsonArray = new JSONArray(decryptedJson);
            boolean ended = false;
            Long sharedId = null;
            // Each object is sorted by the first key it has: "t0" status, "end2", "sd0", then "n".
            // Objects that have none of these are ignored.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj == null) {
                    continue;
                }
                Objects.requireNonNull(t1Builder.requestKeys());
                if (obj.has("t0")) {
                    Objects.requireNonNull(t1Builder.requestKeys());
                    String t0Val = e5_2.m("t0", obj);
                    if (t0Val != null) {
                        // An early status return leaves any words already added in the list, and
                        // leaves endFlags and the store untouched.
                        if (t0Val.equals("1")) {
                            return status2;
                        }
                        if (t0Val.equals("2")) {
                            return status;
                        }
                    }
                } else if (obj.has("end2")) {
                    // The end marker is passed through the codec a second time. ended becomes true
                    // only when the result is exactly "1", and the last "end2" object wins.
                    String endVal = e5_2.m("end2", obj);
                    String decEnd = appContext.getCodec().decode(endVal);
                    ended = decEnd != null && decEnd.equals("1");
                } else {
                    Objects.requireNonNull(t1Builder.requestKeys());
                    if (obj.has("sd0")) {
                        Objects.requireNonNull(t1Builder.requestKeys());
                        // The last "sd0" value is passed to Dimens.setServerTime and stored after
                        // the loop.
                        sharedId = e5_2.l("sd0", obj);
                        Dimens.setServerTime(sharedId);
                    } else {
                        Objects.requireNonNull(t1Builder.wordKeys());
                        if (obj.has("n")) {
                            // Each word object is turned into an ItemLabel with the same key
                            // builder and added in reply order, after any entries already in the
                            // list.
                            items.add(new ItemLabel(obj, t1Builder));
                        }
                    }
                }
            }
            // endFlags[0] is written only on this success path, after the store. A null repository
            // throws before it, and the catch returns 1.
            tagRepository.getBooleanTable().store(sharedId);
            result[0] = ended;
            status2 = 4;
            return status2;
        } catch (Exception ex) {
            ex.toString();
            boolean debugEnabled = Dimens.debug;
            ex.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 1;
    }

    @Override
    public final void onPostExecute(Integer result) {
        // A cancelled task calls neither listener. Each listener receives a null argument.
        if (!isCancelled()) {
            if (result != null && result.equals(4)) {
                StatsClickListener listener = successListener;
                if (listener != null) {
                    listener.onClick(null);
                }
            } else {
                ClickListener failListener = this.failListener;
                if (failListener != null) {
                    failListener.onClick(null);
                }
            }
        }
    }

    @Override
    public final void onCancelled() {}

    // Appends "key=value" to the request body, skipping null values.
    public static void appendParam(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        // The '&' separator is added only after existing content. For example, builder "ka=K", key
        // "li0" and value "0" give "ka=K&li0=0".
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append(key);
        sb.append("=");
        sb.append(value);
    }
}
