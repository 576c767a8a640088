/*
 * Finds the words of one dictionary that have no stored voice for a chosen voice setting and sends
 * their names, ten at a time, to a dictionary task while a progress dialog counts them. onCreate
 * reads the dictionary id and the voice-setting id from the extras, loads that setting into a
 * VoiceRecord, queries the words still missing a Voice row for it, sorts them and starts
 * loadNextBatch at the range 0 to 10. Each batch with usable names goes to a DictionaryTask whose
 * BatchCallback is given the same list, range, record and final task. Once the start index passes
 * the end of the list, the DelayedTask runs. The shared resumed flag, cleared in onDestroy, stops
 * the batch chain after the activity is gone.
 */
package com.torrefen.property.voice;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ClickDispatcher;
import app.ui.AudioCallback;

import app.util.AppUtils;

import com.torrefen.R;

import app.compat.ColorCompat;

import app.presenter.DelayedTask;
import presenter.BatchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.xmlbeans.impl.values.a_2;

import app.ui.handlers.Dimens;

import app.db.PropertyDao;
import app.db.DatabaseManager;
import app.db.WordDao;
import app.dictionary.DictionaryTask;
import app.sort.SortComparator;

import app.model.VoiceRecord;
import record.WordItem2;

import app.dialogs.AppContext;

public class APropertyVoiceLoad extends Activity {
    public static final int defaultValue = 0;
    public RelativeLayout mainLayout;
    public TextView headText;
    public ProgressBar progressBar;
    public TextView wordsValueText;
    public TextView wordsHeadText;
    public TextView cancelText;

    public AudioManager audioManager;
    /**
     * Lazily fetched on first use; attachBaseContext calls getHelper before onCreate, so the field
     * can't be relied on directly.
     */
    public AppContext helper;
    public final AppContext getHelper() {
        if (helper == null) {
            helper = AppContext.get();
        }
        return helper;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Wraps the base context with the app's locale before the framework attaches it, so
        // resources later resolve in that locale.
        super.attachBaseContext(getHelper().getAppUtils().applyLocaleContext(base));
    }

    public DatabaseManager dbHelper;

    /**
     * A one-element array rather than a plain boolean so any holder of the reference sees later
     * changes; set true in onCreate and onStart, false in onDestroy, and checked at the start of
     * every batch step.
     */
    public final boolean[] resumed = {false};

    public final void setResultSuccess(boolean success) {
        Intent intent = new Intent();
        // The outcome travels as 1 or 0 under "success" while the result code is RESULT_OK either
        // way, so callers must read the extra.
        intent.putExtra("success", success ? 1 : 0);
        setResult(Activity.RESULT_OK, intent);
    }

    public final void updateProgress(int progress, int size) {
        String current = a_2.l(progress, getHelper().getAppUtils());
        String total = a_2.l(size, getHelper().getAppUtils());
        wordsValueText.setText(getHelper().getAppUtils().isRtlLocale()
                ? a_2.p(total, " / ", current) : a_2.p(current, " / ", total));
        // Both the maximum and the target are scaled by 100 so the 200 ms animation moves in fine
        // steps; for example 3 of 25 words gives a maximum of 2500 and animates to 300.
        progressBar.setMax(size * 100);
        int to = progress;
        // The tag holds the last target, so a repeated call with the same count doesn't start a
        // second animation toward it.
        if (progressBar.getProgress() != to
                && (progressBar.getTag() == null || !progressBar.getTag().equals(to)))
        {
            progressBar.setTag(to);
            ObjectAnimator animation;
            animation = ObjectAnimator.ofInt(progressBar, "progress",
                    progressBar.getProgress(), to * 100);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }
    }

    // Loads the voices of the words in batches of ten; each batch continues with the next one.
    public final void loadNextBatch(int start, int end, ArrayList<WordItem2> data,
                               VoiceRecord voiceRecord, long dictionaryId,
                               AudioCallback ttsCallBackHelper, DelayedTask senderTask)
    {
        // Once onDestroy has cleared the flag, any pending step returns here and no further batch
        // or final task starts.
        if (!resumed[0])
        {
            return;
        }
        // Clamps the shown count to the list size; with 25 words and start 30 the dialog shows 25
        // of 25.
        int max = Math.min(start, data.size());
        updateProgress(max, data.size());
        // Start at or past the end means every batch has been handed out, so the final task runs
        // and the chain ends.
        if (start >= data.size())
        {
            senderTask.execute();
            return;
        }
        List<WordItem2> initFromData;

        // The end is clamped as well; with 25 words, start 20 and end 30 select items 20 to 24.
        initFromData = data.subList(start, Math.min(end, data.size()));
        final ArrayList<Long> request = new ArrayList<>();
        for (WordItem2 item : initFromData) {
            request.add(item.id);
        }
        request.toString();
        boolean isEmpty = request.isEmpty();
        if (!isEmpty)
        {
            ArrayList<String> simpleDataNames = new ArrayList<>();
            for (WordItem2 value : initFromData)
            {
                String str = value.name;
                String trim = null;
                if (str != null) {
                    trim = str.trim();
                }
                // Null names and names that are blank after trimming are dropped, so a batch made
                // only of those sends nothing.
                if ((null != trim) && !trim.isEmpty()) {
                    simpleDataNames.add(trim);
                }
            }
            if (simpleDataNames.size() != 0) {
                // The callback gets the current range and all arguments needed to continue, and
                // the method returns so that this call doesn't also move on to the next batch.
                new DictionaryTask(this, simpleDataNames, voiceRecord.languageCode, voiceRecord.gender,
                        voiceRecord.quality, voiceRecord.letter, getHelper(), new BatchCallback(this, ttsCallBackHelper, data, start, end, dictionaryId, voiceRecord, senderTask)
                        , ttsCallBackHelper
                ).execute();
                return;
            }
        }
        // With no usable names the range moves on by ten at once; this recursion adds one stack
        // frame for each consecutive batch with no usable names.
        loadNextBatch(start + 10, end + 10, data, voiceRecord, dictionaryId,
                ttsCallBackHelper, senderTask);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Set before the first loadNextBatch call below, which would otherwise return immediately.
        resumed[0] = true;
        getHelper().getAppUtils();
        AppUtils.isNightModeEnabled(this);
        // Keeps the dialog open when the user touches outside it.
        setFinishOnTouchOutside(false);
        if (dbHelper == null) {
            dbHelper = new DatabaseManager(this);
        }
        getHelper().getAppUtils().initAppSettings(this,
                true, dbHelper);
        setContentView(R.layout.view_progress2);
        mainLayout	= (RelativeLayout) findViewById(R.id.vp2_rl_main);
        LinearLayout ll_main = (LinearLayout) findViewById(R.id.vp2_ll_main);
        headText = (TextView) findViewById(R.id.vp2_tv_head);
        progressBar = (ProgressBar) findViewById(R.id.vp2_pb_main);
        wordsValueText = (TextView) findViewById(R.id.vp2_tv_words_value);
        wordsHeadText = (TextView) findViewById(R.id.vp2_tv_words_head);
        cancelText = (TextView) findViewById(R.id.vp2_tv_cancel);
        // Sizes the dialog window to seven width units by two height units.
        getHelper().getAppUtils().applyDialogWindowSize(getWindow(),
                7 * Dimens.widthUnit, 2 * Dimens.heightUnit, mainLayout, null, 0, Dimens.offsetUnit);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Missing extras or keys leave both ids at 0, which later leads to finish.
        Bundle bundle = getIntent().getExtras();
        long dictionary_id = 0;
        long vs = 0;
        if (bundle != null)
        {
            if (bundle.containsKey("dictionary_id"))
            {
                dictionary_id = bundle.getLong("dictionary_id");
            }
            if (bundle.containsKey("vs"))
            {
                vs = bundle.getLong("vs");
            }
        }
        VoiceRecord rec = null;
        ArrayList<WordItem2> data = null;
        if (dbHelper == null) {
            dbHelper = new DatabaseManager(this);
        }
        PropertyDao rit = dbHelper.getRowIndexTable();
        Long voiceKey = Dimens.getUserId();
        // Lock and unlock bracket the query in try/finally so the lock is released even if the
        // query throws.
        rit.lock();
        try {
            String requestTable = "VoiceSupp";
            SQLiteDatabase database = DatabaseManager.database;
            String[] columns = rit.columns;
            // The id and the current user's filter are joined straight into the WHERE text; no
            // selection arguments are passed.
            String where = "id" + "=" + vs +  " AND " +
                    rit.userFilter(null, voiceKey);
            String sortOrder = null;
            String[] vals = null;
            Cursor c  = database.query(requestTable, columns,
                    where, vals, null, null, sortOrder);
            if (c != null)
            {
                // If several rows match, the last one read becomes the record.
                while (c.moveToNext())
                {
                    rec = PropertyDao.fromCursor(c);
                }
                c.close();
            }
        } finally {
            rit.unlock();
        }
        // finish() doesn't end onCreate, but the else branch holds all remaining setup, so nothing
        // more runs here.
        if ((dictionary_id < 1) || (null == rec))
        {
            finish();
        } else
        {
            CharSequence cancel = getResources().getText(R.string.cancel);
            SpannableString spannableString = new SpannableString(cancel);
            // Underlines the whole cancel label, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            cancelText.setText(spannableString);
            cancelText.setOnClickListener(new ClickDispatcher(9,
                    APropertyVoiceLoad.this));
            getHelper().getAppUtils().setTextSizeIfPositive(headText, 18);
            getHelper().getAppUtils().setTextSizeIfPositive(wordsHeadText, 16);
            getHelper().getAppUtils().setTextSizeIfPositive(wordsValueText, 16);
            getHelper().getAppUtils().setTextSizeIfPositive(wordsHeadText, 16);
            getHelper().getAppUtils().setTextSizeIfPositive(cancelText, 16);

            getHelper().getAppUtils();
            AppUtils.isNightModeEnabled(this);
            if (Dimens.statusBarColorSupported)
            {
                Window window2 = getWindow();
                if (window2 != null)
                {
                    getHelper().getAppUtils();
                    int id = AppUtils.getThemedColorId(R.color.white1);
                    id = AppUtils.getThemedColorResId(id);
                    window2.setStatusBarColor(ColorCompat.getColor(this, id));
                }
            }

            a_2.t(R.color.white1, getResources(), mainLayout);
            a_2.u(R.color.color_7, getResources(), headText);
            a_2.u(R.color.color_7, getResources(), cancelText);
            a_2.u(R.color.color_2, getResources(), wordsHeadText);
            wordsValueText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
            WordDao wordDao = dbHelper.getMetaTable();
            final VoiceRecord voiceRecord_ = rec;
            Long wordKey = Dimens.getUserId();
            wordDao.lock();
            try
            {
                String alias = "w";
                String buildWhere = wordDao.userFilter(alias, wordKey);
                String buildWhere2 = wordDao.userFilter(null, wordKey);
                // Selects the dictionary's words that have no Voice row joined to them with v.vs
                // equal to the record id; both the inner and the outer query apply the user
                // filter.
                String str3 = "SELECT DISTINCT id,name FROM Word WHERE id NOT IN (  SELECT DISTINCT w.id FROM Word AS w  JOIN Voice AS v ON v.w_id = w.id WHERE w.dictionary_id = "
                        + dictionary_id + " AND " + buildWhere + " AND v.vs = " + voiceRecord_.id + " ) AND dictionary_id = " + dictionary_id + " AND " + buildWhere2;

                Cursor cursor = DatabaseManager.database.rawQuery(str3, (String[])null);
                if (cursor != null) {
                    ArrayList<WordItem2> row = new ArrayList<>();
                    try
                    {
                        while (cursor.moveToNext())
                        {
                            long wordId = 0;
                            if (!cursor.isNull(0))
                            {
                                wordId = cursor.getLong(0);
                            }
                            String str = null;
                            if (!cursor.isNull(1))
                            {
                                str = cursor.getString(1);
                            }
                            // Rows with an id of 0 or less, or with a null name, are skipped.
                            if ((wordId > 0) && (str != null))
                            {
                                WordItem2 dirtyItem = new WordItem2();
                                dirtyItem.id = wordId;
                                dirtyItem.name = str;
                                row.add(dirtyItem);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // A failure while reading is only printed; rows already read are kept and
                        // the cursor is still closed below.
                        ex.printStackTrace();
                    }
                    cursor.close();
                    data = row;
                }
            }
            finally
            {
                wordDao.unlock();
            }


            // A null list (no cursor) or an empty one means nothing to load, so the dialog closes.
            if ((null == data) || data.isEmpty())
            {
                finish();
            } else
            {
                int start = 0;
                int end = 10;
                Collections.sort(data, new SortComparator(3));
                // The first range covers indices 0 to 9; end is exclusive.
                loadNextBatch(start, end, data, rec, dictionary_id,
                        new AudioCallback(2, this),
                        new DelayedTask(1, this, data));
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets the flag again on each start; only onDestroy clears it.
        resumed[0] = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the next loadNextBatch call return without doing anything.
        resumed[0] = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back runs the same listener as tapping the cancel label and consumes the key.
                cancelText.performClick();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // Volume keys change the music stream with the system volume UI and are consumed,
                // so super never sees them.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
