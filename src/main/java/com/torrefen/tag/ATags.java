/*
 * Shows a tag picker for one dictionary: a searchable grid of that dictionary's tags plus a list
 * of selected tag names. onCreate reads the selection, dictionary and mode from saved state or
 * intent extras and binds the views. onResume calls refreshUi, which loads the dictionary's tags
 * from the database, drops selected names that no longer exist and, through updateAdapter,
 * rebuilds the grid from the search text. Unless the activity runs in main mode, it is sized like
 * a dialog from the tag count. The static savedGridState carries the grid's scroll state across
 * adapter swaps and lifecycle stops.
 */
package com.torrefen.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tags.TagsAdapter;
import app.tags.TagsClickListener;
import app.db.BaseDao;
import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.ui.handlers.DelayedTask;
import app.ui.handlers.Dimens;
import app.ui.handlers.EditorActionHandler;
import app.ui.handlers.ItemClickHandler;
import app.ui.handlers.ItemLongClickListener;
import app.util.AppUtils;
import common.DelayedStartRunnable;

import com.torrefen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.xmlbeans.impl.values.a_2;

import tasks.DelayedAction;

import app.model.Dictionary;
import app.model.Tag;

public class ATags extends Activity {
	public LinearLayout backgroundLayout;
	public TextView okText;
	public TextView headTitle;
	public LinearLayout closeIcon;

	public LinearLayout mainLayout;
	public RelativeLayout searchRow;
	public LinearLayout searchLayout;
	public EditText searchEdit;
	public LinearLayout searchClearButton;
	public LinearLayout searchPasteButton;

	public AudioManager audioManager;

	public LinearLayout closeButton;
	public GridView tagGrid;

	public List<String> tags;
	/**
	 * Every tag of the current dictionary as loaded by refreshUi; elements are Tag objects, and it
	 * may be null when the query returns nothing.
	 */
	public ArrayList wordList;
	public Dictionary dictionary;

	/**
	 * Taken from the int extra "id"; value 1 shows the OK panel and adds one margin height to the
	 * window in resizeWindow.
	 */
	public int tagMode = 0;

	/**
	 * When true the activity fills its window with the app theme; when false it is sized like a
	 * dialog by resizeWindow.
	 */
	public boolean mainMode;
	public boolean fromAmain;
	/**
	 * Set when launched with the "from_amain" extra, so the first onResume skips its delayed task;
	 * onResume clears it afterwards.
	 */
	public boolean skipResumeRefresh;
	public boolean hasPendingUpdate;
	public Timer refreshTimer;

	/**
	 * Static, so every instance shares it; it is written on pause, stop, destroy and before each
	 * adapter swap, and restored right after a new adapter is set.
	 */
	public static Parcelable savedGridState = null;

	public DatabaseManager dataManager;
	/**
	 * Creates the DatabaseManager on first use and caches it, so every caller in this activity
	 * shares one instance.
	 */
	public final DatabaseManager getDataManager() {
		DatabaseManager _var = dataManager;
		if (_var == null) { _var = new DatabaseManager(ATags.this); }
		dataManager = _var;
		return _var;
	}


	/**
	 * Set to true in onStart and back to false only in onDestroy; onStop leaves it unchanged.
	 */
	public final boolean[] visibleFlag = { false };
	/**
	 * Reapplies theme colours to the status bar and views, then reloads tags when a dictionary is
	 * known. When focusResult is true, it returns the grid to the scroll position it had before
	 * the reload.
	 */
	public final void refreshUi(boolean focusResult) {
		getAppHelper().getAppUtils().isNightModeEnabled(this);
		final Window window = getWindow();
		if (window != null) {
			AppUtils.setSystemUiFlags(window);
			window.setStatusBarColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.white1)));
		}

		if (mainMode) {
			AppUtils.setWhiteBackground(mainLayout);
			a_2.s(R.color.white1, getResources(), backgroundLayout);
		}
		a_2.u(R.color.white1, getResources(), okText);
		a_2.u(R.color.color_7, getResources(), headTitle);
		final View filterCloseIcon = closeIcon;
		filterCloseIcon.setBackgroundDrawable(
				getAppHelper().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));

		getAppHelper().getAppUtils().applyInputViewColors(this, searchLayout, searchRow, searchEdit,
				searchPasteButton, searchClearButton,
				0);

		final GridView gridView = tagGrid;
		getAppHelper().getAppUtils().applyScrollBarStyle(this, gridView, getAppHelper());

		// Reload the tags of the current dictionary.
		boolean shouldRebuildGrid = (dictionary != null);
		if (shouldRebuildGrid) {
			// Read before updateAdapter replaces the adapter, so it reflects the list the user was
			// looking at.
			int scrollPosition = tagGrid
					.getFirstVisiblePosition();
			BaseDao tagsDao = getDataManager()
					.getCountTable();
			wordList = (ArrayList)
					tagsDao
							.getByDictionary(
									dictionary != null ? dictionary.id : 0);

			// The window height follows the loaded tag count only in dialog mode; a null list
			// counts as zero tags.
			if (!mainMode) {
				int tagsCountForSize;
				if (wordList == null) {
					tagsCountForSize = 0;
				} else {
					tagsCountForSize = wordList.size();
				}
				resizeWindow(tagsCountForSize);
			}

			updateAdapter();

			// Keep only the selected tags that still exist in the loaded list.
			if (tags != null) {
				List<String> validTags = new ArrayList();
				for (String tagName : tags) {
					getAppHelper().getStudyHelper();
					if (wordList != null && tagName != null && tagName.length() != 0) {
						for (Object tagObj : wordList) {
							Tag tagItem = (Tag) tagObj;
							if (tagItem != null && tagName.equalsIgnoreCase(tagItem.name)) {
								validTags.add(tagName);
								break;
							}
						}
					}
				}
				tags = validTags;
			}

			// setSelection jumps immediately; the posted runnable runs after the grid has laid out
			// the new adapter.
			if (focusResult) {
				tagGrid.setSelection(scrollPosition);
				tagGrid
						.post(
								new DelayedStartRunnable(this, scrollPosition, 0x3)
						);
			}

		}


	}
	/**
	 * Computes the dialog height from the number of tags. The list part is itemSize * tagCount,
	 * raised to Dimens.minListHeight and then capped at nine rows. With rowHeight R, 20 tags give
	 * 20R, which is cut to 9R. Header, footer, padding and one extra row are added, plus another
	 * margin when tagMode is 1.
	 */
	public final void resizeWindow(int tagCount) {
		final int itemSize = Dimens.rowHeight;
		final int headerHeight = Dimens.rowHeight;
		final int footerHeight = Dimens.marginHeight;
		final int extraHeight = Dimens.paddingHeight;

		final int limitedWords = Math.min(
				Math.max(itemSize * tagCount, Dimens.minListHeight),
				itemSize * 9
		);

		int contentHeight = limitedWords + itemSize + headerHeight + footerHeight + extraHeight;
		if (tagMode == 1) {
			contentHeight += Dimens.marginHeight;
		}

		// Leaves five rows of screen free; if that leaves less than five rows, availableHeight
		// becomes 0, and since the minimum below picks it, the height passed on is 0.
		final int screenBase = Dimens.screenHeight - (itemSize * 5);
		int availableHeight = (screenBase < itemSize * 5) ? 0 : screenBase;

		// The final height is the smallest of the free screen height, five blocks and the content
		// height, so short lists shrink the dialog.
		final int windowHeight = Math.min(
				Math.min(availableHeight, Dimens.blockSize * 5),
				contentHeight
		);

		final int bottomBuffer = Dimens.bottomMargin;
		final int w = ViewGroup.LayoutParams.WRAP_CONTENT;
		final int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The layout is reset to wrap content before applyDialogWindowSize applies the width of
		// nine rows and the computed height.
		getWindow().setLayout(w, h);

		getAppHelper().getAppUtils().applyDialogWindowSize(
				getWindow(),
				Dimens.rowHeight * 9,
				windowHeight,
				backgroundLayout,
				null,
				0,
				bottomBuffer
		);
	}

	/**
	 * Rebuilds the grid adapter from wordList filtered by the search field. It saves the grid
	 * state before swapping the adapter and restores it afterwards, so the scroll position
	 * survives a rebuild.
	 */
	public final void updateAdapter() {
		List<Tag> filteredList = null;
		if ((wordList == null) || (wordList.size() == 0)) {
			// skip
		} else {
			String searchText = null;
			if (searchEdit.getText() == null) {
				searchText = null;
			} else {
				searchText = searchEdit.getText()
						.toString().trim();
			}
			// Blank or whitespace-only search text shows every tag. Otherwise the match is a
			// case-insensitive substring: " ab " becomes "ab", which matches "Tab" and "ABC".
			if ((searchText == null) || (searchText.length() <= 0)) {
				filteredList = wordList;
			} else {
				searchText = searchText.toLowerCase();
				filteredList = new ArrayList<>();
				for (Object tagObj : wordList) {
					Tag tagItem = (Tag) tagObj;
					if (tagItem != null) {
						if (tagItem.name != null) {
							String tagValue = tagItem.name.toLowerCase();
							if (tagValue.contains(searchText)) {
								filteredList.add(tagItem);
							}
						}
					}
				}
			}
		}

		// Reached when wordList is null or empty, so the adapter gets that same null or empty
		// list.
		if (filteredList == null) {
			filteredList = wordList;
		}

		savedGridState = tagGrid.onSaveInstanceState();

		TagsAdapter adapter = new TagsAdapter(this, filteredList);

		tagGrid.setAdapter(adapter);
		tagGrid.setOnItemClickListener(new ItemClickHandler(0x3, this));
		tagGrid.setOnItemLongClickListener(new ItemLongClickListener(this, 0x1));

		if (savedGridState != null) {
			tagGrid.onRestoreInstanceState(savedGridState);
		}

		// Runs 80 ms later, after the new adapter and listeners are in place, and is handed the
		// exact list the adapter shows.
		new Handler()
				.postDelayed(
						new DelayedAction(0x9, this, filteredList), 80L
				);
	}


	@Override
	public final void attachBaseContext(Context newBase) {
		// Wraps the incoming context through applyLocaleContext before the activity attaches it,
		// so resources for this activity resolve through the wrapped context.
		super.attachBaseContext(getAppHelper().getAppUtils().applyLocaleContext(newBase));
	}

	/**
	 * Uses searchEdit's window token to hide the soft keyboard, then clears focus so the field
	 * does not reopen it.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
		searchEdit.clearFocus();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only RESULT_OK with an intent. An ATagAdd extra is passed on to this activity's
		// caller under the same key, and the activity closes through the close button's listener.
		// An ADDED_TAG_NAME value is appended to the selection without a duplicate check.
		boolean haveResult = (data != null)
				&& (resultCode == RESULT_OK);
		if (haveResult) {
			if (data.hasExtra(ATagAdd.class.getName())) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(ATagAdd.class.getName(), "cloudConnect");
				setResult(RESULT_OK, resultIntent);
				closeButton.performClick();
			}
			if (data.hasExtra("ADDED_TAG_NAME")) {
				String addedTagName = data.getStringExtra("ADDED_TAG_NAME");
				if (addedTagName != null) tags.add(addedTagName);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Becomes true for any non-null saved bundle, even one without "L_TAG", so a recreated
		// activity never re-reads the intent's tags.
		boolean restoredTags = false;

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("L_TAG")) {
				String[] loaded = savedInstanceState.getStringArray("L_TAG");
				if (loaded != null) {
					tags = new ArrayList<>();
					Collections.addAll(tags, loaded);
				}
			}
			restoredTags = true;
		}

		boolean mainModeFlag = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				mainModeFlag = extras.getBoolean("main_mode", false);

				long dictionaryId = extras.getLong("dictionary_id");
				// Zero or a missing "dictionary_id" leaves dictionary null, which stops refreshUi
				// from loading tags.
				if (dictionaryId > 0) {
					DictionaryDao hashTable = getDataManager()
							.getHashTable();
					getAppHelper();
					dictionary = hashTable
							.findById(
							Long.valueOf(dictionaryId)
							);
				}

				tagMode = extras.getInt("id", 0);

				// Intent tags are trimmed and blank or null entries skipped: [" a ", "", null]
				// becomes ["a"].
				if (restoredTags == false) {
					String[] intentTags = extras.getStringArray("tags");
					boolean hasIntentTags = (intentTags != null)
							&& (intentTags.length > 0);
					if (hasIntentTags) {
						tags = new ArrayList<>();
						for (String item : intentTags) {
							String workingItem;
							if (item != null) {
								workingItem = item.trim();
							} else {
								workingItem = null;
							}
							if ((workingItem != null)
									&& (workingItem.length() > 0)) {
								tags.add(workingItem);
							}
						}
					}
				}

				if (extras.containsKey("from_amain")) {
					fromAmain = true;
					skipResumeRefresh = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	// The theme is set before setContentView so the inflated layout is built with it.
	if (mainModeFlag) {
		mainMode = true;
		super.setTheme(R.style.AppTheme);
		setTheme(R.style.AppTheme);
	}
		getAppHelper().getAppUtils().isNightModeEnabled(this);
		
		// Touches outside the window do not close this activity.
		setFinishOnTouchOutside(false);
		getAppHelper()
				.getAppUtils()
				.initAppSettings(this, true, getDataManager());
		setContentView(R.layout.activity_tags);

		// Guarantees a non-null selection for refreshUi, onActivityResult and onSaveInstanceState
		// when neither saved state nor the intent supplied tags.
		if (tags == null) {
			tags = new ArrayList();
		}

		backgroundLayout = (LinearLayout) findViewById(R.id.at_ll_fone);
		headTitle = (TextView) findViewById(R.id.at_tv_head);
		closeButton = (LinearLayout) findViewById(R.id.at_ll_close);
		closeIcon = (LinearLayout) findViewById(R.id.at_ll_close_icon);

		tagGrid = (GridView) findViewById(R.id.at_gv_main);

		searchEdit = (EditText) findViewById(R.id.at_et_search);
		FrameLayout searchClearPastFrame = (FrameLayout) findViewById(R.id.at_fl_name_clean_past);
		searchClearButton = (LinearLayout) findViewById(R.id.at_ll_search_clean);
		searchPasteButton = (LinearLayout) findViewById(R.id.at_ll_search_past);

		LinearLayout okLayout = (LinearLayout) findViewById(R.id.at_ll_ok);
		okText = (TextView) findViewById(R.id.at_tv_ok);

		View hiddenFocusButton = (Button) new Button(this);

		searchLayout = (LinearLayout) findViewById(R.id.at_ll_search);
		searchRow = (RelativeLayout) findViewById(R.id.at_rl_search);

		mainLayout = (LinearLayout) findViewById(R.id.at_ll_main);
		LinearLayout rootBackground = (LinearLayout) findViewById(R.id.at_ll_backgr);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		if (!mainMode) {
			// Sizes the window for an empty list until onResume calls refreshUi with the real tag
			// count.
			resizeWindow(0);
		}

		// The paste button is shown only if the clipboard holds non-empty text when the activity
		// is created; this is not rechecked later.
		String clipboardText = getAppHelper().getAppUtils().getClipboardText(this);
		boolean hasClipboard = (clipboardText != null) && (clipboardText.length() > 0);
		searchPasteButton.setVisibility(hasClipboard ? View.VISIBLE : View.GONE);

		searchEdit
				.setOnEditorActionListener(
						new EditorActionHandler(this, 0x2)
				);
		searchClearButton
				.setOnClickListener(
						new TagsClickListener(this, 0x1)
				);
		getAppHelper()
				.getAppUtils()
				.bindSearchField(
						this, searchEdit, searchClearButton, searchPasteButton,
						searchClearPastFrame,
						new TagsClickListener(this, 0x0),
						new TagsClickListener(this, 0x2)
				);
		closeButton
				.setOnClickListener(
						new TagsClickListener(this, 0x3)
				);
		hiddenFocusButton
				.setOnClickListener(
						new TagsClickListener(this, 0x4)
				);
		okLayout
				.setOnClickListener(
						new TagsClickListener(this, 0x5)
				);

		// The OK panel exists only in tagMode 1, matching the extra margin resizeWindow adds for
		// that mode.
		okLayout.setVisibility(tagMode == 1 ? View.VISIBLE : View.GONE);

		// Text sizes are 18 for the title, 15 for OK and 18 for the search field, passed through
		// setTextSizeIfPositive.
		int panelTitleSize = 0x12;
		getAppHelper().getAppUtils().setTextSizeIfPositive(headTitle, panelTitleSize);

		int okPanelSize = 0xf;
		getAppHelper().getAppUtils().setTextSizeIfPositive(okText, okPanelSize);

		int hintPanelSize = 0x12;
		getAppHelper().getAppUtils().setTextSizeIfPositive(searchEdit, hintPanelSize);

	if (mainMode) {
		super.setTheme(R.style.AppTheme);
		setTheme(R.style.AppTheme);
	}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		visibleFlag[0] = false;
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		// Stores the grid state in the static field so a later instance can restore it in
		// updateAdapter.
		savedGridState = tagGrid.onSaveInstanceState();
		hideKeyboard();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back first clears a non-empty search; a second press closes through the close
			// button. Both paths return false without calling super.
			case 0x4:
				boolean hasSearchText = (searchEdit.getText() != null)
						&& (searchEdit.getText().length() > 0);
				if (hasSearchText) {
					searchEdit.setText(null);
				} else {
					closeButton.performClick();
				}
				return false;
			// Volume keys change the music stream with the system volume UI shown and report the
			// key as handled.
			case KeyEvent.KEYCODE_VOLUME_UP:
				audioManager
						.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_SHOW_UI
						);
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager
						.adjustStreamVolume(
								AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_SHOW_UI
						);
				return true;
				default:
					return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancels and drops any timer in refreshTimer and saves the grid state, the same steps
		// onStop repeats.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		savedGridState = tagGrid.onSaveInstanceState();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reloads without restoring scroll position, since focusResult is false.
		hasPendingUpdate = false;
		refreshUi(false);

		if (!skipResumeRefresh) {
			// 0x1f4 is a 500 ms delay before the task runs.
			int refreshDelay = 0x1f4;
			new Handler()
					.postDelayed(
							new DelayedTask(0xf, this),
							refreshDelay
					);
		}

		// Only the first resume after a "from_amain" launch skips the delayed task.
		skipResumeRefresh = false;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		List<String> tagsToSave = tags;
		// An empty selection writes nothing, so a recreated activity starts with an empty list
		// because restoredTags blocks the intent's tags.
		boolean hasTags = (tagsToSave != null) && (tagsToSave.size() > 0);
		if (hasTags) {
			outState.putStringArray("L_TAG", tagsToSave.toArray(new String[tagsToSave.size()]));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		visibleFlag[0] = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = null;
		savedGridState = tagGrid.onSaveInstanceState();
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

}
