/*
 * Runs one of the main screen's click actions, chosen by the mode fixed at construction, so one
 * listener class serves many buttons and dialog choices. Modes 0 and 17 to 20 work in two steps:
 * each opens a yes/no dialog whose confirm button carries a new handler in mode 12, 10, 9, 15 or
 * 11, and that second handler queues a database task. Modes 2, 3 and 5 launch other screens and
 * share the main screen's drawerOpenFlag, so a repeated tap does not launch a second time. The
 * other modes act directly on the main screen's search field, selection, grid state, rating dialog
 * or tag selection.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.util.AppUtils;

import com.torrefen.ALanguageAdd;
import com.torrefen.AMain;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;

// Click actions of the main screen; the mode selects which action runs.
public final class AMainClickHandler implements View.OnClickListener {
    /**
     * Screen whose fields and helpers every mode reads and changes; it is held for the handler's
     * whole life.
     */
    public final AMain main;
    /**
     * Selects the action in onClick; values 0 to 21 have their own case and any other value falls
     * to the default.
     */
    public final int mode;

    public AMainClickHandler(AMain main, int mode) {
        this.mode = mode;
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        AMain main = this.main;
        switch (mode) {
            // Asks before the action that mode 12 carries out; does nothing outside selection mode
            // or with nothing selected, so no dialog opens for zero words.
            case 0: {
                if (!AMain.selectionMode) return;
                if (main.getSelectedTagIds().isEmpty()) return;
                Button dialogButton = new Button(main);
                // The confirm button only stores the follow-up handler; the dialog helper receives
                // it, and the mode-12 handler runs the database task when the user confirms.
                dialogButton.setOnClickListener(new AMainClickHandler(main, 12));
                String message = main.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_selected_words);
                // Shown under the question; with 3 selected words it reads the word_count string
                // followed by ": 3".
                String messageDescription = main.getString(R.string.word_count) + ": " + main.getSelectedTagIds().size();

                main.getHelper().getDialogs().showConfirm(main, message, messageDescription, dialogButton,
                        main.getString(R.string.yes), main.getString(R.string.no), true, true,
                        Gravity.START, Gravity.START);
                return;
            }
            case 1:
                // Keeps the grid's scroll state in a static field, which every instance of the
                // main screen shares.
                AMain.savedGridState = main.mainGrid.onSaveInstanceState();
                return;
            case 2:
                // Ignored in selection mode, when no dictionary exists, or while drawerOpenFlag[0]
                // is already set by an earlier launch.
                if (AMain.selectionMode || !main.checkDictionaryExists() || main.drawerOpenFlag[0])
                    return;
                // Set before the activity starts, so a second tap that arrives before the new
                // screen opens finds the flag set and returns.
                main.drawerOpenFlag[0] = true;
                if (main.backHandler != null) main.backHandler.dismiss();
                Intent trainSelect = new Intent(main, ATrainSelect.class);
                trainSelect.putExtra("dictionary_id", main.getCurrentDictionaryId());
                main.startActivityForResult(trainSelect, 0);
                return;
            case 3:
                // The keyboard is hidden first on both branches.
                main.hideKeyboard();
                // An open back handler is dismissed instead of opening the add screen; a later tap
                // then reaches the launch branch.
                if (main.backHandler != null) {
                    main.backHandler.dismiss();
                } else if (main.checkDictionaryExists()
                        && !main.loadFlag
                        && !main.drawerOpenFlag[0]) {
                    main.drawerOpenFlag[0] = true;
                    Intent wordAddIntent = new Intent(main, AWordAdd.class);
                    wordAddIntent.putExtra("dictionary_id", main.getCurrentDictionaryId());
                    // Tags parsed from the raw search text go out under the key "id" only when the
                    // list has entries; a null or empty result leaves that extra unset.
                    ArrayList<String> tags = main.parseTags(main.searchField.getText().toString());
                    if (tags != null && !tags.isEmpty()) {
                        wordAddIntent.putExtra("id", tags.toArray(new String[0]));
                    }
                    // The search query prefills "name" only when it is non-null and non-empty.
                    String query = main.getSearchQuery();
                    if (query != null && !query.isEmpty()) {
                        wordAddIntent.putExtra("name", query);
                    }
                    main.startActivityForResult(wordAddIntent, 0);
                }
                return;
            case 4:
                main.hideKeyboard();
                return;
            case 5:
                // Same launch guard as mode 2, without the selection-mode check.
                if (main.checkDictionaryExists() && !main.drawerOpenFlag[0]) {
                    main.drawerOpenFlag[0] = true;
                    Intent wordsIntent = new Intent(main, ATags.class);
                    wordsIntent.putExtra("dictionary_id", main.getCurrentDictionaryId());
                    wordsIntent.putExtra("main_mode", true);
                    wordsIntent.putExtra("from_amain", true);
                    main.startActivityForResult(wordsIntent, 0);
                }
                return;
            case 6:
                // Text is cleared only when there is some. The field then gets focus and the
                // keyboard is requested with SHOW_IMPLICIT; if the input method service is
                // unavailable, the focus change still happens.
                if (main.searchField.getText() != null && main.searchField.getText().length() > 0) {
                    main.searchField.setText("");
                }
                main.searchField.requestFocus();
                InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(main.searchField, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 7:
                AppUtils utils = main.getHelper().getAppUtils();
                EditText et = main.searchField;
                AppUtils aux = main.getHelper().getAppUtils();
                // Pastes the clipboard text at the search field's cursor.
                utils.insertAtCursor(et, aux.getClipboardText(main));
                return;
            case 8:
                main.setAllSelected(true);
                return;
            case 9:
                // Confirmed action from mode 18: queues database task 2, then leaves selection
                // mode.
                main.getDataManager().runInDatabase(new MainTaskRunnable(main, 2));
                // Captured before selection mode ends and the screen refreshes; modes 10, 11 and
                // 15 do the same.
                AMain.savedGridState = main.mainGrid.onSaveInstanceState();
                // Selection mode is static and the id list is dropped, so the next selection
                // starts empty; the drawer's selection menu is hidden to match.
                AMain.selectionMode = false;
                main.selectedTagIds = null;
                if (main.navigationDrawerFragment != null) {
                    main.navigationDrawerFragment.setSelectionMenuVisible(false);
                    main.navigationDrawerFragment.refreshViews();
                }
                main.refreshUi();
                main.scheduleRefresh();
                return;
            case 10:
                // Confirmed action from mode 17; it queues database task 0 and leaves selection
                // mode in the same way as mode 9.
                main.getDataManager().runInDatabase(new MainTaskRunnable(main, 0));
                AMain.savedGridState = main.mainGrid.onSaveInstanceState();
                AMain.selectionMode = false;
                main.selectedTagIds = null;
                if (main.navigationDrawerFragment != null) {
                    main.navigationDrawerFragment.setSelectionMenuVisible(false);
                    main.navigationDrawerFragment.refreshViews();
                }
                main.refreshUi();
                main.scheduleRefresh();
                return;
            case 11:
                // Confirmed action from mode 20 with task 4; unlike modes 9, 10 and 15, the drawer
                // views are refreshed after refreshUi and scheduleRefresh.
                main.getDataManager().runInDatabase(new MainTaskRunnable(main, 4));
                AMain.savedGridState = main.mainGrid.onSaveInstanceState();
                AMain.selectionMode = false;
                main.selectedTagIds = null;
                if (main.navigationDrawerFragment != null)
                    main.navigationDrawerFragment.setSelectionMenuVisible(false);
                main.refreshUi();
                main.scheduleRefresh();
                if (main.navigationDrawerFragment != null)
                    main.navigationDrawerFragment.refreshViews();
                return;
            case 12:
                // Confirmed action from mode 0; it queues task 1 only and leaves selection mode
                // and the UI unchanged.
                main.getDataManager().runInDatabase(new MainTaskRunnable(main, 1));
                return;
            case 13:
                // Closes the rating dialog with no further action.
                main.ratingDialog.dismiss();
                return;
            case 14:
                Intent addLanguage = new Intent(main, ALanguageAdd.class);
                // Opens the language-add screen with "id" set to 1, then closes the rating dialog.
                addLanguage.putExtra("id", 1);
                main.startActivityForResult(addLanguage, 0);
                main.ratingDialog.dismiss();
                return;
            case 15:
                // Confirmed action from mode 19 with task 3, followed by the same exit from
                // selection mode as mode 9.
                main.getDataManager().runInDatabase(new MainTaskRunnable(main, 3));
                AMain.savedGridState = main.mainGrid.onSaveInstanceState();
                AMain.selectionMode = false;
                main.selectedTagIds = null;
                if (main.navigationDrawerFragment != null) {
                    main.navigationDrawerFragment.setSelectionMenuVisible(false);
                    main.navigationDrawerFragment.refreshViews();
                }
                main.refreshUi();
                main.scheduleRefresh();
                return;
            case 16:
                // Counterpart of mode 8: passes false to setAllSelected.
                main.setAllSelected(false);
                return;
            case 17: {
                // Same guards and dialog as mode 0; confirming leads to mode 10.
                if (!AMain.selectionMode) return;
                if (main.getSelectedTagIds().isEmpty()) return;
                Button dialogButton = new Button(main);
                dialogButton.setOnClickListener(new AMainClickHandler(main, 10));
                String message = main.getString(R.string.are_you_sure_you_want_to_reset_the_rating_of_the_selected_words);
                String messageDescription = main.getString(R.string.word_count) + ": " + main.getSelectedTagIds().size();

                main.getHelper().getDialogs().showConfirm(main, message, messageDescription, dialogButton,
                        main.getString(R.string.yes), main.getString(R.string.no), true, true,
                        Gravity.START, Gravity.START);
                return;
            }
            case 18: {
                // Same guards and dialog as mode 0; confirming leads to mode 9.
                if (!AMain.selectionMode) return;
                if (main.getSelectedTagIds().isEmpty()) return;
                Button dialogButton = new Button(main);
                dialogButton.setOnClickListener(new AMainClickHandler(main, 9));
                String message = main.getString(R.string.do_you_really_want_to_mark_the_selected_words_as_learned);
                String messageDescription = main.getString(R.string.word_count) + ": " + main.getSelectedTagIds().size();

                main.getHelper().getDialogs().showConfirm(main, message, messageDescription, dialogButton,
                        main.getString(R.string.yes), main.getString(R.string.no), true, true,
                        Gravity.START, Gravity.START);
                return;
            }
            case 19: {
                // Same guards and dialog as mode 0; confirming leads to mode 15.
                if (!AMain.selectionMode) return;
                if (main.getSelectedTagIds().isEmpty()) return;
                Button dialogButton = new Button(main);
                dialogButton.setOnClickListener(new AMainClickHandler(main, 15));
                String message = main.getString(R.string.do_you_really_want_to_mark_the_selected_words_as_not_learned);
                String messageDescription = main.getString(R.string.word_count) + ": " + main.getSelectedTagIds().size();

                main.getHelper().getDialogs().showConfirm(main, message, messageDescription, dialogButton,
                        main.getString(R.string.yes), main.getString(R.string.no), true, true,
                        Gravity.START, Gravity.START);
                return;
            }
            case 20: {
                // Same guards and dialog as mode 0; confirming leads to mode 11.
                if (!AMain.selectionMode) return;
                if (main.getSelectedTagIds().isEmpty()) return;
                Button dialogButton = new Button(main);
                dialogButton.setOnClickListener(new AMainClickHandler(main, 11));
                String message = main.getString(R.string.are_you_sure_you_want_to_delete_the_selected_words);
                String messageDescription = main.getString(R.string.word_count) + ": " + main.getSelectedTagIds().size();

                main.getHelper().getDialogs().showConfirm(main, message, messageDescription, dialogButton,
                        main.getString(R.string.yes), main.getString(R.string.no), true, true,
                        Gravity.START, Gravity.START);
                return;
            }
            case 21:
                // Mode 21 passes true to openTagsSelect; every mode outside 0 to 21 passes false.
                main.openTagsSelect(true);
                return;
            default:
                main.openTagsSelect(false);
                return;
        }
    }
}
