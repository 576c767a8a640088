/*
 * A TimerTask with two separate jobs, chosen by the constructor used. Kind 0 asks y_2.f for a path
 * built from an activity, a path, a flag and a list of names. If that file exists, it offers the
 * file in a send chooser, then posts a HandlerTask 700 ms later in every case. Kind 1 prepares an
 * AWordAdd screen: it fills in the word, schedules a search and sets whether the dictionary picker
 * shows. It also opens APainter for an attached image and can take over the voice recording of an
 * existing word.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;

import com.torrefen.APainter;
import com.torrefen.AWordAdd;
import com.torrefen.R;

import app.dialogs.AppContext;
import app.profile.ProfileLoader;
import app.model.VoiceRecord;
import app.tasks2.TaskDispatcher;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.model.Dictionary2;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public final class ShareOrAttachTask extends TimerTask {
    private final int kind;
    private final Object data;
    private final Object list;
    public final Object target;
    private final boolean flag;
    private final String path;
    private final Object context;

    public ShareOrAttachTask(Activity activity, androidx.appcompat.widget.y_2 ws, ActionOwner state, String path0, ArrayList<String> lst, AppContext sess, boolean fav) {
        this.kind = 0;
        this.target = state;
        this.list = lst;
        this.context = activity;
        this.path = path0;
        this.flag = fav;
        this.data = sess;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Activity activity = (Activity) this.context;
                try {
                    // Only the kind 0 constructor stores an ArrayList<String> in list, and this
                    // cast depends on it.
                    final String[] string_array = ((ArrayList<String>) this.list).toArray(new String[0]);
                    final String path = androidx.appcompat.widget.y_2
                            .f(activity,
                                    this.path, this.flag, string_array);
                    // A null path or a missing file ends the step without sharing, but the finally
                    // block still posts the delayed task.
                    if (path != null) {
                        final File target_file = new File(path);
                        if (target_file.exists()) {
                            final Intent intent_share = new Intent("android.intent.action.SEND");
                            // As in AWordEdit, a VM policy without detections lets the file Uri
                            // leave the app on Android 7 and later.
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            final Uri path_uri = Uri.fromFile(target_file);
                            intent_share.putExtra("android.intent.extra.STREAM",
                                    path_uri);
                            intent_share.putExtra("android.intent.extra.SUBJECT",
                                    activity.getString(R.string.app_name));
                            intent_share.setAction("android.intent.action.SEND");
                            // The type is text/plain even though a file goes in the stream extra.
                            // The body adds the promote text and a store link.
                            intent_share.setType("text/plain");
                            final String text = activity.getString(R.string.promote_text);
                            final Dimens hp = new Dimens();
                            intent_share.putExtra("android.intent.extra.TEXT",
                                    "\n" + text +
                                            "\n\nhttps://play.google.com/store/apps/details?id=com.torrefen\n\n");
                            activity.startActivity(Intent.createChooser(intent_share, "send"));
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while building or starting the share is printed and swallowed.
                    ex.printStackTrace();
                } finally {
                    // Posted in finally, so HandlerTask kind 2 runs 700 ms later whether sharing
                    // succeeded, found no file, or threw. It gets this task, whose public target
                    // holds the ActionOwner.
                    new Handler().postDelayed(new HandlerTask(2, this), 700);
                }
                break;
            }
            case 1: {
                {
                    // In kind 1, data is the image Uri, list the fallback word array, context the
                    // Boolean flag array, path the given word and flag the fromPos value.
                    Uri uri_image = (Uri) data;
                    String[] wrds = (String[]) list;

                    AWordAdd nac = (AWordAdd) target;

                    // Nothing runs unless the screen's started flag is set.
                    if (nac.started) {
                        // The word is filled in only when the name field is empty, so text already
                        // typed is kept.
                        if (nac.nameEdit != null && nac.nameEdit.getText() != null && nac.nameEdit.getText().length() == 0) {
                            String word = path;
                            String filtered_word = AppUtils.trimToNull(word);
                            // A non-null result of trimToNull is set and searched with delay 25.
                            // Otherwise the first fallback word is used, if it is not null.
                            if (filtered_word != null) {
                                nac.setWordText(filtered_word);
                                AWordAdd.scheduleSearch(nac, 25);
                            } else if (wrds[0] != null) {
                                String partW = wrds[0];
                                nac.setWordText(partW);
                                Boolean[] arrF = (Boolean[]) context;
                                // A null flag counts as false. False gives search delay 1500 and
                                // selects all of the text, while true gives delay 25 and puts the
                                // cursor at the end.
                                boolean flg = (arrF[0] != null) && arrF[0];
                                AWordAdd.scheduleSearch(nac, flg ? 25 : 1500);
                                if (!flg) {
                                    nac.nameEdit.selectAll();
                                } else {
                                    if (wrds[0] != null && nac.nameEdit.getText() != null) {
                                        nac.nameEdit.setSelection(nac.nameEdit.getText().length());
                                    }
                                }
                            }

                            // The dictionary picker is hidden when no word was passed and the
                            // screen was opened on a dictionary with a language. It is also hidden
                            // whenever there are fewer than two dictionaries.
                            nac.dictionaryRoot.setVisibility(((filtered_word == null) && (nac.openedDictionary != null) && (nac.openedDictionary.getLanguage(nac.getAppComponents()) != null)) ? View.GONE : View.VISIBLE);

                            if (nac.getDictionaries().size() < 2) {
                                nac.dictionaryRoot.setVisibility(View.GONE);
                            }

                            // TaskDispatcher mode 29 gets this task and filtered_word, which may
                            // be null, 100 ms later.
                            new Handler().postDelayed(new TaskDispatcher(this, filtered_word, 29, false), 100L);
                        }

                        if (uri_image != null) {
                            // Both static painter byte fields are set to null before APainter
                            // starts with the image Uri under the extra date.
                            APainter.savedPaintBytes = null;
                            APainter.imageBytes = null;
                            Intent intent_p = new Intent(nac, APainter.class);
                            nac.getDatabase().openDatabase();
                            intent_p.putExtra("date", uri_image);
                            nac.startActivityForResult(intent_p, 0);
                            Intent intent = nac.getIntent();
                            if (intent != null) {
                                // The Image extra is removed from this screen's own intent after
                                // the painter is started.
                                intent.removeExtra("Image");
                            }
                        }

                        // When flag is set and ProfileLoader finds a record for the selected
                        // dictionary, its voice path and id and the current word become pending.
                        // The voice path is read before clearForWord wipes that record's entries.
                        if (flag) {
                            VoiceRecord word_info = ProfileLoader.load(nac.getSelectedDictionaryId(),
                                    nac.database);
                            if (word_info != null) {
                                nac.pendingVoicePath = nac.getDatabase().getRowTable().getVoicePath(word_info.id);
                                nac.pendingWordId = word_info.id;
                                nac.pendingWord = nac.getWordText();
                                nac.getDatabase().getRowTable().clearForWord(word_info.id);
                            }
                        }

                        // The voice menu refresh and duplicate check run on every started run,
                        // even when no word was filled in above.
                        nac.refreshVoiceMenu();
                        if (nac.getWordText() != null) {
                            nac.showDuplicateWarning(nac.getWordText());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * fallbackWord needs at least one element, and so does favoriteFlag when that element is used,
     * since index 0 is read when the given word is null.
     */
    public ShareOrAttachTask(AWordAdd word, String path, String[] fallbackWord, Boolean[] favoriteFlag, Uri imageUri, boolean fromPos) {
        this.kind = 1;
        this.target = word;
        this.path = path;
        this.list = fallbackWord;
        this.context = favoriteFlag;
        this.data = imageUri;
        this.flag = fromPos;
    }
}
