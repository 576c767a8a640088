/*
 * An Android dialog-style activity that lets the user set up a training run over one dictionary's
 * words. It binds the train_select views, sizes and colours them for the current theme, and fills
 * two "learned" spinners with the values 0..99 and 1..100. The two spinner adapters share
 * one-element int arrays, so each side can read the other side's current bound. Most setup work is
 * posted to a Handler: TaskDispatcher 28 runs 50 ms after onCreate, SelectTask 2 runs 500 ms after
 * setupSpinners, and SelectTask 3 runs 51 ms after onResume. startTestActivity stores the chosen
 * word ids in the buffer table before it starts ATrain5_1, and tag choices that come back through
 * onActivityResult are kept in selectedTags.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.media.n_2;
import androidx.viewpager.widget.ViewPager;

import app.settings.NumberSpinnerAdapter;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.db.CacheEntity;
import app.db.DatabaseManager;
import app.tasks2.TaskDispatcher;
import app.ui.handlers.Dimens;
import app.ui.handlers.SelectTask;
import navigation.BackHandler;
import app.task.BackgroundTask;
import app.ui.AudioCallback;
import app.ui.DispatchTask;
import app.util.AppUtils;

import com.torrefen.view.FlowLayout;

import org.apache.xmlbeans.impl.values.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ATrainSelect extends Activity {
	public static final int DEFAULT_SELECTION = 0;

	public LinearLayout closeLayout;
	public LinearLayout closeIconLayout;
	public LinearLayout filterLayout;
	public LinearLayout filterIconLayout;
	public LinearLayout mainLayoutFirst;
	public LinearLayout mainLayoutSecond;
	public ViewPager mainPager;
	public GridView mainGrid;
	public TextView headView;
	public TextView wordsCountHeader;
	public TextView wordsCount;
	public TextView wordsCountWithExampleHeader;
	public TextView wordsCountWithExample;
	/**
	 * Holds the two main page layouts in order, first then second; it is set in onCreate.
	 */
	public View[] contentLayouts;
	/**
	 * Both arrays start empty, so getLearnedFromPosition and getLearnedToPosition return their
	 * fallbacks of 0 and 100 until setupSpinners fills them.
	 */
	public Integer[] learnedFromItems = new Integer[0];
	public Integer[] learnedToItems = new Integer[0];
	public long dictionaryId;
	public int savedLearnedFrom, savedLearnedTo;
	public AppSettings appState;
	public Integer savedWordsSelectedPosition;
	public Integer savedSortingPosition;
	public TextView sortingText;
	public TextView sortingHeader;
	public Spinner sortingSpinner;
	public RelativeLayout wordsContainer;
	public LinearLayout wordsLayout;
	public RelativeLayout sortingContainer;
	public LinearLayout sortingLayout;
	public TextView maxWordsHeader;
	public RelativeLayout maxWordsContainer;
	public LinearLayout maxWordsLayout;
	public Spinner maxWordsSpinner;
	public TextView learnedHeader;
	public TextView learnedFromHeader;
	public TextView learnedFromText;
	public TextView learnedToText;
	public RelativeLayout tagsContainer;
	public LinearLayout tagsLayout;
	public ImageView progressIcon;
	public LinearLayout maskLayout;
	public TextView tagsHeader;
	public FlowLayout tagsFlow;
	public Spinner learnedToSpinner;
	public Spinner learnedFromSpinner;
	public TextView learnedToHeader;
	public RelativeLayout learnedContainer;
	public LinearLayout learnedLayout;
	public Spinner wordsSelectedSpinner;
	public RelativeLayout wordsCountExampleContainer;
	public TextView wordsHeader;
	public TextView titleView;
	public TextView wordsSelectedText;
	public TextView maxWordsText;
	/**
	 * Stays true until the first call to setupSpinners.
	 */
	public boolean firstLoad = true;
	/**
	 * Both holders are final, so the array objects never change and only index 0 is rewritten.
	 * setupSpinners passes fromIndexHolder to the "to" adapter as its lowerBound and toIndexHolder
	 * to the "from" adapter as its upperBound.
	 */
	public final int[] fromIndexHolder = new int[]{0};
	/**
	 * Starts at 100, but setupSpinners stores toIndex minus one, so a "to" value of 100 is held as
	 * 99.
	 */
	public final int[] toIndexHolder = new int[]{100};

	public AppContext appComponent;

	public DatabaseManager databaseHelper;

	/**
	 * getAppComponent creates the AppContext lazily, which lets the locale wrapping run this
	 * early, before onCreate.
	 */
	@Override
	public final void attachBaseContext(final Context newBase) {
		super.attachBaseContext(this.getAppComponent().getAppUtils().applyLocaleContext(newBase));
	}

	/**
	 * Creates one DatabaseManager for this activity on first use and hands back the same instance
	 * on every later call.
	 */
	public final DatabaseManager getDatabase() {
		if (this.databaseHelper == null) {
			this.databaseHelper = new DatabaseManager(this);
		}
		return this.databaseHelper;
	}

	/**
	 * Caches the result of AppContext.get() on first use.
	 */
	public final AppContext getAppComponent() {
		if (this.appComponent == null) {
			this.appComponent = AppContext.get();
		}
		return this.appComponent;
	}

	/**
	 * Turns the spinner position into the value stored at that position. A position of -1 (nothing
	 * selected), or any position before the items are filled, falls back to 0.
	 */
	public final int getLearnedFromPosition() {
		int position = this.learnedFromSpinner.getSelectedItemPosition();
		if (position >= 0 && position < this.learnedFromItems.length)
			return this.learnedFromItems[position];
		else
			return 0;
	}

	/**
	 * Same lookup for the "to" spinner, with a fallback of 100 when the position is out of range.
	 */
	public final int getLearnedToPosition() {
		int val = this.learnedToSpinner.getSelectedItemPosition();
		if (val >= 0 && val < this.learnedToItems.length)
			return this.learnedToItems[val];
		else
			return 100;
	}

	/**
	 * Trimmed, non-empty tag strings set by onActivityResult. An empty list means the tag filter
	 * was cleared; null means it was never set.
	 */
	public List selectedTags;

	/**
	 * BackgroundTask 11 runs only when tags are selected, and it is given the empty list to fill.
	 * The size check reads the list as it stands once runInDatabase returns. The method returns
	 * null, never an empty list, both when no tags are selected and when nothing was added.
	 */
	public final ArrayList getSelectedTags() {

		ArrayList selectedTagsList = new ArrayList();
		if (this.selectedTags != null && this.selectedTags.size() > 0) {
			this.getDatabase().runInDatabase(new BackgroundTask(11, this, selectedTagsList));
		}
		if (selectedTagsList.size() == 0)
			return null;
		else
			return selectedTagsList;
	}

	public final AppUtils getStyler() {
		return this.getAppComponent().getAppUtils();
	}

	public Timer refreshTimer;
	public n_2 refreshTask;

	/**
	 * Cancels any running timer first, so only one schedule is active at a time. refreshTask is
	 * rebuilt on each call.
	 */
	public final void startRefreshTimer() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}

		this.refreshTimer = new Timer();
		this.refreshTask = new n_2(new AudioCallback(9, this));
		// DispatchTask 15 runs first after 500 ms and then every 500 ms on the Timer's own thread.
		this.refreshTimer.schedule(new DispatchTask(15, this), 500, 500);
	}

	/**
	 * A negative index means "keep the current spinner value". The clamps then force 1 <= to and 0
	 * <= from < to. For example, (-1, -1) before any setup gives from 0 and to 100; (120, 0) gives
	 * to 100 and from 0; (50, 30) resets from to 0 because 50 >= 30.
	 */
	public final void setupSpinners(int fromIndex, int toIndex) {
		this.firstLoad = false;

		boolean debug = Dimens.debug;
		if (fromIndex < 0)
			fromIndex = this.getLearnedFromPosition();
		if (toIndex < 0)
			toIndex = this.getLearnedToPosition();
		if (toIndex < 1)
			toIndex = 100;
		if (fromIndex > 99)
			fromIndex = 0;
		if (fromIndex >= toIndex)
			fromIndex = 0;

		// Each "from" item equals its position, 0 to 99.
		this.learnedFromItems = new Integer[100];
		for (int i = 0; i < learnedFromItems.length; i++)
			this.learnedFromItems[i] = i;
		// The holders are written before the adapters are built, so both adapters see the new
		// bounds as soon as they are attached.
		toIndexHolder[0] = toIndex - 1;
		fromIndexHolder[0] = fromIndex;
		NumberSpinnerAdapter fromAdapter = new NumberSpinnerAdapter(this, this, this.learnedFromItems);
		fromAdapter.lowerBound = null;
		fromAdapter.upperBound = this.toIndexHolder;
		learnedFromSpinner.setAdapter(fromAdapter);

		this.learnedToItems = new Integer[100];
		// Each "to" item is its position plus one, so a "to" value of 100 sits at position 99.
		for (int i = 0, j = 1; i < learnedToItems.length; i++, j++)
			this.learnedToItems[i] = j;
		NumberSpinnerAdapter toAdapter = new NumberSpinnerAdapter(this, this, this.learnedToItems);
		toAdapter.lowerBound = this.fromIndexHolder;
		toAdapter.upperBound = null;
		learnedToSpinner.setAdapter(toAdapter);
		// These defaults apply when no item matches. For example, a toIndex of 150 is not among
		// the values 1..100, so the last position is selected and the text below still shows 150.
		int fromIndexFound = 0;
		int toIndexFound = this.learnedToItems.length - 1;
		for (int i = 0; i < this.learnedFromItems.length; i++) {
			if (this.learnedFromItems[i].equals(fromIndex)) {
				fromIndexFound = i;
				break;
			}
		}
		for (int i = 0; i < this.learnedToItems.length; i++) {
			if (this.learnedToItems[i].equals(toIndex)) {
				toIndexFound = i;
				break;
			}
		}
		// The selections are set only after both adapters are attached; setting them earlier would
		// index the old adapters.
		learnedFromSpinner.setSelection(fromIndexFound);
		learnedToSpinner.setSelection(toIndexFound);
		a_2.v(fromIndex, getStyler(), learnedFromText);
		learnedToText.setText(getStyler().formatInteger(toIndex));

		// Each call restarts the refresh timer and cancels the previous one.
		this.startRefreshTimer();

		// The Handler uses the calling thread's looper, so SelectTask 2 runs on that thread 500 ms
		// later.
		new Handler().postDelayed(new SelectTask(this, 2), 500);
	}

	public final void saveSortingPosition() {
		this.getAppComponent().getAppUtils();
		// Stores the raw spinner position, not a sort value, so the stored number only makes sense
		// with the same item order.
		int pos = sortingSpinner.getSelectedItemPosition();
		long currentDictId = dictionaryId;

		// The key ends in the dictionary id so each dictionary keeps its own sort order, and
		// apply() writes in the background.
		SharedPreferences sharedPref = this.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("SETT_TRAINING_SORTING_" + currentDictId, pos);
		editor.apply();
	}

	/**
	 * The window is set to 5 width units by 10 height units. When extendHeight is set, one more
	 * height unit plus extraHeight is added; with heightUnit 80 and extraHeight 20 the height is
	 * 800 + 80 + 20 = 900.
	 */
	public final void applyStyling() {
		Resources res = this.getResources();
		this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		AppUtils styler = this.getAppComponent().getAppUtils();

		int screenWidth = Dimens.widthUnit * 5;

		int screenHeight = Dimens.heightUnit * 10;
		if (Dimens.extendHeight)
			screenHeight += Dimens.heightUnit + Dimens.extraHeight;
		AppUtils.applyDialogWindowSize(this.getWindow(), screenWidth, screenHeight, null, null, 0, 0);

		AppUtils settings = this.getAppComponent().getAppUtils();

		settings.isNightModeEnabled(this);

		// The decor view background is set only when both the window and its decor view exist.
		if (this.getWindow() != null && this.getWindow().getDecorView() != null)
			this.getWindow().getDecorView().setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_2));

		this.filterIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_controls));
		a_2.u(R.color.color_7, res, titleView);
		a_2.u(R.color.color_1, res, maxWordsHeader);
		a_2.u(R.color.color_1, res, sortingHeader);
		a_2.u(R.color.color_1, res, wordsHeader);
		a_2.u(R.color.color_1, res, tagsHeader);
		a_2.u(R.color.color_1, res, learnedToHeader);
		a_2.u(R.color.color_1, res, learnedFromHeader);
		a_2.u(R.color.color_1, res, learnedHeader);
		a_2.u(R.color.color_1, res, wordsCountHeader);
		a_2.u(R.color.color_1, res, wordsCountWithExampleHeader);

		// Every spinner popup uses the same theme-dependent colour id.
		sortingSpinner.setPopupBackgroundResource(styler.getThemedColorId(R.color.spinner_background));
		maxWordsSpinner.setPopupBackgroundResource(styler.getThemedColorId(R.color.spinner_background));
		learnedFromSpinner.setPopupBackgroundResource(styler.getThemedColorId(R.color.spinner_background));
		learnedToSpinner.setPopupBackgroundResource(styler.getThemedColorId(R.color.spinner_background));
		wordsSelectedSpinner.setPopupBackgroundResource(styler.getThemedColorId(R.color.spinner_background));

		int backArrow = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);
		// first page shows a close icon, later pages a back arrow
		closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, (mainPager.mCurItem == 0) ? R.drawable.ic_menu_cancel_black_2 : backArrow));
		a_2.s(R.color.color_22, res, maskLayout);
		a_2.t(R.color.white2, res, maxWordsContainer);
		a_2.s(R.color.color_10, res, maxWordsLayout);
		a_2.t(R.color.white2, res, sortingContainer);
		a_2.s(R.color.color_10, res, sortingLayout);
		a_2.t(R.color.white2, res, wordsContainer);
		a_2.s(R.color.color_10, res, wordsLayout);
		a_2.t(R.color.white2, res, tagsContainer);
		a_2.s(R.color.color_10, res, tagsLayout);
		a_2.t(R.color.white2, res, learnedContainer);
		a_2.s(R.color.color_10, res, learnedLayout);

		this.filterIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_controls));
		// Text sizes: 18 for the title, 16 for section headers and their values, and 15 for
		// everything else.
		styler.setTextSizeIfPositive(titleView, 18);
		styler.setTextSizeIfPositive(wordsHeader, 16);
		styler.setTextSizeIfPositive(sortingHeader, 16);
		styler.setTextSizeIfPositive(tagsHeader, 16);
		styler.setTextSizeIfPositive(wordsSelectedText, 16);
		styler.setTextSizeIfPositive(sortingText, 16);
		styler.setTextSizeIfPositive(headView, 15);
		styler.setTextSizeIfPositive(learnedToHeader, 15);
		styler.setTextSizeIfPositive(learnedToText, 15);
		styler.setTextSizeIfPositive(learnedFromText, 15);
		styler.setTextSizeIfPositive(learnedFromHeader, 15);
		styler.setTextSizeIfPositive(learnedHeader, 15);
		styler.setTextSizeIfPositive(wordsCount, 15);
		styler.setTextSizeIfPositive(wordsCountHeader, 15);
		styler.setTextSizeIfPositive(wordsCountWithExample, 15);
		styler.setTextSizeIfPositive(wordsCountWithExampleHeader, 15);
		styler.setTextSizeIfPositive(maxWordsHeader, 15);
		styler.setTextSizeIfPositive(maxWordsText, 15);

	}

	public boolean isVisible; // is visible
	public boolean isPaused; // is paused
	public BackHandler backHandler; // takes the back key while set

	/**
	 * Only RESULT_OK results that carry a "rate" extra change selectedTags, and the request code
	 * is not checked. A rate below 1 with no tags clears the list. A rate above 0 with a tags
	 * array rebuilds it, so {" a ", "", null} gives ["a"]. A rate above 0 with a null array, or a
	 * rate below 1 with tags, leaves the list as it was.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (data != null && resultCode == RESULT_OK) {
			if (data.hasExtra("rate")) {
				int rate = data.getIntExtra("rate", 0);
				String[] tags = data.getStringArrayExtra("tags");
				
				if (rate < 1 && (tags == null || tags.length == 0)) {
					this.selectedTags = new ArrayList();
				} else if (rate > 0) {
					if (tags != null) {
						this.selectedTags = new ArrayList();
						for (String tag : tags) {
							tag = tag != null ? tag.trim() : null;
							if (tag != null && tag.length() > 0)
								this.selectedTags.add(tag);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.train_select);

		this.closeLayout = (LinearLayout) findViewById(R.id.ts_ll_close);
		this.closeIconLayout = (LinearLayout) findViewById(R.id.ts_ll_close_icon);
		this.filterLayout = (LinearLayout) findViewById(R.id.ts_ll_filter);
		this.filterIconLayout = (LinearLayout) findViewById(R.id.ts_ll_filter_icon);
		this.mainPager = (ViewPager) findViewById(R.id.ts_vp_main);
		this.mainGrid = (GridView) findViewById(R.id.ts_gv_1_main);
		this.headView = (TextView) findViewById(R.id.ts_tv_1_head);
		this.wordsCountHeader = (TextView) findViewById(R.id.ts_tv_2_words_count_head);
		this.wordsCount = (TextView) findViewById(R.id.ts_tv_2_words_count);
		this.wordsCountWithExampleHeader = (TextView) findViewById(R.id.ts_tv_2_words_count_with_example_head);
		this.wordsCountWithExample = (TextView) findViewById(R.id.ts_tv_2_words_count_with_example);
		this.titleView = (TextView) findViewById(R.id.ts_tv_head);
		this.mainLayoutFirst = (LinearLayout) findViewById(R.id.ts_ll_1_main);
		this.mainLayoutSecond = (LinearLayout) findViewById(R.id.ts_ll_2_main);
		this.wordsContainer = (RelativeLayout) findViewById(R.id.ts_rl_words);
		this.wordsLayout = (LinearLayout) findViewById(R.id.ts_ll_words);
		this.wordsHeader = (TextView) findViewById(R.id.ts_tv_words_head);
		this.wordsSelectedText = (TextView) findViewById(R.id.ts_tv_words_selected);
		this.wordsSelectedSpinner = (Spinner) findViewById(R.id.ts_sp_words_selected);
		this.sortingLayout = (LinearLayout) findViewById(R.id.ts_ll_sorting);
		this.sortingContainer = (RelativeLayout) findViewById(R.id.ts_rl_sorting);
		this.sortingHeader = (TextView) findViewById(R.id.ts_tv_sorting_head);
		this.sortingText = (TextView) findViewById(R.id.ts_tv_sorting);
		this.sortingSpinner = (Spinner) findViewById(R.id.ts_sp_sorting);
		this.tagsHeader = (TextView) findViewById(R.id.ts_tv_tags_head);
		this.tagsFlow = (FlowLayout) findViewById(R.id.ts_fl_tags);
		this.tagsContainer = (RelativeLayout) findViewById(R.id.ts_rl_tags);
		this.tagsLayout = (LinearLayout) findViewById(R.id.ts_ll_tags);
		this.progressIcon = (ImageView) findViewById(R.id.ts_iv_progress_rotate);
		this.maskLayout = (LinearLayout) findViewById(R.id.ts_ll_mask);
		this.maxWordsLayout = (LinearLayout) findViewById(R.id.ts_ll_max_words_count);
		this.maxWordsContainer = (RelativeLayout) findViewById(R.id.ts_rl_max_words_count);
		this.maxWordsHeader = (TextView) findViewById(R.id.ts_tv_max_words_count_head);
		this.maxWordsText = (TextView) findViewById(R.id.ts_tv_max_words_count);
		this.maxWordsSpinner = (Spinner) findViewById(R.id.ts_sp_max_words_count);
		this.learnedContainer = (RelativeLayout) findViewById(R.id.ts_rl_learned);
		this.learnedLayout = (LinearLayout) findViewById(R.id.ts_ll_learned);
		this.learnedFromSpinner = (Spinner) findViewById(R.id.ts_sp_learned_from);
		this.learnedToHeader = (TextView) findViewById(R.id.ts_tv_learned_to_head);
		this.learnedToSpinner = (Spinner) findViewById(R.id.ts_sp_learned_to);
		this.learnedToText = (TextView) findViewById(R.id.ts_tv_learned_to);
		this.learnedFromText = (TextView) findViewById(R.id.ts_tv_learned_from);
		this.learnedFromHeader = (TextView) findViewById(R.id.ts_tv_learned_from_head);
		this.learnedHeader = (TextView) findViewById(R.id.ts_tv_learned_head);
		this.wordsCountExampleContainer = (RelativeLayout) findViewById(R.id.ts_rl_2_words_count_with_example);

		// The views are looked up before applyStyling, which uses them directly.
		this.contentLayouts = new View[]{this.mainLayoutFirst, this.mainLayoutSecond};

		this.getAppComponent().getAppUtils().isNightModeEnabled(this);

		// The app settings are initialised with this activity's database before the styling reads
		// theme values.
		this.getAppComponent().getAppUtils().initAppSettings(this, true, this.getDatabase());

		this.applyStyling();

		// The grid stays invisible at alpha 0 until TaskDispatcher 28 runs 50 ms later with the
		// saved state.
		this.mainGrid.setAlpha(0);
		new Handler().postDelayed(new TaskDispatcher(this, savedInstanceState, 28, false), 50);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// isVisible is reset only here, so it stays true while the activity is stopped.
		this.isVisible = false;
	}

	/**
	 * Clears every type-4 buffer row, then inserts one CacheEntity per word id, so the test
	 * started next sees exactly this set. An empty array only clears the rows. Any test id other
	 * than 4 or 5 rewrites the buffer but starts nothing.
	 */
	public static void startTestActivity(final ATrainSelect activity, final long[] words, final int testId) {
		DatabaseManager db = activity.getDatabase();
		db.getBufferTable();
		db.getBufferTable().deleteByType(4);
		if (words.length > 0) {
			ArrayList ids = new ArrayList();
			for (long w : words)
				ids.add(new CacheEntity(4, null, w));
			db.getBufferTable().insertAll(ids);
		}

		Intent i;

		switch (testId) {
			case 4:
				// Both cases start ATrain5_1 with request code 0, so its result comes back to
				// onActivityResult.
				i = new Intent(activity, ATrain5_1.class);
				i.putExtra("dictionary_id", activity.dictionaryId);
				db.getFileStore();
				i.putExtra("test_id", 4);
				activity.startActivityForResult(i, 0);
				break;

			case 5:
				i = new Intent(activity, ATrain5_1.class);
				i.putExtra("dictionary_id", activity.dictionaryId);
				db.getFileStore();
				i.putExtra("test_id", 5);
				activity.startActivityForResult(i, 0);
				break;
		}
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			// Back goes to backHandler when one is set; otherwise it acts as a tap on the close
			// button.
			case KeyEvent.KEYCODE_BACK: {
				if (this.backHandler != null)
					this.backHandler.dismiss();
				else
					this.closeLayout.performClick();
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// All three keys report the event as handled even when audioManager is null, so
				// the system volume does not change in that case.
				if (this.audioManager != null)
					this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_VOLUME_UP:
				if (this.audioManager != null)
					this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * When null, the volume keys are consumed without changing the volume.
	 */
	public AudioManager audioManager;

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		isPaused = false;
		// SelectTask 3 runs 51 ms after each resume on the main thread.
		new Handler().postDelayed(new SelectTask(this, 3), 51);

	}

	@Override
	public final void onSaveInstanceState(final android.os.Bundle outState) {
		// Saves the spinner positions, not the values behind them.
		outState.putInt("sp_words_selected_pos", this.wordsSelectedSpinner.getSelectedItemPosition());
		outState.putInt("sp_sorting_pos", this.sortingSpinner.getSelectedItemPosition());
		// Tags are saved under "L_TAG" only when at least one is selected, so a cleared selection
		// is not saved.
		if (this.selectedTags != null && this.selectedTags.size() > 0)
			outState.putStringArray("L_TAG", (String[]) this.selectedTags.toArray(new String[this.selectedTags.size()]));
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Set to true on every start and back to false only in onDestroy.
		this.isVisible = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

}
