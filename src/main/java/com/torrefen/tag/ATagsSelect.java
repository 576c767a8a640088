/*
 * Asks which tags to add to or remove from a set of words, given as a long array of word ids;
 * without ids the activity finishes at once. The boolean extra "id" switches between add mode,
 * with an OK button, and remove mode, with a Remove button. The selection comes from saved state
 * or from getSelectedTags for the dictionary. Each onResume clears the chip area and, if a
 * selection exists, runs ChipsLoadTask through the database manager. A "rate" result from another
 * activity can replace or clear the selection before that reload.
 */
package com.torrefen.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.tags.ChipsLoadTask;
import app.tags.SelectTagsClickListener;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import com.torrefen.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.xmlbeans.impl.values.a_2;

import app.model.Dictionary;

public class ATagsSelect extends Activity {



    public AudioManager audioManager;

    public LinearLayout closeLayout, closeIconLayout;
    public Button okButton, removeButton;
    public TextView titleText, infoText, tagsHeadText;
    public FlowLayout tagsFlow;

    public List<String> selectedTags;
    public Dictionary dictionary;
    /**
     * Ids read from the long array extra "tags"; an empty or missing array makes onCreate finish
     * the activity.
     */
    public long[] wordIds;
    public static final int defaultMode = 0;

    /**
     * From the boolean extra "id": true shows OK with add wording, false shows Remove with delete
     * wording.
     */
    public boolean addMode;
    public AppSettings tagAdapter;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(getAppHelper().getAppUtils().applyLocaleContext(newBase));
    }

    public DatabaseManager dataManager;
    /**
     * Creates the DatabaseManager lazily and reuses it for every later call.
     */
    public final DatabaseManager getDataManager() {
        DatabaseManager _var = dataManager;
        if (_var == null) { _var = new DatabaseManager(ATagsSelect.this); }
        dataManager = _var;
        return _var;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean hasPayload = (data != null);
        boolean isResultOk = (resultCode == RESULT_OK);
        if (hasPayload && isResultOk) {
            if (data.hasExtra("rate")) {
                int rateValue = data.getIntExtra("rate", 0);
                String[] rateTags = data.getStringArrayExtra("tags");

                // A rate below 1 clears the selection only when no tags came back; with tags, it
                // leaves the selection unchanged.
                if (rateValue < 1) {
                    int tagsCount = rateTags == null ? 0 : rateTags.length;
                    if (tagsCount == 0) {
                        selectedTags = new ArrayList();
                    }
                } else {
                    // A rate of 1 or more with a tags array replaces the selection with the
                    // trimmed, non-blank entries: ["  a ", "", null] becomes ["a"]. A null array
                    // keeps the old selection.
                    if (rateValue > 0) {
                        boolean tagsMissing = (rateTags == null);
                        if (tagsMissing == false) {
                            selectedTags = new ArrayList();
                            int tagsCount2 = rateTags.length;
                            for (int i = 0; i < tagsCount2; i++) {
                                String tagEntry = rateTags[i];
                                String tagValue = (tagEntry == null) ? null : tagEntry.trim();
                                boolean isValid = (tagValue != null) && (tagValue.length() > 0);
                                if (isValid) {
                                    selectedTags.add(tagValue);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tags_select);
        getAppHelper().getAppUtils().isNightModeEnabled(this);

        // Unlike the tag grid, touching outside this window dismisses it.
        setFinishOnTouchOutside(true);
        getAppHelper().getAppUtils().initAppSettings(this, true, getDataManager());

        boolean hasSavedInstance = false;
        // Saved tags are appended to any existing list, which at creation means a new list holding
        // just the saved names.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("L_TAG")) {
                String[] tagsArray = savedInstanceState.getStringArray("L_TAG");
                if (tagsArray != null) {
                    List<String> result = selectedTags;
                    if (result == null) {
                        result = new ArrayList();
                    }
                    selectedTags = result;
                    Collections.addAll(selectedTags, tagsArray);
                }
            }
            // Set for any saved bundle, so the selection is not reloaded from the database even
            // when "L_TAG" was absent and selectedTags stays null.
            hasSavedInstance = true;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                long dictionaryId = extras.getLong("dictionary_id");
                // Only a positive id loads a dictionary; otherwise getDictionaryId reports 0.
                boolean isValidDictId = (dictionaryId > 0);
                if (isValidDictId) {
                    DictionaryDao hashTable = getDataManager().getHashTable();
                    Long dictIdObj = Long.valueOf(dictionaryId);
                    getAppHelper();
                    dictionary = hashTable.findById(dictIdObj);
                }

                boolean hasAddModeFlag = extras.containsKey("id");
                if (hasAddModeFlag) {
                    addMode = extras.getBoolean("id");
                }

                boolean hasWordIds = extras.containsKey("tags");
                if (hasWordIds) {
                    wordIds = extras.getLongArray("tags");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        boolean hasWordIdsList = (wordIds != null) && (wordIds.length != 0);
        // When finish is called from onCreate, Android goes straight to onDestroy and skips
        // onStart and onResume, so the unbound views below are never touched.
        if (hasWordIdsList == false) {
            finish();
        } else {
            closeLayout = (LinearLayout) findViewById(R.id.ts_ll_close);
            closeIconLayout = (LinearLayout) findViewById(R.id.ts_ll_close_icon);

            okButton = (Button) findViewById(R.id.ts_btn_ok);
            removeButton = (Button) findViewById(R.id.ts_btn_remove);

            titleText = (TextView) findViewById(R.id.ts_tv_head);
            infoText = (TextView) findViewById(R.id.ts_tv_info);
            tagsHeadText = (TextView) findViewById(R.id.ts_tv_tags_head);

            tagsFlow = (FlowLayout) findViewById(R.id.ts_fl_tags);

            RelativeLayout tagsContainer = (RelativeLayout) findViewById(R.id.ts_rl_tags);
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            // The window is reset to wrap content before applyDialogWindowSize applies sizes of
            // four blocks and six rows.
            int windowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setLayout(windowWidth, windowHeight);

            getAppHelper().getAppUtils().applyDialogWindowSize(
                    getWindow(),
                    Dimens.blockSize * 4,
                    Dimens.rowHeight * 6,
                    null, null, 0, 0
            );

            tagsHeadText.setText(R.string.english_lessons);
            // This second setText replaces the first, so the label shows the "tags" string
            // followed by a colon.
            tagsHeadText.setText(getResources().getText(R.string.tags) + ":");

            closeLayout
                    .setOnClickListener(
                            new SelectTagsClickListener(this, 0x0)
                    );
            okButton
                    .setOnClickListener(
                            new SelectTagsClickListener(this, 0x1)
                    );
            removeButton
                    .setOnClickListener(
                            new SelectTagsClickListener(this, 0x2)
                    );
            tagsContainer
                    .setOnClickListener(
                            new SelectTagsClickListener(this, 0x3)
                    );

            if (hasSavedInstance == false) {
                // A fresh start asks AppUtils for the selection of this dictionary, using 0 when
                // none was loaded.
                selectedTags = getAppHelper().getAppUtils().getSelectedTags(this, getDataManager(), getDictionaryId());
            }

            infoText.setText(R.string.english_language);
            // As with the title, the wording from the last setText call, picked by addMode, is
            // what the user sees.
            infoText.setText(addMode ? R.string.select_the_tags_that_will_be_added_to_the_words : R.string.select_the_tags_that_will_be_deleted_from_the_selected_words);

            titleText.setText(R.string.english_words);
            titleText.setText(R.string.learn_english);
            titleText.setText(addMode ? R.string.add_tag : R.string.remove_tag);

            // Exactly one of OK and Remove is visible, chosen by addMode.
            int okVisibility = View.GONE;
            if (addMode) {
                okVisibility = View.VISIBLE;
            }
            okButton.setVisibility(okVisibility);

            int removeVisibility = View.VISIBLE;
            if (addMode) {
                removeVisibility = View.GONE;
            }
            removeButton.setVisibility(removeVisibility);

            // Text sizes are passed through setTextSizeIfPositive: 18 for the title, 16 for both
            // labels, 15 for both buttons.
            int titlePx = 18;
            getAppHelper().getAppUtils().setTextSizeIfPositive(titleText, titlePx);

            int labelPx = 16;
            getAppHelper().getAppUtils().setTextSizeIfPositive(tagsHeadText, labelPx);

            int infoPx = 16;
            getAppHelper().getAppUtils().setTextSizeIfPositive(infoText, infoPx);

            int okPx = 15;
            getAppHelper().getAppUtils().setTextSizeIfPositive(okButton, okPx);

            int removePx = 15;
            getAppHelper().getAppUtils().setTextSizeIfPositive(removeButton, removePx);
        }

    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 0x18 and 0x19 are the volume up and down keycodes; both change the music stream with
            // the system UI shown.
            case 0x18:
                audioManager
                        .adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI
                        );
                return true;
            case 0x19:
                audioManager
                        .adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI
                        );
                return true;
            // 0x4 is the back key; it runs the close listener when the view is bound and always
            // reports the key as handled.
            case 0x4:
                boolean shouldClose = (closeLayout != null);
                if (shouldClose) {
                    closeLayout.performClick();
                }
                return true;
                default:
                    return super.onKeyDown(keyCode, event);
        }
    }



    public AppContext appHelper;
    /**
     * Fetches AppContext.get() on first use and caches it in appHelper for later calls.
     */
    public final AppContext getAppHelper() {
        AppContext _var = appHelper;
        if (_var == null) { _var = AppContext.get(); }
        appHelper = _var;
        return _var;
    }

    /**
     * Returns 0 when no dictionary was loaded, which getSelectedTags receives in place of a real
     * id.
     */
    public final long getDictionaryId() {
        long resultId = 0;
        if (dictionary != null) {
            resultId = dictionary.id;
        }
        return resultId;
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Colours are reapplied on every resume: themed white for both buttons and separate colour
        // ids for the three labels.
        getAppHelper().getAppUtils().isNightModeEnabled(this);

        int okColorId = AppUtils.getThemedColorId(R.color.white1);
        okButton.setTextColor(getResources().getColor(okColorId));

        int removeColorId = AppUtils.getThemedColorId(R.color.white1);
        removeButton.setTextColor(getResources().getColor(removeColorId));

        a_2.u(R.color.color_7, getResources(), titleText);
        a_2.u(R.color.color_2, getResources(), infoText);
        a_2.u(R.color.color_1, getResources(), tagsHeadText);

        int closeIconDrawableId = R.drawable.ic_menu_cancel_black_3;
        closeIconLayout.setBackgroundDrawable(
                getAppHelper().getAppUtils().getDrawableCompat(this, closeIconDrawableId));
        // The flow is emptied before the load task runs, so chips from an earlier resume are not
        // left behind.
        tagsFlow.removeAllViews();

        boolean hasSelectedTags = (selectedTags != null);
        // A null selection, possible after restoring a bundle without "L_TAG", leaves the chip
        // area empty.
        if (hasSelectedTags) {
            getDataManager().runInDatabase(new ChipsLoadTask(this));
        }
    }



    @Override
    public final void onSaveInstanceState(Bundle outState) {
        List<String> tagsToSave = selectedTags;
        // Only a non-empty selection is written; an empty one is lost on recreation and onResume
        // then shows no chips.
        boolean shouldSave = (tagsToSave != null);
        if (shouldSave) {
            boolean hasItems = (tagsToSave.size() > 0);
            if (hasItems) {
                int newArraySize = tagsToSave.size();
                String[] tagArray = tagsToSave.toArray(new String[newArraySize]);
                outState.putStringArray("L_TAG", tagArray);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {

        super.onStop();
    }
}
