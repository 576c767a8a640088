/*
 * One item-click listener serves several list screens, and mode picks both the branch and how data
 * is cast. Mode 0 changes the app language, mode 1 toggles option rows, mode 2 handles the user
 * list, mode 3 drives the AMain word grid, and any other mode drives the AWordSelect grid. The
 * activity and data passed in must match the mode, otherwise the casts throw ClassCastException.
 * Most branches range-check the position and treat an out-of-range tap as a no-op.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.ui.handlers.MainListAdapter;
import app.ui.handlers.SelectAdapter;
import app.ui.handlers.SelectItemClickListener;
import app.items.ExpandablePanel;
import app.items.WordSetRowView;
import app.model.Dictionary;
import app.model.Language;
import app.model.UserInfo;
import app.model.Word;
import scroll.DeferredScrollTask;
import app.util.AppUtils;

import com.torrefen.AMain;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.AWordSelect;
import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;

import java.util.ArrayList;
import java.util.List;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Per mode, data is a ListRowAdapter (0), an OptionAdapter (1), a List of UserInfo (2), a
     * MainListAdapter (3), or a SelectAdapter for any other value.
     */
    public final int mode;
    public final Activity activity;
    public final Object data;

    public ListItemClickListener(Activity activity, Object data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                AProperty activity0 = (AProperty) activity;
                ArrayList<Language> languages = (ArrayList<Language>) ((ListRowAdapter) data).items;
                int requestCode = AProperty.DEFAULT_MODE;

                // An out-of-range position gives null and the tap is ignored; for example,
                // position 5 with three languages changes nothing.
                final Language item = (position >= 0 && position < languages.size())
                        ? languages.get(position)
                        : null;
                if (item != null) {
                    // The language is changed first and the settings list rebuilt next, so page 1,
                    // shown under the settings title, already lists the new entries.
                    activity0.getSettings().getAppUtils().changeAppLanguage(activity0, item.id);
                    activity0.refreshSettingsList();
                    activity0.showPage(1, 0, activity0.getString(R.string.settings), false);
                }
                break;
            }
            case 1: {
                AProperty activity1 = (AProperty) activity;
                OptionAdapter adapter1 = (OptionAdapter) data;
                int requestCode1 = AProperty.DEFAULT_MODE;

                // Row ids are stored as Integers; an out-of-range position maps to -1 and ends the
                // branch before any write or toggle.
                final int currentRowId = (position >= 0 && position < adapter1.items.size())
                        ? (Integer) adapter1.items.get(position)
                        : -1;
                if (currentRowId < 0)
                    break;
                // The cast assumes every row view in this list is an ExpandablePanel.
                final ExpandablePanel row = (ExpandablePanel) view;
                Dictionary d = activity1.getSelectedDictionary();

                if (d == null) {
                    break;
                }
                // Ids below 100 are boolean preferences keyed by id and language; ids from 100 up
                // go to the database boolean table.
                if (currentRowId < 100) {
                    AppUtils utils = activity1.getSettings().getAppUtils();
                    int languageId = d.getLanguage(activity1.getSettings()).id;
                    // The stored value is the opposite of the row's current state, so an expanded
                    // row writes false. The row itself is only flipped further down, after this
                    // write.
                    boolean checked = !row.expanded;
                    String key = utils.getSettingKey(currentRowId, languageId);
                    // With no key for this id and language nothing is saved, but the row still
                    // flips its checkbox below.
                    if (key != null) {
                        // The value goes both to the SWOOTWORDS_SETTINGS preferences and to the
                        // AppUtils setting at the same index, so the stored copy and the in-memory
                        // copy stay equal.
                        SharedPreferences.Editor editor = activity1.getSharedPreferences("SWOOTWORDS_SETTINGS",
                                0).edit();
                        editor.putBoolean(key, checked);
                        editor.apply();
                        AppUtils.setSettingByIndex(currentRowId, checked);
                    }
                } else {
                    String name = d.getLanguage(activity1.getSettings()).code.toLowerCase();
                    String languageName = null;
                    int actionCode;
                    // Rows 100 to 103 pass the lower-cased language code that the settings, the word
                    // screens and the trainings read them by. Any other id maps to action code 0,
                    // which skips the write.
                    switch (currentRowId) {
                        case 103:
                            activity1.getDatabase().getBooleanTable();
                            actionCode = 26;
                            languageName = name;
                            break;
                        case 100:
                            activity1.getDatabase().getBooleanTable();
                            actionCode = 3;
                            languageName = name;
                            break;
                        case 101:
                            activity1.getDatabase().getBooleanTable();
                            languageName = name;
                            actionCode = 4;
                            break;
                        case 102:
                            activity1.getDatabase().getBooleanTable();
                            actionCode = 5;
                            languageName = name;
                            break;
                        default:
                            languageName = name;
                            actionCode = 0;
                            break;
                    }

                    if (actionCode > 0) {
                        // Uses the same inversion as the preference path: a collapsed row stores 1
                        // and an expanded row stores 0.
                        activity1.getDatabase().getBooleanTable().setValue(actionCode, row.expanded ? 0 : 1, languageName);
                    }
                }
                // refresh
                boolean expanded = !row.expanded;
                AppContext context = activity1.getSettings();
                row.expanded = expanded;
                View panel = row.panel;
                context.getAppUtils();
                // An expanded row gets the checked icon and a collapsed row the unchecked one.
                panel.setBackgroundResource(AppUtils.getThemedDrawableId(row.expanded
                        ? R.drawable.ic_menu_checkbox_1
                        : R.drawable.ic_menu_checkbox));

                break;
            }
            case 2: {
                AProperty activity2 = (AProperty) activity;
                final List<UserInfo> list = (List<UserInfo>) data;

                int requestCode2 = AProperty.DEFAULT_MODE;
                // Position 0 is a header row that shows database info for no user. Positions 1 to
                // size map to list index position - 1. Any later position opens the account
                // screen, AUserInfo when signed in and ASignIn otherwise. With three users,
                // position 4 opens the account screen.
                if (position == 0) {
                    activity2.showUserDbInfo(null);
                } else if (position > list.size()) {
                    if (Dimens.isSignedIn()) {
                        activity2.startActivityForResult(new Intent(activity2, AUserInfo.class), 0);
                    } else {
                        activity2.startActivityForResult(new Intent(activity2, ASignIn.class), 0);
                    }
                } else {
                    // The index is clamped to the list on both ends, so it can never be negative
                    // or past the last entry.
                    int index = Math.max(position - 1, 0);
                    UserInfo userInfo = list.get(index >= list.size() ? 0 : index);
                    // Tapping the entry whose id equals the first saved id of the signed-in user
                    // opens the account screen instead of that entry's database info.
                    if (userInfo != null && Dimens.isSignedIn() && Dimens.firstSavedId.equals(userInfo.id)) {
                        if (Dimens.isSignedIn()) {
                            activity2.startActivityForResult(new Intent(activity2, AUserInfo.class), 0);
                        } else {
                            activity2.startActivityForResult(new Intent(activity2, ASignIn.class), 0);
                        }
                    } else {
                        activity2.showUserDbInfo(userInfo);
                    }
                }
                break;
            }
            case 3: {
                AMain activity3 = (AMain) activity;
                MainListAdapter adapter3 = (MainListAdapter) data;

                // Taps are ignored while drawerOpenFlag[0] is true. The branches that start an
                // activity set it first, so further taps do nothing until the flag is cleared.
                if (!activity3.drawerOpenFlag[0]) {
                    activity3.hideKeyboard();
                    // An open backHandler takes the tap: it is dismissed and the row itself is not
                    // handled.
                    if (activity3.backHandler != null) {
                        activity3.backHandler.dismiss();
                        return;
                    }
                    if (view instanceof WordSetRowView) {
                        WordSetRowView row = (WordSetRowView) view;
                        // rowType 0 adds a word, 1 opens or selects a word, 2 is the row described
                        // below, 3 opens the word package and 4 opens its users. Views that are
                        // not WordSetRowView are ignored.
                        switch (row.rowType) {
                            case 2:
                                // "Show learned words" row: flips the flag the word list reads
                                // to show learned words, and saves the grid state before refreshUi. It also keeps the pre-refresh item count in a
                                // one-element array that the deferred scroll task receives.
                                AMain.launchFlag = !AMain.launchFlag;
                                AMain.savedGridState = activity3.mainGrid.onSaveInstanceState();
                                int[] count = {0};

                                if (activity3.mainGrid.getAdapter() != null) {
                                    MainListAdapter adapter = (MainListAdapter) activity3.mainGrid.getAdapter();
                                    if (adapter.items != null) {
                                        count[0] = adapter.items.size();
                                    }
                                }
                                activity3.refreshUi();

                                // scroll the grid when a sorting mode is set
                                int sortingMode = activity3.getHelper().getAppUtils().getSortingMode(activity3);
                                // A sorting mode of 0 or less leaves the grid where it is after
                                // refreshUi.
                                if (sortingMode > 0) {
                                    activity3.mainGrid.post(new DeferredScrollTask(activity3, count, sortingMode));
                                }
                                break;
                            case 0:
                                // The add screen receives the current dictionary id, any tags
                                // parsed from the search field as an "id" string array, and any
                                // non-empty query as "name" with "name_immideately" set to true.
                                if (activity3.checkDictionaryExists()) {
                                    activity3.drawerOpenFlag[0] = true;
                                    Intent intent = new Intent(activity3,
                                            AWordAdd.class);
                                    intent.putExtra("dictionary_id", activity3.getCurrentDictionaryId());

                                    ArrayList<String> wordTags = activity3.parseTags(activity3.searchField.getText().toString());
                                    if (wordTags != null && !wordTags.isEmpty()) {
                                        intent.putExtra("id", (String[]) wordTags.toArray(new String[0]));
                                    }
                                    String name = activity3.getSearchQuery();
                                    if (name != null && !name.isEmpty()) {
                                        intent.putExtra("name", name);
                                        intent.putExtra("name_immideately", true);
                                    }
                                    activity3.startActivityForResult(intent,
                                            0);
                                }
                                break;
                            case 1: {
                                if (activity3.checkDictionaryExists()) {
                                    if (AMain.selectionMode) {
                                        activity3.toggleItemSelection(row);
                                    } else {

                                        // Each visible header row (hint, query, language) sits
                                        // above the words, so position is lowered once per row to
                                        // index adapter3.items. With the hint and query rows
                                        // shown, position 3 becomes item 1.
                                        if (activity3.hintRowVisible) {
                                            position--;
                                        }

                                        if (activity3.queryRowVisible) {
                                            position--;
                                        }

                                        if (activity3.languageRowVisible) {
                                            position--;
                                        }
                                        // A tap on a header row itself leaves a negative index, so
                                        // data is null and nothing opens.
                                        final Word data = (position >= 0 && position < adapter3.items.size())
                                                ? (Word) adapter3.items.get(position)
                                                : null;
                                        if (data != null) {
                                            activity3.drawerOpenFlag[0] = true;
                                            final Intent intent = new Intent(
                                                    activity3, AWordEdit.class);
                                            intent.putExtra("id", data.id);
                                            activity3.startActivityForResult(intent, 0);
                                        }
                                    }
                                }
                                break;
                            }

                            // Cases 3 and 4 skip checkDictionaryExists and pass the current
                            // dictionary id as "id" to their screen.
                            case 3:
                                activity3.drawerOpenFlag[0] = true;
                                final Intent intent = new Intent(
                                        activity3, AWordPackage.class);
                                intent.putExtra("id", activity3.getCurrentDictionaryId());
                                activity3.startActivityForResult(intent, 0);
                                break;

                            case 4:
                                activity3.drawerOpenFlag[0] = true;
                                final Intent accessIntent = new Intent(
                                        activity3, AWordPackageUsers.class);
                                accessIntent.putExtra("id", activity3.getCurrentDictionaryId());
                                activity3.startActivityForResult(accessIntent, 0);
                                break;
                        }
                    }
                }
                break;
            }
            default: {
                // Does the same work as the AMain branch for AWordSelect, but it does not check
                // the drawer flag or the back handler.
                AWordSelect activity4 = (AWordSelect) activity;
                SelectAdapter adapter4 = (SelectAdapter) data;
                Parcelable gridState4 = AWordSelect.gridState;

                activity4.hideKeyboard();
                if (view instanceof WordSetRowView) {
                    WordSetRowView row = (WordSetRowView) view;
                    switch (row.rowType) {
                        case 2:
                            activity4.hideKeyboard();
                            // Flips the dirty flag and saves the grid state and the old item count
                            // before showWords rebuilds the grid, in the same order as the
                            // main-grid branch.
                            activity4.dirty = !activity4.dirty;
                            AWordSelect.gridState = activity4.wordGridView.onSaveInstanceState();
                            int[] count = {0};

                            if (activity4.wordGridView.getAdapter() != null) {
                                SelectAdapter adapter = (SelectAdapter) activity4.wordGridView.getAdapter();

                                if (adapter.items != null) {
                                    count[0] = adapter.items.size();
                                }
                            }
                            activity4.showWords();

                            // scroll the grid when a sorting mode is set
                            int sortingMode = activity4.getAppContainer().getAppUtils().getSortingMode(activity4);
                            if (sortingMode > 0) {
                                activity4.wordGridView.post(new androidx.activity.g(sortingMode, 4, activity4, count));
                            }
                            break;
                        case 0:
                            activity4.hideKeyboard();
                            // Both cases hand a listener to addActionButton. In case 1 it receives
                            // the raw position, with no header-row adjustment.
                            activity4.addActionButton(new ClickDispatcher(13, activity4));
                            break;
                        case 1:
                            activity4.hideKeyboard();
                            activity4.addActionButton(new SelectItemClickListener(
                                    activity4, position, adapter4));
                            break;
                    }
                }
                break;
            }
        }
    }

}
