/*
 * Posts a counter value for a shared item to a remote HTTPS endpoint on a background thread, then
 * walks the decoded JSON array reply to fill caller-supplied one-element holder arrays and record
 * a server time. The caller sets the public fields (client, user, id, value, type, holders,
 * listeners) before executing. doInBackground builds a form body, sends it, reads the whole
 * response, decodes it with the client's codec and sorts each array object by the keys it carries.
 * onPostExecute then calls the success listener when the result is 4, and the fail listener
 * otherwise, unless the task was cancelled.
 */
package app.garbeza;

import app.net.ConnectionConfigurer;

import android.os.AsyncTask;

import app.util.ContentStrings;

import com.google.android.gms.internal.measurement.e5_2;
import com.torrefen.sharedPackage.AWordPackageUsers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import users.RateCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.handlers.Dimens;

import params.ParamBuilder;

import users.ClickListener;

import app.db.DatabaseManager;

import app.dialogs.AppContext;

public final class SharedCounterTask extends AsyncTask<String, Void, Integer> {
    public AppContext apiClient;
    public DatabaseManager repository;
    public AWordPackageUsers user;
    public long sharedId;
    public long counterValue;
    public int counterType;
    /**
     * One-element out-parameters: doInBackground writes index 0 of a holder when the matching key
     * appears in the reply, and skips holders that are null or empty.
     */
    public Long[] countsSlot0;
    public Boolean[] flagsSlot1;
    public Long[] countsSlot1;
    public Boolean[] flagsSlot2;
    public Long[] countsSlot2;
    public RateCallback successListener;
    public ClickListener failListener;

    // Result codes: 4 success, 1 failure, 2 not started or rejected by the server.
    @Override
    public final Integer doInBackground(String[] inputs) {
        // The flag holders are captured once here, while the count holders are read from their
        // fields inside the loop.
        Boolean[] ref1 = flagsSlot1;
        Boolean[] ref2 = flagsSlot2;
        Integer status2 = 2;
        Integer status1 = 1;
        AWordPackageUsers pkgUser = user;
        Objects.toString(pkgUser);
        long sId = sharedId;
        long cNum = counterValue;
        int cType = counterType;
        boolean debug = Dimens.debug;
        AppContext appContext = apiClient;
        // A missing client or user returns 2 before any network work, so onPostExecute routes to
        // the fail listener.
        if (appContext == null || pkgUser == null) {
            return status2;
        }
        InputStream inStream = null;
        try {
            appContext.getAppUtils().getClass();
            ParamBuilder tagParamBuilder = new ParamBuilder(0);
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");

            // The body starts with the access-key pair, so every later appendParam call is
            // prefixed with '&'.
            StringBuilder paramBuilder = new StringBuilder("");
            paramBuilder.append("=");
            paramBuilder.append(Dimens.accessKey);
            appendParam(paramBuilder, "", "" + sId);
            Objects.requireNonNull(tagParamBuilder.wordKeys());
            appendParam(paramBuilder, "", "" + cNum);
            Objects.requireNonNull(tagParamBuilder.counterKeys());
            appendParam(paramBuilder, "", "" + cType);
            String paramStr = paramBuilder.toString();
            URL conn = new URL("https://q.wordservice.example:9143/TagsSharedSetCounter");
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
                return status1;
            }
            inStream = httpConn.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The response is read in 8 KB chunks until end of stream, so the full body is in
            // memory before it is decoded.
            while (true) {
                int bytesRead = inStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
            byte[] data = output.toByteArray();
            String responseStr = (data != null) ? new String(data, "UTF-8") : null;
            boolean checkDebug3 = Dimens.debug;
            // The raw body goes through the client's codec; a null result or one shorter than 5
            // characters counts as failure before JSON parsing, so a decoded "[]" of length 2
            // returns 1.
            String decryptedJson = appContext.getCodec().decode(responseStr);
            if (decryptedJson == null || decryptedJson.length() < 5) {
                return status1;
            }
            // The reply must be a JSON array; a parse error throws and the catch below turns it
            // into 1.
            JSONArray jsonArray = new JSONArray(decryptedJson);
            Long dateOfSetting = null;
            int i = 0;
            // Each object is sorted by the first key it has, in fixed order: status key, counter
            // 0, 1 and 2, the two flag keys, then the time key. An object that matches an earlier
            // key is never tested for later ones.
            while (i < jsonArray.length()) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                if (jobj != null) {
                    Objects.requireNonNull(tagParamBuilder.requestKeys());
                    if (jobj.has("")) {
                        Objects.requireNonNull(tagParamBuilder.requestKeys());
                        String statusVal = e5_2.m("", jobj);
                        if (statusVal != null) {
                            // Status "1" ends the task with 1 and "2" with 2, and nothing is
                            // stored. Any other value is ignored and the loop goes on.
                            if (statusVal.equals("1")) {
                                return status1;
                            }
                            if (statusVal.equals("2")) {
                                return status2;
                            }
                        }
                    } else {
                        StringBuilder counterKey0Builder = new StringBuilder();
                        Objects.requireNonNull(tagParamBuilder.counterKeys());
                        // Counter keys are built from the index digit 0, 1 or 2 followed by a
                        // fixed suffix, the same way for the presence test and for the read.
                        boolean hasCounter0 = jobj.has(counterKey0Builder.append(0).append("").toString());
                        if (hasCounter0) {
                            // The value is kept only when the holder is non-null and non-empty; a
                            // later object with the same key overwrites index 0.
                            if (countsSlot0 != null && countsSlot0.length > 0) {
                                StringBuilder counterKey0AltBuilder = new StringBuilder();
                                Objects.requireNonNull(tagParamBuilder.counterKeys());
                                Long counter0Val = e5_2.l(counterKey0AltBuilder.append(0).append("").toString(), jobj);
                                countsSlot0[0] = counter0Val;
                            }
                        } else {
                            StringBuilder counterKey1Builder = new StringBuilder();
                            Objects.requireNonNull(tagParamBuilder.counterKeys());
                            boolean hasCounter1 = jobj.has(counterKey1Builder.append(1).append("").toString());
                            if (hasCounter1) {
                                if (countsSlot1 != null && countsSlot1.length > 0) {
                                    StringBuilder counterKey1AltBuilder = new StringBuilder();
                                    Objects.requireNonNull(tagParamBuilder.counterKeys());
                                    Long counter1Val = e5_2.l(counterKey1AltBuilder.append(1).append("").toString(), jobj);
                                    countsSlot1[0] = counter1Val;
                                }
                            } else {
                                StringBuilder counterKey2Builder = new StringBuilder();
                                Objects.requireNonNull(tagParamBuilder.counterKeys());
                                boolean hasCounter2 = jobj.has(counterKey2Builder.append(2).append("").toString());
                                if (hasCounter2) {
                                    if (countsSlot2 != null && countsSlot2.length > 0) {
                                        StringBuilder counterKey2AltBuilder = new StringBuilder();
                                        Objects.requireNonNull(tagParamBuilder.counterKeys());
                                        Long counter2Val = e5_2.l(counterKey2AltBuilder.append(2).append("").toString(), jobj);
                                        countsSlot2[0] = counter2Val;
                                    }
                                } else {
                                    Objects.requireNonNull(tagParamBuilder.flagKeys());
                                    boolean hasFlag = jobj.has("");
                                    // The branches are inverted: if the first flag key is present,
                                    // flagsSlot2 is filled in the else-if below. Only when it is
                                    // absent is the second flag key tested for flagsSlot1, and
                                    // after that the time key.
                                    if (!hasFlag) {
                                        Objects.requireNonNull(tagParamBuilder.flagKeys());
                                        boolean isFlag1 = jobj.has("");
                                        if (isFlag1) {
                                            if (ref1 != null && ref1.length > 0) {
                                                Objects.requireNonNull(tagParamBuilder.flagKeys());
                                                String flagVal = e5_2.m("", jobj);
                                                // The flag is true only for the exact string "1";
                                                // null or any other text gives false.
                                                ref1[0] = flagVal != null && flagVal.equals("1");
                                            }
                                        } else {
                                            Objects.requireNonNull(tagParamBuilder.requestKeys());
                                            if (jobj.has("")) {
                                                Objects.requireNonNull(tagParamBuilder.requestKeys());
                                                // The time value is passed to Dimens.setServerTime
                                                // and kept for storing after the loop. If several
                                                // objects carry it, the last one wins; if none does,
                                                // dateOfSetting stays null.
                                                dateOfSetting = e5_2.l("", jobj);
                                                Dimens.setServerTime(dateOfSetting);
                                            }
                                        }
                                    } else if (ref2 != null && ref2.length > 0) {
                                        Objects.requireNonNull(tagParamBuilder.flagKeys());
                                        String flagVal2 = e5_2.m("", jobj);
                                        ref2[0] = flagVal2 != null && flagVal2.equals("1");
                                    }
                                }
                            }
                        }
                    }
                }
                i++;
            }
            // This point is reached only when no status object ended the loop. The last time
            // value, possibly null, is stored through the repository. A null repository throws
            // here, and the catch turns that into 1.
            repository.getBooleanTable().store(dateOfSetting);
            status1 = 4;
            return status1;
        } catch (Exception e) {
            e.toString();
            boolean debugEnabled = Dimens.debug;
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, and closes the response stream once
            // it has been opened; close errors are only printed.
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
    public final void onCancelled() {}

    @Override
    public final void onPostExecute(Integer result) {
        // A cancelled task calls neither listener. Each listener receives a null argument.
        if (!isCancelled()) {
            if (result != null && result.equals(4)) {
                if (successListener != null) {
                    successListener.onClick(null);
                }
            } else if (failListener != null) {
                failListener.onClick(null);
            }
        }
    }

    // Appends "key=value" to the request body, skipping null values.
    public static void appendParam(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        // The separator is added only when the builder is non-empty, so the first pair has no
        // leading '&'. For example, builder "a=1", key "b" and value "2" give "a=1&b=2".
        if (sb.length() > 0) {
            sb.append("&");
        }
        sb.append(key);
        sb.append("=");
        sb.append(value);
    }
}
