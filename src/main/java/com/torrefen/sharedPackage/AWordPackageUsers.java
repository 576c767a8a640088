/*
 * Shows the word sets that other users have shared for one local dictionary. The dictionary is
 * loaded by the id in the intent extras, and the activity finishes at once if none is found. A
 * three-page pager holds a search grid of shared sets, a detail page for one set with download,
 * like and dislike counters and its word grid, and a tag page for choosing tags. Each remote
 * request runs as an AsyncTask on the thread pool and reports back through callback objects that
 * hold this activity, while a loading mask covers the page being filled. The lazily created data
 * manager and UI helper are shared by all steps, and pending download progress is written to the
 * saved-state bundle and read back in onCreate.
 */
package com.torrefen.sharedPackage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.t_2;

import org.apache.xmlbeans.impl.values.a_2;

import app.task.BackgroundTask;
import app.task.ActionClickListener;
import app.users.adapter.UserListAdapter;
import app.alerts.DialogBuilder;
import app.settings.StatsClickListener;
import app.clicks.ClickCallback;
import app.ui.handlers.Dimens;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.dialogs.StudyHelper;
import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import handlers.DelayedAction;
import items.ItemHolder;
import items.ItemView;
import app.ui.ActionClickListener2;
import app.ui.ClickDispatcher;
import app.ui.AnimationEndListener;
import app.ui.SortComparator;
import app.ui.TransitionCallback;
import app.model.ItemData;
import app.presenter.LinkSpan;
import app.dictionary.PronunciationTask;
import app.garbeza.SharedCounterTask;
import app.garbeza.SharedWordsFetchTask;
import app.garbeza.TagsSharedTask;
import users.ClickListener;
import users.Entity;
import users.ItemSelectListener;
import users.PageChangeListener;
import users.PropertyClickListener;
import users.RateCallback;
import users.ResultCallback;
import users.TagComparator;
import users.UiRunnable;
import users.UserClickListener;
import app.util.AppUtils;
import app.items.IconSpinnerAdapter;
import app.items.SpinnerAdapter2;
import app.items.SwipeMenuView;

import com.torrefen.R;
import com.torrefen.SpinnerMD;
import com.torrefen.view.FlowLayout;
import com.torrefen.view.ViewPageZ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

@SuppressWarnings("ALL")
public class AWordPackageUsers extends Activity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Helper
     */
    public AppContext uiHelper;
    public AppSettings extraHelper;
    /**
     * Created on first use by getDataManager and cached here, so every caller shares one instance.
     */
    public DatabaseManager dataManager;
    /**
     * Created only when a download starts or a saved download is restored; updateProgress does
     * nothing while this is null.
     */
    public t_2 progressHelper;

    /**
     * Layout
     */
    public LinearLayout backgroundLayout;
    public RelativeLayout rootBackgroundLayout;
    public LinearLayout searchLayout;
    public EditText searchEditText;
    public LinearLayout searchCleanLayout;
    public LinearLayout searchPasteLayout;
    public RelativeLayout searchBarLayout;
    public SpinnerMD searchObjSpinner;
    public LinearLayout searchObjIconLayout;
    public RelativeLayout searchObjBackgroundLayout;
    public LinearLayout infoLayout;
    public LinearLayout infoIconLayout;
    public RelativeLayout sortLayout;
    public SpinnerMD sortSpinner;
    public TextView sortText;
    public TextView sortHeadText;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public LinearLayout topBackgroundLayout;
    public RelativeLayout topMenuLayout;
    public ViewPageZ mainViewPager;
    /**
     * Page roots in pager order: search page, set detail page, tag page.
     */
    public View[] mainLayouts;
    public GridView mainGridView;
    public GridView userGridView;
    public TextView headText;
    public TextView infoText;
    public LinearLayout mainMaskLayout;
    public ImageView mainMaskRotateIcon;
    public LinearLayout userMaskLayout;
    public ImageView secondLoadingIcon;
    public LinearLayout tagEditBackground;
    public RelativeLayout tagEditLayout;
    public EditText tagEditText;
    public LinearLayout tagCleanLayout;
    public LinearLayout tagSelectLayout;
    public FlowLayout tagFlowLayout;
    public Button tagDownloadButton;
    public TextView tagHeadText;
    public Button downloadButton;
    public TextView titleText;
    public TextView countText;
    public RelativeLayout actionMenu;
    public Button downloadSelectedButton;
    public Button helperButton;

    /**
     * Presenter
     */
    public TextView downloadCountText;
    public ImageView downloadIcon;
    public ImageView likeIcon;
    public ImageView dislikeIcon;
    public TextView likeCountText;
    public TextView dislikeCountText;
    public LinearLayout likeLayout;
    public LinearLayout dislikeLayout;
    public TextView userText;

    /**
     * Settings
     */
    public final String[] sortNames = new String[3];

    /**
     * Task
     */
    public Timer timer;
    /**
     * Maps a Long id to a String name; onSaveInstanceState writes it as two parallel arrays and
     * onCreate rebuilds it only when both arrays have equal length.
     */
    public HashMap loadingImageNames;
    /**
     * Saved and restored under the key "stepLoadImage" together with the image map.
     */
    public int loadImageStep;

    /**
     * Data
     */
    public AudioManager audioManager;
    public Dictionary wordPackage;
    public Language appInfo;
    /**
     * When empty, showTagSuggestions replaces it with a new map and starts a database task to fill
     * it.
     */
    public Map userWordMap;
    /**
     * Tags for this dictionary read from the count table on first need and reused afterwards.
     */
    public ArrayList loadedUsers;
    /**
     * Tag names chosen by the user; addTag keeps it free of duplicates, and showTagPage and
     * onActivityResult replace its content.
     */
    public ArrayList selectedTags;
    /**
     * Raised by one before each search request is sent.
     */
    public int searchRequestCount;
    /**
     * Raised by one before each request for the words of one shared set.
     */
    public int userSetRequestCount;
    /**
     * Last total passed to updateProgress; saved as "wordMaxCount" so a restored progress bar
     * shows the same total.
     */
    public int maxWordCount;
    /**
     * Reset to false on every resume.
     */
    public boolean skipRefresh;
    /**
     * Set once in onDestroy so code still holding this activity after an async task can see it is
     * gone.
     */
    public boolean destroyed;
    /**
     * True between onPause and onResume.
     */
    public boolean paused;

    // **********************************************************************************
    // Activity
    // **********************************************************************************

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Three text sizes passed to setTextSizeIfPositive below: the large one for headings and
        // the search field, medium for body text, small for counters and buttons.
        Integer largeTextSize = 18;
        Integer mediumTextSize = 16;
        Integer smallTextSize = 15;
        super.onCreate(savedInstanceState);
        // **********************************************************************************
        // Init
        // **********************************************************************************
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applied before setContentView, so the language is set before the layout is inflated.
        getUiHelper().getAppUtils().applyLanguage(this);
        super.setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_word_package_users);
        // **********************************************************************************
        // get data
        // **********************************************************************************
        boolean updatePackages;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("stepLoadImage"))
                loadImageStep = savedInstanceState.getInt("stepLoadImage");
            if (savedInstanceState.containsKey("wordMaxCount"))
                maxWordCount = savedInstanceState.getInt("wordMaxCount");
            if (savedInstanceState.containsKey("mImageLoadingId") && savedInstanceState.containsKey("mImageLoadingName")) {
                long[] mImageLoadingId = savedInstanceState.getLongArray("mImageLoadingId");
                String[] mImageLoadingName = savedInstanceState.getStringArray("mImageLoadingName");
                // Ids and names are paired by index, so arrays of different length are ignored and
                // the map stays null.
                if (mImageLoadingId != null && mImageLoadingName != null && mImageLoadingName.length == mImageLoadingId.length) {
                    loadingImageNames = new HashMap<>();
                    for (int i = 0; i < mImageLoadingId.length; i++) {
                        loadingImageNames.put(mImageLoadingId[i], mImageLoadingName[i]);
                    }
                }
                // Set even when the arrays turn out null or mismatched; the restore step at the
                // end then skips because the map is null or empty.
                updatePackages = true;
            } else {
                updatePackages = false;
            }
        } else {
            updatePackages = false;
        }
        Bundle bundle = getIntent().getExtras();
        wordPackage = null;
        if (bundle != null) {
            try {
                // A missing or non-positive id, or any exception in the lookup, leaves wordPackage
                // null, which finishes the activity below.
                long wordPackageId = bundle.getLong("id", 0L);
                if (wordPackageId > 0L) {
                    DictionaryDao dictionaryDao = getDataManager().getHashTable();
                    Long id = wordPackageId;
                    getUiHelper();
                    wordPackage = dictionaryDao.findById(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                boolean debug = Dimens.debug;
            }
        }
        // Returns before any view lookup, so nothing later runs without a dictionary.
        if (wordPackage == null) {
            finish();
            return;
        }
        appInfo = getUiHelper().getAppUtils().getAppLanguageEnum(this);
        // Starts with no tags chosen; later code adds to this list without a null check.
        selectedTags = new ArrayList<>();
        // **********************************************************************************
        // close activity if its need
        // **********************************************************************************
        setFinishOnTouchOutside(false);
        getUiHelper().getAppUtils().initAppSettings(this, true, getDataManager());
        // **********************************************************************************
        // find layout
        // **********************************************************************************
        topBackgroundLayout = (LinearLayout) findViewById(R.id.awpu_ll_menu_top_backgr);
        topMenuLayout = (RelativeLayout) findViewById(R.id.awpu_rl_menu_top);
        LinearLayout fullBackgroundLayout = (LinearLayout) findViewById(R.id.awpu_ll_fone);
        backgroundLayout = (LinearLayout) findViewById(R.id.awpu_ll_background);
        headText = (TextView) findViewById(R.id.awpu_tv_head);
        closeLayout = (LinearLayout) findViewById(R.id.awpu_ll_close);
        closeIconLayout = (LinearLayout) findViewById(R.id.awpu_ll_close_icon);
        // Created in code rather than taken from the layout; it carries the listener with code 9
        // set below.
        helperButton = new Button(this);
        mainViewPager = (ViewPageZ) findViewById(R.id.awpu_vp_main);
        mainGridView = (GridView) findViewById(R.id.awpu_1_gv_main);
        infoText = (TextView) findViewById(R.id.awpu_1_tv_info);
        RelativeLayout infoTextLayout = (RelativeLayout) findViewById(R.id.awpu_1_rl_main);
        mainMaskLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_main_mask);
        mainMaskRotateIcon = (ImageView) findViewById(R.id.awpu_1_iv_ll_main_mask_rotate);
        searchEditText = (EditText) findViewById(R.id.awpu_1_et_search);

        FrameLayout nameCleanPasteLayout = (FrameLayout) findViewById(R.id.awpu_1_fl_name_clean_past);
        searchCleanLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_search_clean);
        searchPasteLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_search_past);

        searchLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_search);
        searchBarLayout = (RelativeLayout) findViewById(R.id.awpu_1_rl_search);
        searchObjSpinner = (SpinnerMD) findViewById(R.id.awpu_1_sp_search_obj);
        LinearLayout searchObjLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_search_obj);
        searchObjIconLayout = (LinearLayout) findViewById(R.id.awpu_1_ll_search_obj_icon);
        searchObjBackgroundLayout = (RelativeLayout) findViewById(R.id.awpu_1_rl_search_obj_backgr);

        infoLayout = (LinearLayout) findViewById(R.id.awpu_ll_info);
        infoIconLayout = (LinearLayout) findViewById(R.id.awpu_ll_info_icon);
        sortLayout = (RelativeLayout) findViewById(R.id.awpu_1_rl_sort);
        sortSpinner = (SpinnerMD) findViewById(R.id.awpu_1_sp_sort);
        sortText = (TextView) findViewById(R.id.awpu_1_tv_sort);
        sortHeadText = (TextView) findViewById(R.id.awpu_1_tv_sort_head);
        userGridView = (GridView) findViewById(R.id.awpu_2_gv_main);
        userMaskLayout = (LinearLayout) findViewById(R.id.awpu_2_ll_main_mask);
        secondLoadingIcon = (ImageView) findViewById(R.id.awpu_2_iv_ll_main_mask_rotate);
        titleText = (TextView) findViewById(R.id.awpu_2_tv_title);
        countText = (TextView) findViewById(R.id.awpu_2_tv_count);
        downloadButton = (Button) findViewById(R.id.awpu_2_btn_download);
        actionMenu = (RelativeLayout) findViewById(R.id.awpu_2_rl_menu);
        downloadSelectedButton = (Button) findViewById(R.id.awpu_2_btn_download_selected);
        RelativeLayout mainActionMenu = (RelativeLayout) findViewById(R.id.awpu_2_rl_main);

        downloadCountText = (TextView) findViewById(R.id.awpu_2_tv_download);
        downloadIcon = (ImageView) findViewById(R.id.awpu_2_iv_download);
        likeIcon = (ImageView) findViewById(R.id.awpu_2_iv_like);
        dislikeIcon = (ImageView) findViewById(R.id.awpu_2_iv_dislike);
        likeCountText = (TextView) findViewById(R.id.awpu_2_tv_like);
        dislikeCountText = (TextView) findViewById(R.id.awpu_2_tv_dislike);
        likeLayout = (LinearLayout) findViewById(R.id.awpu_2_ll_like);
        dislikeLayout = (LinearLayout) findViewById(R.id.awpu_2_ll_dislike);
        userText = (TextView) findViewById(R.id.awpu_2_tv_user);

        RelativeLayout tagMenu = (RelativeLayout) findViewById(R.id.awpu_3_rl_main);
        tagEditBackground = (LinearLayout) findViewById(R.id.awpu_3_ll_tag_edit_fone);
        tagEditLayout = (RelativeLayout) findViewById(R.id.awpu_3_rl_tag_edit);
        tagEditText = (EditText) findViewById(R.id.awpu_3_et_tag);
        tagCleanLayout = (LinearLayout) findViewById(R.id.awpu_3_ll_tag_clean);
        LinearLayout tagChoise = (LinearLayout) findViewById(R.id.awpu_3_ll_tag_choise);
        tagSelectLayout = (LinearLayout) findViewById(R.id.awpu_3_ll_tag_select);
        tagFlowLayout = (FlowLayout) findViewById(R.id.awpu_3_fl_tag);
        tagDownloadButton = (Button) findViewById(R.id.awpu_3_btn_download);
        tagHeadText = (TextView) findViewById(R.id.awpu_3_tv_head);
        rootBackgroundLayout = (RelativeLayout) findViewById(R.id.awpu_rl_backgr);
        // **********************************************************************************
        // init
        // **********************************************************************************
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Order matches the pager pages: index 0 search, 1 set detail, 2 tags.
        mainLayouts = new View[]{infoTextLayout, mainActionMenu, tagMenu};
        // **********************************************************************************
        // set click listener
        // **********************************************************************************
        // info
        infoLayout.setOnClickListener(new ClickDispatcher(12, this));
        mainViewPager.removeAllViews();
        // Page changes are reported to PageChangeListener, and page transitions to
        // TransitionCallback with code 1.
        mainViewPager.setPageListener(new PageChangeListener(this));
        mainViewPager.setCurrentItem(android.R.attr.mode);
        mainViewPager.transitionCallback = new TransitionCallback(this, 1);
        // close
        closeLayout.setOnClickListener(new ClickListener(this, 6));
        helperButton.setOnClickListener(new ClickListener(this, 9));
        // name layout
        String clipboardText = getUiHelper().getAppUtils().getClipboardText(this);
        boolean nameFlag = clipboardText != null && clipboardText.length() > 0;
        searchPasteLayout.setVisibility(nameFlag ? View.VISIBLE : View.GONE);
        searchCleanLayout.setOnClickListener(new ClickListener(this, 11));
        getUiHelper().getAppUtils().bindSearchField(this, searchEditText, searchCleanLayout, searchPasteLayout, nameCleanPasteLayout,
                new ClickListener(this, 12),
                new ClickListener(this, 13));
        // add info
        String infoString = getResources().getString(R.string.there_are_no_open_user_sets_for_the_selected_language);
        int dotPosition = infoString.lastIndexOf(". ");
        if (dotPosition > 0) {
            LinkSpan linkSpan = new LinkSpan(this, 1);
            String sbpart01 = infoString.substring(0, dotPosition + 1);
            String sbpart02 = infoString.substring(dotPosition + 2, infoString.length());
            SpannableString spannableString = new SpannableString(a_2.p(sbpart01, " ", sbpart02));
            // Offsets count from the end of the first part, so the link and underline always start
            // after the first sentence and run to the end of the text.
            spannableString.setSpan(linkSpan, sbpart01.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), sbpart01.length() + 2, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppUtils.getThemedColorId(R.color.color_1))), 0, sbpart01.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            infoText.setText(spannableString);
            // LinkMovementMethod is needed for the LinkSpan to receive taps; a transparent
            // highlight hides the tap flash.
            infoText.setMovementMethod(LinkMovementMethod.getInstance());
            infoText.setHighlightColor(Color.TRANSPARENT);
            infoText.setLinkTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
        } else {
            infoText.setText(null);
        }
        // add main spinners data
        String[] spinner_1 = {getResources().getString(R.string.by_tag_name_and_users),
                getResources().getString(R.string.only_by_users),
                getResources().getString(R.string.only_by_tag_name)};

        Drawable drawable_add = getUiHelper().getAppUtils().getDrawableCompat(this, R.drawable.sh_users_hash);

        Drawable drawable_user = getUiHelper().getAppUtils().getDrawableCompat(this, R.drawable.sh_users);

        Object[] icons = {drawable_add, drawable_user, getUiHelper().getAppUtils().getDrawableCompat(this, R.drawable.sh_hash)};

        IconSpinnerAdapter adapter_1 = new IconSpinnerAdapter(this, spinner_1, icons, getUiHelper());
        adapter_1.backgroundColor = R.color.color_10;
        int iconMargin = Dimens.marginSmall;
        int iconSize = Dimens.iconSize;
        adapter_1.iconMargin = iconMargin;
        adapter_1.iconSize = iconSize;
        searchObjSpinner.setAdapter(adapter_1);
        // The spinner itself is neither clickable nor enabled; taps reach it through the
        // surrounding layout, whose listener has code 14.
        searchObjSpinner.setClickable(false);
        searchObjSpinner.setEnabled(false);
        // Code 1 marks selections from the search-mode spinner; the sort spinner below uses code
        // 0.
        searchObjSpinner.itemSelectedListener = new ItemSelectListener(this, 1);
        searchObjLayout.setOnClickListener(new ClickListener(this, 14));
        // sort spinner
        sortNames[0] = getResources().getString(R.string.by_creation_date);
        sortNames[1] = getResources().getString(R.string.by_the_number_of_downloads);
        sortNames[2] = getResources().getString(R.string.by_the_number_of_likes);
        SpinnerAdapter2 adapter_sort = new SpinnerAdapter2(this, sortNames, getUiHelper());
        int sortPadding = Dimens.paddingMedium;
        adapter_sort.setPadding(sortPadding, 0, sortPadding, 0);
        adapter_sort.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        sortSpinner.setAdapter(adapter_sort);
        sortSpinner.setClickable(false);
        sortSpinner.setEnabled(false);
        sortSpinner.itemSelectedListener = new ItemSelectListener(this, 0);
        sortText.setOnClickListener(new ClickListener(this, 0));
        sortHeadText.setText(getResources().getString(R.string.sorting2) + ":");
        // tag edit
        getUiHelper().getAppUtils().bindSearchField(this, tagEditText, tagCleanLayout, null, null, null, new ClickListener(this, 1));
        // tag clean
        tagCleanLayout.setOnClickListener(new ClickListener(this, 2));
        // tag choice
        tagChoise.setOnClickListener(new ClickListener(this, 3));
        // set fonts
        getUiHelper().getAppUtils().setTextSizeIfPositive(headText, largeTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(infoText, mediumTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(sortText, mediumTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(sortHeadText, mediumTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(titleText, largeTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(countText, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(downloadButton, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(downloadSelectedButton, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(tagDownloadButton, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(tagEditText, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(tagHeadText, mediumTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(searchEditText, largeTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(downloadCountText, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(likeCountText, smallTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(userText, mediumTextSize);
        getUiHelper().getAppUtils().setTextSizeIfPositive(dislikeCountText, smallTextSize);
        // set start page
        mainViewPager.setCurrentItem(0);
        // reset sort
        sortSpinner.setSelection(0);
        // start task
        mainViewPager.post(new UiRunnable(this, 0));
        // check loading image
        if (updatePackages) {
            if (loadingImageNames != null && loadingImageNames.size() > 0) {
                if (progressHelper == null) {
                    progressHelper = new t_2(this, this);
                }
                int max = maxWordCount;
                updateProgress(max, max);
            }
        }
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Runs before onCreate, so getUiHelper falls back to AppContext.get() here because the
        // field is still null.
        super.attachBaseContext(getUiHelper().getAppUtils().applyLocaleContext(newBase));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always change the music stream with the system UI shown and consume the
        // event, whatever audio is playing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                // On the search page with text entered, Back first clears the text and reruns the
                // search with no query; otherwise it acts as the close button.
                if (mainViewPager.mCurItem == 0 && searchEditText.getText() != null && searchEditText.getText().length() > 0) {
                    // clean search
                    searchEditText.setText("");
                    searchEditText.requestFocus();
                    cancelTimer();
                    startSearch();
                } else {
                    closeLayout.performClick();
                }
                // Returns false without calling super.onKeyDown, so the default Back handling
                // started there does not run for this key.
                return false;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Both flags are reset on every return to the foreground.
        skipRefresh = false;
        // title fix
        getUiHelper().getAppUtils().applyLanguage(this);
        // status bar color
        Window window = getWindow();
        if (window != null) {
            // The status bar color is taken from the current theme each time, so a theme change
            // made while away shows on return.
            AppUtils.setSystemUiFlags(window);
            window.setStatusBarColor(
                    AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.white1)));
        }
        // set colors
        AppUtils.setWhiteBackground(backgroundLayout);
        a_2.t(R.color.white1, getResources(), topMenuLayout);
        a_2.s(R.color.color_10, getResources(), topBackgroundLayout);
        // info icon
        View infoIcon = infoIconLayout;
        infoIcon.setBackgroundDrawable(getUiHelper().getAppUtils().getDrawableCompat(this, R.drawable.sh_question));
        a_2.t(R.color.white1, getResources(), rootBackgroundLayout);
        a_2.u(R.color.color_7, getResources(), headText);
        a_2.s(R.color.color_15, getResources(), mainMaskLayout);
        a_2.u(R.color.color_1, getResources(), infoText);
        a_2.u(R.color.color_7, getResources(), sortText);
        a_2.u(R.color.color_2, getResources(), sortHeadText);
        a_2.s(R.color.color_15, getResources(), userMaskLayout);
        a_2.u(R.color.color_1, getResources(), titleText);
        a_2.u(R.color.color_2, getResources(), countText);
        a_2.u(R.color.color_2, getResources(), downloadCountText);
        a_2.u(R.color.color_2, getResources(), likeCountText);
        a_2.u(R.color.color_2, getResources(), dislikeCountText);
        downloadButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        downloadSelectedButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        actionMenu.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.s_white_5));
        a_2.u(R.color.color_2, getResources(), tagHeadText);
        tagDownloadButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        getUiHelper().getAppUtils().applyInputViewColors(this, tagEditBackground, tagEditLayout, tagEditText,
                null, tagCleanLayout, 0);
        // The main mask background was already set with color_15 above; this later color_22 call
        // is the one that stays.
        a_2.s(R.color.color_22, getResources(), mainMaskLayout);
        userMaskLayout.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_22)));
        getUiHelper().getAppUtils().applyInputViewColors(this, searchLayout, searchBarLayout, searchEditText,
                searchPasteLayout, searchCleanLayout, 0);

        searchObjSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        sortSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

        getUiHelper().getAppUtils().applyScrollBarStyle(this, mainGridView, getUiHelper());
        getUiHelper().getAppUtils().applyScrollBarStyle(this, userGridView, getUiHelper());

        // Rebuilds the tag views and, with true, schedules the delayed position update.
        refreshTags(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when no image map exists, so onCreate then keeps updatePackages false.
        if (loadingImageNames != null) {
            outState.putInt("stepLoadImage", loadImageStep);
            outState.putInt("wordMaxCount", maxWordCount);
            ArrayList ids = new ArrayList<>();
            ArrayList names = new ArrayList<>();
            // Ids and names are collected in the same pass over the map, so index i of both arrays
            // belongs to one entry, as onCreate expects. An empty map writes zero-length arrays,
            // and the restore step then skips because the map is empty.
            for (Long id : (Set<Long>) loadingImageNames.keySet()) {
                ids.add(id);
                names.add((String) loadingImageNames.get(id));
            }
            long[] idArray = new long[ids.size()];
            String[] nameArray = new String[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                idArray[i] = (Long) ids.get(i);
                nameArray[i] = (String) names.get(i);
            }
            outState.putLongArray("mImageLoadingId", idArray);
            outState.putStringArray("mImageLoadingName", nameArray);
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

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying the "rate" extra changes the chosen tags.
        if (data != null && resultCode == RESULT_OK && data.hasExtra("rate")) {
            int searchBy = data.getIntExtra("rate", 0);
            String[] tags = data.getStringArrayExtra("tags");
            // A positive mode with a non-null tag array replaces the chosen tags with the trimmed
            // non-empty names, so {" a ", "", null} becomes ["a"]. A mode below 1 with no tags
            // clears the list. A positive mode with no tag array, or mode 0 with tags, leaves the
            // list as it was.
            if (searchBy >= 1 || (tags != null && tags.length != 0)) {
                if (searchBy > 0 && tags != null) {
                    selectedTags = new ArrayList<>();
                    for (String tag : tags) {
                        String value = tag != null ? tag.trim() : null;
                        if (value != null && value.length() > 0) {
                            selectedTags.add(value);
                        }
                    }
                }
            } else {
                selectedTags = new ArrayList<>();
            }
        }
    }

    // **********************************************************************************
    // Info page
    // **********************************************************************************

    public final void openInfoPage() {
        // The help page address depends on the app language; a failed launch, such as no app that
        // can open the link, is only printed.
        Language appInfo_ = getUiHelper().getAppUtils().getAppLanguageEnum(this);
        String url = getUiHelper().getDimens().getHelpUrl(appInfo_);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // **********************************************************************************
    // Task
    // **********************************************************************************

    public final synchronized void requestUserSearchList(final int sort, final ArrayList tagNames, final String query,
                                                         final String userName, final String statusQuery, final Long minId,
                                                         final Long userId, final Long wordPackageId) {
        // Synchronized so concurrent calls build their request state one at a time; without a
        // dictionary or language the call returns with no mask and no request.
        if (wordPackage == null || appInfo == null)
            return;
        ClickListener bigError = new ClickListener(this, 4);

        // The list and one-element flag are shared by the task and the ResultCallback, so the
        // callback sees what the task fetched and whether it reached the end.
        ArrayList oldFetchData = new ArrayList<>();
        boolean[] reachedLimit = new boolean[] {false};
        ResultCallback result = new ResultCallback(this,
                sort, tagNames, oldFetchData, query, userName, statusQuery, reachedLimit);
        // **********************************************************************************
        int chunkSize = getUiHelper().getAppUtils().getAppLanguage(this);

        // Page size derives from the longer screen side divided by the cell size, times 5, using
        // integer division first. With sides 1080 and 1920 and a cell size of 120 the result is
        // 1920 / 120 * 5 = 80; if both sides are 0 or less, ten default screen units replace the
        // side.
        int requestSize = Math.max(Dimens.screenWidth, Dimens.screenHeight);
        int maxWordListSize = (requestSize <= 0 ? Dimens.defaultScreenUnit * 10 : requestSize) / Dimens.cellSize * 5;
        // **********************************************************************************
        searchRequestCount++;
        showMask(0);
        // **********************************************************************************
        new TagsSharedTask(
                this,
                Dimens.getUserId(),
                wordPackage.languageId,
                chunkSize,
                query,
                userName,
                statusQuery,
                minId,
                maxWordListSize,
                sort,
                userId,
                wordPackageId,
                oldFetchData,
                reachedLimit,
                getDataManager(),
                getUiHelper(),
                result,
                bigError).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public final void downloadWords(final ItemData publicUserData, List oldFetchData,
                                    final Long date, final ArrayList items, final int[] counter,
                                    final int maxWordsForSync) {
        if (publicUserData == null || wordPackage == null)
            return;
        // **********************************************************************************
        // skip dates newer than the given one
        // **********************************************************************************
        if (date != null && oldFetchData != null && oldFetchData.size() > 0) {
            Collections.sort(oldFetchData, new SortComparator(7));
            if ((Long) oldFetchData.get(0) > date) {
                for (int i = 0; i < oldFetchData.size(); i++) {
                    if ((Long) oldFetchData.get(i) < date) {
                        oldFetchData = oldFetchData.subList(i, oldFetchData.size());
                        break;
                    }
                }
            }
        }
        List oldRateDataList = oldFetchData;
        // **********************************************************************************
        // start task
        // **********************************************************************************
        ArrayList oldFetchRateData = new ArrayList<>();
        // The history list exists only when Dimens.useHistory is on; the task receives the same
        // flag as useHistory.
        ArrayList oldFetchHistory = Dimens.useHistory ? new ArrayList<>() : null;
        ResultCallback result = new ResultCallback(this, oldFetchRateData, counter,
                maxWordsForSync, items, oldFetchHistory, publicUserData, oldRateDataList);
        ClickListener bigError = new ClickListener(this, 10);

        // The progress helper must exist before the task runs, since updateProgress returns at
        // once without it.
        if (progressHelper == null) {
            progressHelper = new t_2(this, this);
        }
        // **********************************************************************************
        Long userId = Dimens.getUserId();
        Long senderPackageId = publicUserData.id;
        boolean isNewSchemeNeed = Dimens.useHistory;
        DatabaseManager manager = getDataManager();
        AppContext helper = getUiHelper();
        // Fields are set one by one before execution; results land in the lists and the
        // one-element arrays that ResultCallback also holds.
        PronunciationTask task = new PronunciationTask();
        task.activity = this;
        task.userId = userId;
        task.packageId = senderPackageId;
        task.date = date;
        task.dates = oldRateDataList;
        task.results = oldFetchRateData;
        task.history = oldFetchHistory;
        task.useHistory = isNewSchemeNeed;
        task.callback = result;
        task.errorCallback = bigError;
        task.dataManager = manager;
        task.uiHelper = helper;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    // **********************************************************************************
    // Counter task
    // **********************************************************************************

    public final void rateUserSet(final ItemData publicUserData, final int actionMode) {
        Integer loadingTag = 1;
        // Only modes 1 and 2 are accepted; any other value, or a set without an id, returns with
        // nothing shown.
        if (publicUserData == null || publicUserData.id == null || !(actionMode == 1
                || actionMode == 2))
            return;
        // **********************************************************************************
        // check sign in
        // **********************************************************************************
        if (!Dimens.isSignedIn()) {
            final Button button = new Button(this);
            button.setOnClickListener(new ClickListener(this, 5));
            DialogBuilder dialog = new DialogBuilder(getUiHelper());
            dialog.showConfirm(this, R.string.for_this_operation_you_need_to_connect_to_the_cloud, null, button,
                    null, R.string.ok, R.string.sign_in2);
            return;
        }
        // **********************************************************************************
        // create temp object
        // **********************************************************************************
        Long[] likeCount = {null};
        Long[] dislikeCount = {null};
        Long[] downloadCount = {null};
        Boolean[] liked = {null};
        Boolean[] disliked = {null};
        // **********************************************************************************
        // start task
        // **********************************************************************************
        showMask(1);
        likeLayout.setTag(loadingTag);
        dislikeLayout.setTag(loadingTag);
        // **********************************************************************************
        long myId = Dimens.getUserId();
        long senderId = publicUserData.id;
        DatabaseManager manager = getDataManager();
        AppContext helper = getUiHelper();
        RateCallback result = new RateCallback(this, publicUserData,
                likeCount, dislikeCount, downloadCount, liked, disliked, 0);
        ClickListener bigError = new ClickListener(this, 7);

        SharedCounterTask task = new SharedCounterTask();
        task.user = this;
        task.counterValue = myId;
        task.sharedId = senderId;
        task.counterType = actionMode;
        task.countsSlot0 = likeCount;
        task.countsSlot1 = dislikeCount;
        task.countsSlot2 = downloadCount;
        task.flagsSlot1 = liked;
        task.flagsSlot2 = disliked;
        task.successListener = result;
        task.failListener = bigError;
        task.repository = manager;
        task.apiClient = helper;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    // **********************************************************************************
    // Support
    // **********************************************************************************

    public static void showTagSuggestions(AWordPackageUsers users) {
        // Static helper that reads and writes the activity's fields through the passed instance.
        List tags = users.loadedUsers;
        // Tags are read from the count table for this dictionary only once, then reused from
        // loadedUsers.
        if (tags == null) {
            tags = users.getDataManager().getCountTable().getByDictionary(users.wordPackage.id);
            users.loadedUsers = (ArrayList) tags;
        }
        if (tags != null && tags.size() > 0) {
            Map wordMap = users.userWordMap;
            Map currentMap;
            // An empty map is replaced by a new one filled by BackgroundTask code 2 in the
            // database, so the suggestions below may be built before it is filled.
            if (wordMap != null && wordMap.size() > 0) {
                currentMap = users.userWordMap;
            } else {
                users.userWordMap = new HashMap<>();
                if (tags.size() > 0) {
                    users.getDataManager().runInDatabase(new BackgroundTask(2, users, (ArrayList) tags));
                }
                currentMap = users.userWordMap;
            }
            users.userWordMap = currentMap;
            StudyHelper tagFilter = users.getUiHelper().getStudyHelper();
            AppUtils textUtils = users.getUiHelper().getAppUtils();
            String text = users.tagEditText.getText().toString();
            // Suggestions match the trimmed text in the tag field through filterByName.
            String query = textUtils.getTrimmedText(text);
            List list = tagFilter.filterByName(query, tags);
            if (list.size() != 0) {
                ArrayList selected = users.selectedTags;
                // When some tags are already chosen they are left out; if every match is already
                // chosen the suggestion row is emptied and the method returns.
                if (selected != null && selected.size() > 0) {
                    // leave out tags that are already selected
                    ArrayList notSelected = new ArrayList<>();
                    for (Tag tag : (List<Tag>) list) {
                        StudyHelper filter = users.getUiHelper().getStudyHelper();
                        ArrayList selectedTags = users.selectedTags;
                        if (!filter.containsName(tag, selectedTags)) {
                            notSelected.add(tag);
                        }
                    }
                    if (notSelected.size() == 0) {
                        users.tagSelectLayout.removeAllViews();
                        return;
                    }
                    list = notSelected;
                }
                // Sorted with TagComparator before the row is rebuilt from scratch.
                Collections.sort(list, new TagComparator(0, users));
                users.tagSelectLayout.removeAllViews();
                for (Tag tagModel : (List<Tag>) list) {
                    AppUtils utils = users.getUiHelper().getAppUtils();
                    final String tag = utils.getTrimmedText(tagModel.name);
                    // Names that trim to null are skipped, so no empty pill is added.
                    if (tag == null) {
                        continue;
                    }
                    // create pill
                    View view = new SwipeMenuView(users, tag, true, null, null, users.getUiHelper());
                    view.setBackgroundResource(R.drawable.s_gray_1);
                    // Each pill carries its tag name and itself to ActionClickListener2 with code
                    // 5.
                    view.setOnClickListener(new ActionClickListener2(5, users, tag, view));
                    users.tagSelectLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    AppUtils viewUtils = users.getUiHelper().getAppUtils();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    int margin = Dimens.marginSmall;
                    // Only the last two margin arguments get the small margin; the first two are
                    // 0.
                    viewUtils.setMargins(layoutParams, 0, 0, margin, margin);
                }
                return;
            }
        }
        // Reached when there are no tags at all or nothing matches, leaving the row empty.
        users.tagSelectLayout.removeAllViews();
    }

    public static void hideKeyboard(AWordPackageUsers users, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) users.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service or the field is missing.
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideMask(AWordPackageUsers users, int type) {
        // Type 0 means the search-page mask; any other value means the set-detail mask, the same
        // rule as showMask.
        View rotate = type == 0 ? users.mainMaskRotateIcon : users.secondLoadingIcon;
        View view = type == 0 ? users.mainMaskLayout : users.userMaskLayout;
        // Only a visible mask is touched, so repeated calls are harmless.
        if (view.getVisibility() == View.VISIBLE) {
            rotate.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Set to null even when already null, so it can be called any number of times.
        timer = null;
    }

    public final void updateUserStats(ItemData publicUserData) {
        // Sets without an id are ignored, which also keeps the grid lookup below from matching
        // null ids.
        if (publicUserData == null || publicUserData.id == null)
            return;
        AppUtils downloadUtils = getUiHelper().getAppUtils();
        Long downloads = publicUserData.downloadCount;
        // A missing count shows as 0; each count is shown through intValue.
        Integer downloadValue = downloads != null ? downloads.intValue() : 0;
        downloadCountText.setText(downloadUtils.formatInteger(downloadValue) + "");
        AppUtils likeUtils = getUiHelper().getAppUtils();
        Long likes = publicUserData.likeCount;
        Integer likeValue = likes != null ? likes.intValue() : 0;
        likeCountText.setText(likeUtils.formatInteger(likeValue) + "");
        AppUtils dislikeUtils = getUiHelper().getAppUtils();
        Long dislikes = publicUserData.dislikeCount;
        Integer dislikeValue = dislikes != null ? dislikes.intValue() : 0;
        dislikeCountText.setText(dislikeUtils.formatInteger(dislikeValue) + "");

        // The owner's name is shown as "@name", underlined and colored, and opens through
        // UserClickListener mode 2.
        SpannableString spanUrl = new SpannableString("@" + publicUserData.userName);
        spanUrl.setSpan(new UnderlineSpan(), 0, spanUrl.length(), 0);
        spanUrl.setSpan(new ForegroundColorSpan(getResources().getColor(AppUtils.getThemedColorId(R.color.color_26))), 0,
                spanUrl.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        userText.setText(spanUrl);
        userText.setOnClickListener(new UserClickListener(this, publicUserData, 2));

        Boolean liked = publicUserData.liked;
        Boolean disliked = publicUserData.disliked;
        // The uiHelper field is set by the getUiHelper calls above in this method, so it is not
        // null here.
        downloadIcon.setImageResource(uiHelper.getAppUtils().getThemedDrawableId(R.drawable.sh_download));
        // True likes or dislikes get the filled icon and background; null and false get the plain
        // icon and the outlined background.
        likeIcon.setImageResource(uiHelper.getAppUtils().getThemedDrawableId(liked != null && liked.booleanValue() ? R.drawable.sh_like4 : R.drawable.sh_like));
        dislikeIcon.setImageResource(uiHelper.getAppUtils().getThemedDrawableId(disliked != null && disliked.booleanValue() ? R.drawable.sh_dislike4 : R.drawable.sh_dislike));
        likeLayout.setBackgroundResource(uiHelper.getAppUtils().getThemedDrawableId(liked == null || !liked.booleanValue() ? R.drawable.sh_like3 : R.drawable.sh_like4));
        dislikeLayout.setBackgroundResource(uiHelper.getAppUtils().getThemedDrawableId(disliked == null || !disliked.booleanValue() ? R.drawable.sh_dislike3 : R.drawable.sh_dislike4));

        // refresh the matching item in the main list
        for (int i = 0; i < mainGridView.getChildCount(); i++) {
            View view = mainGridView.getChildAt(i);
            if (view instanceof ItemView) {
                ItemView hashView = (ItemView) view;
                ItemData data = hashView.data;
                if (data != null) {
                    Long id = data.id;
                    if (id != null && id.equals(publicUserData.id)) {
                        hashView.bind(this, publicUserData, getUiHelper());
                        return;
                    }
                }
            }
        }
    }

    public final void addTag(final String newTag, boolean asNeed) {
        // Null or empty names are ignored.
        if (newTag == null || newTag.length() == 0) {
            return;
        }
        // A duplicate only clears the field; it does not refresh the tags.
        if (selectedTags.contains(newTag)) {
            tagEditText.setText(null);
            return;
        }
        selectedTags.add(newTag);
        tagEditText.setText(null);
        // The flag only decides whether refreshTags schedules the delayed position update.
        refreshTags(asNeed);
    }

    public final void setActionMenuVisible(boolean visible) {
        // Returns when the menu already shows the requested state, so repeated calls start no new
        // fade.
        if ((actionMenu.getVisibility() == View.VISIBLE && visible) ||
                (actionMenu.getVisibility() != View.VISIBLE && !visible)) {
            return;
        }
        // When hiding, the grid padding is removed at once, before the fade ends.
        if (!visible) {
            getUiHelper().getAppUtils();
            userGridView.setPaddingRelative(0, 0, 0, 0);
        }
        // The button is not added to any layout; its PropertyClickListener, carrying the requested
        // state, is handed to AnimationEndListener to act after the fade.
        Button fake = new Button(this);
        fake.setOnClickListener(new PropertyClickListener(this, visible, 0));

        AnimationEndListener endListener = new AnimationEndListener(this, fake, 1);
        Animation animation = AnimationUtils.loadAnimation(this,
                visible ? android.R.anim.fade_in : android.R.anim.fade_out);
        animation.setAnimationListener(endListener);
        // The stock fade in or fade out runs for 150 ms with an accelerating curve.
        animation.setDuration(150L);
        animation.setInterpolator(new AccelerateInterpolator(1.0F));
        actionMenu.startAnimation(animation);
    }

    public final void showTagPage(ItemData publicUserData, final ArrayList tagList) {
        if (publicUserData == null)
            return;
        // clear need add as new tag
        selectedTags.clear();
        // add select tags
        selectedTags.add(publicUserData.title);

        refreshTags(true);

        // Runs UiRunnable code 1 after 50 ms, once the refresh has started.
        new Handler().postDelayed(new UiRunnable(this, 1), 50L);
        // The download button gets the set and the given tag list through ActionClickListener code
        // 5.
        tagDownloadButton.setOnClickListener(new ActionClickListener(5, this, tagList, publicUserData));
    }

    public final void refreshTags(boolean updateListViewPos) {
        // The old tag views are removed at once; the Entity task then runs in the database with
        // this activity.
        tagFlowLayout.removeAllViews();

        getDataManager().runInDatabase(new Entity(this));

        // UiRunnable code 2 runs after 200 ms to update the list position.
        if (updateListViewPos) {
            // update position
            new Handler().postDelayed(new UiRunnable(this, 2), 200L);
        }
    }

    public final void toggleSelection(ItemHolder userHolder, final int position) {
        if (userHolder == null || userHolder.item == null)
            return;

        UserListAdapter dataAdapter = (UserListAdapter) userGridView.getAdapter();
        // Membership is read before the change, so !contains is the new state: a position just
        // added gets the checked drawable.
        boolean contains = dataAdapter.checkedPositions.contains(position);
        HashSet selectedPositions = dataAdapter.checkedPositions;
        if (!contains) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        AppContext helper = getUiHelper();
        View checkbox = userHolder.checkbox;
        checkbox.setBackgroundResource(helper.getAppUtils().getThemedDrawableId(!contains ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));

        // The action menu is shown while at least one position is checked and hidden when none is.
        setActionMenuVisible(selectedPositions.size() > 0);
    }

    // **********************************************************************************
    // Loading
    // **********************************************************************************

    public final void updateProgress(int step, int max) {
        t_2 helper = this.progressHelper;
        if (helper == null) {
            return;
        }
        // The helper's fields are cast to the progress bar, the owning activity and the progress
        // label used below.
        ProgressBar progressBar = (ProgressBar) helper.c;
        AWordPackageUsers activity = (AWordPackageUsers) helper.f;
        String stepText = a_2.l(step, activity.getUiHelper().getAppUtils());
        String maxText = a_2.l(max, activity.getUiHelper().getAppUtils());
        TextView progressText = (TextView) helper.e_3;
        // In a right-to-left locale the label puts the total first; otherwise the step comes
        // first, as in "3 / 10".
        progressText.setText(activity.getUiHelper().getAppUtils().isRtlLocale() ? a_2.p(maxText, " / ", stepText)
                : a_2.p(stepText, " / ", maxText));
        // Bar values are scaled by 100 so the animation moves in fine steps: step 3 of 10 sets a
        // max of 1000 and animates to 300 over 200 ms.
        progressBar.setMax(max * 100);
        // The bar's tag holds the last step animated to, so a repeat call with the same step
        // starts no second animation.
        if (progressBar.getProgress() != step && (progressBar.getTag() == null || !progressBar.getTag().equals(step))) {
            progressBar.setTag(Integer.valueOf(step));
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), step * 100);
            animator.setDuration(200L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        // Kept so onSaveInstanceState can store the total for a restore.
        this.maxWordCount = max;
    }

    public final void showMask(int type) {
        // Type 0 picks the search-page mask; any other value picks the set-detail mask.
        View rotate = type == 0 ? mainMaskRotateIcon : secondLoadingIcon;
        View view = type == 0 ? mainMaskLayout : userMaskLayout;

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Clearing first restarts the rotation from the start when the mask is already showing.
        rotate.clearAnimation();
        rotate.startAnimation(rotation);

        view.setVisibility(View.VISIBLE);
    }

    public final void showUser(ItemView userHolder) {
        if (userHolder == null || userHolder.data == null)
            return;
        Boolean own = userHolder.data.own;
        // The user's own sets are not opened; a message is shown instead.
        if (own != null && own) {
            getUiHelper().getDialogs().showMessage(this,
                    getString(R.string.you_cannot_download_your_own_word_sets), null);
            return;
        }
        ItemData publicUserData = userHolder.data;
        if (publicUserData == null)
            return;
        // INVISIBLE hides the old words but keeps the grid's space while the new list loads.
        userGridView.setVisibility(View.INVISIBLE);

        titleText.setText(publicUserData.title);
        String wordCountLabel = getResources().getString(R.string.word_count);
        AppUtils viewUtils = getUiHelper().getAppUtils();
        countText.setText(wordCountLabel + ": " + viewUtils.formatInteger(publicUserData.wordCount));

        // The selection menu is hidden until words are checked again.
        actionMenu.setVisibility(View.INVISIBLE);

        updateUserStats(publicUserData);

        downloadButton.setText(R.string.download_all);
        downloadButton.setOnClickListener(new UserClickListener(this, publicUserData, 0));
        // DelayedAction code 8 runs 50 ms later with this set.
        new Handler().postDelayed(new DelayedAction(this, publicUserData, 8, false), 50L);

        // One list is shared by the word request and the "download selected" listener, so that
        // listener sees the words the request fetched.
        final ArrayList oldFetchData = new ArrayList<>();
        requestUserWordPackageList(publicUserData, oldFetchData, null);
        downloadSelectedButton.setOnClickListener(new ActionClickListener(4, this, oldFetchData, publicUserData));

        // Like uses ClickCallback code 7, dislike UserClickListener mode 1, and "download all"
        // mode 0, each with this set.
        likeLayout.setOnClickListener(new ClickCallback(7, this, publicUserData));
        dislikeLayout.setOnClickListener(new UserClickListener(this, publicUserData, 1));
    }

    /**
     * Synchronized like the search request; the query is passed to the task as its tag filter.
     */
    public final synchronized void requestUserWordPackageList(final ItemData publicUserData, final ArrayList newWordList,
                                                              final String query) {
        ClickListener bigError = new ClickListener(this, 8);
        // **********************************************************************************

        ArrayList oldFetchData = new ArrayList<>();
        // The one-element flag and the list are shared by the task and StatsClickListener, so the
        // callback sees the fetched words and whether the end was reached.
        boolean[] reachedLimit = new boolean[]{false};
        StatsClickListener result = new StatsClickListener(this, publicUserData,
                newWordList, oldFetchData, query, reachedLimit);
        // **********************************************************************************
        int requestSize = Math.max(Dimens.screenWidth, Dimens.screenHeight);
        int maxWordListSize = (requestSize <= 0 ? Dimens.defaultScreenUnit * 10 : requestSize) / Dimens.cellSize * 5;

        // **********************************************************************************
        userSetRequestCount++;
        showMask(1);
        // **********************************************************************************

        Long myId = Dimens.getUserId();
        // The set's id is unboxed here and passed to the task's timestamp field.
        long packageOwnerId = publicUserData.id;
        DatabaseManager manager = getDataManager();
        AppContext helper = getUiHelper();
        SharedWordsFetchTask task = new SharedWordsFetchTask();
        task.user = this;
        task.userId = myId;
        task.timestamp = packageOwnerId;
        task.tagFilter = query;
        task.lastIndex = maxWordListSize;
        task.endFlags = reachedLimit;
        task.words = oldFetchData;
        task.successListener = result;
        task.failListener = bigError;
        task.tagRepository = manager;
        task.apiClient = helper;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    // **********************************************************************************
    // Layout
    // **********************************************************************************

    public final void startSearch() {
        boolean debug = Dimens.debug;
        // get info
        String query = getSearchText();
        String usrName;
        // check @ case
        if (query != null && query.length() > 1
                && query.charAt(0) == '@') {
            usrName = query.substring(1);
            query = null;
        } else {
            usrName = null;
        }
        String qrquery;
        String tagName;
        // get search string from spinner at position 1
        if (searchObjSpinner.getSelectedItemPosition() == 1) {
            qrquery = null;
            tagName = query;
        }
        // get search string from spinner at position 2
        else if (searchObjSpinner.getSelectedItemPosition() == 2) {
            if (usrName != null) {
                qrquery = getSearchText();
                tagName = null;
                usrName = null;
            } else {
                tagName = null;
                qrquery = query;
            }
        } else {
            tagName = query;
            qrquery = query;
        }
        updateSearchObjIcon();
        // No selection (-1) becomes 0 and any index past the labels becomes 2, so sortNames is
        // never read out of range.
        int max = Math.max(sortSpinner.getSelectedItemPosition(), 0);
        int sort = max >= sortNames.length ? sortNames.length - 1 : max;

        SpannableString spanUrl = new SpannableString(sortNames[sort]);
        spanUrl.setSpan(new UnderlineSpan(), 0, spanUrl.length(), 0);
        sortText.setText(spanUrl);
        // search
        requestUserSearchList(sort, new ArrayList<>(), tagName, usrName, qrquery,
                null, null, null);
    }

    public final void updateSearchObjIcon() {
        // The position is clamped into 0..2, so no selection shows the combined icon.
        int searchBy = Math.min(Math.max(searchObjSpinner.getSelectedItemPosition(), 0), 2);
        int icon = searchBy == 1 ? R.drawable.sh_users : searchBy == 2 ? R.drawable.sh_hash : R.drawable.sh_users_hash;
        View iconLayout = searchObjIconLayout;
        iconLayout.setBackgroundDrawable(getUiHelper().getAppUtils().getDrawableCompat(this, icon));
    }

    public final DatabaseManager getDataManager() {
        DatabaseManager manager = this.dataManager;
        // Created on first call and stored, so later calls return the same manager.
        if (manager == null) {
            manager = new DatabaseManager(this);
        }
        this.dataManager = manager;
        return manager;
    }

    public final AppContext getUiHelper() {
        AppContext helper = this.uiHelper;
        if (helper == null) {
            // Falls back to AppContext.get() and stores the result for later calls.
            helper = AppContext.get();
        }
        this.uiHelper = helper;
        return helper;
    }

    public final String getSearchText() {
        String text;
        if (searchEditText.getText() != null) {
            text = searchEditText.getText().toString();
        } else {
            text = null;
        }
        // Empty text is returned as null, so callers never see "".
        if (text != null && text.length() == 0) {
            return null;
        }
        return text;
    }
}
