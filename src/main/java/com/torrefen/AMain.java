/*
 * Runs the main word-list screen: a grid of the current dictionary's words under a search field, a
 * tags button, an add button and a navigation drawer. The current dictionary sits in a one-element
 * array that the drawer fragment also holds, so setDictionary is seen on both sides;
 * loadDefaultDictionary fills it from the stored id or the first dictionary. onCreate finds the
 * views, attaches numbered handler objects and puts the stored "MTS" text into the search field;
 * onResume compares that preference with the field and either calls refreshUi or replaces the
 * text. refreshUi themes the screen, checks for a dictionary change and rebuilds the grid adapter.
 * A static selectionMode flag and the selectedTagIds list, which holds ids taken from grid items,
 * drive multi-select, the back key and the tag picker.
 */
package com.torrefen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.e2_2;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media.n_2;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagsSelect;

import app.db.DatabaseManager;
import app.db.DictionaryDao;

import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Language;
import app.model.Tag;
import app.model.Word;

import app.ui.ListItemClickListener;

import app.dialogs.AppContext;

import app.ui.handlers.AMainClickHandler;
import app.ui.handlers.DialogDismissListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.DrawerToggle;
import app.ui.handlers.EditorActionHandler;
import app.ui.handlers.ItemLongClickListener;
import app.ui.handlers.LongClickHandler;
import app.ui.handlers.MainInsetsHandler;
import app.ui.handlers.MainListAdapter;
import handlers.NavigationDrawerCallbacks;
import app.ui.handlers.MainTask;
import app.ui.handlers.MainTaskRunnable;
import app.ui.handlers.RatingDialogListener;

import navigation.BackHandler;

import tasks.FragmentTask;

import touch.TouchHandler;

import app.util.AppUtils;

import app.items.WordSetRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.apache.xmlbeans.impl.values.a_2;

/**
 * Most state is public and handed to handler objects built from this activity plus a number, such
 * as AMainClickHandler(this, 3) or MainTask(this, 4); what each number does lives in those handler
 * classes.
 */
public class AMain extends AppCompatActivity implements NavigationDrawerCallbacks {

    /**
     * onCreate turns a null value into false, so after the first onCreate this is non-null.
     */
    public static Boolean launchFlag;
    /**
     * Static, so it outlives this activity instance. It is saved on pause, stop, destroy, options
     * selection and before the tag picker opens, and refreshUi hands it back to the grid whenever
     * it is non-null.
     */
    public static Parcelable savedGridState;
    /**
     * Static multi-select switch. onCreate and clearSelection reset it, and toggleItemSelection
     * drops it when the last id is removed. While it is on, the back key deselects everything and
     * openTagsSelect is allowed to open the picker.
     */
    public static boolean selectionMode;

    /**
     * Looked up by id in onCreate; onCreate then uses it without a null check, while
     * clearSelection and onActivityResult test it first.
     */
    public ANavigationDrawerFragment navigationDrawerFragment;

    // widgets
    public GridView mainGrid;
    public LinearLayout mainLayout;
    public EditText searchField;
    public Button searchCleanButton;
    public LinearLayout searchPastLayout;
    public TextView tagsText;
    public LinearLayout headLayout;
    public RelativeLayout backgroundLayout;
    public LinearLayout addIconLayout;
    public LinearLayout tagsLayout;
    public LinearLayout searchLayout;
    public LinearLayout addLayout;
    public boolean stateFlag;
    /**
     * Holds the dialog that refreshUi opens about the dictionary's language; any earlier one is
     * dismissed and dropped before a new one is built, so only one is referenced at a time.
     */
    public Dialog ratingDialog;
    public LinearLayout adLayout;
    public DrawerLayout drawerLayout;
    public boolean viewFlag;
    public boolean syncFlag;
    public n4_2 analyticsClient;
    public boolean loadFlag;
    /** Header rows the word list shows above the words: the hint row, the query row, the language row. */
    public boolean hintRowVisible;
    public boolean queryRowVisible;
    public boolean languageRowVisible;
    /** Set by a long press on the add button, which dims it until the finger lifts. */
    public boolean longPressed;
    public boolean addButtonAnimating;
    /**
     * Used only by onKeyDown to move the music stream for the volume keys.
     */
    public AudioManager audioManager;
    /**
     * Holds the ids of selected grid items (row.item.id and Word.id). Null means nothing is
     * tracked; getSelectedTagIds creates it lazily, and removeTagSelection swaps in a new list
     * instead of editing the old one.
     */
    public List selectedTagIds;
    /**
     * Filled by refreshUi from getCountTable().getByDictionary for the current dictionary id.
     */
    public ArrayList cachedItems;
    public Timer timer;
    public n_2 mediaHelper;
    /**
     * When set, the back key dismisses it, after the drawer, selection and search checks have all
     * been passed.
     */
    public BackHandler backHandler;
    /**
     * Dictionary id as seen by the last onCreate or refreshUi. When the current id differs,
     * refreshUi treats it as a dictionary switch and resets the search.
     */
    public long lastDictionaryId;
    public int counter;
    public int extraCounter;
    /**
     * Cancelled and set to null in onPause, onStop and onDestroy.
     */
    public Timer refreshTimer;
    public AppContext helper;
    public DatabaseManager dataStore;
    /**
     * One-element array so it can be shared by reference. onStart sets it and only onDestroy
     * clears it, so it stays true while stopped; refreshUi themes the views only while it is true.
     */
    public final boolean[] resumedFlag = {false};
    /**
     * The same array object becomes the drawer fragment's dictionaries field in onCreate, so
     * writes made by setDictionary are visible there without any extra call.
     */
    public final Dictionary[] currentDictionaryHolder = new Dictionary[1];
    public String lastSearchText = "";
    /**
     * Given to the drawer fragment as navigationBlocked, so both share one flag; onResume resets
     * it to false.
     */
    public final boolean[] drawerOpenFlag = {false};
    /**
     * Replaced by a new adapter on each refreshUi pass that gets past the early returns;
     * onActivityResult reads its items to prune the selection.
     */
    public MainListAdapter wordAdapter = null;
    /**
     * Cleared only while onCreate writes the stored "MTS" text into the search field, and set back
     * right after that write.
     */
    public boolean textWatcherEnabled = true;

    /**
     * Fetched lazily from AppContext.get() and cached, so attachBaseContext can use it before
     * onCreate has run.
     */
    public final AppContext getHelper() {
        if (helper == null) {
            helper = AppContext.get();
        }
        return helper;
    }

    /**
     * Created on first use with this activity as its context and reused afterwards.
     */
    public final DatabaseManager getDataManager() {
        if (dataStore == null) {
            dataStore = new DatabaseManager(this);
        }
        return dataStore;
    }

    /**
     * Returns 0 when no dictionary is set, which is also the starting value of lastDictionaryId.
     */
    public final long getCurrentDictionaryId() {
        if (currentDictionaryHolder != null && currentDictionaryHolder.length > 0) {
            Dictionary2 dict = currentDictionaryHolder[0];
            if (dict != null) return dict.id;
        }
        return 0;
    }

    public final Dictionary getCurrentDictionary() {
        if (currentDictionaryHolder != null && currentDictionaryHolder.length > 0) {
            return currentDictionaryHolder[0];
        }
        return null;
    }

    /**
     * Settings are reloaded even when the argument is null, in that case with language id 0.
     */
    public final void setDictionary(Dictionary dictionary) {
        if (currentDictionaryHolder != null && currentDictionaryHolder.length > 0) {
            currentDictionaryHolder[0] = dictionary;
        }
        getHelper().getAppUtils().loadAllSettings(this, dictionary != null ? dictionary.languageId : 0);
    }

    public final boolean hasNoDictionary() {
        return currentDictionaryHolder == null || currentDictionaryHolder.length < 1
                || currentDictionaryHolder[0] == null;
    }

    public final List getSelectedTagIds() {
        if (selectedTagIds == null) {
            selectedTagIds = new ArrayList();
        }
        return selectedTagIds;
    }

    /**
     * Drops each space-separated word that contains '#' and rejoins the rest with single spaces.
     * For example "cat #pets big" gives "cat big", and "#pets" alone gives null. Text without any
     * '#' is returned exactly as typed, and an empty field gives null.
     */
    public final String getSearchQuery() {
        String query = null;
        if (searchField.getText() != null && searchField.getText().length() > 0) {
            query = searchField.getText().toString();
            if (query.contains("#")) {
                String[] split = query.split(" ");
                StringBuilder tmp = new StringBuilder();
                for (String s : split) {
                    if (!s.contains("#")) {
                        if (tmp.length() > 0)
                            tmp.append(" ");
                        tmp.append(s);
                    }
                }
                query = tmp.length() > 0 ? tmp.toString() : null;
            }
        }
        return query;
    }

    /**
     * Returns null when trimToNull yields null, an empty list when the text has no '#', and
     * otherwise each word (after trimToNull) that starts with '#', minus that character. Example:
     * "#a b #c#d #" gives ["a", "c#d"]; "b" has no leading '#', and a bare "#" is dropped because
     * nothing is left after removing it.
     */
    public final ArrayList parseTags(String query) {
        ArrayList tags = null;
        String in = getHelper().getAppUtils().trimToNull(query);
        if (in == null) return null;
        tags = new ArrayList();
        if (in.contains("#")) {
            String[] split = in.split(" ");
            for (String tmp : split) {
                tmp = getHelper().getAppUtils().trimToNull(tmp);
                if (tmp != null && tmp.indexOf("#") == 0) {
                    tmp = tmp.substring(1);
                    if (tmp.length() > 0)
                        tags.add(tmp);
                }
            }
        }
        return tags;
    }

    public final boolean isTagSelected(Long id) {
        // Compares with equals, so two boxed Long objects holding the same value count as a match.
        for (Long tagId : (List<Long>) getSelectedTagIds()) {
            if (tagId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the id only if it is not already present, so adds made through this method never create
     * duplicates.
     */
    public final void addTagSelection(Long id) {
        selectedTagIds = getSelectedTagIds();
        boolean find = false;
        for (Object selectedTagId : selectedTagIds) {
            Long tagId = (Long) selectedTagId;
            if (tagId.equals(id)) {
                find = true;
                break;
            }
        }
        if (!find) {
            selectedTagIds.add(id);
        }
    }

    /**
     * Builds a fresh list without the id and replaces the field, so a caller still holding the old
     * list keeps seeing the id. Because getSelectedTagIds creates the list when needed, the field
     * is non-null afterwards, possibly empty.
     */
    public final void removeTagSelection(Long id) {
        List newTags = new ArrayList();
        for (Long tagId : (List<Long>) getSelectedTagIds()) {
            if (!tagId.equals(id)) {
                newTags.add(tagId);
            }
        }
        selectedTagIds = newTags;
    }

    /**
     * Recursively builds every way to join the words with either a space or an underscore between
     * each neighbouring pair, giving 2^(n-1) strings. For ["a","b","c"] starting at index 0 the
     * results are "a b c", "a b_c", "a_b c", "a_b_c", in that order. Empty input, more than 10
     * words or an out-of-range index add nothing; 10 words produce 512 strings.
     */
    public static void buildCombinations(int index, String[] words, StringBuilder tmp, ArrayList result) {
        // base condition
        if (index < 0 || words == null || words.length == 0 || words.length > 10 || index >= words.length) {
            return;
        }

        if (tmp == null) {
            tmp = new StringBuilder();
        }

        // A builder passed in by the caller is appended to directly; each deeper call gets a new
        // copy ending in the chosen separator.
        tmp.append(words[index]);
        if (index == words.length - 1) {
            result.add(tmp.toString());
            return;
        }

        buildCombinations(index + 1, words, new StringBuilder(tmp.toString() + " "), result);
        buildCombinations(index + 1, words, new StringBuilder(tmp.toString() + "_"), result);
    }

    /**
     * Leaves selection mode, drops the id list, and hides the checkbox on visible rows of rowType
     * 1, then hides the drawer's selection menu if the drawer exists.
     */
    public final void clearSelection() {
        selectionMode = false;
        selectedTagIds = null;

        // Only the child views the grid currently holds are touched; rows scrolled out of view are
        // not visited here.
        for (int i = 0; i < mainGrid.getChildCount(); i++) {
            WordSetRowView row = (WordSetRowView) mainGrid.getChildAt(i);
            if (row != null && row.rowType == 1) {
                row.showCheckBox(false, true);
            }
        }

        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.setSelectionMenuVisible(false);
        }
    }

    /**
     * Does nothing before onCreate has found the search field; otherwise it hides the soft
     * keyboard for that field's window and removes focus from it.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (searchField != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
            searchField.clearFocus();
        }
    }

    /**
     * Runs only when no dictionary is set. A stored id above 0 (the default is -1) is looked up
     * first; otherwise the first dictionary from getAll is used.
     */
    public final void loadDefaultDictionary() {

        if (hasNoDictionary()) {
            SharedPreferences sPref = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            long tmp = sPref.getLong("SETTINGS_LAST_DICTIONARY", -1);
            if (tmp > 0) {
                DictionaryDao dictionaryDao = getDataManager().getHashTable();
                getHelper();
                setDictionary(dictionaryDao.findById(tmp));
            } else {
                DictionaryDao dictionaryDao = getDataManager().getHashTable();
                getHelper();
                ArrayList dictionaries = dictionaryDao.getAll();
                setDictionary(dictionaries != null && !dictionaries.isEmpty() ? (Dictionary) dictionaries.get(0) : null);
            }
        }

        // Second check covers a stored id that findById no longer resolves: setDictionary received
        // null above, so the first dictionary is tried here instead.
        if (hasNoDictionary()) {
            DictionaryDao dictionaryDao = getDataManager().getHashTable();
            getHelper();
            ArrayList dictionaries = dictionaryDao.getAll();
            setDictionary(dictionaries != null && !dictionaries.isEmpty() ? (Dictionary) dictionaries.get(0) : null);
        }
    }

    /**
     * Rebuilds the screen. While resumedFlag is set it themes the drawer, header, status bar and
     * action bar. It then handles a dictionary switch, may ask about the dictionary's language,
     * reloads cached items, resets the title and builds a new grid adapter.
     */
    public final void refreshUi() {
        if (resumedFlag[0]) {
            this.getHelper().getAppUtils().isNightModeEnabled(this);
            int drawerColorId = AppUtils.getThemedColorId(R.color.color_17);
            this.getHelper().getAppUtils();
            drawerLayout.setBackgroundColor(AppUtils.getThemedColor(this, drawerColorId));
            int headColorId = AppUtils.getThemedColorId(R.color.color_17);
            this.getHelper().getAppUtils();
            headLayout.setBackgroundColor(AppUtils.getThemedColor(this, headColorId));
            Window window = this.getWindow();
            if (window != null) {
                AppUtils.setSystemUiFlags(window);
                window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_17)));
            }
            if (this.getSupportActionBar() != null) {
                ActionBar bar = this.getSupportActionBar();
                int barColorId = AppUtils.getThemedColorId(R.color.color_17);
                this.getHelper().getAppUtils();
                bar.setBackgroundDrawable(new ColorDrawable(AppUtils.getThemedColor(this, barColorId)));
            }
            a_2.t(R.color.white1, this.getResources(), this.backgroundLayout);
            this.addIconLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_menu_add2));
            this.adLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_backgr_repeat_1));
            this.addLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_yellow_3));
            this.getHelper().getAppUtils().applyScrollBarStyle(this, this.mainGrid, this.getHelper());
        }
        // The tags label's view tag marks the first call: the first call on a fresh view only
        // stores the marker and returns, and every later call goes on to the full rebuild below.
        if (tagsText.getTag() == null) {
            tagsText.setTag(1);
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            this.getHelper().getAppUtils();
            String title = this.getString(R.string.app_name);
            SpannableString s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(s);
        }
        String viewData = this.getHelper().getAppUtils().getClipboardText(this);
        // The paste row is shown only when the clipboard holds non-empty text.
        this.searchPastLayout.setVisibility(viewData != null && !viewData.isEmpty() ? View.VISIBLE : View.GONE);

        loadDefaultDictionary();

        if (!this.hasNoDictionary()) {
            // The id is stored before anything else. If search text is present it is cleared and
            // the method returns without rebuilding. If the field is already empty, the method
            // calls itself, and on that second pass the ids match, so the recursion ends in the
            // else branch.
            if (this.getCurrentDictionaryId() != this.lastDictionaryId) {
                this.lastDictionaryId = this.getCurrentDictionaryId();
                if (this.searchField.getText().length() != 0) {
                    this.searchField.setText(null);
                    return;
                }
                this.refreshUi();
                return;
            } else {
                Language nativeLang = this.getHelper().getAppUtils().getAppLanguageEnum(this);
                if (this.getCurrentDictionary() != null) {
                    // Runs when the dictionary's language equals the app language. Asking is
                    // limited to once an hour: askLast must be older than now minus 3600000 ms.
                    // The dialog is only shown if an earlier ask was recorded or demo data exists,
                    // but the timestamp is written either way. So with askLast 0 and no demo flag
                    // the first pass only records the time, and the dialog can appear on a pass
                    // more than an hour later.
                    if (nativeLang.id == this.getCurrentDictionary().languageId) {
                        this.getHelper().getAppUtils();
                        long askLast = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getLong("SETT_LAST_ASK_ABOUT_EQUALS_NATIVE_LANG_AND_DICTIONARY", 0);
                        long curTs = (new Date()).getTime() - 3600000L;
                        if (askLast < curTs) {
                            SharedPreferences sPref = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
                            if (askLast > 0 || sPref.getBoolean("SETT_DEMO_DATA_CREATED", false)) {
                                // Drops any dialog still held from an earlier pass before building
                                // the new one.
                                if (this.ratingDialog != null) {
                                    this.ratingDialog.dismiss();
                                    this.ratingDialog = null;
                                }
                                this.ratingDialog = new Dialog(this);
                                this.ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                this.ratingDialog.setContentView(R.layout.view_rating_question);
                                this.ratingDialog.show();
                                TextView tv_head = this.ratingDialog.findViewById(R.id.vrq_tv_head);
                                TextView tv_question = this.ratingDialog.findViewById(R.id.vrq_tv_question);
                                LinearLayout ll_close = this.ratingDialog.findViewById(R.id.vrq_ll_close);
                                Button btn_already_did = this.ratingDialog.findViewById(R.id.vrq_btn_already_did);
                                Button btn_rate = this.ratingDialog.findViewById(R.id.vrq_btn_rate);
                                // The dialog is sized from four times Dimens.sizeUnit.
                                this.getHelper().getAppUtils().applyDialogWindowSize(this.ratingDialog.getWindow(), Dimens.sizeUnit * 4, 0, null, null, 0, 0);
                                tv_question.setText(this.getString(R.string.the_language_of_dictionary_is_the_same_as_the_native_language));
                                btn_already_did.setText(this.getString(R.string.change_the_native_language));
                                // Close and the "change the native language" button go to
                                // AMainClickHandler codes 13 and 14; the rate button and the
                                // header are hidden for this question.
                                ll_close.setOnClickListener(new AMainClickHandler(this, 13));
                                btn_already_did.setOnClickListener(new AMainClickHandler(this, 14));
                                btn_rate.setText(null);
                                btn_rate.setVisibility(View.GONE);
                                tv_head.setVisibility(View.INVISIBLE);
                                this.getHelper().getAppUtils().setTextSizeIfPositive(tv_question, 16);
                                this.getHelper().getAppUtils().setTextSizeIfPositive(btn_already_did, 14);
                                tv_head.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
                                ll_close.setBackgroundDrawable(this.getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black));
                                tv_question.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
                                btn_already_did.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
                                btn_rate.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
                            }

                            this.getHelper().getAppUtils();
                            SharedPreferences.Editor sPrefEdit = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                            sPrefEdit.putLong("SETT_LAST_ASK_ABOUT_EQUALS_NATIVE_LANG_AND_DICTIONARY", (new Date()).getTime());
                            sPrefEdit.apply();
                        }
                    }
                }
            }
        }

        // Reloaded on each full pass for the current dictionary id.
        if (!this.hasNoDictionary()) {
            cachedItems = (ArrayList) this.getDataManager().getCountTable().getByDictionary(this.getCurrentDictionaryId());
        }

        this.searchField.setHint(R.string.search);
        // The label reads "#", two spaces, then the localized "tags" string.
        this.tagsText.setText("#" + "  " + this.getResources().getString(R.string.tags));

        // Uses the actionBar read near the top of this method. The title becomes the dictionary
        // language's name when findLanguage returns one, and otherwise the activity title.
        if (actionBar != null) {
            String title = getTitle().toString();
            if (!hasNoDictionary() && getCurrentDictionary() != null) {
                Language lang = this.getHelper().getStudyHelper().findLanguage(getCurrentDictionary().languageId);
                if (lang != null) {
                    title = getString(lang.nameRes);
                }
            }
            SpannableString s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(s);
        }

        // Each full pass installs a new adapter along with new item click (code 3) and long-click
        // (code 0) listeners.
        MainListAdapter adapter = new MainListAdapter(this, this);
        this.wordAdapter = adapter;
        mainGrid.setAdapter(adapter);
        mainGrid.setOnItemClickListener(new ListItemClickListener(this, adapter, 3));
        mainGrid.setOnItemLongClickListener(new ItemLongClickListener(this, 0));
        // Restores the stored scroll state before MainTask code 4 is posted to run 55 ms later.
        if (savedGridState != null) {
            mainGrid.onRestoreInstanceState(savedGridState);
        }
        (new Handler()).postDelayed(new MainTask(this, 4), 55);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are acted on only when the child returned RESULT_OK with a non-null Intent.
        if (data != null && resultCode == RESULT_OK) {
            // After a bulk change, the selection keeps only ids still present in the adapter's
            // items. Without an adapter, retainAll against the empty set clears the list. An empty
            // or null selection then deselects everything.
            if (data.getBooleanExtra("isMassive", false)) {
                if (this.selectedTagIds != null) {
                    Set tagIds = (Set) (wordAdapter != null ? (Set) (new HashSet()) : Collections.EMPTY_SET);
                    if (this.wordAdapter != null) {
                        List records = this.wordAdapter.items;

                        for (Object record : records) {
                            tagIds.add(((Word) record).id);
                        }
                    }

                    this.selectedTagIds.retainAll(tagIds);
                }

                if (this.selectedTagIds == null || this.selectedTagIds.isEmpty()) {
                    this.setAllSelected(false);
                }
            }

            // The returned tag id is resolved through getCountTable().findById, and its trimmed
            // name has spaces replaced by underscores; for example "red fruit" is stored as
            // "#red_fruit " under "MTS". onActivityResult runs before onResume, so onResume finds
            // the new "MTS" value and places it in the search field.
            if (data.hasExtra("tags")) {
                Tag tag = this.getDataManager().getCountTable().findById(data.getLongExtra("tags", 0));
                String tagName = null;
                if (tag != null && tag.name != null) {
                    tagName = tag.name.trim();
                }

                if (tagName != null && tagName.length() > 0) {
                    tagName = tagName.replace(" ", "_");
                    this.getHelper().getAppUtils();
                    this.getHelper().getAppUtils();
                    SharedPreferences.Editor editor = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    // The old value is removed in its own commit before saveStringSetting writes
                    // the new one.
                    editor.remove("MTS");
                    editor.apply();
                    AppUtils utils = this.getHelper().getAppUtils();
                    this.getHelper().getAppUtils();
                    utils.saveStringSetting(this, "MTS", "#" + tagName + " ");
                }
            } else if (data.hasExtra("ChangeDictionarySelected")) {
                // Only replaces the shared dictionary; the next refreshUi sees the changed id and
                // resets the search.
                long dictionaryId = data.getLongExtra("ChangeDictionarySelected", 0);

                DictionaryDao dictionaryDao = this.getDataManager().getHashTable();
                this.getHelper();
                this.setDictionary(dictionaryDao.findById(dictionaryId));
            } else if (data.hasExtra(ATagAdd.class.getName())) {
                // Passes "cloudConnect" back as this activity's result, then opens the user-info
                // screen when signed in or the sign-in screen otherwise, and closes the drawer.
                Intent resultIntent = new Intent();
                resultIntent.putExtra(ATagAdd.class.getName(), "cloudConnect");
                this.setResult(RESULT_OK, resultIntent);
                if (Dimens.isSignedIn()) {
                    Intent intUserInfo = new Intent(this, AUserInfo.class);
                    this.startActivityForResult(intUserInfo, 0);
                } else {
                    Intent myIntent = new Intent(this, ASignIn.class);
                    this.startActivityForResult(myIntent, 0);
                }

                if (navigationDrawerFragment != null) {
                    // The drawer layout and view are static fields on the fragment class, set up
                    // in onCreate.
                    DrawerLayout layout = ANavigationDrawerFragment.drawerLayout;
                    if (layout != null) {
                        View drawerView = ANavigationDrawerFragment.drawerView;
                        if (drawerView != null) {
                            layout.closeDrawer(drawerView, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: settings are initialised before the intent lookup, views are found
        // before listeners are attached, and the dictionary is loaded before lastDictionaryId is
        // recorded and before the drawer gets the shared array.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        this.getHelper().getAppUtils().isNightModeEnabled(this);
        this.getHelper().getAppUtils().initAppSettings(this, true, this.getDataManager());
        AMain.selectionMode = false;
        // Intent extras are read only on a fresh start, so a recreated activity does not reopen
        // the editor.
        boolean restored = savedInstanceState != null;
        Dictionary2 dictionaryWordSearch = null;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !restored) {
            // Any exception from the lookup is swallowed, and the record stays null.
            try {
                if (bundle.containsKey("id")) {
                    long prop = bundle.getLong("id");
                    // The id of this record is what later opens AWordEdit.
                    dictionaryWordSearch = getDataManager().getIndexTable().findById(prop);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // MainTaskRunnable code 5 is handed to runInDatabase before any views are looked up.
        getDataManager().runInDatabase(new MainTaskRunnable(this, 5));

        Boolean previousLaunchFlag = AMain.launchFlag;
        AMain.launchFlag = previousLaunchFlag != null && previousLaunchFlag;
        navigationDrawerFragment = (ANavigationDrawerFragment) this.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mainGrid = findViewById(R.id.m_gv_main);
        mainLayout = findViewById(R.id.m_ll_main);
        searchField = findViewById(R.id.m_et_search);
        searchCleanButton = findViewById(R.id.m_btn_search_clean);
        searchPastLayout = findViewById(R.id.m_ll_search_past);
        addLayout = findViewById(R.id.m_ll_add);
        tagsLayout = findViewById(R.id.m_ll_tags);
        searchLayout = findViewById(R.id.m_ll_search);
        tagsText = findViewById(R.id.m_tv_tags);
        headLayout = findViewById(R.id.m_ll_head);
        backgroundLayout = findViewById(R.id.m_rl_fone);
        addIconLayout = findViewById(R.id.m_ll_add_icon);
        adLayout = findViewById(R.id.m_ad);
        drawerLayout = findViewById(R.id.drawer_layout);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.getHelper().getDialogs();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            this.getHelper().getAppUtils();
            String title = this.getString(R.string.app_name);
            SpannableString s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(s);
        }

        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, new MainInsetsHandler(this));
        // MainTask code 2 is queued on the drawer layout's message queue, so it runs after
        // onCreate returns.
        drawerLayout.post(new MainTask(this, 2));

        //set onclicks
        addLayout.setOnClickListener(new AMainClickHandler(this, 3));
        // The add button has a click handler (code 3), a long-click handler and a touch handler
        // (code 1); longPressed and addButtonAnimating are the fields they share with this class.
        addLayout.setOnLongClickListener(new LongClickHandler(this, 0));
        addLayout.setOnTouchListener(new TouchHandler(1, this));
        tagsLayout.setOnClickListener(new AMainClickHandler(this, 5));
        searchField.addTextChangedListener(new e2_2(this, 3));
        searchField.setOnEditorActionListener(new EditorActionHandler(this, 1));
        searchCleanButton.setOnClickListener(new AMainClickHandler(this, 6));
        searchPastLayout.setOnClickListener(new AMainClickHandler(this, 7));
        mainLayout.setOnClickListener(new AMainClickHandler(this, 4));

        // Recording the id right after loading means the first refreshUi does not treat the
        // initial dictionary as a switch.
        loadDefaultDictionary();
        lastDictionaryId = getCurrentDictionaryId();

        // navigation drawer setup
        ANavigationDrawerFragment fragment = navigationDrawerFragment;
        DrawerLayout layout = drawerLayout;
        // Stores the drawer view and layout in the fragment class's static fields, which
        // onKeyDown, onCreateOptionsMenu and onActivityResult read, and shares drawerOpenFlag with
        // the fragment.
        ANavigationDrawerFragment.drawerView = fragment.getActivity().findViewById(R.id.navigation_drawer);
        ANavigationDrawerFragment.drawerLayout = layout;
        fragment.navigationBlocked = this.drawerOpenFlag;
        ActionBar fragmentActionBar;
        if (fragment.getActivity() != null) {
            fragmentActionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
        } else {
            fragmentActionBar = null;
        }
        // Enables the home button; further down its indicator is replaced by the settings icon.
        fragmentActionBar.setDisplayHomeAsUpEnabled(true);
        fragmentActionBar.setHomeButtonEnabled(true);
        Toolbar toolbar = new Toolbar(fragment.getContext(), null);
        // The toggle built here becomes the drawer listener a few lines below, after FragmentTask
        // code 27 is posted to the drawer layout.
        fragment.drawerController = new DrawerToggle(fragment, fragment.getActivity(), ANavigationDrawerFragment.drawerLayout, toolbar);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ANavigationDrawerFragment.drawerLayout.post(new FragmentTask(27, fragment));
        ANavigationDrawerFragment.drawerLayout.setDrawerListener(fragment.drawerController);

        this.getHelper().getAppUtils();
        // Restores the last search or tag text from "MTS" (empty by default), keeping
        // lastSearchText in step with it; the watcher flag is lowered only around this write.
        String tags = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getString("MTS", "");
        this.textWatcherEnabled = false;
        this.lastSearchText = tags;
        this.searchField.setText(tags);
        this.textWatcherEnabled = true;

        Drawable sm = getResources().getDrawable(R.drawable.ic_menu_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(sm);
            getSupportActionBar().setElevation(0.0F);
        }

        this.getHelper().getAppUtils().setTextSizeIfPositive(this.tagsText, 18);
        this.getHelper().getAppUtils().setTextSizeIfPositive(this.searchField, 18);
        this.mainLayout.getPaddingLeft();
        this.mainLayout.getPaddingTop();
        this.mainLayout.getPaddingRight();
        this.mainLayout.getPaddingBottom();
        this.getHelper();

        // Opens the word editor only when the intent's id resolved to a record with an id above 0,
        // using startActivityForResult so its result returns to onActivityResult.
        if (dictionaryWordSearch != null && dictionaryWordSearch.id > 0) {
            long wordId = dictionaryWordSearch.id;
            Intent myIntent = new Intent(this, AWordEdit.class);
            myIntent.putExtra("id", wordId);
            startActivityForResult(myIntent, 0);
        }

        // navigation drawer click handlers
        AMainClickHandler actionListener8 = new AMainClickHandler(this, 8);
        AMainClickHandler actionListener16 = new AMainClickHandler(this, 16);
        AMainClickHandler actionListener17 = new AMainClickHandler(this, 17);
        AMainClickHandler actionListener18 = new AMainClickHandler(this, 18);
        AMainClickHandler actionListener19 = new AMainClickHandler(this, 19);
        AMainClickHandler actionListener20 = new AMainClickHandler(this, 20);
        AMainClickHandler actionListener21 = new AMainClickHandler(this, 21);
        AMainClickHandler actionListener22 = new AMainClickHandler(this, 22);
        AMainClickHandler actionListener0 = new AMainClickHandler(this, 0);
        AMainClickHandler actionListener1 = new AMainClickHandler(this, 1);
        // Drawer slots receive handlers by code: first 18, second 19, third 20, fourth 22, fifth
        // 21, sixth 0, seventh 17, eighth 8, ninth 1, search 16, train 2. The fragment also gets
        // the shared dictionary array.
        navigationDrawerFragment.setSelectionMenuVisible(false);
        ANavigationDrawerFragment drawerFragment = navigationDrawerFragment;
        AMainClickHandler actionListener2 = new AMainClickHandler(this, 2);
        drawerFragment.eighthAction = actionListener8;
        drawerFragment.searchAction = actionListener16;
        drawerFragment.seventhAction = actionListener17;
        drawerFragment.sixthAction = actionListener0;
        drawerFragment.fifthAction = actionListener21;
        drawerFragment.fourthAction = actionListener22;
        drawerFragment.firstAction = actionListener18;
        drawerFragment.secondAction = actionListener19;
        drawerFragment.thirdAction = actionListener20;
        drawerFragment.dictionaries = currentDictionaryHolder;
        drawerFragment.ninthAction = actionListener1;
        drawerFragment.trainAction = actionListener2;

        this.addLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_yellow_3));

        this.getHelper().getAppUtils();
        // The preference key is "hint_" plus this class's simple name, for example "hint_AMain".
        String hintKey = "hint_".concat(getClass().getSimpleName());
        if (!this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getBoolean(hintKey, false)) {
            Language lang = this.getHelper().getAppUtils().getAppLanguageEnum(this);
            // If the hint has not been recorded and the app language id is not 41, MainTask code 0
            // runs after 200 ms and onCreate ends here. In every other case MainTask code 1 runs
            // after 50 ms.
            if (lang == null || lang.id != 41) {
                (new Handler()).postDelayed(new MainTask(this, 0), 200);
                return;
            }
        }
        (new Handler()).postDelayed(new MainTask(this, 1), 50);
    }

    // -------------------------------------------------------------------------
    // MENU
    // -------------------------------------------------------------------------

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer open, the main menu is not inflated and refreshUi is skipped; otherwise
        // each menu creation also runs a refreshUi pass.
        hideKeyboard();
        if (ANavigationDrawerFragment.drawerLayout != null
                && ANavigationDrawerFragment.drawerLayout.isDrawerOpen(ANavigationDrawerFragment.drawerView)) {
            return super.onCreateOptionsMenu(menu);
        }

        getMenuInflater().inflate(R.menu.main, menu);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        refreshUi();

        return true;
    }

    // -------------------------------------------------------------------------
    // ATTACH BASE CONTEXT
    // -------------------------------------------------------------------------

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is replaced by the localized one before the superclass attaches it, so
        // resources resolve in the app's chosen locale.
        super.attachBaseContext(getHelper().getAppUtils().applyLocaleContext(base));
    }

    // -------------------------------------------------------------------------
    // DESTROY
    // -------------------------------------------------------------------------

    @Override
    public final void onDestroy() {
        // Besides the timers, this clears resumedFlag, saves the grid state into the static field,
        // drops APainter's saved bytes and releases the speaker.
        super.onDestroy();
        this.resumedFlag[0] = false;
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.refreshTimer = null;
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = null;
        this.mediaHelper = null;

        savedGridState = mainGrid.onSaveInstanceState();

        APainter.savedPaintBytes = null;
        this.getHelper().getSpeaker(this).release();
        hideKeyboard();
    }

    // -------------------------------------------------------------------------
    // PAUSE
    // -------------------------------------------------------------------------

    @Override
    public final void onPause() {
        // Stops both timers and saves the grid state, but leaves the speaker alone; onStop stops
        // it.
        super.onPause();
        hideKeyboard();

        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.refreshTimer = null;
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.timer = null;
        this.mediaHelper = null;
        savedGridState = mainGrid.onSaveInstanceState();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: close an open drawer, end selection mode, clear
        // non-blank search text through the clean button, then dismiss backHandler. Only when none
        // applies does the default handling run. The volume keys are consumed and move the music
        // stream with the system volume UI shown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (ANavigationDrawerFragment.drawerLayout != null
                        && ANavigationDrawerFragment.drawerLayout.isDrawerOpen(ANavigationDrawerFragment.drawerView)) {
                    ANavigationDrawerFragment.drawerLayout.closeDrawer(ANavigationDrawerFragment.drawerView, true);
                    return true;
                } else {
                    if (selectionMode) {
                        setAllSelected(false);
                        return true;
                    }

                    // Trimming means text made only of spaces is not cleared through the button
                    // and falls through to the next check.
                    if (this.searchField.getText() != null && this.searchField.getText().toString().trim().length() > 0) {
                        this.searchCleanButton.performClick();
                        return true;
                    }
                    else if( backHandler != null ){
                        backHandler.dismiss();
                        return true;
                    }
                }

                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // -------------------------------------------------------------------------
    // RESUME
    // -------------------------------------------------------------------------

    @Override
    public final void onResume() {
        // Resets the shared drawer flag, reapplies the locale and layout direction, syncs the
        // search field with "MTS", schedules the delayed MainTask code 3 and advances the rating
        // counter.
        super.onResume();

        //------------------------------------------------------------------
        //RTL support
        //------------------------------------------------------------------

        drawerOpenFlag[0] = false;
        this.getHelper().getAppUtils().applyLocaleContext(this);
        this.getHelper().getAppUtils();
        // The same twelve views get the same direction as the decor view, RTL or LTR, so every
        // branch sets them all.
        if (AppUtils.isRtlLocale()) {

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            mainGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            searchField.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            searchPastLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            addLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tagsText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            headLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            backgroundLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            addIconLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            adLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        } else {

            // LTR defaults
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            mainGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            searchField.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            searchPastLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            addLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tagsText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            headLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            backgroundLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            addIconLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            adLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }

        this.tagsLayout.setBackground(this.getResources().getDrawable(R.drawable.fone_21));
        this.searchLayout.setBackground(this.getResources().getDrawable(R.drawable.fone_31));

        String oldS = this.searchField.getText() != null ? this.searchField.getText().toString() : "";
        this.getHelper().getAppUtils();
        this.getHelper().getAppUtils();
        String newS = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getString("MTS", "");
        // When the field already matches "MTS", refreshUi runs directly; otherwise only the text
        // is replaced, and refreshUi is not called from here.
        if (newS.equals(oldS)) {
            refreshUi();
        } else {
            this.searchField.setText(newS);
        }

        this.scheduleRefresh();

        this.hideKeyboard();

        //rating
        SharedPreferences sPref = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor sPrefEdit = sPref.edit();
        // The counter only runs while this flag reads true, and it defaults to true when unset.
        // Each resume adds one, and reaching 55 stores -1 and shows the dialog. The next resume
        // turns -1 into 0, so after the first showing on the 55th resume, later showings come
        // every 56 resumes.
        boolean isDoNotShow = sPref.getBoolean("SETT_RATING_DO_NOT_SHOW", true);
        if (isDoNotShow) {
            int counter = sPref.getInt("SETT_RATING_COUNT_TIMER", 0);
            ++counter;
            if (counter >= 55)
                counter = -1;

            sPrefEdit.putInt("SETT_RATING_COUNT_TIMER", counter);
            sPrefEdit.apply();
            if (counter <= -1) {
                hideKeyboard();
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_rating_question);
                dialog.show();
                TextView tv_head = dialog.findViewById(R.id.vrq_tv_head);
                TextView tv_question = dialog.findViewById(R.id.vrq_tv_question);
                LinearLayout ll_close = dialog.findViewById(R.id.vrq_ll_close);
                Button btn_already_did = dialog.findViewById(R.id.vrq_btn_already_did);
                Button btn_rate = dialog.findViewById(R.id.vrq_btn_rate);
                // Sized from eight times Dimens.baseUnit, unlike the language dialog in refreshUi.
                this.getHelper().getAppUtils().applyDialogWindowSize(dialog.getWindow(), Dimens.baseUnit * 8, 0, null, null, 0, 0);
                tv_question.setText(this.getString(R.string.we_will_be_glad_if_you_will_appreciate_the_application));
                // Close only dismisses; the two buttons get RatingDialogListener codes 0 and 1
                // along with the preferences and the dialog.
                ll_close.setOnClickListener(new DialogDismissListener(dialog, 0));
                btn_already_did.setOnClickListener(new RatingDialogListener(this, sPref, dialog, 0));
                btn_rate.setOnClickListener(new RatingDialogListener(this, sPref, dialog, 1));
                this.getHelper().getAppUtils().setTextSizeIfPositive(tv_head, 18);
                this.getHelper().getAppUtils().setTextSizeIfPositive(tv_question, 15);
                this.getHelper().getAppUtils().setTextSizeIfPositive(btn_rate, 15);
                this.getHelper().getAppUtils().setTextSizeIfPositive(btn_already_did, 15);
                tv_head.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
                ll_close.setBackgroundDrawable(this.getHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black));
                tv_question.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
                btn_already_did.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
                btn_rate.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
            }
        }

        // Runs on every resume, after the rating check.
        this.getHelper().getAppUtils().removeImageSearchWordId(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set on start rather than on resume, and not cleared in onStop.
        resumedFlag[0] = true;
    }

    @Override
    public final void onStop() {
        // Cancels only refreshTimer here, leaving timer to onPause and onDestroy, and stops the
        // speaker without releasing it.
        super.onStop();
        this.hideKeyboard();
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        this.refreshTimer = null;
        this.getHelper().getSpeaker(this).stop();
        savedGridState = mainGrid.onSaveInstanceState();
    }

    // -------------------------------------------------------------------------
    // SELECT ALL Feature
    // -------------------------------------------------------------------------

    public final void setAllSelected(boolean select) {
        // Two passes: visible rows of rowType 1 get their checkbox and selection changed, then
        // every adapter item is added or removed, which covers rows not currently on screen.
        // Selecting does not itself turn on selectionMode. Deselecting that leaves the list empty
        // ends selection mode through clearSelection.
        if (mainGrid == null || mainGrid.getAdapter() == null) return;

        for (int i = 0; i < mainGrid.getChildCount(); i++) {
            WordSetRowView row = (WordSetRowView) mainGrid.getChildAt(i);
            if (row != null && row.rowType == 1) {
                row.setChecked(select, this.getHelper());
                if (select) {
                    addTagSelection(row.item.id);
                } else {
                    removeTagSelection(row.item.id);
                }
            }
        }

        for (Object item : ((MainListAdapter) mainGrid.getAdapter()).items) {
            Word record = (Word) item;
            if (select) {
                if (!isTagSelected(record.id)) {
                    addTagSelection(record.id);
                }
            } else if (isTagSelected(record.id)) {
                removeTagSelection(record.id);
            }
        }

        if (!select && getSelectedTagIds().isEmpty()) {
            clearSelection();
        }
    }

    //Methods for SCREEN Feature's
    public final void scheduleRefresh() {
        (new Handler()).postDelayed(new MainTask(this, 3), 500);
    }

    // -------------------------------------------------------------------------
    // OPEN/ADD/TAG INPUT/Other for Main real UI
    // -------------------------------------------------------------------------

    public final void openTagsSelect(boolean updateCheckedLayout) {

        // Acts only in selection mode with at least one id selected. The boxed ids are unboxed
        // into a long[], the grid state is saved, and ATagsSelect starts with the dictionary id,
        // the ids under "tags" and the boolean argument under "id"; its result returns to
        // onActivityResult.
        if (selectionMode) {
            if (!getSelectedTagIds().isEmpty()) {
                long[] tagIds = new long[getSelectedTagIds().size()];
                for (int i = 0; i < getSelectedTagIds().size(); i++) {
                    tagIds[i] = (Long) getSelectedTagIds().get(i);
                }

                savedGridState = mainGrid.onSaveInstanceState();

                Intent tmp = new Intent(this, ATagsSelect.class);
                tmp.putExtra("dictionary_id", getCurrentDictionaryId())
                        .putExtra("tags", tagIds)
                        .putExtra("id", updateCheckedLayout);
                this.startActivityForResult(tmp, 0);
            }
        }
    }

    /**
     * Shows a message asking for a dictionary and returns false when none is set.
     */
    public final boolean checkDictionaryExists() {
        boolean exists = true;
        if (hasNoDictionary()) {
            exists = false;
            this.getHelper().getDialogs().showMessage(this, R.string.please_add_at_least_one_dictionary, null);
        }
        return exists;
    }

    // -------------------------------------------------------------------------
    // MAIN OPTIONS MENU
    // -------------------------------------------------------------------------

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // storing grid state so it can be restored
        savedGridState = mainGrid.onSaveInstanceState();

        return super.onOptionsItemSelected(item);

    }

    // -------------------------------------------------------------------------
    // CLICK/tap on grid item
    // -------------------------------------------------------------------------

    public final void toggleItemSelection(WordSetRowView row) {
        // Does nothing outside selection mode. Removing the last selected id ends selection mode,
        // hides this row's checkbox, and clearSelection then hides the checkbox on the other
        // visible rows.
        if (selectionMode) {
            boolean newSelectedState = !row.checked;
            row.setChecked(newSelectedState, this.getHelper());
            if (newSelectedState) {
                addTagSelection(row.item.id);
            } else {
                removeTagSelection(row.item.id);
                if (getSelectedTagIds().isEmpty()) {
                    selectionMode = false;
                    selectedTagIds = null;
                    row.showCheckBox(false, true);
                }
            }

            if (!selectionMode) {
                clearSelection();
            }
        }
    }

}
