/*
 * Runs one of four HTTPS jobs on a background thread and hands the outcome to callbacks on the UI
 * thread; the `mode` field picks the job. Mode 0 posts a list of texts with a language code as a
 * JSON array and returns a map from each requested text to the data string sent back for it. Modes
 * 1 and 2 post an email and password as a form body and, when the reply carries valid user ids,
 * copy user details into a caller-supplied array. Any other mode posts an email and a locale code.
 * `doInBackground` returns a Map or an Integer status, and `onPostExecute` casts it by the same
 * mode and calls the listener kept in one of the shared Object fields. Each field's type therefore
 * depends on the mode, and a task built with the int constructor reads only what the caller
 * assigns to the public fields before execution.
 */
package app.dictionary;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.ui.ActionClickListener;

import app.util.AppUtils;
import app.util.ContentStrings;

import app.auth.RecoveryClickListener;
import app.auth.RegisterClickListener;

import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.model.Language;
import app.listeners.ResultListener;
import app.ui.handlers.Dimens;
import task.base.Step;

import com.google.android.gms.internal.measurement.e5_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DictionaryTask extends AsyncTask<String, Void, Object> {
    /**
     * Picks the job in both `doInBackground` and `onPostExecute`. The list constructor sets 0 and
     * the credential constructor sets 2. Mode 1 and the default branch are reachable only through
     * the int constructor.
     */
    public final int mode;
    /**
     * Passed to `ConnectionConfigurer` for every request. When it is null, no job touches the
     * network: mode 0 returns null and the other modes return status 2.
     */
    public Context context;
    /**
     * Holds a `ResultListener` in mode 0 and the password string in modes 1 and 2. The default
     * branch casts it to `DatabaseManager` to store the server time.
     */
    public Object listener;
    /**
     * Holds the trimmed language code in mode 0 and the email address in every other mode.
     */
    public String query;
    /**
     * In mode 0 this is an optional Integer sent as "tp". In the other modes it is a click
     * callback: it handles every non-success status in mode 1, status 3 in mode 2, and status 5 in
     * the default branch.
     */
    public Object altListener;
    /**
     * In mode 0 this is an optional Integer sent as "gen". In modes 1 and 2 it is the callback for
     * status 555. In the default branch it is the fallback callback for any unmatched status.
     */
    public Object mainListener;
    /**
     * Supplies `AppUtils`, `Dimens` and the codec used by the network code. In modes 1 and 2 and
     * the default branch, a null value skips the request and yields status 2.
     */
    public AppContext serviceLayer;
    /**
     * In mode 0 this is a `Step` run when no data came back. In modes 1 and 2 it is the `Object[]`
     * that receives user details. In the default branch it is the callback for status 4.
     */
    public Object extra;
    /**
     * In mode 0 this is the list of texts to send. In modes 1 and 2 it is the `DatabaseManager`
     * that stores the server time. In the default branch it is the callback for status 3.
     */
    public Object data;
    /**
     * In mode 0 this is an optional Integer sent as "nmKd". In the other modes it is a click
     * callback: status 3 in mode 1, any unmatched status in mode 2, and status 6 in the default
     * branch.
     */
    public Object lastListener;

    /**
     * Builds a mode 0 task. The three Integers travel in the listener-named fields and become
     * optional JSON pairs in the request. The list is stored as given, so later changes to it are
     * visible to the task.
     */
    public DictionaryTask(Context ctx, List<String> list, String str, Integer num, Integer num2, Integer num3, AppContext appContext, ResultListener resultListener, Step step) {
        super();
        this.mode = 0;

        this.context = ctx;
        this.listener = resultListener;
        this.extra = step;
        this.serviceLayer = appContext;
        // The code is trimmed once here, so " en " and "en" produce the same request. A blank code
        // still reaches `fetchTranslations`, which rejects it there.
        if (str != null) {
            str = str.trim();
        }
        this.query = str;
        this.mainListener = num;
        this.altListener = num2;
        this.lastListener = num3;
        this.data = list;
    }

    /**
     * Builds a mode 2 task. `str` is the email and `str2` the password. `objArr` receives user
     * details on success. The three listeners are chosen for status 555, status 3, and any other
     * status.
     */
    public DictionaryTask(Context context, String str, String str2, Object[] objArr, AppContext hubObject, DatabaseManager dbObject, View.OnClickListener onClickListenerMain, View.OnClickListener onClickListenerAlt, View.OnClickListener onClickListenerLast) {
        super();
        this.mode = 2;
        this.context = context;
        this.query = str;
        this.listener = str2;
        this.extra = objArr;
        this.altListener = onClickListenerAlt;
        this.mainListener = onClickListenerMain;
        this.lastListener = onClickListenerLast;
        this.data = dbObject;
        this.serviceLayer = hubObject;
    }

    private void stepOne() {}

    private void stepTwo() {}

    private void stepThree() {}

    private void stepFour() {}

    /**
     * Sets only the mode and leaves every other field null. Modes 1 and 3+ depend on this
     * constructor, so the caller must assign the needed public fields before calling execute;
     * otherwise the null checks return status 2.
     */
    public DictionaryTask(int type) {
        this.mode = type;
    }

    /**
     * Runs off the UI thread and returns a Map in mode 0 and an Integer status in every other
     * mode. `onPostExecute` relies on this pairing when it casts. The varargs are passed along,
     * but none of the branches read them.
     */
    @Override
    public final Object doInBackground(String... strings) {
        switch (this.mode) {
            case 0:
                return fetchTranslations(strings);
            case 1: {
                // Status 2 means the inputs were missing or the server sent "2". `outcome` starts
                // as 1, the general failure code, and is raised to 555 only when valid user ids
                // arrive.
                Integer result = 2;
                Integer outcome = 1;
                Context context = this.context;
                Objects.toString(context);
                String userInput = this.query;
                String password = (String) this.listener;
                boolean debug = Dimens.debug;
                AppContext serviceLayer = this.serviceLayer;
                // All four values are required. If any is missing, the request is never built and
                // the branch falls through to return 2.
                if (serviceLayer != null && context != null && userInput != null && password != null) {
                    InputStream connInput = null;
                    try {
                        // URL-encoding keeps characters such as & and = in the email or password
                        // from splitting the form body.
                        String sEmail = URLEncoder.encode(userInput, "UTF-8");
                        String sPassword = URLEncoder.encode(password, "UTF-8");
                        serviceLayer.getDimens().getClass();
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        StringBuilder sb2 = new StringBuilder("ka");
                        sb2.append("=");
                        sb2.append(Dimens.apiKey);
                        appendFormField(sb2, "em", sEmail);
                        appendFormField(sb2, "pa", sPassword);
                        String params = sb2.toString();
                        HttpsURLConnection conn = (HttpsURLConnection) new URL("https://q.lexicon-host.example:9143/UserAddSys").openConnection();
                        ConnectionConfigurer.configure(context, conn, true);
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        // Headers and flags must be set before `getOutputStream`, which opens the
                        // connection; `HttpURLConnection` rejects request property changes after
                        // that point. The later `connect()` then has no further effect.
                        conn.setRequestProperty("Content-Length", "" + Integer.toString(params.getBytes().length));
                        conn.getOutputStream().write(params.getBytes("UTF-8"));
                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                        // Any status other than 200 returns 1 before the body is read.
                        if (responseCode != 200) {
                            return outcome;
                        }
                        connInput = conn.getInputStream();
                        // Reads the body to end of stream in 8 KB chunks, then decodes all bytes
                        // at once as UTF-8. This keeps a multi-byte character from being split
                        // across two chunks.
                        byte[] buf = new byte[8192];
                        while (true) {
                            int len = connInput.read(buf);
                            if (len == -1) {
                                break;
                            }
                            responseBuffer.write(buf, 0, len);
                        }
                        byte[] respByte = responseBuffer.toByteArray();
                        String respStr = respByte != null ? new String(respByte, "UTF-8") : null;
                        boolean debugResponse = Dimens.debug;
                        String jsonRespStr = serviceLayer.getAppUtils().getTrimmedText(respStr);
                        // A trimmed reply shorter than five characters is treated as unusable and
                        // returns 1 without parsing.
                        if (jsonRespStr == null || jsonRespStr.length() < 5) {
                            return outcome;
                        }
                        // The reply must be a JSON array of objects. Anything else throws here,
                        // and the outer catch turns it into status 1.
                        JSONArray jsonArr = new JSONArray(jsonRespStr);
                        Long sdDate = null;
                        Long activation_key = null;
                        Long user_id = null;
                        Long linkProp = null;
                        String name = null;
                        String email = null;
                        Boolean verified = null;
                        // Scans every object in the array. For each field, the first non-null
                        // value found is kept and later objects cannot overwrite it, so the fields
                        // may come from different objects.
                        for (int errVerify = 0; errVerify < jsonArr.length(); errVerify++) {
                            JSONObject jsonBoolean = jsonArr.getJSONObject(errVerify);
                            if (jsonBoolean != null) {
                                try {
                                    // status code sent by the server
                                    String str2 = e5_2.m("t0", jsonBoolean);
                                    if (str2 != null) {
                                        // A status of "1", "2" or "3" ends the job at once with
                                        // that number. Anything already collected is discarded and
                                        // the server time is not stored. Any other status falls
                                        // through to field collection.
                                        if (str2.equals("1")) {
                                            return outcome;
                                        }
                                        if (str2.equals("2")) {
                                            return result;
                                        }
                                        if (str2.equals("3")) {
                                            return 3;
                                        }
                                    }
                                    if (activation_key == null) {
                                        activation_key = e5_2.l("u_k", jsonBoolean);
                                    }
                                    if (user_id == null) {
                                        user_id = e5_2.l("u_id", jsonBoolean);
                                    }
                                    if (linkProp == null) {
                                        linkProp = e5_2.l("lmp", jsonBoolean);
                                    }
                                    if (name == null) {
                                        name = e5_2.m("nm", jsonBoolean);
                                    }
                                    if (email == null) {
                                        email = e5_2.m("em", jsonBoolean);
                                    }
                                    // `outcome` still holds 1 here, so `verified` is true only
                                    // when "bs0" is 1. For example, 0 gives false, and an absent
                                    // key leaves it null.
                                    if (verified == null && jsonBoolean.has("bs0")) {
                                        Integer value = e5_2.k("bs0", jsonBoolean);
                                        if (value != null) {
                                            verified = value.equals(outcome);
                                        }
                                    }
                                    // `setServerTime` is called on every pass until a non-null
                                    // time is found, so it can receive null before then.
                                    if (sdDate == null) {
                                        sdDate = e5_2.l("sd0", jsonBoolean);
                                        Dimens.setServerTime(sdDate);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ((DatabaseManager) this.data).getBooleanTable().setValue(9, sdDate, null);
                        boolean debugUser = Dimens.debug;
                        // Both ids must be at least 1. For example, `user_id` 0 or a missing key
                        // leaves `outcome` at 1.
                        if (user_id != null && user_id.longValue() >= 1 && activation_key != null && activation_key.longValue() >= 1) {
                            // Name and email are URL-decoded because they arrive in encoded form.
                            // A null stays null.
                            String decodedName = name != null ? URLDecoder.decode(name, "UTF-8") : null;
                            String decodedEmail = null;
                            if (email != null) {
                                decodedEmail = URLDecoder.decode(email, "UTF-8");
                            }
                            Object[] weekArr = (Object[]) this.extra;
                            // Slot layout shared with `loginUser`: 0 user id, 1 key, 2 name, 3
                            // email, 4 the "lmp" value, and 5 the verified flag only when the
                            // array has more than five slots.
                            if (weekArr != null && weekArr.length > 3) {
                                weekArr[0] = user_id;
                                weekArr[1] = activation_key;
                                weekArr[2] = decodedName;
                                weekArr[3] = decodedEmail;
                                weekArr[4] = linkProp;
                                if (weekArr.length > 5) {
                                    weekArr[5] = verified;
                                }
                            }
                            // Here 555 is set whenever the ids are valid, even if the array is
                            // null or short. In `loginUser`, 555 also requires the array to be
                            // filled.
                            outcome = 555;
                        }
                        return outcome;
                    } catch (Exception excReg) {
                        excReg.printStackTrace();
                        return outcome;
                    } finally {
                        if (connInput != null) {
                            try {
                                connInput.close();
                            } catch (Exception closeEx) {
                                closeEx.printStackTrace();
                            }
                        }
                    }
                }
                // Reached only when a required input was null.
                return result;
            }
            case 2:
                return loginUser(strings);
            default: {
                // Same status pair as mode 1: 2 for missing inputs or server "2", and 1 for
                // general failure.
                Integer result2 = 2;
                Integer failure = 1;
                Context context2 = this.context;
                Objects.toString(context2);
                String str4 = this.query;
                boolean debug = Dimens.debug;
                AppContext serviceLayer = this.serviceLayer;
                // This job needs no password; only the service layer, context and email must be
                // present.
                if (serviceLayer != null && context2 != null && str4 != null) {
                    InputStream instream = null;
                    try {
                        String sEmail2 = URLEncoder.encode(str4, "UTF-8");
                        serviceLayer.getDimens().getClass();
                        // The locale sent with the request is the `code` of the app's current
                        // language enum.
                        Language languageEnum = serviceLayer.getAppUtils().getAppLanguageEnum(context2);
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        ContentStrings.resolve("");
                        StringBuilder sb4 = new StringBuilder("ka");
                        sb4.append("=");
                        sb4.append(Dimens.apiKey);
                        // Body format: "ka=K&em=<encoded email>&locale=<code>". The locale value
                        // is appended unencoded.
                        appendPairField(sb4, "em", sEmail2);
                        appendPairField(sb4, "locale", "" + languageEnum.code);
                        String params2 = sb4.toString();
                        HttpsURLConnection conn2 = (HttpsURLConnection) new URL("https://q.lexicon-host.example:9143/UserPassRecovery").openConnection();
                        ConnectionConfigurer.configure(context2, conn2, true);
                        conn2.setRequestMethod("POST");
                        conn2.setConnectTimeout(15000);
                        conn2.setReadTimeout(30000);
                        conn2.setDoOutput(true);
                        conn2.setDoInput(true);
                        conn2.setRequestProperty("Content-Length", "" + Integer.toString(params2.getBytes().length));
                        conn2.getOutputStream().write(params2.getBytes("UTF-8"));
                        conn2.connect();
                        int responseCode = conn2.getResponseCode();
                        ByteArrayOutputStream responseBuffer2 = new ByteArrayOutputStream();
                        if (responseCode != 200) {
                            return failure;
                        }
                        instream = conn2.getInputStream();
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int len = instream.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            responseBuffer2.write(buffer, 0, len);
                        }
                        byte[] respByte2 = responseBuffer2.toByteArray();
                        String respStr2 = respByte2 != null ? new String(respByte2, "UTF-8") : null;
                        boolean debugResponse = Dimens.debug;
                        String jsonRespStr2 = serviceLayer.getAppUtils().getTrimmedText(respStr2);
                        if (jsonRespStr2 == null || jsonRespStr2.length() < 5) {
                            return failure;
                        }
                        JSONArray jsonArr3 = new JSONArray(jsonRespStr2);
                        Long sdDate = null;
                        boolean recoveryConfirmed = false;
                        for (int errTrueFalse = 0; errTrueFalse < jsonArr3.length(); errTrueFalse++) {
                            JSONObject jsonBoolean2 = jsonArr3.getJSONObject(errTrueFalse);
                            if (jsonBoolean2 != null) {
                                try {
                                    // status code sent by the server
                                    String str5 = e5_2.m("t0", jsonBoolean2);
                                    // Statuses "1", "2", "3", "5" and "6" return their number
                                    // immediately. "4" only sets a flag and the scan continues, so
                                    // a later object with another listed status still wins over
                                    // it.
                                    if (str5 != null) {
                                        if (str5.equals("1")) {
                                            return failure;
                                        }
                                        if (str5.equals("2")) {
                                            return result2;
                                        }
                                        if (str5.equals("3")) {
                                            return 3;
                                        }
                                        if (str5.equals("5")) {
                                            return 5;
                                        }
                                        if (str5.equals("6")) {
                                            return 6;
                                        }
                                        if (str5.equals("4")) {
                                            recoveryConfirmed = true;
                                        }
                                    }
                                    // The same first-non-null server time capture as in mode 1.
                                    if (sdDate == null) {
                                        sdDate = e5_2.l("sd0", jsonBoolean2);
                                        Dimens.setServerTime(sdDate);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        ((DatabaseManager) this.listener).getBooleanTable().setValue(9, sdDate, null);
                        // Example: [{"t0":"4","sd0":...}] returns 4. A reply whose objects carry
                        // no recognised status returns 1.
                        return recoveryConfirmed ? 4 : 1;
                    } catch (Exception exp) {
                        exp.toString();
                        boolean debugError = Dimens.debug;
                        exp.printStackTrace();
                        return failure;
                    } finally {
                        if (instream != null) {
                            try {
                                instream.close();
                            } catch (Exception closeEx) {
                                closeEx.printStackTrace();
                            }
                        }
                    }
                }
                return result2;
            }
        }
    }

    /**
     * Runs on the UI thread with the value `doInBackground` returned, cast according to the same
     * mode. If the task was cancelled, no callback fires in any mode.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                Map<String, String> map = (Map) result;
                if (!isCancelled()) {
                    // A null or empty map counts as no result, so the `Step` runs instead of the
                    // listener. The listener only ever receives a non-empty map.
                    if (map == null || map.size() <= 0) {
                        Step resultStep = (Step) this.extra;
                        if (resultStep != null) {
                            resultStep.execute();
                        }
                    } else {
                        ResultListener resultListener = (ResultListener) this.listener;
                        if (resultListener != null) {
                            resultListener.onResult(map);
                        }
                    }
                }
                return;
            }
            case 1: {
                Integer result2 = (Integer) result;
                if (!isCancelled()) {
                    // Mode 1 routing: 555 goes to `mainListener`, 3 goes to `lastListener`, and
                    // everything else goes to `altListener`, including 1, 2 and null. Each
                    // listener is called with a null `View`.
                    if (result2 != null && result2.equals(Integer.valueOf(555))) {
                        ActionClickListener mainClick = (ActionClickListener) this.mainListener;
                        if (mainClick != null) {
                            mainClick.onClick(null);
                        }
                    } else if (result2 != null && result2.equals(Integer.valueOf(3))) {
                        RegisterClickListener lastClick = (RegisterClickListener) this.lastListener;
                        if (lastClick != null) {
                            lastClick.onClick(null);
                        }
                    } else {
                        RegisterClickListener altClick = (RegisterClickListener) this.altListener;
                        if (altClick != null) {
                            altClick.onClick(null);
                        }
                    }
                }
                return;
            }
            case 2: {
                Integer result3 = (Integer) result;
                if (!isCancelled()) {
                    if (result3 != null) {
                        // Mode 2 routing differs from mode 1: 3 goes to `altListener`, and 1, 2,
                        // null or any other value goes to `lastListener`.
                        if (result3.equals(Integer.valueOf(555))) {
                            View.OnClickListener mainClick = (View.OnClickListener) this.mainListener;
                            if (mainClick != null) {
                                mainClick.onClick(null);
                            }
                            return;
                        } else if (result3.equals(Integer.valueOf(3))) {
                            View.OnClickListener altClick = (View.OnClickListener) this.altListener;
                            if (altClick != null) {
                                altClick.onClick(null);
                            }
                            return;
                        }
                    }
                    View.OnClickListener lastClick = (View.OnClickListener) this.lastListener;
                    if (lastClick != null) {
                        lastClick.onClick(null);
                    }
                }
                return;
            }
            default: {
                Integer result4 = (Integer) result;
                if (!isCancelled()) {
                    if (result4 != null) {
                        // Default routing: 4 goes to `extra`, 3 to `data`, 5 to `altListener`, and
                        // 6 to `lastListener`. Statuses 1 and 2 and a null result fall through to
                        // `mainListener`.
                        if (result4.equals(Integer.valueOf(4))) {
                            RecoveryClickListener extraClick = (RecoveryClickListener) this.extra;
                            if (extraClick != null) {
                                extraClick.onClick(null);
                            }
                            return;
                        } else if (result4.equals(Integer.valueOf(3))) {
                            RecoveryClickListener dataClick = (RecoveryClickListener) this.data;
                            if (dataClick != null) {
                                dataClick.onClick(null);
                            }
                            return;
                        } else if (result4.equals(Integer.valueOf(5))) {
                            RecoveryClickListener altClick = (RecoveryClickListener) this.altListener;
                            if (altClick != null) {
                                altClick.onClick(null);
                            }
                            return;
                        } else if (result4.equals(Integer.valueOf(6))) {
                            RecoveryClickListener lastClick = (RecoveryClickListener) this.lastListener;
                            if (lastClick != null) {
                                lastClick.onClick(null);
                            }
                            return;
                        }
                    }
                    RecoveryClickListener mainClick = (RecoveryClickListener) this.mainListener;
                    if (mainClick != null) {
                        mainClick.onClick(null);
                    }
                }
                return;
            }
        }
    }

    /**
     * Does nothing in any mode. `onPostExecute` is skipped by `AsyncTask` after cancellation, so
     * no callback fires for a cancelled task.
     */
    @Override
    public final void onCancelled() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * Requires a context, a non-empty text list and a non-empty language code; otherwise it
     * returns null without any network call. The result is a map from the caller's original list
     * entries to the data strings the server returned.
     */
    private Object fetchTranslations(String... strings) {
        String sLnCd = this.query;
        List<String> textList = (List) this.data;
        AppContext serviceLayer = this.serviceLayer;
        Context connContext = this.context;
        if (connContext != null && textList != null && !textList.isEmpty()) {
            if (sLnCd != null && !sLnCd.isEmpty()) {
                List<String> encList = new ArrayList();
                try {
                    // Each entry is trimmed and URL-encoded. Null or blank entries are skipped, so
                    // ["a", " ", null] sends only "a".
                    for (String text : textList) {
                        String trimmedText = text != null ? text.trim() : null;
                        if (trimmedText != null && !trimmedText.isEmpty()) {
                            encList.add(URLEncoder.encode(trimmedText, "UTF-8"));
                        }
                    }
                } catch (Exception exCh) {
                    exCh.getMessage();
                    boolean debug = Dimens.debug;
                    exCh.printStackTrace();
                }
                // If every entry was blank, no request is made.
                if (encList.isEmpty()) {
                    return null;
                }
                InputStream connInstream = null;
                try {
                    sLnCd = URLEncoder.encode(sLnCd, "UTF-8");
                    // These marker strings are resolved before the request and searched for in the
                    // raw reply once it arrives.
                    String errorMarker = ContentStrings.resolve("");
                    String failureMarker = ContentStrings.resolve("");
                    String rejectionMarker = ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    String refusalMarker = ContentStrings.resolve("");
                    // The body is a JSON array of single-key objects: one "nm" per text in list
                    // order, then "ka", "lnCd", and the optional "nmKd", "gen" and "tp". Example:
                    // texts [" dog "] with code "en" give [{"nm":"dog"},{"ka":K},{"lnCd":"en"}]
                    // when the three Integers are null.
                    JSONArray mJSONLst = new JSONArray();
                    for (String element : encList) {
                        addJsonPair(mJSONLst, "nm", element);
                    }
                    addJsonPair(mJSONLst, "ka", Dimens.voiceApiKey);
                    addJsonPair(mJSONLst, "lnCd", sLnCd);
                    if (this.lastListener != null) {
                        addJsonPair(mJSONLst, "nmKd", (Integer) this.lastListener);
                    }
                    if (this.mainListener != null) {
                        addJsonPair(mJSONLst, "gen", (Integer) this.mainListener);
                    }
                    if (this.altListener != null) {
                        addJsonPair(mJSONLst, "tp", (Integer) this.altListener);
                    }
                    String params = mJSONLst.toString();
                    StringBuilder sb = new StringBuilder();
                    // The call's result is discarded, but it dereferences `serviceLayer`, so a
                    // null service layer throws inside the try and the method returns null.
                    serviceLayer.getDimens().getClass();
                    sb.append("https://lexicon-host.example:8544/");
                    sb.append("GetVoiceTTS");
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(sb.toString()).openConnection();
                    ConnectionConfigurer.configure(connContext, connection, false);
                    connection.setRequestMethod("POST");
                    // The connect timeout is 22.5 seconds here, against 15 seconds in the other
                    // jobs. The read timeout is 30 seconds in all of them.
                    connection.setConnectTimeout(22500);
                    connection.setReadTimeout(30000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Content-Length", "" + params.getBytes().length);
                    // `writeBytes` keeps only the low eight bits of each char. The "nm" and "lnCd"
                    // values are URL-encoded, so they are plain ASCII.
                    DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
                    writer.writeBytes(params);
                    writer.flush();
                    writer.close();
                    connection.connect();
                    int response = connection.getResponseCode();
                    // Both 200 and 201 are accepted here; the other jobs accept only 200.
                    if (response != 200 && response != 201) {
                        return null;
                    }
                    connInstream = connection.getInputStream();
                    ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    while (true) {
                        int len = connInstream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        responseBuffer.write(buf, 0, len);
                    }
                    byte[] respByte = responseBuffer.toByteArray();
                    String jsonRespStr = respByte != null ? new String(respByte, "UTF-8") : null;
                    // A reply under ten characters returns null before any marker check or
                    // parsing.
                    if (jsonRespStr == null || jsonRespStr.length() < 10) {
                        return null;
                    }
                    serviceLayer.getAppUtils().getClass();
                    // If the raw reply contains any of the four markers, the job returns null,
                    // checked in the order failure, rejection, refusal, error. No partial map is
                    // built.
                    if (AppUtils.containsText(jsonRespStr, failureMarker)) {
                        return null;
                    }
                    serviceLayer.getAppUtils().getClass();
                    if (AppUtils.containsText(jsonRespStr, rejectionMarker)) {
                        return null;
                    }
                    serviceLayer.getAppUtils().getClass();
                    if (AppUtils.containsText(jsonRespStr, refusalMarker)) {
                        return null;
                    }
                    serviceLayer.getAppUtils().getClass();
                    if (AppUtils.containsText(jsonRespStr, errorMarker)) {
                        return null;
                    }
                    boolean mdResponse = Dimens.debug;
                    // Keys are the caller's entries exactly as given, untrimmed; values are the
                    // "data" strings.
                    Map<String, String> outMap = new HashMap();
                    JSONArray jsonArr = new JSONArray(jsonRespStr);
                    int substr = 0;
                    while (substr < jsonArr.length()) {
                        JSONObject jsonObject = jsonArr.getJSONObject(substr);
                        if (jsonObject != null) {
                            try {
                                String audioData = null;
                                if (jsonObject.has("data")) {
                                    audioData = jsonObject.getString("data");
                                }
                                String str = null;
                                if (jsonObject.has("nm")) {
                                    str = jsonObject.getString("nm");
                                }
                                if (str != null) {
                                    str = URLDecoder.decode(str, "UTF-8");
                                }
                                boolean debug = Dimens.debug;
                                if (str != null) {
                                    str = str.trim();
                                }
                                // An object is used only if both its decoded, trimmed name and its
                                // data are non-empty.
                                if (!(str == null || str.isEmpty() || audioData == null || audioData.isEmpty())) {
                                    // the first requested text matching the returned name gets the audio
                                    Iterator it = textList.iterator();
                                    // The match ignores case but compares against untrimmed
                                    // entries, so " dog " never matches "dog". Example: with list
                                    // ["Dog","dog"] and two replies named "dog", the first reply
                                    // goes to "Dog" and the second to "dog".
                                    while (it.hasNext()) {
                                        String str22 = (String) it.next();
                                        if (str.equalsIgnoreCase(str22) && !outMap.containsKey(str22)) {
                                            outMap.put(str22, audioData);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.toString();
                                boolean debug = Dimens.debug;
                                e.printStackTrace();
                            }
                        }
                        substr++;
                    }
                    // The map may be empty if nothing matched, and `onPostExecute` then runs the
                    // `Step`.
                    return outMap;
                } catch (Exception exTrueFalse) {
                    exTrueFalse.toString();
                    boolean debug = Dimens.debug;
                    exTrueFalse.printStackTrace();
                } finally {
                    if (connInstream != null) {
                        try {
                            connInstream.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mode 2 job. Email and password are posted as a form body, and the reply is scanned like mode
     * 1: status 1 is failure, 2 is missing inputs or server "2", 3 is the server's "3", and 555 is
     * success.
     */
    private Integer loginUser(String... strings) {
        String password = (String) this.listener;
        Integer result = 2;
        Integer failure = 1;
        Context connContext = this.context;
        Objects.toString(connContext);
        String userInput = this.query;
        boolean debug = Dimens.debug;
        AppContext serviceLayer = this.serviceLayer;
        // Returns 2 when the service layer, context, email or password is missing, without any
        // network call.
        if (serviceLayer != null) {
            if (connContext != null && userInput != null && password != null) {
                InputStream connInstream = null;
                try {
                    serviceLayer.getCodec().getClass();
                    String userEmail = URLEncoder.encode(userInput, "UTF-8");
                    serviceLayer.getCodec().getClass();
                    String userPassEnc = URLEncoder.encode(password, "UTF-8");
                    serviceLayer.getDimens().getClass();
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    ContentStrings.resolve("");
                    StringBuilder sb2 = new StringBuilder("ka");
                    sb2.append("=");
                    sb2.append(Dimens.apiKey);
                    // Body example: "ka=K&em=a%40b.c&pa=secret". The values were URL-encoded
                    // above.
                    appendQueryField(sb2, "em", userEmail);
                    appendQueryField(sb2, "pa", userPassEnc);
                    String params = sb2.toString();
                    HttpsURLConnection connection = (HttpsURLConnection) new URL("https://q.lexicon-host.example:9143/UserConnectSys").openConnection();
                    ConnectionConfigurer.configure(connContext, connection, true);
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Content-Length", "" + Integer.toString(params.getBytes().length));
                    connection.getOutputStream().write(params.getBytes("UTF-8"));
                    connection.connect();
                    int response = connection.getResponseCode();
                    ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                    // Any status other than 200 returns 1 before the body is read.
                    if (response != 200) {
                        return failure;
                    }
                    connInstream = connection.getInputStream();
                    byte[] buf = new byte[8192];
                    while (true) {
                        int len = connInstream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        responseBuffer.write(buf, 0, len);
                    }
                    byte[] respByte = responseBuffer.toByteArray();
                    String respStr = respByte != null ? new String(respByte, "UTF-8") : null;
                    boolean debugResponse = Dimens.debug;
                    String jsonRespStr = serviceLayer.getAppUtils().getTrimmedText(respStr);
                    // A trimmed reply shorter than five characters returns 1.
                    if (jsonRespStr == null || jsonRespStr.length() < 5) {
                        return failure;
                    }
                    JSONArray jsonArr = new JSONArray(jsonRespStr);
                    Long sdDate = null;
                    String name = null;
                    String email = null;
                    Long userActivationKey = null;
                    Long userId = null;
                    Long linkProp = null;
                    Boolean verified = null;
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObject = jsonArr.getJSONObject(i);
                        if (jsonObject != null) {
                            try {
                                // status code sent by the server
                                String err = e5_2.m("t0", jsonObject);
                                // "1", "2" and "3" end the scan immediately with that status,
                                // discarding collected fields and skipping the stored server time.
                                if (err != null) {
                                    if (err.equals("1")) {
                                        return failure;
                                    }
                                    if (err.equals("2")) {
                                        return result;
                                    }
                                    if (err.equals("3")) {
                                        return 3;
                                    }
                                }
                                // The first non-null value of each field is kept across all
                                // objects in the array.
                                if (userActivationKey == null) {
                                    userActivationKey = e5_2.l("u_k", jsonObject);
                                }
                                if (userId == null) {
                                    userId = e5_2.l("u_id", jsonObject);
                                }
                                if (linkProp == null) {
                                    linkProp = e5_2.l("lmp", jsonObject);
                                }
                                if (name == null) {
                                    name = e5_2.m("nm", jsonObject);
                                }
                                if (email == null) {
                                    email = e5_2.m("em", jsonObject);
                                }
                                if (verified == null && jsonObject.has("bs0")) {
                                    Integer value = e5_2.k("bs0", jsonObject);
                                    if (value != null) {
                                        // `failure` holds 1, so `verified` is true only when "bs0"
                                        // is 1.
                                        verified = value.equals(failure);
                                    }
                                }
                                if (sdDate == null) {
                                    sdDate = e5_2.l("sd0", jsonObject);
                                    Dimens.setServerTime(sdDate);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    ((DatabaseManager) this.data).getBooleanTable().setValue(9, sdDate, null);
                    boolean debugUser = Dimens.debug;
                    // Unlike mode 1, 555 is returned only when the ids are at least 1 and the
                    // output array is non-null with more than three slots. Otherwise the result is
                    // 1 even when the ids are valid.
                    if (userId != null && userId.longValue() >= 1 && userActivationKey != null && userActivationKey.longValue() >= 1) {
                        serviceLayer.getCodec().getClass();
                        String decodedName = name != null ? URLDecoder.decode(name, "UTF-8") : null;
                        serviceLayer.getCodec().getClass();
                        String decodedEmail = email != null ? URLDecoder.decode(email, "UTF-8") : null;
                        Object[] weekArr = (Object[]) this.extra;
                        if (weekArr != null && weekArr.length > 3) {
                            weekArr[0] = userId;
                            weekArr[1] = userActivationKey;
                            weekArr[2] = decodedName;
                            weekArr[3] = decodedEmail;
                            weekArr[4] = linkProp;
                            if (weekArr.length > 5) {
                                weekArr[5] = verified;
                            }
                            return 555;
                        }
                    }
                    return failure;
                } catch (Exception exTrueFalse) {
                    exTrueFalse.toString();
                    boolean debugError = Dimens.debug;
                    exTrueFalse.printStackTrace();
                    return failure;
                } finally {
                    if (connInstream != null) {
                        try {
                            connInstream.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached only when the service layer or a required input was null.
        return result;
    }

    /**
     * Appends "&key=value" to a form body, skipping the pair entirely when the value is null. The
     * & is left out only when the builder is empty. The value is appended as-is, so callers encode
     * it first.
     */
    public static void appendFormField(StringBuilder sb, String key, String value) {
        if (value != null) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
    }

    /**
     * Same behaviour as `appendFormField`, used by `loginUser`. A null value adds nothing, and the
     * & is added only to a non-empty builder.
     */
    public static void appendQueryField(StringBuilder sb, String key, String value) {
        if (value != null) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
    }

    /**
     * Same behaviour as `appendFormField`, used by the default mode for the email and locale
     * fields.
     */
    public static void appendPairField(StringBuilder sb, String key, String value) {
        if (value != null) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
    }

    /**
     * Wraps one key and value in its own object and appends it, so repeated keys such as "nm" can
     * coexist. With a null value, org.json's `put` removes the key, so an empty object is
     * appended.
     */
    public static void addJsonPair(JSONArray jsonArr, String key, Object value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(key, value);
        jsonArr.put(jsonObject);
    }
}
