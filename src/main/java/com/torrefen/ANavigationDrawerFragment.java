/*
 * Drawer fragment listing dictionaries in a grid. Tapping a row either launches another activity
 * for a result or makes that dictionary current, saves its id in preferences and re-highlights the
 * visible rows. The current dictionary lives in slot 0 of the dictionaries array, and
 * navigationBlocked[0] is set before each launch and checked on entry to selectItem. Most
 * lifecycle overrides set mCalled instead of calling super, hide the keyboard and save the grid's
 * scroll state into the static listState, which refreshViews restores. onPrepareOptionsMenu builds
 * the train item and a disabled multi-select spinner, and setSelectionMenuVisible shows one or the
 * other.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.appcompat.widget.n1_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ui.ListRowAdapter;

import com.torrefen.property.AProperty;

import androidx.appcompat.app.ActionBar;

import app.dialogs.AppContext;

import app.db.DatabaseManager;
import app.db.DictionaryDao;

import app.ui.handlers.AMainClickHandler;
import app.ui.handlers.Dimens;
import app.ui.handlers.DrawerClickListener;
import app.ui.handlers.DrawerLongClickListener;
import app.ui.handlers.DrawerToggle;
import app.ui.handlers.ItemClickHandler;
import app.ui.handlers.LanguageCode;
import handlers.NavigationDrawerCallbacks;
import app.ui.handlers.PopupButtonListener;

import helpers.ResultListener;

import app.items.EditableRowView;
import app.items.SpinnerAdapter2;

import java.util.Objects;

import app.model.Dictionary;

import app.util.AppUtils;

import viewutil.ViewTitleHelper;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class ANavigationDrawerFragment extends Fragment {
    /**
     * Shared preference that tracks whether the user has learned about the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Static, so these outlive any single fragment instance. Every use in this class first checks
     * drawerLayout for null.
     */
    public static DrawerLayout drawerLayout;
    public Activity hostActivity;
    public DrawerToggle drawerController;
    public static View drawerView;

    /**
     * Restored from saved state in onCreate and written back in onSaveInstanceState.
     */
    public int selectedPosition = 0;
    public boolean drawerLearned;

    public SpinnerMD selectionSpinner;
    public AppContext prefsHelper;
    /**
     * Only index 0 is read or written, and it holds the current dictionary. When the array is null
     * or empty, the current id is 0 and setCurrentDictionary stores nothing.
     */
    public Dictionary[] dictionaries;
    public DatabaseManager dbHelper;
    public LanguageCode navigationModel;
    /**
     * When true, clickEditIfEnabled performs a click on editLayout.
     */
    public boolean autoClickEdit = false;

    /**
     * Static, so the grid's scroll position survives recreation of the fragment and is restored by
     * refreshViews.
     */
    public static Parcelable listState;
    public RelativeLayout mainLayout;
    public LinearLayout bottomMenuLayout;
    /**
     * Element 0 is the flag: blockNavigation sets it, and selectItem returns at once while it is
     * true. A null or empty array disables both.
     */
    public boolean[] navigationBlocked;
    public MenuItem trainItem;
    public MenuItem menuItem;

    public GridView mainGrid;
    public LinearLayout editLayout;
    public Button actionButton;

    /**
     * These handlers are invoked with a null view: ninthAction and searchAction in
     * onPrepareOptionsMenu, and trainAction in onOptionsItemSelected.
     */
    public AMainClickHandler eighthAction;
    public AMainClickHandler searchAction;
    public AMainClickHandler seventhAction;
    public AMainClickHandler sixthAction;
    public AMainClickHandler fifthAction;
    public AMainClickHandler fourthAction;
    public AMainClickHandler firstAction;
    public AMainClickHandler secondAction;
    public AMainClickHandler thirdAction;
    public AMainClickHandler ninthAction;
    public AMainClickHandler trainAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        drawerLearned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            // Only present when the fragment is being recreated; otherwise the field keeps its
            // initial 0.
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }

        selectedPosition = selectedPosition;
        // onCreate runs before onCreateView, so on a first creation editLayout is still null and
        // this does nothing.
        clickEditIfEnabled();

        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView, true);
        }

        // A builder with no detections added, so any VM policy set earlier is replaced by one that
        // detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // These run every time the menu is prepared, before the items are looked up.
        if (ninthAction != null) ninthAction.onClick(null);
        if (searchAction != null) searchAction.onClick(null);

        trainItem = menu.findItem(R.id.mi_train);
        menuItem = menu.findItem(R.id.mi_menu);

        if (trainItem != null) {
            // The action view is re-inflated on each prepare. Its click is handled by drawer
            // listener 7 and its long click by long-click listener 0.
            trainItem.setActionView(R.layout.view_buton);
            trainItem.getActionView().setOnClickListener(new DrawerClickListener(this, 7));
            trainItem.getActionView().setOnLongClickListener(new DrawerLongClickListener(this, 0));
        }

        if (menuItem != null) {
            // Starts hidden; setSelectionMenuVisible later swaps it with the train item.
            menuItem.setVisible(false);
            menuItem.setActionView(R.layout.view_menu);
            menuItem.getActionView().setOnClickListener(new PopupButtonListener(0));
            menuItem.getActionView().setOnLongClickListener(new DrawerLongClickListener(this, 1));

            RelativeLayout spinnerLayout = ((RelativeLayout)menuItem.getActionView());

            LinearLayout spinnerLabel = null;

            // When several children match the same type, the last one found is kept.
            for (int i=0; i<spinnerLayout.getChildCount();i++) {
                if (spinnerLayout.getChildAt(i) instanceof SpinnerMD) {
                    this.selectionSpinner = (SpinnerMD)spinnerLayout.getChildAt(i);
                }
                if (spinnerLayout.getChildAt(i) instanceof LinearLayout) {
                    spinnerLabel = (LinearLayout)spinnerLayout.getChildAt(i);
                }
            }

            if (spinnerLabel != null) {
                spinnerLabel.setOnClickListener(new DrawerClickListener(this, 1));
            }

            // The spinner's item positions follow this order, from 0 (select all) to 8 (remove).
            String[] data = new String[]{getString(R.string.select_all), getString(R.string.deselect_all),
                    getString(R.string.add_tag),
                    getString(R.string.remove_tag),
                    getString(R.string.learned_hide_words), getString(R.string.not_learned),
                    getString(R.string.reset_score),
                    getString(R.string.delete_stats2),
                    getString(R.string.remove)};

            SpinnerAdapter2 adapter = new SpinnerAdapter2(getHostActivity(), data, getSettings());
            int dp2 = Dimens.paddingSmall;
            adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            adapter.setPadding(dp2, 0, dp2, 0);

            selectionSpinner.setAdapter(adapter);
            // The spinner is neither clickable nor enabled, so taps reach the surrounding layout's
            // drawer listener 2 instead of opening it directly.
            selectionSpinner.setClickable(false);
            selectionSpinner.setEnabled(false);

            selectionSpinner.itemSelectedListener = new n1_2(3, this);

            spinnerLayout.setOnClickListener(new DrawerClickListener(this, 2));

            selectionSpinner.setPopupBackgroundResource(
                    AppUtils.getThemedColorId(R.color.spinner_background));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View frameLayout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        mainGrid = (GridView) frameLayout.findViewById(R.id.m_gv_main);

        editLayout = (LinearLayout) frameLayout.findViewById(R.id.m_ll_edit);

        LinearLayout cloudLayout = (LinearLayout) frameLayout.findViewById(R.id.m_ll_cloud);
        LinearLayout shareLayout = (LinearLayout) frameLayout.findViewById(R.id.m_ll_share);
        // Both buttons are created in code and are not added to the view hierarchy here.
        // actionButton is kept in a field because refreshViews sets its layout direction.
        Button extraButton = new Button(getHostActivity());
        actionButton = new Button(getHostActivity());

        mainLayout = (RelativeLayout) frameLayout.findViewById(R.id.m_ll_main);
        bottomMenuLayout = (LinearLayout) frameLayout.findViewById(R.id.m_ll_bottom_menu);
        TextView betaText = (TextView) frameLayout.findViewById(R.id.m_tv_beta);
        betaText.setVisibility(View.GONE);

        // Drawer listener codes 0, 3, 4, 5 and 6 are used here, while onPrepareOptionsMenu uses 1,
        // 2 and 7. The share layout stays wired even though it is hidden.
        editLayout.setOnClickListener(new DrawerClickListener(this, 0));
        shareLayout.setOnClickListener(new DrawerClickListener(this, 3));
        shareLayout.setVisibility(View.GONE);
        cloudLayout.setOnClickListener(new DrawerClickListener(this, 4));
        extraButton.setOnClickListener(new DrawerClickListener(this, 5));
        actionButton.setOnClickListener(new DrawerClickListener(this, 6));

        return frameLayout;
    }

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onDestroyView() {
        // Setting mCalled to true satisfies the Fragment framework's check that the superclass
        // method ran, without running it. The other lifecycle overrides do the same.
        super.mCalled = true;
        hideKeyboard();
        // Needs mainGrid from onCreateView. The scroll state is stored statically so the next
        // refreshViews can restore it.
        listState = mainGrid.onSaveInstanceState();

    }


    @Override
    public void onDestroy() {
        super.mCalled = true;
    }

    @Override
    public void onPause() {
        super.mCalled = true;
        hideKeyboard();
        listState = mainGrid.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        super.mCalled = true;


        DictionaryDao dictionaryDao = getDbHelper().getHashTable();
        Long dictionaryId = getCurrentDictionaryId();
        getSettings();
        // If the DAO finds no dictionary for the current id (0 when none is set), the selection is
        // cleared and the toolbar title is reset to the app name.
        if (dictionaryDao.findById(dictionaryId) == null) {
            // Passing null loads settings with language id 0.
            setCurrentDictionary(null);
            ActionBar actionBar = null;

            if (this.getActivity() != null) {
                actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
            }
            if (actionBar != null) {
                getSettings().getAppUtils();
                String title = this.getString(R.string.app_name);
                SpannableString ss1 = new SpannableString(title);
                ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.WHITE);
                // The span covers the whole title, from 0 to its length, so all of it is drawn
                // white.
                ss1.setSpan(foregroundColor, 0, ss1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The wrapper's fields are written directly: g is set to true and h stores the new
                // title before the display-option check.
                ToolbarWidgetWrapper toolbarWrapper = (ToolbarWidgetWrapper) actionBar.decorToolbar;
                toolbarWrapper.g = true;
                Toolbar toolbar = toolbarWrapper.a;
                toolbarWrapper.h = ss1;
                // Display option 8 shows the title
                if ((toolbarWrapper.b & 8) != 0) {
                    toolbar.setTitle(ss1);
                    if (toolbarWrapper.g) {
                        ViewTitleHelper.applyTitle(toolbar.getRootView(), ss1);
                    }
                }
            }
        }


        // Rebuilds the adapter and layout direction after any change to the current dictionary
        // above.
        refreshViews();
        hideKeyboard();
    }

    @Override
    public void onStart() {
        super.mCalled = true;
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.mCalled = true;
        hideKeyboard();
        listState = mainGrid.onSaveInstanceState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.mCalled = true;

        // The mHasMenu flag makes the rest of this method run only on the first call. Later calls
        // return at once.
        if (mHasMenu) {
            return;
        }
        mHasMenu = true;

        // The flag is already set at this point, so when the fragment is not added or is hidden,
        // later calls still return at the first check and never invalidate the menu.
        if (!isAdded() || isHidden()) {
            return;
        }
        // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which builds
        // the action views.
        mHost.mActivity.invalidateOptionsMenu();
    }

    public void selectItem(EditableRowView row) {
        if (this.navigationBlocked != null && this.navigationBlocked.length>0 && this.navigationBlocked[0]) {
            return;
        }
        // Saved before any action, so the scroll position can be restored when the grid is
        // rebuilt.
        listState = mainGrid.onSaveInstanceState();

        // A pendingValue outside 0–4 does nothing beyond saving the scroll state.
        switch (row.pendingValue) {
            case 0: // Add new dictionary
                clickEditIfEnabled();
                blockNavigation();
                Intent i = new Intent(getHostActivity(), ALanguageAdd.class);
                // Each launch here uses request code 0.
                startActivityForResult(i, 0);
                break;
            case 1: // Select dictionary
                Dictionary dictionary = row.data;
                if (dictionary == null) {
                    break;
                }
                setCurrentDictionary(dictionary);

                // A static flag on AMain, cleared whenever a dictionary is selected.
                AMain.launchFlag = false;

                Context context = this.getHostActivity();

                getSettings().getAppUtils();

                // The private preferences file stores the last dictionary id. apply() commits to
                // memory at once and writes to disk asynchronously.
                SharedPreferences pref = context
                        .getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = pref.edit();

                Objects.requireNonNull(getSettings().getAppUtils());
                editor.putLong("SETTINGS_LAST_DICTIONARY", dictionary.id);


                editor.apply();

                int childCount = this.mainGrid.getChildCount();
                // Only the grid's currently attached child views are re-highlighted against the
                // new current id.
                for (int i2 = 0; i2 < childCount; i2++) {
                    View view = this.mainGrid.getChildAt(i2);
                    if (view instanceof EditableRowView) {
                        EditableRowView itemHolder = (EditableRowView) view;
                        itemHolder.updateHighlight(
                                this.getCurrentDictionaryId(), this.getSettings());
                    }
                }

                clickEditIfEnabled();

                if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView)) {
                    drawerLayout.closeDrawer(drawerView, true);
                }
                break;
            case 2: // Properties
                clickEditIfEnabled();
                blockNavigation();
                Intent i2 = new Intent(getHostActivity(), AProperty.class);
                // Properties receives the id under "dictionary_id" and the word package under
                // "id". Both values are longs, which are 0 when no dictionary is current.
                i2.putExtra("dictionary_id", getCurrentDictionaryId());
                startActivityForResult(i2, 0);
                break;
            case 3: // Statistics
                clickEditIfEnabled();
                blockNavigation();
                Intent i3 = new Intent(getHostActivity(), AStatistics.class);
                startActivityForResult(i3, 0);
                break;
            case 4: // Word package

                clickEditIfEnabled();
                blockNavigation();
                Intent i4 = new Intent(getHostActivity(), AWordPackage.class);
                i4.putExtra("id", getCurrentDictionaryId());
                // Last case, so falling out of the switch needs no break.
                startActivityForResult(i4, 0);
        }

    }

    public Activity getHostActivity() {
        // Prefers the activity stored in onAttach. The fallback to getActivity() is not cached.
        Activity a = this.hostActivity;
        if (a == null) {
            a = this.getActivity();
        }
        return a;
    }

    public DatabaseManager getDbHelper() {
        DatabaseManager d = this.dbHelper;
        if (d == null) {
            d = new DatabaseManager(this.getHostActivity());
        }
        // Caches the helper, so later calls reuse one instance.
        this.dbHelper = d;
        return d;
    }

    public long getCurrentDictionaryId() {
        long l = 0;
        // Example: a null array gives 0, and an array whose slot 0 holds a dictionary with id 5
        // gives 5.
        if (this.dictionaries != null && this.dictionaries.length > 0) {
            Dictionary dictionary = this.dictionaries[0];
            if (dictionary != null) {
                l = dictionary.id;
            }
        }

        return l;
    }

    public AppContext getSettings() {
        AppContext s = this.prefsHelper;
        if (s == null) {
            s = AppContext.get();
        }
        this.prefsHelper = s;
        return s;
    }

    public void clickEditIfEnabled() {
        if (this.autoClickEdit &&
                this.editLayout != null) {
            this.editLayout.performClick();
        }
    }

    /**
     * Uses editLayout's window token, so it needs the view from onCreateView() to exist.
     */
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            imm.hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
        }
    }

    public void refreshViews() {
        getSettings().getAppUtils().applyLocaleContext(getHostActivity());

        // The direction is applied to the decor view and to each main view, so the whole drawer
        // mirrors for a right-to-left language.
        if (getSettings().getAppUtils().isRtlLocale()) {
            getHostActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            editLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            actionButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            bottomMenuLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            editLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getHostActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mainGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            actionButton.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            bottomMenuLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        getSettings().getAppUtils().isNightModeEnabled(getHostActivity());

        mainLayout.setBackgroundColor(
                AppUtils.getThemedColorValue(getHostActivity(), R.color.white1));
        bottomMenuLayout.setBackgroundColor(
                AppUtils.getThemedColorValue(getHostActivity(), R.color.color_5));

        // Derived from the current app language each time the views are refreshed.
        navigationModel = ResultListener.getLanguageCode(
                getSettings().getAppUtils().getAppLanguage(getHostActivity()));

        // A fresh adapter is built on each refresh, and the saved scroll state is restored only
        // after it is attached, so the position applies to the new data.
        ListRowAdapter adapter = new ListRowAdapter(this, getHostActivity());
        mainGrid.setAdapter(adapter);
        mainGrid.setOnItemClickListener(new ItemClickHandler(1, this));
        if (listState != null) {
            mainGrid.onRestoreInstanceState(listState);
        }
    }

    /**
     * Set current dictionary in settings
     */
    public void setCurrentDictionary(Dictionary dictionary) {
        // Stores the dictionary only when the array exists. Settings are always reloaded, using
        // the dictionary's languageId, or 0 for null.
        if (dictionaries != null && dictionaries.length>0) {
            dictionaries[0] = dictionary;
        }

        AppUtils appUtils = getSettings().getAppUtils();
        Activity activity = getHostActivity();
        int accentId = 0;
        if (dictionary != null) {
            accentId = dictionary.languageId;
        }
        appUtils.loadAllSettings(activity, accentId);
    }

    public void setSelectionMenuVisible(boolean isFirstRow) {

        // Exactly one of the two items is visible whenever both exist.
        if (menuItem != null) {
            menuItem.setVisible(isFirstRow);
        }
        if (trainItem != null) {
            trainItem.setVisible(!isFirstRow);
        }
    }

    public void blockNavigation() {
        if (this.navigationBlocked != null && this.navigationBlocked.length>0) {
            this.navigationBlocked[0] = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.mCalled = true;
        // Forward the new configuration the drawer toggle component.
        drawerController.syncState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.mCalled = true;
        // Stored before the check, so getHostActivity can use it. The cast exists only to verify
        // the interface; on failure a ClassCastException with a clearer message is thrown.
        hostActivity = activity;

        try {
            NavigationDrawerCallbacks callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before any item is handled. The train item runs trainAction and
        // returns true whatever the value of Dimens.trainingEnabled. Any other item returns false,
        // leaving it to the activity.
        hideKeyboard();
        DrawerToggle drawerController = this.drawerController;
        if (item != null && item.getItemId() == android.R.id.home) {
            drawerController.toggleDrawer();
            return true;
        }
        if (item.getItemId() == R.id.mi_train) {
            if (Dimens.trainingEnabled) {
                if (trainAction != null) trainAction.onClick(null);
                return true;
            } else {
                if (trainAction != null) trainAction.onClick(null);
                return true;
            }
        }
        return false;
    }

}
