/*
 * Downloads a list of word packages from the dictionary server on a background thread and appends
 * each parsed entry to the caller's packages list. Binary data that arrives with an entry is
 * stored in blobs, keyed by package id. The caller must set app, login, nickname and packages, and
 * blobs when the response carries data, before execute; regTime is optional. doInBackground
 * returns 3 for a parsed response or an end marker and 2 otherwise, and onPostExecute turns 3 into
 * a click on okButton and any other value into a click on errorButton.
 */
package app.dictionary;

import app.net.ConnectionConfigurer;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Button;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.util.ContentStrings;
import app.util.StringDecoder;

import com.google.android.gms.internal.measurement.e5_2;
import com.torrefen.AWordPackage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.WordPackage;

public final class WordPackageLoader extends AsyncTask<String, Void, Integer> {

    /**
     * Keyed by the integer parsed from the decoded k_pck value; each value is the data field,
     * URL-decoded and then Base64-decoded, and a later entry with the same id replaces an earlier
     * one.
     */
    public SparseArray<byte[]> blobs;
    /**
     * Used as a one-element out-parameter: only index 0 is written, and a null or empty array is
     * tolerated.
     */
    public boolean[] endFlag;
    /**
     * Output list that entries are appended to; it is never cleared here, so reusing the same list
     * across runs accumulates packages.
     */
    public ArrayList<WordPackage> packages;
    public String nickname;
    public String login;
    /**
     * Sent as k_reg when positive; null, zero or a negative value sends 0 instead.
     */
    public Long regTime;
    public Button okButton;
    public Button errorButton;

    public AWordPackage app;
    public AppContext prefs;

    @Override
    public final Integer doInBackground(String... params) {
        // Fields are read once into locals, and the rest of the method works on these references.
        Long lastModificationIn = this.regTime;
        ArrayList<WordPackage> packagesIn = this.packages;
        String nicknameIn = this.nickname;
        String loginIn = this.login;
        AWordPackage appIn = this.app;

        // Result codes: 2 means failure, missing input or cancellation, and 3 means success;
        // onPostExecute treats every value but 3 as an error.
        int result = 2;

        // Any missing input, including an empty login or nickname, skips the request entirely and
        // returns 2.
        if (appIn != null && loginIn != null && loginIn.length() != 0 && nicknameIn != null && nicknameIn.length() != 0 && packagesIn != null) {
            try {
                // Encoding keeps characters such as & or = inside a value from splitting the query
                // string, so "a&b" is sent as "a%26b".
                nicknameIn = URLEncoder.encode(nicknameIn, "UTF-8");
                loginIn = URLEncoder.encode(loginIn, "UTF-8");
                String str1 = ContentStrings.resolve("");
                String str2 = ContentStrings.resolve("");
                String str3 = ContentStrings.resolve("");
                String str4 = ContentStrings.resolve("");
                String str5 = ContentStrings.resolve("");
                String str6 = ContentStrings.resolve("");
                String str7 = ContentStrings.resolve("");

                // GetWordPackages
                final StringBuilder webUrl = new StringBuilder("https://dictionary-server.example:8544/")
                    .append("GetWordPackages?")
                    .append("k_lrn")
                    .append("=").append(loginIn).append("&")
                    .append("ka").append("=").append(Dimens.appKey).append("&")
                    .append("k_nt").append("=").append(nicknameIn)
                    .append("&")
                    .append("count").append("=").append(150);

                // For example, a regTime of 42 adds &k_reg=42, while null, 0 or -5 adds &k_reg=0.
                if (lastModificationIn != null && lastModificationIn > 0) {
                    webUrl.append("&")
                        .append("k_reg").append("=").append(lastModificationIn);
                } else
                    webUrl.append("&")
                        .append("k_reg").append("=").append(0);

                webUrl.append("&")
                    .append("k_wimg").append("=").append(1)
                    .append("&")
                    .append("wic").append("=").append(0);

                URL url = new URL(webUrl.toString());
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                ConnectionConfigurer.configure(app, urlConnection, false);
                urlConnection.setRequestMethod("GET");
                urlConnection.setUseCaches(false);
                urlConnection.setAllowUserInteraction(false);
                // Both limits are 15 seconds; a timeout throws, the outer catch logs it, and 2 is
                // returned.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                urlConnection.connect();
                // Only status 200 or 201 is parsed; any other status leaves the result at 2.
                int resp = urlConnection.getResponseCode();
                switch (resp) {
                    case 200:
                    case 201:
                        InputStream response = urlConnection.getInputStream();
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(response);

                        InputStreamReader isr = new InputStreamReader(bufferedInputStream, "UTF-8");
                        BufferedReader br = new BufferedReader(isr, 8 * 1024);

                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line endings, so "\n" is re-appended after each line,
                        // leaving one trailing newline in the text.
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        bufferedInputStream.close();
                        String responseStr = sb.toString();
                        int len = responseStr.length();
                        // A body shorter than 10 characters is treated as a failure; break leaves
                        // the switch with the result still 2.
                        if (len < 10) {
                            break;
                        }
                        // A match on any of these checks stops processing before JSON parsing and
                        // returns 2.
                        if (AppUtils.containsText(responseStr, str1)) {
                            break;
                        }
                        if (AppUtils.containsText(responseStr, str2)) {
                            break;
                        }
                        if (AppUtils.containsText(responseStr, str3)) {
                            break;
                        }
                        if (AppUtils.containsText(responseStr, str4)) {
                            break;
                        }
                        if (AppUtils.containsText(responseStr, str5)) {
                            break;
                        }
                        if (AppUtils.containsText(responseStr, str6)) {
                            break;
                        }


                        // The body must be a JSON array; anything else throws into the outer catch
                        // and returns 2.
                        JSONArray packagesIns = new JSONArray(responseStr);
                        int count = packagesIns.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = packagesIns.getJSONObject(i);
                            if (object == null)
                                continue;

                            // Exceptions inside one entry are logged and that entry is skipped, so
                            // one malformed element does not discard the rest.
                            try {
                                Integer endFlag = e5_2.k("end", object);
                                // An end value of 1 stops the loop at once and returns 3; entries
                                // before it are already added, and entries after it are ignored.
                                if (endFlag != null && endFlag.equals(1)) {
                                    if (this.endFlag != null)
                                        if (this.endFlag.length > 0)
                                            this.endFlag[0] = true;
                                    return 3;
                                }

                                // The blob is stored before the id, title and date checks, so an
                                // entry can add a blob without adding a WordPackage; a non-numeric
                                // id makes parseInt throw, and the rest of that entry is skipped.
                                String pkS = e5_2.m("k_pck", object);
                                String pkIds = StringDecoder.decode(pkS);

                                String blobS = e5_2.m("data", object);
                                if (blobS != null && pkIds != null) {
                                    int pkId = Integer.parseInt(pkIds);
                                    byte[] data = Base64.decode(URLDecoder.decode(blobS, "UTF-8"), 0);
                                    blobs.put(pkId, data);
                                }

                                Integer id = e5_2.k("package_id", object);
                                String name = e5_2.m("title", object);
                                Long updateDate = e5_2.l("last_modification", object);

                                Integer size = e5_2.k("count_words", object);
                                Integer diff = e5_2.k("difficulty_level", object);

                                Long regDate = e5_2.l("reg", object);
                                // The id, title and modification date are required; the word
                                // count, difficulty and reg may stay null in the WordPackage.
                                if (id == null || name == null || updateDate == null)
                                    continue;

                                // The title is URL-decoded first and then passed through
                                // StringDecoder.decode.
                                name = URLDecoder.decode(name, "UTF-8");
                                name = StringDecoder.decode(name);

                                // Cancellation is checked once per entry; after cancel, AsyncTask
                                // calls onCancelled rather than onPostExecute, so the returned 2
                                // triggers no button.
                                if (isCancelled())
                                    return 2;

                                WordPackage wp = new WordPackage();
                                wp.lastModification = updateDate;
                                wp.id = id;
                                wp.title = name;
                                wp.wordCount = size;
                                wp.reg = regDate;
                                wp.difficulty = diff;

                                packagesIn.add(wp);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The result is 3 even when the array is empty or every entry was skipped.
                        result = 3;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(Integer result) {
        Button errorBut = this.errorButton;
        if (isCancelled()) {
            return;
        }

        // Buttons act as callbacks through performClick: 3 clicks okButton, and null, 2 or any
        // other value clicks errorButton.
        if (result != null && !result.equals(2)) {
            if (result.equals(3)) {
                Button okButton = this.okButton;
                if (okButton != null) {
                    okButton.performClick();
                }
            } else {
                if (errorBut != null) {
                    errorBut.performClick();
                }
            }
        } else if (errorBut != null) {
            errorBut.performClick();
        }
    }

    /**
     * Left empty, so a cancelled task clicks neither button.
     */
    @Override
    public final void onCancelled() {
    }
}
