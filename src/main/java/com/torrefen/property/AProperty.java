/*
 * Runs a settings screen built on a paged view. Page 0 is a grid of settings entries, each an
 * integer item code. Other pages show lists (languages, per-dictionary options, import/export,
 * users, backup modes), input fields or a user's database statistics. The database manager,
 * settings context, dictionary list and palette are fetched lazily by getters and cached in
 * fields; onResume clears the first two so they are fetched again. showPage records the mode,
 * switches the panels and posts a delayed title update. onActivityResult and
 * onRequestPermissionsResult route results by request code or by the visible header text.
 */
package com.torrefen.property;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.clicks.ClickCallback;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.R;
import com.torrefen.view.ViewPageZ;

import app.ui.handlers.Dimens;

import app.dialogs.AppContext;
import app.dialogs.TtsEngineHolder;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.DictionaryDao;

import app.alerts.DialogBuilder;

import app.edit.WordStatsViews;

import app.export.ItemComparator;
import app.export.WordbookExporter;

import h0.a0_2;
import h0.e_2;

import app.model.CardStat;
import app.model.Dictionary;
import app.model.Language;
import app.model.UserInfo;

import org.apache.xmlbeans.impl.values.a_2;

import app.presenter.VoicePropertyPanel;

import app.requests.TaggedHolder;

import app.session2.AppHelper;

import app.settings.LayoutChecks;
import app.settings.NotificationSettingsView;

import app.loading.DictionaryState;

import app.text.StringUtils;

import app.ui.ColorPalette;

import app.ui.AccountActionClickListener;
import app.ui.ActionOwner;
import app.ui.BackgroundTask;
import app.ui.AudioCallback;
import app.ui.CopyDatabaseClickListener;
import app.ui.DelayedTextUpdater;
import app.ui.DispatchTask;
import app.ui.ItemViews;
import app.ui.ListItemClickListener;
import app.ui.ListRowAdapter;
import app.ui.ModeAdapter;
import app.ui.OptionAdapter;
import app.ui.PropertyActionListener;
import app.ui.PropertyClickListener;
import app.ui.PropertyListAdapter;
import app.ui.PropertyPagerAdapter;
import app.ui.PropertyTextCallback;
import app.ui.RestoreCallbackHandler;
import app.ui.SearchFilterPanel;
import app.ui.SettingsItemClickListener;
import app.ui.SortComparator;
import app.ui.TransitionCallback;
import ui.UserDbInfoPanel;
import app.ui.UserListAdapter;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

public class AProperty extends Activity 
{
	public static final int DEFAULT_MODE = 0;
	
	/**
	 * Built on first use by getDictionaryHelper with a palette size of 6, then reused.
	 */
	public ColorPalette cacheHelper;
	/**
	 * Cache behind getSettings. onResume sets it to null and applyTheme then refills it through
	 * getSettings, so code that reads this field directly relies on a getter having run since the
	 * last resume.
	 */
	public AppContext appSettings;
	/**
	 * onResume resets this to false; nothing else in this class reads or writes it.
	 */
	public boolean resumed;
	/**
	 * Cache behind getDatabase. Cleared in onResume, so each resume gets a new DatabaseManager on
	 * the next access.
	 */
	public DatabaseManager database;
	public Dictionary selectedDictionary;
	/**
	 * Raw list cached by getDictionaries. Setting it to null (as refreshSettingsList does) forces
	 * a reload from the database.
	 */
	public List dictionaries;
	
	/**
	 * Mode last passed to showPage. onResume checks it for 20 to reload the user list.
	 */
	public int currentMode;
	
	// App main layout
	public LinearLayout foneLayout;
	public LinearLayout mainLayout;
	
	// Header
	public TextView headerText;
	public LinearLayout folderLayout;
	public LinearLayout closeLayout;
	public LinearLayout folderIconLayout;
	public LinearLayout closeIconLayout;
	public Button toolbarButton;
	public Button secondaryButton;
	
	/**
	 * Pager holding the pages collected in pageViews; onResume checks its current item to decide
	 * whether to rebuild the settings grid.
	 */
	public ViewPageZ mainPager;
	
	
	// Screen body
	public GridView mainGrid;
	public GridView selectedGrid;
	public RelativeLayout selectedMainLayout;
	public RelativeLayout selectedDictionaryLayout;
	public Spinner dictionarySpinner;
	public TextView selectedDictionaryText;
	public Button tertiaryButton;
	
	// Background layout
	public LinearLayout backgroundLayout;
	
	
	// Layout for the input fields
	
	public RelativeLayout fieldLayout;
	
	// Layout for the user information
	public RelativeLayout userInfoLayout;
	/**
	 * Kept between showUserDbInfo calls so its actionListener is still there when onActivityResult
	 * handles request 5003.
	 */
	public UserDbInfoPanel userInfoPanel;
	
	// Related layouts array
	public View[] pageViews;
	
	/**
	 * Used only by onKeyDown to change the music stream volume.
	 */
	public AudioManager audioManager;
	
	/**
	 * onResume only checks it for null; if set, it just warms the database and settings caches.
	 */
	public WordStatsViews pendingTask;
	
	// Notifications
	public NotificationSettingsView notificationSettings;
	/** The reminders page, made on the first saved reminder time. */
	public pages.InfoPage infoPage;
	
	/**
	 * Closed in onDestroy if present.
	 */
	public DictionaryState backgroundTask;
	
	// Service holder
	public ActionOwner serviceHolder;
	
	/**
	 * Fourth entry of pageViews.
	 */
	public RelativeLayout contentLayout;
	/**
	 * When set and the header is not the notifications title, onActivityResult routes export and
	 * tag results to this panel and onResume rebuilds its tag buttons.
	 */
	public SearchFilterPanel importState;
	public LayoutChecks exportState;
	/**
	 * Receives the Uri picked for request 8429 in onActivityResult.
	 */
	public ItemViews fileChooser;
	public n4_2 billingClient;
	/**
	 * A one-element array rather than a boolean, so the same object can be passed to the restore
	 * call in onActivityResult. Its holder then sees updates made later: onStart sets it true and
	 * onDestroy sets it false.
	 */
	public final boolean[] started = new boolean[] { false };
	/**
	 * Gets every activity result, is released on resume, has its TTS engine stopped in onStop, and
	 * in onDestroy has the engine shut down and its timer cancelled.
	 */
	public VoicePropertyPanel userSyncManager;
	/**
	 * Created in onCreate rather than found in the layout; its click runs PropertyActionListener
	 * code 0.
	 */
	public Button helpButton;
	
	// Get objects
	public final DatabaseManager getDatabase()
	{
		// Creates the manager on the first call and returns the same instance until onResume
		// clears the field.
		DatabaseManager result = database;
		
		if (result == null) result = new DatabaseManager(this);
		
		
		database = result;
		return result;
	}

	/**
	 * Wraps the base context with the app's locale before handing it to super, so resources
	 * resolve in the app language. This runs before onCreate, so it goes through getSettings
	 * rather than assuming the field is set.
	 */
	@Override
	public final void attachBaseContext(Context base) 
	{
		Context context = getSettings().getAppUtils().applyLocaleContext(base);
		super.attachBaseContext(context);
	}

	/**
	 * Loads every dictionary once through the hash table DAO. An empty list is cached, but a null
	 * result is not, so the next call queries again.
	 */
	public final List getDictionaries()
	{
		List result = dictionaries;
		
		if ((result == null))
		{
			DictionaryDao dictionaryDao = getDatabase().getHashTable();
			getSettings();
			result = dictionaryDao.getAll();
		}
		
		dictionaries = result;
		return result;
	}
	
	/**
	 * Returns the dictionary at the spinner's position, or index 0 when that position is out of
	 * range. Example: with 3 dictionaries and a spinner position of -1 or 5, entry 0 is returned.
	 * Returns null when the list is null or empty.
	 */
	public final Dictionary getSelectedDictionary()
	{
		Dictionary result = null;
		List dictionaries = getDictionaries();
		
		if ((dictionaries != null) && (dictionaries.size() != 0))
		{
			int position = 0;
			
			if (dictionarySpinner.getSelectedItemPosition() < dictionaries.size() &&
					dictionarySpinner.getSelectedItemPosition() >= 0)
			{
				position = dictionarySpinner.getSelectedItemPosition();
			}
			
			result = (Dictionary)dictionaries.get(position);
		}
		
		return result;
	}

	/**
	 * Falls back to the shared AppContext.get() instance whenever the cached field is null.
	 */
	public final AppContext getSettings()
	{
		AppContext result = appSettings;
		
		if (result == null) result = AppContext.get();
		
		appSettings = result;
		return result;
	}

	/**
	 * Caches the palette so later calls share the instance built with size 6.
	 */
	public final ColorPalette getDictionaryHelper()
	{
		ColorPalette helper = cacheHelper;
		
		if ((helper == null))
		{
			helper = new ColorPalette(6);
		}
		
		cacheHelper = helper;
		return helper;
	}

	// Show the database statistics and the database actions of a user
	public final void showUserDbInfo(UserInfo user)
	{
		Objects.toString(user);
		boolean debug = Dimens.debug;
		
		// Clears the previous panel first, so calling this again replaces the content instead of
		// stacking a second copy.
		userInfoLayout.removeAllViews();
		userInfoLayout.setVisibility(View.VISIBLE);
		
		// The panel object is reused, but every view reference below is rebound to the freshly
		// inflated layout.
		UserDbInfoPanel helper = userInfoPanel;
		
		if ((helper == null))
		{
			helper = new UserDbInfoPanel();
		}
		
		userInfoPanel = helper;
		
		// A single listener with code 9 serves the sign-in and remove rows and is stored on the
		// panel, so onActivityResult can fire it after request 5003.
		PropertyActionListener listener = new PropertyActionListener(this, 9);
		DatabaseManager database = getDatabase();
		AppContext settings = getSettings();
		Integer textSize = 15;
		
		helper.actionListener = listener;
		
		// Inflated without a parent and attached at the end with MATCH_PARENT in both directions.
		View layout = getLayoutInflater().inflate(R.layout.property_user_db_info, 
				null, false);
		
		helper.dictionariesRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_dictionaries);
		helper.wordsRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_words);
		helper.tagsRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_tags);
		helper.exercisesRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_exercises);
		helper.wordRateChangeRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_word_rate_change);
		helper.imagesRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_images);
		helper.wordPackageRow = (RelativeLayout) layout
				.findViewById(R.id.pudi_rl_word_package);
		
		helper.dictionariesFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_dictionaries_fone);
		helper.wordsFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_words_fone);
		helper.tagsFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_tags_fone);
		helper.exercisesFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_exercises_fone);
		helper.wordRateChangeFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_word_rate_change_fone);
		helper.imagesFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_images_fone);
		helper.wordPackageFone = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_word_package_fone);
		
		helper.dictionariesHead = (TextView) layout
				.findViewById(R.id.pudi_tv_dictionaries_head);
		helper.wordsHead = (TextView) layout
				.findViewById(R.id.pudi_tv_words_head);
		helper.tagsHead = (TextView) layout
				.findViewById(R.id.pudi_tv_tags_head);
		helper.exercisesHead = (TextView) layout
				.findViewById(R.id.pudi_tv_exercises_head);
		helper.wordRateChangeHead = (TextView) layout
				.findViewById(R.id.pudi_tv_word_rate_change_head);
		helper.imagesHead = (TextView) layout
				.findViewById(R.id.pudi_tv_images_head);
		helper.wordPackageHead = (TextView) layout
				.findViewById(R.id.pudi_tv_word_package_head);
		
		helper.dictionariesInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_dictionaries_info);
		helper.wordsInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_words_info);
		helper.tagsInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_tags_info);
		helper.exercisesInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_exercises_info);
		helper.wordRateChangeInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_word_rate_change_info);
		helper.imagesInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_images_info);
		helper.wordPackageInfo = (TextView) layout
				.findViewById(R.id.pudi_tv_word_package_info);

		LinearLayout signInRow = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_sign_in);
		LinearLayout copyToConnectedRow = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_copy_to_connected);
		
		LinearLayout copyToLocalRow = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_copy_to_local);
		
		LinearLayout removeRow = (LinearLayout) layout
				.findViewById(R.id.pudi_ll_remove);

		helper.signInText = (TextView) 
				layout.findViewById(R.id.pudi_tv_sign_in);
		helper.copyToConnectedText = (TextView) 
				layout.findViewById(R.id.pudi_tv_copy_to_connected);
		helper.copyToLocalText = (TextView) 
				layout.findViewById(R.id.pudi_tv_copy_to_local);
		helper.removeText = (TextView) 
				layout.findViewById(R.id.pudi_tv_remove);
		
		// Each action label is wrapped in a SpannableString with an UnderlineSpan covering its
		// full length.
		String signInRef = getResources().getString(R.string.sign_in);
		SpannableString spannable = new SpannableString(signInRef);
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		helper.signInText.setText(spannable);
		
		// This constructor order (user first) is the sign-in action; the remove row below passes
		// the activity first.
		signInRow.setOnClickListener(new AccountActionClickListener(user, AProperty.this, 
				settings, database, listener));
		
		String copyToLocalRef = getResources().getString(R.string.copy_to_local_database);
		spannable = new SpannableString(copyToLocalRef);
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		helper.copyToLocalText.setText(spannable);
		
		// The last argument picks the copy target: 0 copies to the local database here, 1 copies
		// to the connected user below.
		copyToLocalRow.setOnClickListener(new CopyDatabaseClickListener(user, AProperty.this, settings, 0));
		
		// The label for copying to the connected user gets that user's display name when the Users
		// table has the current user id. Example: the base string followed by " (" + name + ")";
		// with no match, only the base string.
		String userInfo = null;
		BatchWriter usersTable = database.getTimeTable();
		UserInfo user2 = usersTable.findUser(Dimens.getUserId());
		
		if (user2 != null)
		{
			userInfo = user2.getDisplayName(settings);
		}
		
		String copyToConnectedRef = getResources().getString(R.string.copy_to_database_to_connected_user) + 
				(userInfo != null ? StringUtils.concat(" (", userInfo, ")") : ""); 
				
		spannable = new SpannableString(copyToConnectedRef);
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
		helper.copyToConnectedText.setText(spannable);
		
		copyToConnectedRow.setOnClickListener(new CopyDatabaseClickListener(user, AProperty.this, settings, 1));

		// All four action rows start hidden and only the cases below make some of them visible.
		signInRow.setVisibility(View.GONE);
		copyToLocalRow.setVisibility(View.GONE);
		copyToConnectedRow.setVisibility(View.GONE);
		removeRow.setVisibility(View.GONE);
		
		// A saved user with a positive id who is not the signed-in first saved user gets
		// copy-to-local and remove. They also get copy-to-connected when someone is signed in, and
		// sign-in when accountType is 0 or both name and email are set. The signed-in user's own
		// entry shows no action rows.
		if ((user != null) && (user.id > 0))
		{
			boolean connectedUser = Dimens.isSignedIn() && 
					(user.id == Dimens.firstSavedId);
			
			if (!connectedUser)
			{
				copyToLocalRow.setVisibility(View.VISIBLE);
				removeRow.setVisibility(View.VISIBLE);
				
				if (Dimens.isSignedIn())
				{
					copyToConnectedRow.setVisibility(View.VISIBLE);
				}
				
				if ((user.accountType == 0) || 
						((user.name != null) && (user.email != null)))
				{
					signInRow.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			// A null user or id of 0 or below is the local database: it can always be removed, and
			// gets sign-in and copy-to-connected only while signed in.
			removeRow.setVisibility(View.VISIBLE);
			
			if (Dimens.isSignedIn())
			{
				signInRow.setVisibility(View.VISIBLE);
				copyToConnectedRow.setVisibility(View.VISIBLE);				
			}
		}
		
		spannable = new SpannableString(getResources().
				getString(R.string.delete_database_from_device));
		spannable.setSpan(new UnderlineSpan(), 
				0, spannable.length(), 0);
		helper.removeText.setText(spannable);

		removeRow.setOnClickListener(new AccountActionClickListener(AProperty.this, settings, 
				database, user, listener));

		// The chain covers the seven head/info pairs plus the three action texts, then ends with
		// setTextSizeIfPositive on removeText, all at textSize 15.
		a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(a_2.k(settings.getAppUtils(),
				helper.dictionariesHead, textSize, settings), helper.dictionariesInfo, textSize, settings),
				helper.wordsHead, textSize, settings), helper.wordsInfo, textSize, settings),
				helper.tagsHead, textSize, settings), helper.tagsInfo, textSize, settings),
				helper.exercisesHead, textSize, settings), helper.exercisesInfo, textSize, settings),
				helper.wordRateChangeHead, textSize, settings), helper.wordRateChangeInfo, textSize, settings),
				helper.imagesHead, textSize, settings), helper.imagesInfo, textSize, settings),
				helper.wordPackageHead, textSize, settings), helper.wordPackageInfo, textSize, settings),
				helper.copyToConnectedText, textSize, settings), helper.signInText, textSize, settings),
				helper.copyToLocalText, textSize, settings)
				.setTextSizeIfPositive(helper.removeText, textSize);

		// Each statistics row gets its row and background layouts styled, then its head and info
		// text colors set from themed color ids.
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.dictionariesFone, helper.dictionariesRow);
		
		a_2.u(R.color.color_1, getResources(), helper.dictionariesHead);
		helper.dictionariesInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.wordsFone, helper.wordsRow);
		
		a_2.u(R.color.color_1, getResources(), helper.wordsHead);
		helper.wordsInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.tagsFone, helper.tagsRow);
		
		a_2.u(R.color.color_1, getResources(), helper.tagsHead);
		helper.tagsInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.exercisesFone, helper.exercisesRow);
		
		a_2.u(R.color.color_1, getResources(), helper.exercisesHead);
		helper.exercisesInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.wordRateChangeFone, helper.wordRateChangeRow);
		
		a_2.u(R.color.color_1, getResources(), helper.wordRateChangeHead);
		helper.wordRateChangeInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.imagesFone, helper.imagesRow);
		
		a_2.u(R.color.color_1, getResources(), helper.imagesHead);
		helper.imagesInfo.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		settings.getAppUtils().applyLayoutBackgrounds(this, helper.wordPackageFone, helper.wordPackageRow);
		
		a_2.u(R.color.color_1, getResources(), helper.wordPackageHead);
		a_2.u(R.color.color_7, getResources(), helper.wordPackageInfo);

		a_2.u(R.color.color_7, getResources(), helper.signInText);
		a_2.u(R.color.color_7, getResources(), helper.copyToLocalText);
		a_2.u(R.color.color_7, getResources(), helper.copyToConnectedText);
		a_2.u(R.color.color_9, getResources(), helper.removeText);
		
		// releaseIdleTables runs only when this call's openDatabase reported opening the database;
		// if openDatabase throws, opened stays false and nothing is released.
		boolean opened = false;
		
		try
		{
			// Stays null for the local user (null or id at most 0), so each count below receives
			// null instead of an id.
			Long userId = null;
			
			if ((user != null) && (user.id > 0))
			{
				userId = user.id;
			}
			
			opened = database.openDatabase();

			// Seven counts fill the rows in order: dictionaries, words, tags, exercises, word rate
			// change, images, word package. The one variable is reused for all of them.
			int dictionariesCount = database.getHashTable().count(userId);

			helper.dictionariesInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getMetaTable().count(userId);
			helper.wordsInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getCountTable().count(userId);
			helper.tagsInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getFileStore().count(userId);
			helper.exercisesInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getNodeTable().count(userId);
			helper.wordRateChangeInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getStreamTable().count(userId);
			helper.imagesInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
			dictionariesCount = database.getUniqueTable().count(userId);
			helper.wordPackageInfo.setText(settings.getAppUtils().formatInteger(dictionariesCount));
		}
		finally
		{
			if (opened)
			{
				database.releaseIdleTables();
			}
		}

		userInfoLayout.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Mode 21 has no visibility branch in showPage, so this only records the mode and
		// schedules the title update. The title is the user's name, or the local-user string for
		// null.
		showPage(21, 2, 
				user != null ? user.name : getResources().getString(R.string.local_user), true);
	}
	
	// Open SAF folder picker
	
	public final void openFolderPicker()
	{
		((AppContext) appSettings.getAppUtils().appContext).getAppUtils();

		// From API 33 the tree picker opens directly with request 50275. Below that,
		// READ_EXTERNAL_STORAGE is checked first; a missing grant requests it with code 50276, and
		// onRequestPermissionsResult calls this method again once it is granted. appSettings is
		// read directly above, so a getter must have filled it since the last onResume.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			Intent folderPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

			startActivityForResult(folderPickerIntent, 50275);
		}
		else
		{
			int hasPermission = e_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			
			if (hasPermission != PackageManager.PERMISSION_GRANTED)
			{
				e_2.h(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 50276);
			}
			else
			{
				Intent folderPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

				startActivityForResult(folderPickerIntent, 50275);
			}
		}
	}

	/*
	 * Screen data building methods.
	 */

	// Refresh settings list
	public final void refreshSettingsList()
	{
		// Drop dictionaries list
		dictionaries = null;
		
		// Apply locale settings
		getSettings().getAppUtils().applyLocaleContext(this);
		
		// Both branches set the same fifteen views and differ only in the direction constant; the
		// folder and background layouts are not changed here.
		boolean rtlLocale = getSettings().getAppUtils().isRtlLocale();
		
		if (rtlLocale)
		{
			int rightToLeft = View.LAYOUT_DIRECTION_RTL;
			
			foneLayout.setLayoutDirection(rightToLeft);
			mainLayout.setLayoutDirection(rightToLeft);
			headerText.setLayoutDirection(rightToLeft);
			closeLayout.setLayoutDirection(rightToLeft);
			closeIconLayout.setLayoutDirection(rightToLeft);
			toolbarButton.setLayoutDirection(rightToLeft);
			secondaryButton.setLayoutDirection(rightToLeft);
			mainPager.setLayoutDirection(rightToLeft);
			mainGrid.setLayoutDirection(rightToLeft);
			selectedGrid.setLayoutDirection(rightToLeft);
			selectedMainLayout.setLayoutDirection(rightToLeft);
			selectedDictionaryLayout.setLayoutDirection(rightToLeft);
			dictionarySpinner.setLayoutDirection(rightToLeft);
			selectedDictionaryText.setLayoutDirection(rightToLeft);
			tertiaryButton.setLayoutDirection(rightToLeft);
		}
		else
		{
			int rightToLeft = View.LAYOUT_DIRECTION_LTR;
			
			foneLayout.setLayoutDirection(rightToLeft);
			mainLayout.setLayoutDirection(rightToLeft);
			headerText.setLayoutDirection(rightToLeft);
			closeLayout.setLayoutDirection(rightToLeft);
			closeIconLayout.setLayoutDirection(rightToLeft);
			toolbarButton.setLayoutDirection(rightToLeft);
			secondaryButton.setLayoutDirection(rightToLeft);
			mainPager.setLayoutDirection(rightToLeft);
			mainGrid.setLayoutDirection(rightToLeft);
			selectedGrid.setLayoutDirection(rightToLeft);
			selectedMainLayout.setLayoutDirection(rightToLeft);
			selectedDictionaryLayout.setLayoutDirection(rightToLeft);
			dictionarySpinner.setLayoutDirection(rightToLeft);
			selectedDictionaryText.setLayoutDirection(rightToLeft);
			tertiaryButton.setLayoutDirection(rightToLeft);
		}
		
		// The header text is also used as a state flag: onActivityResult and onResume compare it
		// with the notifications title.
		headerText.setText(R.string.settings);
		
		// Reloaded from the database, since the cached list was dropped at the start of this
		// method.
		List dictionaries = getDictionaries();
		Objects.requireNonNull(getDictionaryHelper());
		
		AppContext context2 = getSettings();
		// Click handling for the grid is set at the end through SettingsItemClickListener; this
		// listener with code 0 goes to the adapter itself.
		PropertyClickListener listener = new PropertyClickListener(this, 0);
		// Item code 0 is a separator row
		Integer helpButtonPosition = 0;
		PropertyListAdapter adapter = new PropertyListAdapter();
		
		adapter.property = this;
		adapter.clickListener = listener;
		
		// When no settings context exists, the adapter is left without an items list.
		if ((context2 != null))
		{
			adapter.appContext = context2;
			
			boolean hasDictionaries = (dictionaries != null) && (dictionaries.size() > 0);
			ArrayList<Integer> items = new ArrayList<Integer>();
			
			adapter.items = items;
			
			// Resulting order with dictionaries: 1, 26, 17, 9, 15, 25, 27, 0, 19, 20, 10, 6, 7, 0,
			// 24, optional 23, 2, 14, 0, 5. Without dictionaries, 9, 15 and 27 are left out.
			// Several of these numbers (1, 6, 9, 10, 15, 20, 26, 27) equal the modes that showPage
			// branches on.
			items.add(Integer.valueOf(1));
			items.add(Integer.valueOf(26));
			items.add(Integer.valueOf(17));
			
			if (hasDictionaries)
			{
				items.add(Integer.valueOf(9));
				items.add(Integer.valueOf(15));
			}
			
			items.add(Integer.valueOf(25));
			
			if (hasDictionaries) 
			{
				items.add(Integer.valueOf(27));
			}
			
			items.add(helpButtonPosition);
			items.add(Integer.valueOf(19));
			items.add(Integer.valueOf(20));
			items.add(Integer.valueOf(10));
			items.add(Integer.valueOf(6));
			items.add(Integer.valueOf(7));
			items.add(helpButtonPosition);
			items.add(Integer.valueOf(24));
			
			// Entry 23 is added only when the app language exists and its id is not among the ids
			// of Language.values(), which the loop collects into a set.
			Language defaultLanguage = context2.getAppUtils().getAppLanguageEnum(this);
			HashSet<Integer> languageCodes = new HashSet<Integer>();
			
			for (Language language : Language.values())
			{
				languageCodes.add(language.id);
			}

			if ((defaultLanguage != null) && !languageCodes.contains(defaultLanguage.id))
			{
				adapter.items.add(Integer.valueOf(23));
			}
			
			adapter.items.add(Integer.valueOf(2));
			adapter.items.add(Integer.valueOf(14));
			adapter.items.add(helpButtonPosition);
			adapter.items.add(Integer.valueOf(5));
		}
		
		// Grid clicks go to SettingsItemClickListener code 2, which is separate from the adapter's
		// own PropertyClickListener.
		GridView view = mainGrid;
		
		view.setAdapter(adapter);
		view.setOnItemClickListener(new SettingsItemClickListener(this, 2));
	}

	// Show items list
	public final void showList(int mode)
	{
		// Every mode fills selectedGrid; a mode not matched below leaves the grid as it was.
		GridView view = selectedGrid;

		// Mode 1 lists all languages, sorted with SortComparator(0), with the scroll bar enabled
		// and clicks handled as list code 0.
		if (mode == 1)
		{
			Objects.requireNonNull(getDictionaryHelper());
			AppContext context = getSettings();
			ListRowAdapter adapter = new ListRowAdapter();
			
			adapter.extra = this;
			adapter.owner = context;
			
			Language[] collection = Language.values();
			ArrayList data = new ArrayList();
			
			adapter.items = data;
			
			Collections.addAll(data, collection);
			
			Collections.sort(data, new SortComparator(0));
			
			view.setAdapter(adapter);
			view.setVerticalScrollBarEnabled(true);
			view.setOnItemClickListener(new ListItemClickListener(this, adapter, 0));
			return;
		}
		
		ArrayList users = null;
		
		// Mode 9 lists the display options of the selected dictionary. Codes 0 to 5 are preference
		// flags; codes 100 to 103 are options kept in card stats.
		if (mode == 9)
		{
			Dictionary dictionary = getSelectedDictionary();
			Objects.requireNonNull(getDictionaryHelper());
			DatabaseManager database = getDatabase();
			AppContext settings = getSettings();
			Integer slidesOption = 103;
			Integer imageSearchOption = 102;
			Integer meaningOption2 = 101;
			Integer meaningOption1 = 100;
			OptionAdapter adapter = new OptionAdapter();
			
			adapter.property = this;
			adapter.helper = settings;
			
			// If the dictionary, database or settings is missing, the adapter gets no items or
			// labels and the grid shows it empty.
			if ((dictionary != null) && (database != null) && (settings != null))
			{
				// The preferences for codes below 100 are scoped by the dictionary's language id
				// from getLanguage(settings). The English check below instead compares the
				// dictionary's own languageId.
				int dictionaryId = dictionary.getLanguage(settings).id;
				String dictionaryCode = dictionary.getLanguage(settings).code.toLowerCase();
				
				boolean englishDictionary = (dictionary.languageId == Language.ENGLISH.id);
				// Item order: 0 to 5, 103, then 100 and 101 for English dictionaries only, then
				// 102. That gives ten items for English and eight otherwise.
				ArrayList adapterItems = new ArrayList<Integer>();
				
				adapter.items = adapterItems;
				adapterItems.add(Integer.valueOf(0));
				adapterItems.add(Integer.valueOf(1));
				adapterItems.add(Integer.valueOf(2));
				adapterItems.add(Integer.valueOf(3));
				adapterItems.add(Integer.valueOf(4));
				adapterItems.add(Integer.valueOf(5));
				adapterItems.add(slidesOption);
				
				if (englishDictionary)
				{
					adapterItems.add(meaningOption1);
				}
				
				if (englishDictionary)
				{
					adapterItems.add(meaningOption2);
				}
				
				adapterItems.add(imageSearchOption);
				
				// Index map: 0 is key 26 for code 103, 1 is key 3 for code 100, 2 is key 4 for
				// code 101, and 3 is key 5 for code 102. Keys 3, 4 and 5 are scoped by the
				// lower-cased language code.
				CardStat[] cardStats = new CardStat[4];
				
				BatchWriter statTable = database.getBooleanTable();
				database.getBooleanTable();
				cardStats[0] = statTable.getStat(26, null);
				
				if (englishDictionary)
				{
					statTable = database.getBooleanTable();
					database.getBooleanTable();
					cardStats[1] = statTable.getStat(3, dictionaryCode);
				}
				
				if (englishDictionary)
				{
					statTable = database.getBooleanTable();
					database.getBooleanTable();
					cardStats[2] = statTable.getStat(4, dictionaryCode);
				}
				
				statTable = database.getBooleanTable();
				database.getBooleanTable();
				cardStats[3] = statTable.getStat(5, dictionaryCode);
				
				// Labels are appended in the same order and under the same conditions as the
				// items, so label i names item i; a change to one list needs the same change to
				// the other.
				ArrayList nameIds = new ArrayList<Integer>();
				
				adapter.labelResIds = nameIds;
				
				nameIds.add(Integer.valueOf(R.string.show_transcription));
				nameIds.add(Integer.valueOf(R.string.show_additional_translations));
				nameIds.add(Integer.valueOf(R.string.show_examples2));
				nameIds.add(Integer.valueOf(R.string.show_images));
				nameIds.add(Integer.valueOf(R.string.download_data_from_the_server));
				nameIds.add(Integer.valueOf(R.string.mix_the_variants_of_translations_in_training));
				nameIds.add(Integer.valueOf(R.string.display_non_fitting_text_with_slides_in_trains));
				
				if (adapterItems.contains(meaningOption1))
				{
					nameIds.add(Integer.valueOf(R.string.show_the_meaning_of_the_word_1));
				}
				
				if (adapterItems.contains(meaningOption2))
				{
					nameIds.add(Integer.valueOf(R.string.show_the_meaning_of_the_word_2));
				}
				
				if (adapterItems.contains(imageSearchOption))
				{
					nameIds.add(Integer.valueOf(R.string.search_image_in_google));
				}
				
				// checked is filled in the item loop below, so it stays parallel to items and
				// labels.
				adapter.checked = new ArrayList();
				
				for (Object item : adapterItems)
				{
					Integer itemType = (Integer) item;
					
					// Codes below 100 are stored in the shared preferences, the others in the card stats
					if (itemType.intValue() < 100)
					{
						// Each flag is read from the private "SWOOTWORDS_SETTINGS" preferences,
						// keyed by the dictionary's language id and the option code.
						int optionKey = itemType;
						Context context2 = adapter.property;
						boolean isActive = settings.getAppUtils().loadSettingFlag(
								context2.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE), dictionaryId, optionKey);
						
						adapter.checked.add(Boolean.valueOf(isActive));
					}
					else if (itemType.equals(slidesOption))
					{
						CardStat stat = cardStats[0];
						// A missing stat counts as on; otherwise only value 1 is on. Example: no
						// row gives true, value 0 gives false. The same rule applies to the three
						// options below.
						boolean isActive = ((stat == null) || (stat.value == 1));
						
						adapter.checked.add(Boolean.valueOf(isActive));
					}
					else if (itemType.equals(meaningOption1))
					{
						CardStat stat = cardStats[1];
						boolean isActive = ((stat == null) || (stat.value == 1));
						adapter.checked.add(Boolean.valueOf(isActive));
					}
					else if (itemType.equals(meaningOption2))
					{
						CardStat stat = cardStats[2];
						boolean isActive = ((stat == null) || (stat.value == 1));
						adapter.checked.add(Boolean.valueOf(isActive));
					}
					else if (itemType.equals(imageSearchOption))
					{
						CardStat stat = cardStats[3];
						boolean isActive = ((stat == null) || (stat.value == 1));
						adapter.checked.add(Boolean.valueOf(isActive));
					}
				}

				adapter.labelResIds.size();
				adapter.items.size();
				boolean debug = Dimens.debug;
			}
			
			// Set even when the guard above skipped filling, with clicks handled as list code 1.
			view.setAdapter(adapter);
			view.setVerticalScrollBarEnabled(false);
			view.setOnItemClickListener(new ListItemClickListener(this, adapter, 1));
			return;
		}
		
		// Mode 10 offers XLS import and export as two entries, with clicks handled as settings
		// code 0.
		if (mode == 10)
		{
			Objects.requireNonNull(getDictionaryHelper());
			AppContext context = getSettings();
			ModeAdapter adapter1 = new ModeAdapter(1);

			adapter1.values = new int[] {
					R.string.import_from_xls_file,
					R.string.export_to_xls_file
			};

			adapter1.property = this;
			adapter1.host = context;

			view.setAdapter(adapter1);
			view.setVerticalScrollBarEnabled(false);
			view.setOnItemClickListener(new SettingsItemClickListener(this, 0));
			return;
		}
		
		// Mode 20 reads every row of the Users table directly through the static database handle
		// while holding the table lock. The lock is released in finally even if the query throws.
		// Rows that readUser turns into null are skipped.
		if (mode == 20)
		{
			BatchWriter usersTable = getDatabase().getTimeTable();
			
			usersTable.lock();
			
			try
			{
				Cursor cursor = DatabaseManager.database.query("Users", usersTable.columns, 
						null, null, null, null, null);

				if (cursor != null)
				{
					users = new ArrayList();
					
					while (cursor.moveToNext())
					{
						UserInfo item = BatchWriter.readUser(cursor);
						
						if (item != null)
						{
							users.add(item);
						}
					}
					
					cursor.close();
				}
			}
			finally
			{
				usersTable.unlock();
			}

			Objects.requireNonNull(getDictionaryHelper());
			AppContext settings = getSettings();
			UserListAdapter adapter1 = new UserListAdapter();
			
			adapter1.property = this;
			adapter1.helper = settings;
			adapter1.users = users;
			// When the cursor was null, users stays null and the count is 0.
			adapter1.connectedCount = users != null ? users.size() : 0;
			adapter1.localActive = Dimens.isSignedIn();

			view.setAdapter(adapter1);
			view.setVerticalScrollBarEnabled(false);
			// The click listener receives the same user list the adapter shows, so positions map
			// to the same UserInfo objects.
			view.setOnItemClickListener(new ListItemClickListener(this, users, 2));
			return;
		}
		
		// Mode 6 offers the backup location choice, with clicks handled as settings code 1.
		if (mode == 6)
		{
			Objects.requireNonNull(getDictionaryHelper());
			AppContext context = getSettings();
			ModeAdapter adapter1 = new ModeAdapter(0);

			adapter1.values = new int[] {
					R.string.create_copy_in_application_system_folder,
					R.string.select_folder_to_save
			};

			adapter1.property = this;
			adapter1.host = context;

			view.setAdapter(adapter1);
			view.setVerticalScrollBarEnabled(false);
			view.setOnItemClickListener(new SettingsItemClickListener(this, 1));
		}
	}

	/**
	 * Runs up to three checks in order and calls the callback only if all pass. On API 33+ the
	 * notification permission is requested with code 1005 if missing. On API 31+ exact alarms must
	 * be allowed. Below API 33 app notifications must be enabled. Example: on API 32 the first
	 * check is skipped and the other two run; on API 34 the last is skipped.
	 */
	public final void checkNotificationPermission() {
		AudioCallback callback = new AudioCallback(0, this);
		getSettings().getAppUtils();

		int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
			int postNotificationsStatus = e_2.a(this, "android.permission.POST_NOTIFICATIONS");
			
			if (postNotificationsStatus != PackageManager.PERMISSION_GRANTED) {
				// onRequestPermissionsResult calls this method again when code 1005 is granted, so
				// the later checks run after the grant.
				e_2.h(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1005);
				return;
			}
		}
		
		boolean notificationsEnabled = true;

		if (sdkVersion >= Build.VERSION_CODES.S) {
			// If exact alarms are not allowed, a toast explains why and the system exact-alarm
			// screen opens with request 1006; the callback does not run on this call.
			notificationsEnabled = ((AlarmManager) getSystemService("alarm")).canScheduleExactAlarms();
			
			if (!notificationsEnabled) {
				Toast.makeText(this, getResources().getString(R.string.please_enable_notifications_to_receive_alerts), Toast.LENGTH_LONG).show();

				Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
				
				startActivityForResult(intent, 1006);
				return;
			}
		}
		
		if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
			notificationsEnabled = new a0_2(this).a();
			
			if (!notificationsEnabled) {
				Toast.makeText(this, getResources().getString(R.string.please_enable_notifications_to_receive_alerts), Toast.LENGTH_LONG).show();

				Intent intent = null;
				
				// From API 26 the app's notification settings page is opened; earlier versions
				// open the app details page identified by a package Uri.
				if (sdkVersion >= Build.VERSION_CODES.O) {
					intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
				} else {
					intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null));
				}
				
				startActivity(intent);
				return;
			}
		}
		callback.execute();
	}

	/**
	 * Runs on every resume after the caches are cleared. Colors go through getThemedColorId, so
	 * the theme decides the actual color; the status bar, backgrounds, header and close icon are
	 * styled, and the scroll bars of both grids.
	 */
	public final void applyTheme() 
	{
		getSettings().getAppUtils().isNightModeEnabled(this);
		
		Window window = getWindow();
		if (window != null) 
		{
			AppUtils.setSystemUiFlags(window);
			window.setStatusBarColor(AppUtils.getThemedColor(this, 
					AppUtils.getThemedColorId(R.color.white1)));
		}
		
		AppUtils.setWhiteBackground(foneLayout);

		a_2.s(R.color.white1, 
				getResources(), backgroundLayout);

		a_2.u(R.color.color_7, 
				getResources(), headerText);

		a_2.u(R.color.color_2, 
				getResources(), selectedDictionaryText);

		View closeIcon = closeIconLayout;
		closeIcon.setBackgroundDrawable(getSettings().getAppUtils()
				.getDrawableCompat(this, R.drawable.ic_menu_cancel_black_2));
		
		dictionarySpinner.setPopupBackgroundResource(
				AppUtils.getThemedColorId(R.color.spinner_background));
		
		AppUtils appUtils = getSettings().getAppUtils();
		GridView scrollView = selectedGrid;
		AppContext settings = getSettings();

		appUtils.applyScrollBarStyle(this, scrollView, settings);

		appUtils = getSettings().getAppUtils();
		
		scrollView = mainGrid;
		settings = getSettings();

		appUtils.applyScrollBarStyle(this, scrollView, settings);
	}

	// Show pager content
	public final void showPage(int mode, int fieldCode, String pageTitle, boolean shouldAnimate)
	{
		// currentMode is recorded even when shouldAnimate is false; panel visibility changes only
		// when it is true.
		currentMode = mode;
		
		if (shouldAnimate)
		{
			// Mode 9 shows the list page and the dictionary bar only when more than one dictionary
			// exists. Example: 2 dictionaries make the bar visible, 1 hides it. The field layout
			// is hidden.
			if (mode == 9)
			{
				List dictionaries = getDictionaries();
				int dictionaryCount = 0;
				
				if ((dictionaries != null) && (dictionaries.size() > 1))
				{
					dictionaryCount = 1;
				}
				
				selectedMainLayout.setVisibility(View.VISIBLE);
				
				int visibility = View.GONE;
				if (dictionaryCount != 0)
				{
					visibility = View.VISIBLE;
				}
				
				selectedDictionaryLayout.setVisibility(visibility);
				fieldLayout.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.VISIBLE);
			}
			else if (mode == 7)
			{
				selectedMainLayout.setVisibility(View.GONE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.VISIBLE);
				selectedGrid.setVisibility(View.GONE);
			}
			else if (mode == 1)
			{
				selectedMainLayout.setVisibility(View.VISIBLE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.VISIBLE);
			}
			else if (mode == 10)
			{
				selectedMainLayout.setVisibility(View.VISIBLE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.VISIBLE);
			}
			else if (mode == 15)
			{
				selectedMainLayout.setVisibility(View.GONE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.VISIBLE);
				selectedGrid.setVisibility(View.GONE);
			}
			else if (mode == 27)
			{
				selectedMainLayout.setVisibility(View.GONE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.VISIBLE);
				selectedGrid.setVisibility(View.GONE);
			}
			else if (mode == 20)
			{
				selectedMainLayout.setVisibility(View.VISIBLE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.VISIBLE);
			}
			else if (mode == 26)
			{
				selectedMainLayout.setVisibility(View.GONE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.VISIBLE);
				selectedGrid.setVisibility(View.GONE);
			}
			else if (mode == 6)
			{
				selectedMainLayout.setVisibility(View.VISIBLE);
				selectedDictionaryLayout.setVisibility(View.GONE);
				fieldLayout.setVisibility(View.GONE);
				selectedGrid.setVisibility(View.VISIBLE);
			}
		}
		
		// The title and field update runs 50 ms later on the looper of the calling thread, after
		// the visibility changes above.
		new Handler().postDelayed(new DelayedTextUpdater(this, fieldCode, 
				pageTitle, shouldAnimate), 50L);
	}

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        // The two tag panels are told apart by the visible header text, which is compared with the
        // localized notifications title.
        if (headerText.getText().equals(getResources().
                getString(R.string.notifications)))
        {
            NotificationSettingsView selector = notificationSettings;

            if (selector != null)
            {
                DatabaseManager database = getDatabase();
                AppContext context = getSettings();

                // Tag rule: a rate below 1 with no tags clears the list. A rate above 0 with a tag
                // array replaces the list with the trimmed, non-empty tags. Any other combination
                // keeps the old list. The selection is then saved. Example: rate 2 with tags " a
                // ", "" and null gives a list holding only "a".
                if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("rate"))
                {
                    int ratesValue = data.getIntExtra("rate", 0);
                    String[] tagValues = data.getStringArrayExtra("tags");

                    if (ratesValue < 1 && (tagValues == null || tagValues.length == 0))
                    {
                        selector.tagList = new ArrayList<String>();
                    }
                    else if (ratesValue > 0)
                    {
                        if ((tagValues != null))
                        {
                            selector.tagList = new ArrayList<String>();

                            for (String tag : tagValues)
                            {
                                tag = (tag != null) ? tag.trim() : null;

                                if ((tag != null) && (tag.length() > 0))
                                {
                                    selector.tagList.add(tag);
                                }
                            }
                        }
                    }

                    selector.saveTagSelection(selector.tagList, database, context);
                }
            }
        }
        else
        {
            SearchFilterPanel indicator = importState;

            if ((indicator != null))
            {
                AppContext context = getSettings();
                DatabaseManager database = getDatabase();

                if (data != null)
                {
                    // Request 50245 exports words to the picked location. The sort mode comes from
                    // the panel's dimens entry at the spinner position, with 0 when the array is
                    // null or too short.
                    if ((requestCode == 50245) && (resultCode == Activity.RESULT_OK))
                    {
                        Uri importedContent = data.getData();
                        int uniqueCheckboxValue = 0;

                        if ((indicator.dimens != null) &&
                                (indicator.dimens.length > indicator.filterSpinner.
                                        getSelectedItemPosition()))
                        {
                            uniqueCheckboxValue = indicator.dimens[indicator.filterSpinner.
                                    getSelectedItemPosition()];
                        }
                        // These column defaults are replaced below only when the app language code
                        // is non-null.
                        WordbookExporter exportTask = new WordbookExporter();
                        exportTask.transcriptionColumn = 3;
                        exportTask.translationColumn = 4;
                        exportTask.additionalTranslationColumn = 5;
                        exportTask.examplesColumn = 6;
                        // The background task is expected to store the word list here; words is
                        // read straight after runInDatabase. If it is still null, nothing is
                        // written and the error message is shown.
                        final List[] wordsHolder = new List[1];

                        // Start data search
                        database.runInDatabase(new BackgroundTask(1, indicator,
                                database, wordsHolder));
                        List words = wordsHolder[0];
                        long sortMode = uniqueCheckboxValue;

                        String resultFiles = null;

                        if ((words != null))
                        {
                            // File base name is "export-" plus the current time in the pattern
                            // yyyy-MM-dd--kk-mm-ss, where kk is the hour from 1 to 24.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd--kk-mm-ss");
                            String fileBase = StringUtils.concat("export-", dateFormat.format(new Date()));
                            Language dictionaryLang = context.getAppUtils().getAppLanguageEnum(this);
                            String languageCode = dictionaryLang != null ? dictionaryLang.code : null;

                            languageCode = (languageCode != null) ? languageCode.trim() : null;

                            if ((languageCode != null))
                            {
                                exportTask.useRussian = languageCode.equalsIgnoreCase("ru");

                                // Columns are laid out from a base index, with -1 marking a column
                                // that is left out. Example: outside debug, with additional
                                // translations and examples on, translation is 3, additional is 4
                                // and examples is 5. With additional translations off, examples
                                // moves to 4.
                                int base;

                                if (Dimens.debug)
                                {
                                    exportTask.transcriptionColumn = 3;
                                    base = 4;
                                }
                                else
                                {
                                    exportTask.transcriptionColumn = -1;
                                    base = 3;
                                }

                                // The additional-translations column follows
                                // Dimens.showAdditionTranslations, not the "ru" check stored just
                                // above.
                                exportTask.translationColumn = base; base++;
                                exportTask.additionalTranslationColumn = -1;

                                if (Dimens.showAdditionTranslations)
                                {
                                    exportTask.additionalTranslationColumn = base; base++;
                                }

                                exportTask.examplesColumn = Dimens.showExamples ? base : -1;

                                Object player = AppHelper.audioPlayer;
                                Objects.requireNonNull(context.getAppUtils());
                                // The words are sorted in place before splitting, so the parts
                                // follow one continuous order.
                                ItemComparator comparator = new ItemComparator(sortMode,
                                        new AppHelper());
                                Collections.sort(words, comparator);

                                // The database is released after the loop only if this export
                                // opened it.
                                boolean openedDatabase = false;

                                try
                                {
                                    openedDatabase = database.openDatabase();

                                    boolean splitFiles = false;
                                    int fileIndex = 1;

                                    // Large exports are written to several files of at most 10000 words
                                    while (true)
                                    {
                                        boolean lastPart;
                                        List restWords;

                                        // Example: 25000 words become parts "--1" and "--2" of
                                        // 10000 words each, then a last part "--3" of 5000.
                                        // Exactly 10000 words give one file with no suffix.
                                        if (words.size() > 10000)
                                        {
                                            List subList = words.subList(0, 10000);
                                            restWords = words.subList(10000, words.size());
                                            words = subList;
                                            splitFiles = true;
                                            lastPart = false;
                                        }
                                        else
                                        {
                                            lastPart = true;
                                            restWords = words;
                                        }

                                        try
                                        {
                                            // fileIndex++ is post-increment, so the first part
                                            // ends in "--1".
                                            String fileSuffix = splitFiles ? "--" + fileIndex++ : "";
                                            String outputFile = fileBase + fileSuffix + ".xls";

                                            exportTask.exportWords(AProperty.this, words,
                                                    importedContent, outputFile, database, context);
                                        }
                                        catch (Exception e)
                                        {
                                            // A failed part ends the loop with resultFiles still
                                            // null, which shows the error message below; any parts
                                            // already written stay.
                                            e.printStackTrace();
                                            break;
                                        }

                                        if (lastPart)
                                        {
                                            resultFiles = a_2.o(fileBase, ".xls");
                                            break;
                                        }

                                        words = restWords;
                                    }
                                }
                                finally
                                {
                                    if (openedDatabase)
                                    {
                                        database.releaseIdleTables();
                                    }
                                }
                            }
                        }

                        if ((resultFiles != null))
                        {
                            String successResult = getResources().getString(R.string.file_successfully_saved_in_the_folder) +
                                    " " + resultFiles;
                            context.getDialogs().
                                    showMessage(this, successResult, null);

                            // After success the panel's listener task runs, then a DispatchTask
                            // (code 1) for the panel follows 300 ms later.
                            TaggedHolder listener = indicator.listener;

                            if ((listener != null))
                            {
                                listener.runTask();
                                new Handler().postDelayed(new DispatchTask(1,
                                        indicator), 300L);
                            }
                        }
                        else
                        {
                            context.getDialogs().showMessage(this,
                                    R.string.an_error_occurred_while_saving_the_file_check_the_flash_card, null);
                        }
                    }
                    else if (resultCode == Activity.RESULT_OK && data.hasExtra("rate"))
                    {
                        int ratingValue = data.getIntExtra("rate", 0);
                        String[] selectedTags = data.getStringArrayExtra("tags");
                        if (ratingValue < 1 && (selectedTags == null || selectedTags.length == 0))
                        {
                            indicator.tags = new ArrayList<String>();
                        }
                        else if (ratingValue > 0)
                        {
                            if ((selectedTags != null))
                            {
                                indicator.tags = new ArrayList<String>();

                                for (String rawTag : selectedTags)
                                {
                                    String cleanedTag = (rawTag != null) ? rawTag.trim() : null;
                                    if ((cleanedTag != null) && (cleanedTag.length() > 0))
                                    {
                                        indicator.tags.add(cleanedTag);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        UserDbInfoPanel g = userInfoPanel;

        // Request 5003 fires the user panel's listener (code 9 from showUserDbInfo) once for each
        // extra present, so a result with both extras fires it twice.
        if ((g != null) && (requestCode == 5003))
        {
            if ((data != null))
            {
                if (data.hasExtra("AMoveDB_isMoved"))
                {
                    PropertyActionListener listener = g.actionListener;

                    if (listener != null)
                    {
                        listener.onClick(null);
                    }
                }

                if (data.hasExtra("AUserRetypePass_signedIn"))
                {
                    PropertyActionListener listener = g.actionListener;

                    if (listener != null)
                    {
                        listener.onClick(null);
                    }
                }
            }
        }

        // The voice panel gets every result, whatever the request code.
        VoicePropertyPanel tableWriter = userSyncManager;

        if ((tableWriter != null))
        {
            tableWriter.handleActivityResult(this, resultCode, data);
        }

        // Request 50275 comes from openFolderPicker; the chosen tree Uri goes to a TaggedHolder
        // (tag 12), which reports back through text callbacks 0 and 1.
        if ((requestCode == 50275) && (resultCode == Activity.RESULT_OK))
        {
            if ((data != null))
            {
                Uri folderUri = data.getData();

                TaggedHolder helper = new TaggedHolder(12, false);
                helper.runAsyncTask(this, folderUri, getSettings(),
                        new PropertyTextCallback(this, 0), new PropertyTextCallback(this, 1));
            }
        }
        else if ((requestCode == 48926) && (resultCode == Activity.RESULT_OK))
        {
            if ((data != null))
            {
                Uri folderUri = data.getData();

                if ((folderUri == null))
                {
                    appSettings.getDialogs().
                            showMessage(this, R.string.error_while_restoring_from_backup_file, null);
                    return;
                }

                PropertyActionListener errorHandler = new PropertyActionListener(this, 1);
                // The two-element progress array is shared by reference between the progress
                // callback and the restore call.
                int[] progress = new int[2];
                ClickCallback progressListener = new ClickCallback(2, this, progress);
                androidx.appcompat.widget.y_2 handler = new androidx.appcompat.widget.y_2(7);
                DatabaseManager database = getDatabase();
                AppContext settings = getSettings();
                RestoreCallbackHandler restoreCallback = new RestoreCallbackHandler(this, 1);
                TaggedHolder restoreHandler = new TaggedHolder(24, restoreCallback);
                RestoreCallbackHandler restoreFailureCallback = new RestoreCallbackHandler(this, 2);
                TaggedHolder restoreFailureHandler = new TaggedHolder(23, restoreFailureCallback);

                handler.n(this, database, settings, progress,
                        null, folderUri, null, started,
                        progressListener, errorHandler, restoreHandler, restoreFailureHandler);
            }
        }
        else if ((requestCode == 8429) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            Uri folderUri = data.getData();
            ItemViews indicator = fileChooser;

            if (indicator != null) {
                indicator.imageUri = folderUri;

                if (indicator.wordCountText != null && folderUri != null) {
                    indicator.wordCountText.setText(getString(R.string.file_selected));
                    indicator.headerRow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Text size 18 for the header and the selected-dictionary text.
		Integer textSize = 18;
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setTheme(R.style.AppTheme);
		setContentView(R.layout.property);
		
		// Installs a VM policy built with no detections enabled.
		StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
		
		getSettings().getAppUtils().isNightModeEnabled(this);
		
		setFinishOnTouchOutside(false);
		
		// App settings are set up with the database before the intent extras are read, since the
		// dictionary lookup below uses that database.
		getSettings().getAppUtils().initAppSettings(this, true, getDatabase());
		
		Bundle extras = getIntent().getExtras();
		
		if ((extras != null))
		{
			try
			{
				// getLong gives 0 for a missing key, so only a positive id triggers the lookup;
				// any exception is swallowed and selectedDictionary stays null.
				long dictionaryId = extras.getLong("dictionary_id");
				
				if (dictionaryId > 0)
				{
					DictionaryDao dictionaries = getDatabase()
							.getHashTable();
					getSettings();
					selectedDictionary = dictionaries.findById(Long
							.valueOf(dictionaryId));
				}
			}
			catch (Exception e)
			{
				e.getMessage();
				boolean debug = Dimens.debug;
			}
		}
		
		foneLayout = (LinearLayout) findViewById(R.id.p_ll_fone);
		mainLayout = (LinearLayout) findViewById(R.id.p_ll_main);
		headerText = (TextView) findViewById(R.id.p_tv_head);
		folderLayout = (LinearLayout) findViewById(R.id.p_ll_folder);
		folderIconLayout = (LinearLayout) findViewById(R.id.p_ll_folder_icon);
		
		closeLayout = (LinearLayout) findViewById(R.id.p_ll_close);
		closeIconLayout = (LinearLayout) findViewById(R.id.p_ll_close_icon);
		
		// These buttons are created in code instead of being found in the layout. Below they get
		// PropertyActionListener codes 8, 11 and 12 (helpButton gets 0).
		toolbarButton = new Button(this);
		secondaryButton = new Button(this);

		mainPager = (ViewPageZ) findViewById(R.id.p_vp_main);
	    mainGrid = (GridView) findViewById(R.id.p_1_gv_main);
        selectedGrid = (GridView) findViewById(R.id.p_2_gv_selected);
        selectedMainLayout = (RelativeLayout) findViewById(R.id.p_2_rl_selected_main);
        selectedDictionaryLayout = (RelativeLayout) findViewById(R.id.p_2_rl_selected_dictionary);
        dictionarySpinner = (Spinner) findViewById(R.id.p_2_sp_selected_dictionary);
        selectedDictionaryText = (TextView) findViewById(R.id.p_2_tv_selected_dictionary);
        tertiaryButton = new Button(this);
        backgroundLayout = (LinearLayout) findViewById(R.id.p_ll_backgr);
        
        RelativeLayout selectedMainView = (RelativeLayout) findViewById(R.id.p_2_rl_main);
        RelativeLayout fieldView = (RelativeLayout) findViewById(R.id.p_3_rl_main);
        contentLayout = (RelativeLayout) findViewById(R.id.p_4_rl_main);
        fieldLayout = (RelativeLayout) findViewById(R.id.p_2_rl_field);
        userInfoLayout = (RelativeLayout) findViewById(R.id.p_3_rl_field);
		
		audioManager = (AudioManager) getSystemService(
				Context.AUDIO_SERVICE);
		
		// Page order: settings grid, list page, field page, content page.
		pageViews = new View[] { mainGrid, selectedMainView, fieldView, contentLayout };
		
		getSettings();
		
		helpButton = new Button(this);
		helpButton.setOnClickListener(
				new PropertyActionListener(this, 0));
		
		mainPager.removeAllViews();
		
		PropertyPagerAdapter adapter = new PropertyPagerAdapter(this);

		mainPager.setPageListener(adapter);
		mainPager.setCurrentItem(android.R.attr.mode);
		
		mainPager.transitionCallback = new TransitionCallback(this, 0);
		
		// Listener codes: close 2, toolbar 8, secondary 11, tertiary 12, folder 13.
		closeLayout.setOnClickListener(
				new PropertyActionListener(this, 2));
		toolbarButton.setOnClickListener(
				new PropertyActionListener(this, 8));
		secondaryButton.setOnClickListener(
				new PropertyActionListener(this, 11));
		tertiaryButton.setOnClickListener(new PropertyActionListener(this, 12));
		folderLayout.setOnClickListener(new PropertyActionListener(this, 13));
		
		getSettings().getAppUtils().setTextSizeIfPositive(headerText, 
				textSize);
		
		getSettings().getAppUtils().setTextSizeIfPositive(selectedDictionaryText,
				textSize);
		
		// Must run after the views are found above, because it sets layout direction on them and
		// fills mainGrid.
		refreshSettingsList();

		mainPager.setCurrentItem(0);
		// The DelayedTask (code 2) is queued on the pager's message queue, so it runs after
		// onCreate returns.
		mainPager.post(new app.ui.DelayedTask(this, 2));
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cleared here so the array passed to a restore call reports that the activity is gone.
		started[0] = false;
		
		DictionaryState task = backgroundTask;
		if (task != null) {
			task.close();
		}
		
		VoicePropertyPanel writer = userSyncManager;
		if (writer != null) {
			TtsEngineHolder engine = writer.ttsEngine;
			if (engine != null) {
				engine.shutdown();
			}
			
			Timer timer = writer.refreshTimer;
			if (timer != null) {
				timer.cancel();
			}
			
			writer.refreshTimer = null;
		}
		
		ActionOwner owner = serviceHolder;
		if (owner != null) {
			// The service holder's state is closed and its progressView is released, then set to
			// null so it is not released twice.
			DictionaryState state = (DictionaryState) owner.state;
			if (state != null) state.close();
			
			n4_2 client = (n4_2) owner.progressView;
			if (client != null) {
				client.o();
				owner.progressView = null;
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does what tapping the close row does, and super.onKeyDown is not called for it, so
		// the close listener decides what back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeLayout.performClick();
			return false;
		}

		// Volume keys always adjust the music stream with the system volume UI shown, and the
		// event is consumed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
    public final void onPause()
	{
		super.onPause();
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// True only for a non-empty result array in which every entry is granted. An empty array
		// from a cancelled request counts as denied. Example: granted then denied gives false.
		boolean hasPermissions = grantResults.length != 0;

		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				hasPermissions = false;
				break;
			}
		}

		// Code 1005 comes from checkNotificationPermission and is handled before the shared denial
		// check, so it gets its own retry and message.
		if (requestCode == 1005) {
			if (hasPermissions) {
				checkNotificationPermission();
				return;
			}

			Toast.makeText(this, R.string.the_application_does_not_have_the_necessary_permissions, Toast.LENGTH_LONG).show();
			return;
		}

		// The storage requests below retry their step, which asks again while permission is
		// missing, so a denial shows a message instead.
		if (!hasPermissions) {
			Toast.makeText(this, R.string.the_application_does_not_have_the_necessary_permissions, Toast.LENGTH_LONG).show();
			return;
		}

		// Codes 9465 and 82648 create the export directories, then continue through restore
		// callbacks 5 and 0.
		if (requestCode == 9465) {
			TaggedHolder callback = new TaggedHolder(24, new RestoreCallbackHandler(this, 5));
			
			appSettings.getAppUtils().createExportDirs(this, 9465, callback);
			return;
		}

		// Code 50276 comes from openFolderPicker, which is called again now that reading storage
		// is granted.
		if (requestCode == 50276) {
			openFolderPicker();
			return;
		}

		if (requestCode == 82648) {
			TaggedHolder callback = new TaggedHolder(24, new RestoreCallbackHandler(this, 0));
			
			appSettings.getAppUtils().createExportDirs(this, 82648, callback);
			return;
		}

		// Codes 1000 to 1004 repeat the storage check with a new button carrying the next action:
		// 1000 uses listener 3, 1001 a dialog callback, 1002 uses 15, 1003 uses 14 and 1004 uses
		// 4. Other codes are ignored.
		if (requestCode == 1000) {
			Button dismissButton = new Button(this);

			dismissButton.setOnClickListener(new PropertyActionListener(this, 3));

			getSettings().getAppUtils().checkStoragePermission(this, 1000, dismissButton);
		} else if (requestCode == 1001) {
			DialogBuilder dialogBuilder = getSettings().getDialogs();
			Button actionButton = new Button(this);
			actionButton.setOnClickListener(new ClickCallback(1, this, dialogBuilder));

			getSettings().getAppUtils().checkStoragePermission(this, 1001, actionButton);
		} else if (requestCode == 1002) {
			Button dismissButton = new Button(this);

			dismissButton.setOnClickListener(new PropertyActionListener(this, 15));

			getSettings().getAppUtils().checkStoragePermission(this, 1002, dismissButton);
		} else if (requestCode == 1003) {
			Button dismissButton = new Button(this);

			dismissButton.setOnClickListener(new PropertyActionListener(this, 14));

			getSettings().getAppUtils().checkStoragePermission(this, 1003, dismissButton);
		} else if (requestCode == 1004) {
			Button dismissButton = new Button(this);

			dismissButton.setOnClickListener(new PropertyActionListener(this, 4));

			getSettings().getAppUtils().checkStoragePermission(this, 1004, dismissButton);
		}
	}

    @Override
	public final void onResume() {
		super.onResume();
		// The cached database and settings are dropped so this resume uses new instances;
		// applyTheme then refills appSettings through getSettings.
		resumed = false;
		database = null;
		appSettings = null;
		applyTheme();

		if (headerText.getText().equals(getResources().getString(R.string.notifications))) {
			NotificationSettingsView notificationTask = notificationSettings;
			DatabaseManager database = getDatabase();
			AppContext context = getSettings();

			// If the database is already open, the tags are rendered without opening it again.
			// Otherwise the database is opened and releaseIdleTables runs in finally, even if
			// rendering throws.
			if (DatabaseManager.isDatabaseOpen()) {
				notificationTask.renderTagButtons(this, database, context);
				notificationTask.refreshTags(database, context);
			} else {
				try {
					database.openDatabase();

					notificationTask.renderTagButtons(this, database, context);
					notificationTask.refreshTags(database, context);
				} finally {
					database.releaseIdleTables();
				}
			}
		} else if ((importState != null)) {
			// Same open-or-reuse pattern as above for the search filter panel's tag buttons.
			SearchFilterPanel moveDbTask = importState;

			DatabaseManager dbHelper = getDatabase();
			AppContext context = getSettings();

			if (DatabaseManager.isDatabaseOpen()) {
				SearchFilterPanel.buildTagButtons(moveDbTask, this, dbHelper, context);
				SearchFilterPanel.requestTagRefresh(moveDbTask, dbHelper, context);
			} else {
				try {
					dbHelper.openDatabase();

					SearchFilterPanel.buildTagButtons(moveDbTask, this, dbHelper, context);
					SearchFilterPanel.requestTagRefresh(moveDbTask, dbHelper, context);
				} finally {
					dbHelper.releaseIdleTables();
				}
			}
		} else if ((pendingTask != null)) {
			getDatabase();
			getSettings();
		}

		// The user list is reloaded on every resume while in mode 20. Otherwise the settings grid
		// is rebuilt only when the pager is on page 0.
		if ((currentMode == 20)) {
			showList(20);
		} else if (mainPager.mCurItem == 0) {
			refreshSettingsList();
		}

		VoicePropertyPanel writer = userSyncManager;
		if (writer != null) {
			writer.release(this, getSettings());
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Read through the shared array by the restore started in onActivityResult.
		started[0] = true;
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		// Only stops speech here; the engine is shut down in onDestroy.
		VoicePropertyPanel engine = userSyncManager;
		if (engine != null) {
			TtsEngineHolder manager = engine.ttsEngine;
			if (manager != null) manager.stop();
		}
	}

}
