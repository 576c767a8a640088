/*
 * Fetches the words for a list of names from the dictionary server on a background thread,
 * optionally with images, and fills wordsByPackage with each Word mapped to its image byte arrays.
 * The response is a flat JSON array in which an entry with a data field holds an image for the
 * most recent word entry before it, so the order of entries matters. doInBackground returns 3 when
 * at least one word was parsed, 4 on a socket timeout and 2 otherwise. onPostExecute then calls
 * callback, timeoutListener or errorListener to match.
 */
package app.dictionary;

import app.net.ConnectionConfigurer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import handlers.SuccessClickHandler;
import app.ui.MultiClickListener;
import app.util.AppUtils;
import app.util.ContentStrings;

import com.google.android.gms.internal.measurement.e5_2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Word;

public final class WordsWithImagesLoader extends AsyncTask<String, Void, Integer> {

    /**
     * When false, the request adds wi=0; when true, the parameter is left out.
     */
    public boolean withImages;
    /**
     * Output map, filled in place; it must be non-null or no request is made and 2 is returned.
     * Each word entry adds a key with an empty list, and the image entries that follow it fill
     * that list.
     */
    public HashMap<Word, ArrayList<byte[]>> wordsByPackage;
    /**
     * Joined with ";" into a single name parameter; a null or empty list skips the request.
     */
    public ArrayList<String> names;
    public String nickname;
    public String login;
    public Context context;
    public SuccessClickHandler callback;
    public MultiClickListener errorListener;
    public MultiClickListener timeoutListener;

    public AppContext prefs;

    @Override
    public final Integer doInBackground(String... params) {
        Context context = this.context;
        String login = this.login;
        String nickname = this.nickname;
        ArrayList<String> names = this.names;
        boolean withImages = this.withImages;
        // 2 means failure or no words, 3 means at least one word was stored, and 4 means a socket
        // timeout.
        int result = 2;

        // A missing context, login, nickname or names list, or an empty one, returns 2 without
        // touching the network.
        if (context != null && login != null && login.length() != 0 && nickname != null && nickname.length() != 0 && names != null && names.size() != 0) {
            try {
                HashMap<Word, ArrayList<byte[]>> wordsByPackage = this.wordsByPackage;
                if (wordsByPackage != null) {
                    // For example, names ["cat", "dog"] become "cat;dog", which is then
                    // URL-encoded to "cat%3Bdog".
                    StringBuilder namesS = new StringBuilder();
                    for (String str : names) {
                        if (namesS.length() > 0)
                            namesS.append(";");

                        namesS.append(str);
                    }

                    String nameS = URLEncoder.encode(namesS.toString(), "UTF-8");
                    nickname = URLEncoder.encode(nickname, "UTF-8");
                    login = URLEncoder.encode(login, "UTF-8");
                    String str1 = ContentStrings.resolve("");
                    String str2 = ContentStrings.resolve("");
                    String str3 = ContentStrings.resolve("");
                    String str4 = ContentStrings.resolve("");
                    String str5 = ContentStrings.resolve("");
                    String str6 = ContentStrings.resolve("");
                    String str7 = ContentStrings.resolve("");

                    // GetWordsWithImagesByNames
                    final StringBuilder webUrl = new StringBuilder("https://dictionary-server.example:8544/")
                        .append("GetWordsWithImagesByNames")
                        .append("?")
                        .append("name")
                        .append("=")
                        .append(nameS);

                    webUrl.append("&")
                        .append("k_lrn")
                        .append("=")
                        .append(login)
                        .append("&")
                        .append("ka")
                        .append("=").append(Dimens.appKey).append("&")
                        .append("k_nt")
                        .append("=")
                        .append(nickname);

                    // Images are requested by default; only an explicit false adds the wi=0 flag.
                    if (!withImages) {
                        webUrl.append("&")
                            .append("wi")
                            .append("=")
                            .append(0);
                    }
                    webUrl.append("&")
                        .append("wic")
                        .append("=")
                        .append(0);


                    URL url = new URL(webUrl.toString());
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    ConnectionConfigurer.configure(context, urlConnection, false);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setUseCaches(false);
                    urlConnection.setAllowUserInteraction(false);
                    // Limits are 10 seconds here; a SocketTimeoutException is caught below and
                    // becomes result 4 rather than 2.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    urlConnection.connect();
                    // Only status 200 or 201 is read; any other status leaves the result at 2.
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
                            while ((line = br.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            bufferedInputStream.close();
                            String responseStr = sb.toString();
                            int len = responseStr.length();
                            // Bodies under 10 characters are treated as failure, and break leaves
                            // the switch with the result still 2.
                            if (len < 10) {
                                break;
                            }
                            // A match on any of these checks ends processing with 2 before the
                            // JSON is parsed.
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

                            // A body that is not a JSON array throws into the generic catch and
                            // returns 2.
                            JSONArray wordArr = new JSONArray(responseStr);
                            int count = wordArr.length();
                            // currWord persists across loop iterations, so each image entry
                            // attaches to the last accepted word; images that come before any
                            // accepted word are dropped.
                            boolean isFound = false;
                            Word currWord = null;
                            for (int i = 0; i < count; i++) {
                                JSONObject object = wordArr.getJSONObject(i);
                                if (object == null)
                                    continue;

                                try {
                                    // An entry that carries data is always treated as an image and
                                    // skipped with continue, so it never creates a word, even when
                                    // no word precedes it.
                                    String dataS = e5_2.m("data", object);
                                    if (dataS != null) {
                                        if (currWord != null) {
                                            byte[] data = Base64.decode(URLDecoder.decode(dataS, "UTF-8"), 0);
                                            // currWord is the same reference stored as a key
                                            // further down, so this lookup finds the list put
                                            // there; putting the list back stores the same key
                                            // again.
                                            ArrayList<byte[]> images = wordsByPackage.get(currWord);
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            images.add(data);
                                            wordsByPackage.put(currWord, images);
                                        }
                                        continue;
                                    }

                                    String wordS = e5_2.m("name", object);
                                    String translS = e5_2.m("translation", object);
                                    String tranlAddInf = e5_2.m("translation_addition", object);

                                    String transcrS = e5_2.m("transcription", object);
                                    String exampleS = e5_2.m("example", object);
                                    String exampleTranslS = e5_2.m("example_translation", object);

                                    // A word entry needs a name and at least one of translation or
                                    // translation_addition; otherwise it is skipped and currWord
                                    // keeps pointing at the previous word.
                                    if (wordS == null)
                                        continue;
                                    if (translS == null)
                                        if (tranlAddInf == null)
                                            continue;

                                    // Each text field is URL-decoded only when present, so absent
                                    // fields stay null instead of failing the decode.
                                    wordS = URLDecoder.decode(wordS, "UTF-8");

                                    String translations = null;
                                    String translation_addition = null;
                                    String transcription = null;
                                    String example = null;
                                    String example_translation = null;

                                    if (translS != null)
                                        translations = URLDecoder.decode(translS, "UTF-8");

                                    if (tranlAddInf != null)
                                        translation_addition = URLDecoder.decode(tranlAddInf, "UTF-8");

                                    if (transcrS != null)
                                        transcription = URLDecoder.decode(transcrS, "UTF-8");

                                    if (exampleS != null)
                                        example = URLDecoder.decode(exampleS, "UTF-8");

                                    if (exampleTranslS != null)
                                        example_translation = URLDecoder.decode(exampleTranslS, "UTF-8");

                                    // currWord is replaced here, before the field normalisation,
                                    // so later image entries will belong to this word.
                                    currWord = new Word();

                                    // A translation that is blank after trimming stays as an empty
                                    // string rather than null, because splitting is skipped only
                                    // for empty text.
                                    if (translations != null) {
                                        translations = translations.trim();
                                        if (translations.length() > 0) {
                                            // split transl to words [separator #]
                                            ArrayList<String> transl = AppUtils.splitTrimmed(translations, "#");
                                            // join words with [separator #]
                                            translations = AppUtils.joinList("#", transl);
                                        }
                                    }

                                    if (translation_addition != null)
                                        translation_addition = translation_addition.trim();
                                    else
                                        translation_addition = null;

                                    // translation_addition, example and example_translation get
                                    // the same trim, split and rejoin on "#" as the translation.
                                    if (translation_addition != null) {
                                        if (translation_addition.length() > 0) {
                                            // split transl to words [separator #]
                                            ArrayList<String> tranal_add = AppUtils.splitTrimmed(translation_addition, "#");
                                            // join words with [separator #]
                                            translation_addition = AppUtils.joinList("#", tranal_add);
                                        }
                                    }

                                    if (example != null)
                                        example = example.trim();
                                    else
                                        example = null;

                                    if (example != null) {
                                        if (example.length() > 0) {
                                            // split transl to words [separator #]
                                            ArrayList<String> examples = AppUtils.splitTrimmed(example, "#");
                                            // join words with [separator #]
                                            example = AppUtils.joinList("#", examples);
                                        }
                                    }

                                    if (example_translation != null)
                                        example_translation = example_translation.trim();
                                    else
                                        example_translation = null;

                                    if (example_translation != null) {
                                        if (example_translation.length() > 0) {
                                            // split transl to words [separator #]
                                            ArrayList<String> examples_transl = AppUtils.splitTrimmed(example_translation, "#");
                                            // join words with [separator #]
                                            example_translation = AppUtils.joinList("#", examples_transl);
                                        }
                                    }

                                    // The transcription is only trimmed, not split; a blank result
                                    // becomes null when it is assigned below.
                                    if (transcription != null)
                                        transcription = transcription.trim();
                                    else
                                        transcription = null;

                                    // Cancellation is checked once per word; because AsyncTask
                                    // then calls onCancelled instead of onPostExecute, no listener
                                    // fires.
                                    if (isCancelled())
                                        return 2;

                                    currWord.name = wordS;
                                    currWord.translation = translations;
                                    currWord.translationAddition = translation_addition;

                                    currWord.example = example;
                                    currWord.exampleTranslation = example_translation;

                                    currWord.transcription = (transcription == null || transcription.length() == 0) ? null : transcription;

                                    // Each new word starts with an empty image list, so words
                                    // without images are still keys in the map.
                                    wordsByPackage.put(currWord, new ArrayList<>());

                                    if (!isFound)
                                        isFound = true;

                                } catch (Exception e) {
                                    // A failure in one entry is logged and the loop moves on;
                                    // image entries that follow still attach to whatever currWord
                                    // holds.
                                    e.printStackTrace();
                                }
                            }

                            // Only an accepted word entry sets 3; an array holding only images or
                            // only rejected entries returns 2, even with status 200.
                            if (isFound)
                                result = 3;

                            break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                result = 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(Integer result) {
        MultiClickListener errorClick = this.errorListener;
        if (isCancelled()) {
            return;
        }

        // 4 goes to timeoutListener, 3 to callback, and null, 2 or any other code to
        // errorListener; each listener receives a null view.
        if (result != null && !result.equals(2)) {
            if (result.equals(4)) {
                MultiClickListener timeoutClick = this.timeoutListener;
                if (timeoutClick != null) {
                    timeoutClick.onClick(null);
                }
            } else if (result.equals(3)) {
                SuccessClickHandler callback = this.callback;
                if (callback != null) {
                    callback.onClick(null);
                }
            } else {
                if (errorClick != null) {
                    errorClick.onClick(null);
                }
            }
        } else if (errorClick != null) {
            errorClick.onClick(null);
        }
    }

    /**
     * Left empty, so a cancelled task notifies none of the listeners.
     */
    @Override
    public final void onCancelled() {
    }
}
