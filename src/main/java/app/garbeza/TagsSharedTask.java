/*
 * Fetches a list of items from a remote HTTPS endpoint on a background thread and reports the
 * outcome through one of two callbacks. doInBackground checks its inputs, builds a form-encoded
 * query with appendParam, POSTs it, reads the whole reply and passes it through the session codec,
 * then walks the resulting JSON array. Each element is handled as a status code, an end marker, a
 * server time or an item that is added to the caller's items list. The result is an Integer code:
 * 4 after a full pass, 1 or 2 otherwise. onPostExecute then runs callback for 4 and errorCallback
 * for anything else.
 */
package app.garbeza;

import android.os.AsyncTask;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.ItemData;
import users.ClickListener;
import users.ResultCallback;
import app.net.ConnectionConfigurer;
import params.ParamBuilder;
import app.ui.handlers.Dimens;
import app.util.ContentStrings;

import com.google.android.gms.internal.measurement.e5_2;
import com.torrefen.sharedPackage.AWordPackageUsers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagsSharedTask extends AsyncTask {
    public final AWordPackageUsers packageUsers;

    /**
     * The constructor copies these request inputs unchanged; if nl1 equals ll1, doInBackground
     * sends no request at all.
     */
    public final Long userId; public final int nl1; public final int ll1; public final String encodedUserName;
    public final String encodedFilter; public final String encodedDomain; public final Long htiValue; public final int liValue;
    /**
     * flags is an out-parameter: after a full pass over the reply, element 0 receives whether the
     * reply carried an end marker equal to "1".
     */
    public final boolean[] flags; public final int tckValue; public final Long codValue; public final Long colValue;
    /**
     * Filled in place from the background thread with one ItemData per reply element that has
     * "ti"; it is never cleared first, and items added before an early return stay in it.
     */
    public final ArrayList items;

    public final ResultCallback callback;
    public final ClickListener errorCallback;

    public final AppContext session;
    public final DatabaseManager repository;

    /**
     * Parameter order differs from field order: ll1 comes before nl1, unq is stored as
     * encodedUserName, un as encodedFilter and tns as encodedDomain; the strings are URL-encoded
     * later in doInBackground, not here.
     */
    public TagsSharedTask(AWordPackageUsers packageUsers, Long u, int ll1, int nl1, String unq, String un, String tns, Long hti, int li, int tck, Long cod1, Long col1, ArrayList items1, boolean[] flags1, DatabaseManager dbrepository, AppContext appSession, ResultCallback fl, ClickListener el) {
        boolean debug = Dimens.debug;

        this.packageUsers = packageUsers;

        this.userId = u; this.nl1 = nl1; this.ll1 = ll1; this.encodedUserName = unq; this.encodedFilter = un;
        this.encodedDomain = tns; this.htiValue = hti; this.liValue = li; this.flags = flags1; this.tckValue = tck; this.codValue = cod1;
        this.colValue = col1; this.items = items1;

        this.callback = fl;
        this.errorCallback = el;

        this.repository = dbrepository;

        this.session = appSession;
    }

    /**
     * Appends name=value to the builder and skips null values entirely. "&" is added only when the
     * builder already holds text, and the value is appended as given, so callers must encode it.
     * Example: builder "ka=K", name "nl1", value "3" gives "ka=K&nl1=3".
     */
    public static void appendParam(StringBuilder builder, String name, String value) {
        if (value == null) {
            return;
        }

        if (builder.length() > 0) {
            builder.append("&");
        }

        builder.append(name);
        builder.append("=");
        builder.append(value);
    }

    @Override
    public final Object doInBackground(Object[] p1) {
        // LAST_TAGS (4) is the only success code; onPostExecute treats every other value as an
        // error.
        final Integer FAILED = 1;
        final Integer NOT_PROCESSED = 2;
        final Integer LAST_TAGS = 4;

        Objects.toString(packageUsers);

        int liValue = this.liValue;
        int tckValue = this.tckValue;
        Long codValue = this.codValue;
        Long colValue = this.colValue;

        boolean debug = Dimens.debug;

        // A missing session, packageUsers, items list or flags array, an empty flags array, or nl1
        // equal to ll1 returns NOT_PROCESSED without touching the network.
        if (session == null || packageUsers == null || items == null || flags == null || flags.length == 0 || nl1 == ll1) return NOT_PROCESSED;

        InputStream input = null;

        try {
            String unq = encodedUserName;

            // An empty string is treated like null, so its parameter is left out; a non-empty
            // value is URL-encoded as UTF-8, so "a b" becomes "a+b". The same rule applies to tns
            // and unse below.
            if (unq != null && unq.length() == 0) unq = null;

            if (unq != null) unq = URLEncoder.encode(unq, "UTF-8");

            String tns = encodedDomain;

            if (tns != null && tns.length() == 0) tns = null;
            if (tns != null) tns = URLEncoder.encode(tns, "UTF-8");

            String unse = encodedFilter;

            if (unse != null && unse.length() == 0) unse = null;
            if (unse != null) unse = URLEncoder.encode(unse, "UTF-8");

            session.getDimens().getClass();

            ParamBuilder dserts = new ParamBuilder(0);

            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");
            ContentStrings.resolve("");

            // The query always starts with "ka=" plus the access key, so the builder is never
            // empty and every later appendParam call prefixes "&".
            StringBuilder paramStringBuilder = new StringBuilder("ka");
            paramStringBuilder.append("=");
            paramStringBuilder.append(Dimens.accessKey);

            Long u = userId;
            // u_id is sent only when userId is non-null.
            if (u != null) appendParam(paramStringBuilder, "u_id", "" + u);

            Objects.requireNonNull(dserts.fieldKeys());
            appendParam(paramStringBuilder, "nl1", "" + nl1);
            Objects.requireNonNull(dserts.fieldKeys());
            appendParam(paramStringBuilder, "ll1", "" + ll1);

            Objects.requireNonNull(dserts.counterKeys());
            appendParam(paramStringBuilder, "tck", "" + tckValue);

            Objects.requireNonNull(dserts.fieldKeys());
            // Because the value is built as "" + codValue, a null Long becomes the text "null" and
            // is still sent. The same holds for col1.
            appendParam(paramStringBuilder, "cod1", "" + codValue);
            Objects.requireNonNull(dserts.fieldKeys());
            appendParam(paramStringBuilder, "col1", "" + colValue);

            if (unq != null) {
                Objects.requireNonNull(dserts.fieldKeys());
                appendParam(paramStringBuilder, "uns1", unq);
            }
            if (unse != null) {
                Objects.requireNonNull(dserts.fieldKeys());
                appendParam(paramStringBuilder, "unse1", unse);
            }
            if (tns != null) {
                Objects.requireNonNull(dserts.fieldKeys());
                appendParam(paramStringBuilder, "tns1", tns);
            }

            Long hti = htiValue;

            // hti1 is sent only for a positive value; null, zero and negative values are left out.
            if (hti != null && hti > 0) {
                Objects.requireNonNull(dserts.fieldKeys());
                appendParam(paramStringBuilder, "hti1", "" + hti);
            }

            Objects.requireNonNull(dserts.controlKeys());
            // li0 is always sent.
            appendParam(paramStringBuilder, "li0", "" + liValue);

            String content = paramStringBuilder.toString();

            byte[] contentBytes = content.getBytes();

            URL url = new URL("https://service.example:9143/TagsSharedGet");
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            ConnectionConfigurer.configure(packageUsers, connection, true);

            connection.setRequestMethod("POST");

            // The connect timeout is 15 s and the read timeout 30 s. A timeout throws, and the
            // catch block turns that into FAILED.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);

            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestProperty("Content-Length", String.valueOf(contentBytes.length));

            connection.getOutputStream().write(content.getBytes("UTF-8"));

            connection.connect();

            int response = connection.getResponseCode();

            // Any status other than 200 returns FAILED before a stream is opened, so the finally
            // block has nothing to close.
            if (response != 200) return FAILED;

            input = connection.getInputStream();

            // Reads the full body into memory in 8 KB chunks until end of stream.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int count;

            while ((count = input.read(buf)) != -1) output.write(buf, 0, count);

            byte[] data = output.toByteArray();

            String textResult = null;

            if (data != null) textResult = new String(data, "UTF-8");

            debug = Dimens.debug;

            // The raw text is decoded through the session codec before parsing; a null result or
            // one shorter than 5 characters counts as FAILED.
            String raw1 = session.getCodec().decode(textResult);

            if (raw1 == null || raw1.length() < 5) return FAILED;

            Long sd0 = null;

            // A reply that is not a JSON array throws here and ends as FAILED through the catch
            // block.
            JSONArray jArray = new JSONArray(raw1);

            boolean last = false;

            // The loop exits only through returns. Past the last element, it stores the last sd0
            // seen (null if none) and writes flags[0]. An early return from a status element skips
            // both.
            for (int j = 0;; j++) {
                if (j >= jArray.length()) {
                    repository.getBooleanTable().store(sd0);

                    flags[0] = last;

                    return LAST_TAGS;
                }

                JSONObject jsonObject = jArray.getJSONObject(j);

                if (jsonObject == null) continue;

                Objects.requireNonNull(dserts.controlKeys());
                // Keys are checked in order t0, end2, sd0, ti, and an element is handled by its
                // first matching key only. A t0 of "1" returns FAILED, "2" returns NOT_PROCESSED,
                // and any other value or null is skipped.
                if (jsonObject.has("t0")) {
                    Objects.requireNonNull(dserts.controlKeys());
                    String t0 = e5_2.m("t0", jsonObject);
                    if (t0 == null) continue;

                    if (t0.equals("1")) {
                        return FAILED;
                    } else if (t0.equals("2")) {
                        return NOT_PROCESSED;
                    }

                    continue;
                }

                // end2 is decoded through the codec, and last becomes true only when the decoded
                // text is exactly "1". A later end2 element overrides an earlier one.
                if (jsonObject.has("end2")) {
                    String endData = e5_2.m("end2", jsonObject);

                    String _end2 = session.getCodec().decode(endData);

                    last = (_end2 != null && _end2.equals("1"));

                    continue;
                }

                Objects.requireNonNull(dserts.controlKeys());
                // Each sd0 is passed to Dimens.setServerTime at once; the last one seen is the
                // value stored after the loop.
                if (jsonObject.has("sd0")) {
                    Objects.requireNonNull(dserts.controlKeys());
                    sd0 = e5_2.l("sd0", jsonObject);

                    Dimens.setServerTime(sd0);

                    continue;
                }

                Objects.requireNonNull(dserts.fieldKeys());
                // Elements with none of the four keys are ignored.
                if (jsonObject.has("ti")) {
                    items.add(new ItemData(jsonObject, dserts));
                }
            }
        } catch (Exception ex) {
            ex.toString();

            debug = Dimens.debug;

            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return FAILED;
    }

    @Override
    public final void onPostExecute(Object result1) {
        Integer result = (Integer) result1;

        // A cancelled task notifies neither callback. Both callbacks receive a null argument.
        if (isCancelled()) return;

        boolean debug = Dimens.debug;

        if (result == null || !result.equals(4)) {
            if (errorCallback != null) {
                errorCallback.onClick(null);
            }
        } else {
            if (callback != null) callback.onClick(null);
        }
    }

    /**
     * Empty, so cancellation ends the task silently.
     */
    @Override
    public final void onCancelled() {
    }
}
