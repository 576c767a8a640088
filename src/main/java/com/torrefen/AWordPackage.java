/*
 * Shows one dictionary's word packages on a three-page pager (package list, package detail, tag
 * entry) and lets the user pick tags and fetch word images. onCreate loads the dictionary named by
 * the "id" extra and finishes at once if there is none. It then wires the views and starts
 * searchWords, which runs a WordPackageLoader on the thread pool. Results and errors are carried
 * as click listeners on Buttons that are never added to a layout and are handed to each task.
 * Image fetching walks imageLoadingMap one entry per loadImages call, and its position is saved in
 * onSaveInstanceState and resumed in onCreate.
 */
package com.torrefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.t_2;

import app.ui.list.ListClickListener;

import app.task.BackgroundTask;

import com.torrefen.view.FlowLayout;
import com.torrefen.view.ScrollViewMW;
import com.torrefen.view.ViewPageZ;

import app.ui.SortComparator;
import common.PropertyClickListener;

import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.dialogs.StudyHelper;

import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.db.BaseDao;
import app.db.WordDao;

import app.export.WordExportTask;

import app.ui.handlers.ShowMoreView;
import app.ui.handlers.Dimens;
import app.ui.handlers.MultiClickListener;
import app.ui.handlers.PackageAdvanceListener;
import app.ui.handlers.PackageClickListener;
import app.ui.handlers.PackageClickListener2;
import app.ui.handlers.PackageClickListener4;
import app.ui.handlers.PackageNextListener;
import app.ui.handlers.PackageTextWatcher;
import handlers.PagerListener;
import app.ui.handlers.WordChipsLoader;
import app.ui.handlers.WordPackageRunnable;
import app.ui.handlers.WordPackageRunnable2;

import app.items.SwipeMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.WordPackage;

import app.dictionary.sync.WordRequestTask;

import runnables.DelayedStartRunnable;

import app.dictionary.PronunciationTask;
import app.dictionary.WordPackageLoader;

import app.ui.ActionClickListener2;
import app.ui.AnimationEndListener;
import app.ui.TransitionCallback;

import app.util.AppUtils;

public class AWordPackage extends Activity {

    public LinearLayout backgroundLayout;
    public t_2 progressHelper;
    /**
     * Created lazily by getDatabase and then reused for every later database call from this
     * activity.
     */
    public DatabaseManager database;
    /**
     * App language read in onCreate; searchWords does nothing while it is null.
     */
    public Language settings;
    /**
     * The dictionary whose packages are shown, found by the "id" extra in onCreate; null there
     * makes the activity finish, and later code relies on it being set.
     */
    public Dictionary wordPackage;
    public Button tagDownloadButton;
    public LinearLayout tagCleanLayout;
    public LinearLayout tagChoiceLayout;
    public LinearLayout tagSelectLayout;
    public FlowLayout tagFlowLayout;
    public EditText tagInput;
    public Button downloadButton;
    public Button removeButton;
    public Button downloadSelectedButton;
    public LinearLayout mainMaskLayout;
    public LinearLayout detailMaskLayout;
    public LinearLayout tagEditBackground;
    public RelativeLayout tagEditLayout;
    public TextView headText;
    public TextView titleText;
    public TextView countText;
    public TextView examplesHeadText;
    public TextView difficultyText;
    public TextView tagHeadText;
    public LinearLayout wordsLayout;
    public LinearLayout difficultyLayout;
    public LinearLayout imageLayout;
    public LinearLayout closeIconLayout;
    public LinearLayout closeLayout;
    public Button backButton;
    public ViewPageZ viewPager;
    /**
     * Pager pages in fixed order: index 0 main list, 1 package detail, 2 tag entry.
     */
    public View[] pageLayouts;
    public LinearLayout listLayout;
    public LinearLayout wordPackageLayout;
    public ScrollViewMW mainScrollView;
    public ScrollViewMW detailScrollView;
    public ImageView mainMaskRotate;
    public ImageView detailMaskRotate;
    /**
     * Tag strings the user has chosen. addTag keeps it free of duplicates, onActivityResult may
     * replace it, and openWordPage resets it to a single package name.
     */
    public ArrayList tags;
    /**
     * addTag sets this to its own argument while the chips are redrawn and sets it back to true
     * afterwards.
     */
    public boolean updatePending = true;
    /**
     * Map filled for suggestions; refreshSuggestions replaces it with a new empty map whenever it
     * is null or empty and then starts a background task over dictionaryWords.
     */
    public Map loadedWords;
    /**
     * Rows of the count table for this dictionary, read once by refreshSuggestions and cached here
     * for later calls.
     */
    public ArrayList dictionaryWords;
    public ArrayList pendingWords;
    public ArrayList spareList;
    public AudioManager audioManager;
    public RelativeLayout backgroundRoot;
    public RelativeLayout menuLayout;
    public boolean paused;
    /** Set when the image download loop should go on once the screen is back. */
    public boolean nextRequested;
    /**
     * Set in onDestroy before the superclass call, so code still running afterwards can see that
     * the screen is gone.
     */
    public boolean isDestroyed;
    /**
     * Index into imageLoadingMap's key order of the entry being fetched; saved under
     * "stepLoadImage" and restored in onCreate.
     */
    public int imageLoadStep;
    /**
     * True from the first loadImages call until the loop runs past the last entry;
     * onSaveInstanceState writes image state only while it is true.
     */
    public boolean isLoadingImages;
    /**
     * Word id to word text for the images still to fetch; its key order decides which entry each
     * step picks.
     */
    public Map imageLoadingMap;
    /**
     * Total last passed to the progress helper, saved and restored so a resumed download shows the
     * same maximum.
     */
    public int wordMaxCount;
    public AppSettings loader;
    public AppContext component;
    /**
     * Zero; used as the key for the main page's loader mask and as a mode value for helper
     * runnables.
     */
    public static final int initialValue = 0;
    /**
     * Cancelled and cleared in onSaveInstanceState.
     */
    public Timer timer;
    public WordPackage selectedItem;

    /**
     * Null or empty names are ignored. A name already in tags only clears the input; for example,
     * with tags ["verb"], addTag("verb", true) clears the field and leaves the list as it is. Any
     * other name is appended, the input is cleared and the chips are redrawn.
     */
    public final void addTag(String tagName, boolean pending) {
        if (tagName == null) return;
        if (tagName.length() == 0) return;
        updatePending = pending;
        if (tags.contains(tagName)) {
            tagInput.setText(null);
            return;
        }
        tags.add(tagName);
        tagInput.setText(null);
        refreshTags(pending);
        updatePending = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Fixed text sizes applied below through setTextSizeIfPositive.
        Integer textSizeMedium = 16;
        Integer textSizeTitle = 18;
        Integer textSizeNormal = 15;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        long id=0;
        boolean installImages=false;
        long[] ids=null;String[] names=null;

        getComponent().getAppUtils().isNightModeEnabled(this);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_word_package);

        // Restores an image download that was running when the state was saved. The map is rebuilt
        // only when both arrays exist and have equal length; for example, three ids and three
        // names give a three-entry map. installImages is set whenever both keys are present, but
        // the resume further down also needs a non-empty map.
        if(savedInstanceState!=null) {
            if (savedInstanceState.containsKey("stepLoadImage"))
                imageLoadStep = savedInstanceState.getInt("stepLoadImage");
            if (savedInstanceState.containsKey("wordMaxCount"))
                wordMaxCount = savedInstanceState.getInt("wordMaxCount");
            if (savedInstanceState.containsKey("mImageLoadingId") && savedInstanceState.containsKey("mImageLoadingName")) {
                ids = savedInstanceState.getLongArray("mImageLoadingId");
                names = savedInstanceState.getStringArray("mImageLoadingName");
                if ((ids != null) && (names != null) && (names.length == ids.length)) {
                    imageLoadingMap = new HashMap();
                    for (int i = 0; i < ids.length; i++)
                        imageLoadingMap.put(ids[i], names[i]);
                }
                installImages = true;
            }
        }

        // The dictionary is read only for a positive "id". Any exception is printed and swallowed,
        // which leaves wordPackage null.
        final Bundle bundle = getIntent().getExtras();
        wordPackage = null;
        if (bundle!=null) try
        {
            getDatabase().getHashTable();
            id = bundle.getLong("id", 0);
            if (id > 0) {
                DictionaryDao dictionaryDao = getDatabase().getHashTable();
                getComponent();
                wordPackage = dictionaryDao.findById(id);
            }
        }catch (Exception ex){ex.printStackTrace();}

        // With no dictionary the activity finishes before any view is bound, so nothing below runs
        // against a null wordPackage.
        if(wordPackage==null) {
            finish();
            return;
        }

        settings= getComponent().getAppUtils().getAppLanguageEnum(this);

        tags = new ArrayList();

        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false);

        getComponent().getAppUtils().initAppSettings(this, true, getDatabase());

        mainScrollView = findViewById(R.id.awp_1_sv_main);
        LinearLayout topBackgroundLayout = findViewById(R.id.awp_ll_fone);
        backgroundLayout = findViewById(R.id.awp_ll_background);
        headText = findViewById(R.id.awp_tv_head);
        closeLayout = findViewById(R.id.awp_ll_close);
        closeIconLayout = findViewById(R.id.awp_ll_close_icon);
        // This Button is never shown; it only carries click handler 1.
        backButton = new Button(this);

        /*подготовить страницы для переключения*/
        viewPager = findViewById(R.id.awp_vp_main);

        wordPackageLayout = findViewById(R.id.awp_1_ll_word_package);
        RelativeLayout mainRelative=findViewById(R.id.awp_1_rl_main);
        mainMaskLayout = findViewById(R.id.awp_1_ll_main_mask);
        mainMaskRotate = findViewById(R.id.awp_1_iv_ll_main_mask_rotate);

        detailScrollView = findViewById(R.id.awp_2_sv_main);
        detailMaskLayout = findViewById(R.id.awp_2_ll_main_mask);
        detailMaskRotate = findViewById(R.id.awp_2_iv_ll_main_mask_rotate);
        titleText = findViewById(R.id.awp_2_tv_title);
        countText = findViewById(R.id.awp_2_tv_count);
        downloadButton = findViewById(R.id.awp_2_btn_download);
        menuLayout = findViewById(R.id.awp_2_rl_menu);
        downloadSelectedButton = findViewById(R.id.awp_2_btn_download_selected);
        removeButton = findViewById(R.id.awp_2_btn_remove);
        examplesHeadText = findViewById(R.id.awp_2_tv_examples_head);
        RelativeLayout detailRelative=findViewById(R.id.awp_2_rl_main);

        wordsLayout = findViewById(R.id.awp_2_ll_words);
        difficultyLayout = findViewById(R.id.awp_2_ll_difficulty);
        difficultyText = findViewById(R.id.awp_2_tv_difficulty);
        imageLayout = findViewById(R.id.awp_2_ll_image);

        /*добавить тэг*/
        RelativeLayout tagRelative=findViewById(R.id.awp_3_rl_main);
        tagEditBackground = findViewById(R.id.awp_3_ll_tag_edit_fone);
        tagEditLayout = findViewById(R.id.awp_3_rl_tag_edit);
        tagInput = findViewById(R.id.awp_3_et_tag);
        tagCleanLayout = findViewById(R.id.awp_3_ll_tag_clean);
        tagChoiceLayout = findViewById(R.id.awp_3_ll_tag_choise);
        tagSelectLayout = findViewById(R.id.awp_3_ll_tag_select);
        tagFlowLayout = findViewById(R.id.awp_3_fl_tag);
        tagDownloadButton = findViewById(R.id.awp_3_btn_download);
        tagHeadText = findViewById(R.id.awp_3_tv_head);
        backgroundRoot = findViewById(R.id.awp_rl_backgr);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Order here fixes the page indices used by the pager.
        pageLayouts=new View[]{mainRelative, detailRelative, tagRelative};
        viewPager.removeAllViews();

        // The integer given to each listener and runnable selects which handler it runs: 0 for the
        // close layout, 1 for the back button, 2 to 4 for the tag-entry controls.
        viewPager.setPageListener(new PagerListener(this));
        viewPager.setCurrentItem(android.R.attr.mode);
        viewPager.transitionCallback = new TransitionCallback(this, 5);

        closeLayout.setOnClickListener(new PackageClickListener(this, 0));
        backButton.setOnClickListener(new PackageClickListener(this, 1));

        examplesHeadText.setText(R.string.learning_english);
        examplesHeadText.setText(getString(R.string.examples)+":");
        difficultyText.setText(R.string.english_express);
        difficultyText.setText(getString(R.string.difficulty)+":");

        // Hidden Button whose listener is handed to the text watcher together with the clear
        // control.
        Button textPendingClean = new Button(this);

        textPendingClean.setOnClickListener(new PackageClickListener(this, 2));
        tagInput.addTextChangedListener(new PackageTextWatcher(this, tagInput, tagCleanLayout,textPendingClean));
        tagCleanLayout.setOnClickListener(new PackageClickListener(this, 3));
        tagChoiceLayout.setOnClickListener(new PackageClickListener(this, 4));
        // Posting defers this runnable until the scroll view has been attached and laid out.
        mainScrollView.post(new WordPackageRunnable(this, initialValue));

        getComponent().getAppUtils().setTextSizeIfPositive(headText, textSizeTitle);
        getComponent().getAppUtils().setTextSizeIfPositive(titleText, textSizeTitle);
        getComponent().getAppUtils().setTextSizeIfPositive(countText, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(examplesHeadText, textSizeMedium);
        getComponent().getAppUtils().setTextSizeIfPositive(downloadButton, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(downloadSelectedButton, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(removeButton, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(difficultyText, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(tagDownloadButton, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(tagInput, textSizeNormal);
        getComponent().getAppUtils().setTextSizeIfPositive(tagHeadText, textSizeMedium);

        // Clears any previous list and starts the first search with no tags, an empty SparseArray,
        // no date and no show-more view.
        wordPackageLayout.removeAllViews();
        pendingWords = null;
        searchWords(new ArrayList(), new SparseArray() , null, null);

        viewPager.setCurrentItem(0);
        viewPager.post(new WordPackageRunnable(this,1));

        // Resumes a restored download at the saved step. For example, a saved step of 4 in a
        // ten-entry map shows progress and then fetches the entry at index 4, the fifth key.
        if(installImages)
            if((imageLoadingMap!=null)&&(imageLoadingMap.size()>0))
            {
                initProgressHelper();
                int maxCount = wordMaxCount;
                if(progressHelper!=null) {
                    progressHelper.E(maxCount, maxCount);
                    wordMaxCount = maxCount;
                }
                updateProgress(imageLoadStep, imageLoadingMap.size());
                loadImages(imageLoadStep, imageLoadingMap);
            }
    }

    @Override
    public final void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI shown and consume the
        // event. Back runs the close layout's click handler and returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_BACK:
                closeLayout.performClick();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Colours are applied again on every resume, so a theme change made while the activity was
        // in the background takes effect. The tag chips are redrawn at the end.
        paused=false;
        getComponent().getAppUtils().isNightModeEnabled(this);

        Window window = getWindow();
        if (window != null) {
            AppUtils.setSystemUiFlags(window);
            int localColor= AppUtils.getThemedColorId(R.color.white1);
            window.setStatusBarColor(AppUtils.getThemedColor(this, localColor));
        }
        AppUtils.setWhiteBackground(backgroundLayout);
        org.apache.xmlbeans.impl.values.a_2.t(R.color.white1, getResources(), backgroundRoot);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, getResources(), headText);
        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_15, getResources(), mainMaskLayout);
        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_15, getResources(), detailMaskLayout);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, getResources(), titleText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), countText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), difficultyText);
        downloadButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        removeButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), examplesHeadText);
        downloadSelectedButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        menuLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_5));
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), tagHeadText);
        tagDownloadButton.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        getComponent().getAppUtils().applyInputViewColors(this, tagEditBackground,tagEditLayout,tagInput,null,tagCleanLayout,0);
        org.apache.xmlbeans.impl.values.a_2.s(R.color.color_22, getResources(), mainMaskLayout);
        detailMaskLayout.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_22)));

        /*задать цвета полосы прокрутки окна слов*/
        getComponent().getAppUtils().applyScrollBarStyle(this, mainScrollView, getComponent());
        getComponent().getAppUtils().applyScrollBarStyle(this, detailScrollView, getComponent());
        refreshTags(true);
    }

    /**
     * Clears the chips, then runs WordChipsLoader through the database manager. When pending is
     * true, runnable mode 1 is posted 200 ms later on this thread's looper.
     */
    public final void refreshTags(boolean pending) {
        tagFlowLayout.removeAllViews();

        getDatabase().runInDatabase(new WordChipsLoader(this));
        if (pending) new Handler().postDelayed(new WordPackageRunnable2(this,1), 200);
    }

    /**
     * Does nothing without a dictionary or app language. login holds the dictionary's language
     * name and nickname holds the app language name; both are trimmed to null before being given
     * to the loader. The single-element endFlag, blobs and wordPackages are the same objects in
     * both the MultiClickListener and the loader. The main page's spinner is shown before the task
     * starts.
     */
    public final void searchWords(ArrayList tagList, SparseArray tagSet, Long date, ShowMoreView v)
    {
        if(wordPackage ==null) return;
        if(settings==null) return;

        final String nickname=settings.englishName,
                login=wordPackage.getLanguage(getComponent()).englishName;
        Button errorButton = new Button(this);
        errorButton.setOnClickListener(new PackageClickListener(this, 5));
        final boolean[] endFlag={false};
        final SparseArray blobs= new SparseArray();
        final ArrayList wordPackages=new ArrayList();
        Button okButton = new Button(this);
        okButton.setOnClickListener(new MultiClickListener(initialValue, this, wordPackages,
                tagList, blobs, tagSet, endFlag, v));
        showLoader(0);

        AppContext appContext = getComponent();
        WordPackageLoader wordConnector=new WordPackageLoader();
        String dictionaryLanguage = appContext.getAppUtils().trimToNull(login);
        String appLanguage = appContext.getAppUtils().trimToNull(nickname);
        wordConnector.app = this;
        wordConnector.login = dictionaryLanguage;
        wordConnector.nickname = appLanguage;
        wordConnector.packages = wordPackages;
        wordConnector.okButton = okButton;
        wordConnector.errorButton = errorButton;
        wordConnector.endFlag = endFlag;
        wordConnector.regTime = date;
        wordConnector.blobs = blobs;
        wordConnector.prefs = appContext;
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default.
        wordConnector.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * A key equal to initialValue (0) picks the main page's mask and spinner; any other value
     * picks the detail page's. Clearing before starting restarts the rotation if the mask is
     * already showing.
     */
    public final void showLoader(int key) {
        ImageView mainRotate, detailRotate;
        View mainLayout, detailLayout;
        mainRotate = mainMaskRotate;
        detailRotate = detailMaskRotate;
        mainLayout = mainMaskLayout;
        detailLayout = detailMaskLayout;

        ImageView imageRotate;
        View layout;
        if ((key == initialValue)) {
            imageRotate = mainRotate;
            layout = mainLayout;
        } else {
            imageRotate = detailRotate;
            layout = detailLayout;
        }
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imageRotate.clearAnimation();
        imageRotate.startAnimation(rotation);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Same choice of mask as showLoader, compared with a literal 0. It acts only while the mask is
     * visible, so calling it twice is harmless.
     */
    public final void hideLoader(int i) {
        ImageView mainRotate, detailRotate;
        View mainLayout, detailLayout;
        mainRotate = mainMaskRotate;
        detailRotate = detailMaskRotate;
        mainLayout = mainMaskLayout;
        detailLayout = detailMaskLayout;

        ImageView imageRotate;
        View layout;
        if ((i == 0)) {imageRotate = mainRotate; layout = mainLayout;}
        else {imageRotate = detailRotate; layout = detailLayout;
        }
        if(layout.getVisibility()==View.VISIBLE){
            imageRotate.clearAnimation();
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter wordPackage is the package and hides the field, so this.wordPackage.id below
     * is the dictionary id. With no total the view is hidden and its text cleared. Otherwise the
     * text is "<word_count>: total", preceded by "count/" when the package has words.
     */
    public final void setWordCountText(TextView v, WordPackage wordPackage)
    {
        if (v == null) return;
        StringBuilder s = null;

        if (wordPackage.total != null) s = new StringBuilder();
        if (s != null) {
            s.append(getString(R.string.word_count));
            s.append(": ");
            if (wordPackage.wordCount>0) {
                /*подсчитать слова пакета в текущем словаре*/
                WordDao wordDao = getDatabase().getMetaTable();
                long dictionaryId = this.wordPackage.id;
                int packageId = (int) wordPackage.id;
                Long date = Dimens.getUserId();
                wordDao.lock();
                int count = 0;
                try {
                    String pattern = "'%" + BaseDao.escape("#" + packageId + "#") + "%'";
                    Cursor cursor = DatabaseManager.database.query("Word", wordDao.columns,
                            "dictionary_id = " + dictionaryId + " AND package_id LIKE " + pattern + " AND " + wordDao.userFilter(null, date),
                            null, null, null, null);
                    if (cursor != null) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                } finally {
                    wordDao.unlock();
                }
                s.append(count);
                s.append("/");
            }
            s.append(wordPackage.total);
        }

        v.setVisibility(s != null ? View.VISIBLE : View.GONE);
        v.setText(s != null ? s.toString() : null);
    }

    /**
     * Shows the detail page's spinner and starts a PronunciationTask for the package, passing 10,
     * the date and Dimens.pageSize. The error listener gets the list layout, the package, the
     * shared result list, endFlag, the tag and word lists and the view.
     */
    public final void loadExamples(WordPackage wordPackage, Long date, ArrayList tagList, ArrayList wordList, ShowMoreView v){
        final ArrayList wordPackages=new ArrayList();
        final boolean[] endFlag={false};
        LinearLayout listLayout = this.listLayout;
        Button errorButton=new Button(this);
        errorButton.setOnClickListener(new PackageClickListener4(this, listLayout, wordPackage,
                wordPackages, endFlag, tagList, wordList, v));
        Button okButton=new Button(this);
        okButton.setOnClickListener(new PackageClickListener2(this, 2));
        showLoader(1);
        new PronunciationTask(this, Long.valueOf(wordPackage.id), Integer.valueOf(10), date,
                wordPackages, endFlag, Dimens.pageSize,
                wordList, getComponent(), null, errorButton,
                okButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

    }

    /**
     * Runs one step of the image loop and stores the map and step in fields first, so
     * onSaveInstanceState can persist them. Progress shows step i+1; for example, i=1 in a
     * three-entry map shows "2 / 3" and fetches the second key. A null map, or i at or past its
     * size, dismisses the progress dialog, finishes the activity and clears isLoadingImages.
     */
    public final void loadImages(int i, Map items){
        // A single-element array gives the success listener a holder for the chosen id.
        final Long[] id={null};
        String itemNext=null;
        int j=0;

        isLoadingImages = true;
        imageLoadingMap=items; imageLoadStep=i;
        if((items!=null)&&(items.size()>0)) updateProgress(i+1, items.size());
        if (items == null || (i >= items.size())) {
            dismissProgress();
            finish();
            isLoadingImages = false;
            return;
        }

        // Walks keySet to the i-th key, so every step depends on the map keeping the same
        // iteration order between calls.
        for (Long key : (Set<Long>) items.keySet()) {
            if ((j++) >= i) {
                id[0] = key;
                itemNext = (String) items.get(key);
                break;
            }
        }

        final ArrayList packages=new ArrayList();
        Button okButton = new Button(this);
        okButton.setOnClickListener(new PackageNextListener(this, packages, id, i, items));
        Button errorButton = new Button(this);
        errorButton.setOnClickListener(new PackageAdvanceListener(this, i, items));
        // The request gets the chosen word and the dictionary's language name, both trimmed. The
        // success listener receives packages, the id holder, i and the map, and the error listener
        // receives i and the map.
        final String login=wordPackage.getLanguage(getComponent()).englishName;
        final String word=itemNext;

        AppContext appContext = getComponent();
        WordRequestTask wordTask=new WordRequestTask(1);
        wordTask.word = this;
        wordTask.store = appContext.getAppUtils().trimToNull(word);
        wordTask.onSuccess = appContext.getAppUtils().trimToNull(login);
        wordTask.onFailure = packages;
        wordTask.first = okButton;
        wordTask.output = errorButton;
        wordTask.session = appContext;
        wordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Builds the manager on first use and caches it in database, so every caller shares one
     * instance.
     */
    public final DatabaseManager getDatabase(){
        DatabaseManager dbAdapter = this.database;

        if(dbAdapter==null) dbAdapter= new DatabaseManager(this);
        database=dbAdapter;
        return dbAdapter;
    }

    /** Recomputes the dictionary's progress after its words changed. */
    public final void saveProgress(){
        StudyHelper.runDeferred(getDatabase(), wordPackage);
    }

    /**
     * Creates the helper only once; dismissProgress drops it so that the next call creates a new
     * one.
     */
    public final void initProgressHelper(){
        if (progressHelper == null) progressHelper = new t_2(this, this);
    }

    /**
     * Does nothing until initProgressHelper has run. Step and total are formatted by the app
     * utilities and joined with " / "; in right-to-left locales the total comes first, so step 3
     * of 10 reads "10 / 3" there and "3 / 10" elsewhere. The bar's maximum is total × 100.
     */
    public final void updateProgress(int step, int total){
        t_2 progressHelper = this.progressHelper;
        if (progressHelper == null) return;
        ProgressBar progressBar=(ProgressBar) progressHelper.c;
        AWordPackage context = (AWordPackage) progressHelper.f;
        String progress = org.apache.xmlbeans.impl.values.a_2.l(step, context.getComponent().getAppUtils());
        String max = org.apache.xmlbeans.impl.values.a_2.l(total, context.getComponent().getAppUtils());
        int currentMaxProgress = total;
        int i = progressHelper.a;
        progressHelper.E(i, i);
        TextView progressText = (TextView) progressHelper.e_3;
        String v;
        context.getComponent().getAppUtils();
        if (AppUtils.isRtlLocale())
            v = org.apache.xmlbeans.impl.values.a_2.p(max, " / ", progress);
        else v = org.apache.xmlbeans.impl.values.a_2.p(progress, " / ", max);
        progressText.setText(v);
        progressBar.setMax(currentMaxProgress * 100);
        t_2.D(progressBar, step);
    }

    /**
     * Dismisses the helper's dialog if it has one, then forgets the helper.
     */
    public final void dismissProgress(){
        if (progressHelper != null) {Dialog dialog = (Dialog) progressHelper.b; if (dialog != null) dialog.dismiss();}
        progressHelper = null;
    }

    /**
     * Draws difficultyLevel + 1 dots. Indices 0–1 are green, 2–3 yellow and 4 or more red; for
     * example, level 3 gives green, green, yellow, yellow. A negative level leaves the row empty.
     * Each dot gets Dimens.dotMargin on its right.
     */
    public final void fillDifficultyLevels(LinearLayout difficultyLayout, int difficultyLevel){
        LinearLayout linearLayout;
        difficultyLayout.removeAllViews();
        for(int j=0; j<=difficultyLevel; j++)
        {
            linearLayout = new LinearLayout(AWordPackage.this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            if(j==0) linearLayout.setBackgroundResource(R.drawable.s_green);
            if(j==1) linearLayout.setBackgroundResource(R.drawable.s_green);
            if(j==2) linearLayout.setBackgroundResource(R.drawable.s_yellow_3);
            if(j==3) linearLayout.setBackgroundResource(R.drawable.s_yellow_3);
            if(j>=4) linearLayout.setBackgroundResource(R.drawable.s_red);
            difficultyLayout.addView(linearLayout, Dimens.dotSize, Dimens.dotSize);
            getComponent().getAppUtils().setMargins( (LinearLayout.LayoutParams) linearLayout.getLayoutParams(), 0, 0, Dimens.dotMargin, 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String[] tags;
        if (data!=null) if ((resultCode==RESULT_OK) && data.hasExtra("rate")) {
            int k, count, len;
            count=data.getIntExtra("rate", 0);
            tags=data.getStringArrayExtra("tags");
            if((count<1) && ((tags==null) || (tags.length==0)))
            {this.tags=new ArrayList(); return;}
            if((count>0) && (tags!=null))
            {
                this.tags=new ArrayList();
                String tag;
                for(k=0, len=tags.length; k<len; k++)
                {
                    tag=tags[k]; if(tag!=null) tag=tag.trim();
                    if((tag!=null) && (tag.length()>0)) this.tags.add(tag);
                }
            }
        }
    }

    /**
     * AppContext.get() takes no context, so this also works from attachBaseContext before
     * onCreate. The result is cached in component.
     */
    public final AppContext getComponent() {
        AppContext appLoader = this.component;
        if (appLoader==null) appLoader= AppContext.get();
        this.component=appLoader;
        return appLoader;
    }

    /**
     * Uses the tag input's window token, so the keyboard is hidden for the window holding that
     * field.
     */
    public final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm!=null) imm.hideSoftInputFromWindow(tagInput.getWindowToken(),
                0);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Image state is saved only while the loop runs. The map is flattened into parallel id and
        // name arrays in keySet order, and onCreate rebuilds the map from them in that same order.
        if((isLoadingImages) && (imageLoadingMap !=null))
        {
            savedInstanceState.putInt("stepLoadImage",
                    imageLoadStep);
            savedInstanceState.putInt("wordMaxCount",
                    wordMaxCount);
            List<Long> ids = new ArrayList();
            List<String> names = new ArrayList();
            for(Object key:imageLoadingMap.keySet())
            {
                ids.add((Long) key);
                names.add((String) imageLoadingMap.get(key));
            }
            long[] idsArray = new long[ids.size()];
            String[] namesArray = new String[ids.size()];
            for(int i=0; i<ids.size(); i++)
            {
                idsArray[i] = ids.get(i);
                namesArray[i] = names.get(i);
            }
            savedInstanceState.putLongArray("mImageLoadingId", idsArray);
            savedInstanceState.putStringArray("mImageLoadingName", namesArray);
        }
        // The timer is cancelled here, not in onPause or onStop.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is replaced by the one applyLocaleContext returns before the superclass
        // call, so the activity's resources come from that context.
        AppUtils appUtils = getComponent().getAppUtils();
        newBase = appUtils.applyLocaleContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * A null view is ignored. Below 100 the text is the formatted percent plus "%", and at 100 or
     * more it is cleared. The background steps down in 5-point buckets; for example, 87 selects
     * circle_85, and 4 or any negative value selects circle_0. Only the 100 drawable goes through
     * the themed drawable lookup.
     */
    public static void setProgressCircle(AWordPackage cxt, TextView progressTag, int percent) {
        int resId;
        if(progressTag==null) return;
        progressTag.setText((percent < 100) ? (Dimens.percentFormat.format(percent) + "%") : null);
        if (percent >= 100) {
            resId = R.drawable.circle_100;
            cxt.getComponent().getAppUtils();
            progressTag.setBackgroundResource(AppUtils.getThemedDrawableId(resId));
        } else if (percent >= 95) {
            resId = R.drawable.circle_95;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 90) {
            resId = R.drawable.circle_90;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 85) {
            resId = R.drawable.circle_85;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 80) {
            resId = R.drawable.circle_80;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 75) {
            resId = R.drawable.circle_75;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 70) {
            resId = R.drawable.circle_70;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 65) {
            resId = R.drawable.circle_65;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 60) {
            resId = R.drawable.circle_60;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 55) {
            resId = R.drawable.circle_55;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 50) {
            resId = R.drawable.circle_50;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 45) {
            resId = R.drawable.circle_45;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 40) {
            resId = R.drawable.circle_40;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 35) {
            resId = R.drawable.circle_35;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 30) {
            resId = R.drawable.circle_30;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 25) {
            resId = R.drawable.circle_25;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 20) {
            resId = R.drawable.circle_20;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 15) {
            resId = R.drawable.circle_15;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 10) {
            resId = R.drawable.circle_10;
            progressTag.setBackgroundResource(resId);
        } else if (percent >= 5) {
            resId = R.drawable.circle_5;
            progressTag.setBackgroundResource(resId);
        } else {
            resId = R.drawable.circle_0;
            progressTag.setBackgroundResource(resId);
        }
    }

    /**
     * A null list only dismisses the progress dialog. Otherwise the helper is given the list size
     * and the total size, and wordMaxCount keeps the total. WordExportTask runs through the
     * database manager with the shared wordMap, and after 250 ms a DelayedStartRunnable (mode 11)
     * receives that same map and a hidden Button carrying handler 1.
     */
    public final void applyWordFilter(List words, WordPackage wordPackage, List wordList, int size){
        if (words == null) {dismissProgress(); return;}
        int count = words.size();
        if (progressHelper!=null) {
            progressHelper.E(count, size);
            wordMaxCount = size;
        }
        final HashMap wordMap=new HashMap();
        getDatabase().runInDatabase(new WordExportTask(this,
                wordPackage, words, wordList, wordMap));
        Button okButton=new Button(this);
        okButton.setOnClickListener(new PackageClickListener2(this, 1));
        new Handler().postDelayed(new DelayedStartRunnable(11, this, wordMap, okButton), 250);
    }

    /**
     * Replaces the chosen tags with just the package name and redraws the chips. It posts runnable
     * mode 0 after 50 ms and rebinds the tag download button to this package, word list and word
     * set with mode 5.
     */
    public static void openWordPage(AWordPackage cxt, WordPackage wordPackage, ArrayList wordList, ArrayList wordSet) {
        cxt.tags.clear();
        cxt.tags.add(wordPackage.name);
        cxt.refreshTags(true);
        new Handler().postDelayed(new WordPackageRunnable2(cxt,initialValue), 50);
        cxt.tagDownloadButton.setOnClickListener(new ListClickListener(cxt, wordPackage, wordList, wordSet, 5));
    }

    /**
     * Returns at once if the menu is already visible for a show request or already hidden for a
     * hide request. Otherwise it starts a 150 ms accelerating fade. This method sets no visibility
     * itself; the end of the animation is reported to AnimationEndListener together with a hidden
     * Button holding a PropertyClickListener.
     */
    public static void animateMenu(AWordPackage cxt, boolean isShow){
        if((cxt.menuLayout.getVisibility()==View.VISIBLE && isShow) || (cxt.menuLayout.getVisibility()!=View.VISIBLE && !isShow)) return;
        Button listenerButton = new Button(cxt);
        listenerButton.setOnClickListener(new PropertyClickListener(cxt, isShow,1));
        AnimationEndListener animationListener=new AnimationEndListener(cxt, listenerButton, 2);
        Animation animation=(isShow)?AnimationUtils.loadAnimation(cxt,
                android.R.anim.fade_in):AnimationUtils.loadAnimation(cxt,
                android.R.anim.fade_out);
        animation.setAnimationListener(animationListener);
        animation.setDuration(150L);
        animation.setInterpolator(new AccelerateInterpolator(1f));
        cxt.menuLayout.startAnimation(animation);
    }

    /**
     * Reads the dictionary's rows from the count table once and caches them. It filters them by
     * the trimmed tag input, drops entries that containsName matches in the chosen tags, sorts the
     * rest and shows one clickable chip per non-blank name. If there is no list, no match, or
     * every match is already chosen, the suggestion area is emptied.
     */
    public static void refreshSuggestions(AWordPackage cxt) {
        List list = cxt.dictionaryWords;
        List currList, filterList;
        if(list==null) {
            list = cxt.getDatabase().getCountTable().getByDictionary(cxt.wordPackage.id);
            cxt.dictionaryWords = (ArrayList) list;
        }
        if((list!=null) && (list.size()>0)) {
            // loadedWords is replaced with a new map and filled in the background only while it is
            // null or empty, so later keystrokes reuse what that task has loaded.
            if(cxt.loadedWords==null || cxt.loadedWords.size()==0)
            {
                cxt.loadedWords=new HashMap();
                if (list.size() > 0) cxt.getDatabase().runInDatabase(new BackgroundTask(13, cxt, (ArrayList) list));
            }
            StudyHelper studyHelper = cxt.getComponent().getStudyHelper();
            String text = cxt.getComponent().getAppUtils().trimToNull(cxt.tagInput.getText().toString());
            filterList = studyHelper.filterByName(text, list);
            if (filterList.size() != 0) {
                if ((cxt.tags != null) && (cxt.tags.size() > 0))
                {
                    /*убрать тэги, которые уже присутствуют в списке*/
                    currList = new ArrayList();
                    for(Tag word:(List<Tag>) filterList)
                        if(!cxt.getComponent().getStudyHelper().containsName(word, cxt.tags)) currList.add(word);
                    // When every match is already a chosen tag, the suggestion area is cleared and
                    // nothing is drawn.
                    if (currList.size() == 0) {cxt.tagSelectLayout.removeAllViews();return;}
                    filterList = currList;
                }

                Collections.sort(filterList, new SortComparator(12));
                cxt.tagSelectLayout.removeAllViews();
                for (Tag tag : (List<Tag>) filterList) {
                    String str = cxt.getComponent().getAppUtils().trimToNull(tag.name);
                    if (str == null) continue;
                    View layout = new SwipeMenuView(cxt, str, true,
                            null, null,
                            cxt.getComponent());
                    layout.setBackgroundResource(R.drawable.s_gray_1);
                    // Each chip gets a gray background, a click handler with mode 10 and its tag
                    // text, and chipMargin on its right and bottom.
                    layout.setOnClickListener(new ActionClickListener2(10, cxt, str, layout));
                    cxt.tagSelectLayout.addView(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                    int margin = Dimens.chipMargin;
                    cxt.getComponent().getAppUtils().setMargins(layoutParams, 0, 0, margin, margin);
                }
                return;
            }
        }
        cxt.tagSelectLayout.removeAllViews();
    }
}
